/*
 * Shows the detail page for one food. onCreate takes a FoodItemBean from the launching intent, and
 * initView binds the views and hides the cooking-method area when the food id is 1000 or less.
 * Each onResume asks the server for the food's detail, and parseFoodDetailJSON fills in the name,
 * picture, appraisal and nutrition values. For ids above 1000 it then starts a second request, and
 * parseMethods puts that result into the method text. doClick passes the displayed name and
 * calorie text, plus a meal type chosen by the pressed button, to RecordDietActivity.
 * requestHandler keeps a new detail request from starting while an earlier one is still running.
 */
package net.quabeno.nice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import net.quabeno.nice.R;
import net.quabeno.nice.bean.FoodItemBean;
import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.ImageLoaderUtils;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.MD5Utils;
import net.quabeno.nice.utils.UrlHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 菜牌子条目的二级标签(食物详细介绍)
 * 
 * 
 */
public class DishesTypeItemTagEndActivity extends BaseActivity {
	private static final String LOG_TAG = "DishesTypeItemTagEndActivity";

	private Context context;

	private TextView title;
	private TextView food_name;
	private TextView food_calory;
	private TextView food_appraise;
	private TextView food_methods;
	private TextView methods_text;
	private ImageView food_pic;

	private LinearLayout table;
	private TextView fiber_dietary;
	private TextView fat;
	private TextView protein;
	private TextView carbohydrate;
	private TextView calory;

	/**
	 * 食物ID
	 */
	private int food_id;
	/**
	 * 请求句柄
	 */
	private RequestHandle requestHandler;
	private FoodItemBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tool_dishes_type_item_tag_end_layout);
		context = this;

		// The launching intent must carry a FoodItemBean under "PARTNERS_DYNAMIC_FLAG". food_id is
		// copied from it once here and later read by initView, parseFoodDetailJSON and doClick.
		bean = (FoodItemBean) getIntent().getExtras().get("PARTNERS_DYNAMIC_FLAG");
		food_id = bean.getFood_id();
		LogUtil.e(LOG_TAG, bean.getFood_name());
		initView();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.food_tag_01);
		food_name = (TextView) findViewById(R.id.food_tag_02);
		food_calory = (TextView) findViewById(R.id.food_tag_03);
		food_appraise = (TextView) findViewById(R.id.food_tag_appraise);
		food_methods = (TextView) findViewById(R.id.food_tag_methods);
		methods_text = (TextView) findViewById(R.id.food_tag_methods_text);
		food_pic = (ImageView) findViewById(R.id.food_tag_img);
		table = (LinearLayout) findViewById(R.id.food_detail_table);

		fiber_dietary = (TextView) table.findViewById(R.id.food_fiber_dietary);
		fat = (TextView) table.findViewById(R.id.food_fat);
		protein = (TextView) table.findViewById(R.id.food_protein);
		carbohydrate = (TextView) table.findViewById(R.id.food_carbohydrate);
		calory = (TextView) table.findViewById(R.id.food_calory);

		// The same 1000 threshold decides, after the detail arrives, whether getMethods runs, so
		// the two checks must change together. For example, id 1000 hides the method views and
		// fetches nothing, while id 1001 shows them and fetches the method text.
		if (food_id <= 1000) {
			food_methods.setVisibility(View.GONE);
			methods_text.setVisibility(View.GONE);
		} else {
			food_methods.setVisibility(View.VISIBLE);
			methods_text.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		// This runs on every resume, so coming back from RecordDietActivity fetches the detail
		// again.
		getFoodDetail();
		super.onResume();
	}

	/**
	 * 获取食物的详细介绍
	 */
	private void getFoodDetail() {
		// A handle that exists and is not finished means a request is still in progress, so only a
		// toast is shown. On the first call the handle is null, and once a request has finished a
		// new one starts and its handle replaces the old one.
		if (requestHandler != null) {
			if (!requestHandler.isFinished()) {
				Toast.makeText(context, "正在获取,请稍候...", Toast.LENGTH_SHORT).show();
			} else {
				requestHandler = getDetail(bean.getFood_id());
			}
		} else {
			requestHandler = getDetail(bean.getFood_id());
		}
	}

	/**
	 * 获取食物的详细介绍
	 */
	private RequestHandle getDetail(int foodId) {
		RequestParams params = new RequestParams();
		params.put("food_id", String.valueOf(foodId));
		// Each request carries the food id as a string plus a sign value from MD5Utils.
		params.put("sign", MD5Utils.getSign());

		String url = UrlHelper.getAbsoluteUrl("yes/yesGetFoodDetail");
		LogUtil.i(LOG_TAG, params.toString());
		LogUtil.i(LOG_TAG, "url:" + url);

		// onStart shows the progress indicator and both onSuccess and onFailure hide it, so it is
		// cleared either way. Only a successful response is parsed.
		return AsyncHttpRequestUtil.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				showProgress();
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				hideProgress();
				LogUtil.i(LOG_TAG, "DishesTypeItemTagEndActivity" + "onSuccess:" + content);
				parseFoodDetailJSON(content);
			}

			@Override
			public void onFailure(int statusCode, Throwable error, String content) {
				LogUtil.i(LOG_TAG, "DishesTypeItemTagEndActivity" + "onFailure:" + content);
				hideProgress();
			}
		});
	}

	/**
	 * 解析食物详细介绍
	 * 
	 * @param js
	 */
	private void parseFoodDetailJSON(String js) {
		try {
			JSONObject jsonObject = new JSONObject(js);
			// A non-zero r_e means failure, and r_c then holds a message that is shown as a toast.
			// When r_e is zero, r_c is an object holding the food's details.
			int rCode = jsonObject.getInt("r_e");// 状态码
			if (rCode != 0) {// 失败
				Toast.makeText(context, jsonObject.getString("r_c"), Toast.LENGTH_SHORT).show();
			} else if (rCode == 0) {
				JSONObject r_c = jsonObject.getJSONObject("r_c");
				String appraise = r_c.getString("appraise");
				String pic = r_c.getString("food_pic");
				String name = r_c.getString("food_name");
				title.setText(name);
				food_name.setText(name);
				// An empty appraisal falls back to the R.string.appraise text.
				if ("".equals(appraise)) {
					food_appraise.setText(R.string.appraise);
				} else {
					food_appraise.setText(appraise);
				}
				ImageLoaderUtils.getInstance().displayImageWithCache(pic, food_pic);

				JSONObject nutri = r_c.getJSONObject("nutrition");
				// Each nutrition value is read as a string. The literal text "null" is replaced by
				// R.string._null, and any other value is shown as it is.
				if ("null".equals(nutri.getString("df"))) {
					fiber_dietary.setText(R.string._null);
				} else {
					fiber_dietary.setText(nutri.getString("df"));
				}
				if ("null".equals(nutri.getString("protein"))) {
					protein.setText(R.string._null);
				} else {
					protein.setText(nutri.getString("protein"));
				}
				if ("null".equals(nutri.getString("carbohydrate"))) {
					carbohydrate.setText(R.string._null);
				} else {
					carbohydrate.setText(nutri.getString("carbohydrate"));
				}
				if ("null".equals(nutri.getString("fat"))) {
					fat.setText(R.string._null);
				} else {
					fat.setText(nutri.getString("fat"));
				}
				if ("null".equals(nutri.getString("hot"))) {
					calory.setText(R.string._null);
				} else {
					calory.setText(nutri.getString("hot"));
				}

				// The "hot" value also fills the calorie line at the top, and doClick passes that
				// text on as food_calory.
				if ("null".equals(nutri.getString("hot"))) {
					food_calory.setText(R.string._null);
				} else {
					food_calory.setText(nutri.getString("hot"));
				}
				// The method text is requested only after a successful detail response, and only
				// for ids above 1000.
				if (food_id > 1000) {
					getMethods();
				}
			}
		} catch (JSONException e) {
			// A malformed response or a missing key is only logged. Views already set before the
			// failing key keep their new values.
			LogUtil.i(LOG_TAG, "parseFoodDetailJSON->JSONException:" + e.getMessage());
		}
	}

	/**
	 * Sends the user id from the NiceUserInfo singleton along with the food id and the sign. No
	 * handle is kept and no progress indicator is shown, and a failure is only logged.
	 */
	private void getMethods() {
		NiceUserInfo info = NiceUserInfo.getInstance();
		RequestParams params = new RequestParams();
		params.put("uid", info.getUId());
		params.put("food_id", String.valueOf(bean.getFood_id()));
		params.put("sign", MD5Utils.getSign());

		String url = UrlHelper.getAbsoluteUrl("yes/yesMaterialsMethods");
		LogUtil.i(LOG_TAG, params.toString());
		LogUtil.i(LOG_TAG, "url:" + url);

		AsyncHttpRequestUtil.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				LogUtil.i(LOG_TAG, "DishesTypeItemTagEndActivity" + "getMethods->onSuccess:" + content);
				parseMethods(content);
			}

			@Override
			public void onFailure(int statusCode, Throwable error, String content) {
				LogUtil.i(LOG_TAG, "DishesTypeItemTagEndActivity" + "onFailure:" + content);
			}
		});
	}

	/**
	 * menu_name is read from the top level of the response, not from r_c, and rendered as HTML. An
	 * empty name falls back to R.string.methods. Any exception is swallowed and leaves the method
	 * text unchanged.
	 */
	private void parseMethods(String js) {
		try {
			JSONObject json = new JSONObject(js);
			int r_e = json.getInt("r_e");
			if (r_e != 0) {
				Toast.makeText(context, json.getString("r_c"), Toast.LENGTH_SHORT).show();
			} else {
				String menu_name = json.getString("menu_name");
				if ("".equals(menu_name)) {
					food_methods.setText(R.string.methods);
				} else {
					food_methods.setText(Html.fromHtml(menu_name));
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The meal type lasts between clicks and starts at 0. An id not listed in doClick keeps the
	 * previous value.
	 */
	private int type;

	/**
	 * food_btn_01 to food_btn_04 map to types 0 to 3, so pressing food_btn_03 sends type 2. The
	 * name and calorie are taken from the displayed text, so they reflect whatever the views show
	 * when the button is pressed.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.food_btn_01:
			type = 0;
			break;
		case R.id.food_btn_02:
			type = 1;
			break;
		case R.id.food_btn_03:
			type = 2;
			break;
		case R.id.food_btn_04:
			type = 3;
			break;
		default:
			break;
		}
		Intent intent = new Intent(this, RecordDietActivity.class);
		intent.putExtra("food_name", food_name.getText().toString());
		intent.putExtra("food_calory", food_calory.getText().toString());
		intent.putExtra("food_id", food_id);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	public void backClick(View v) {
		switch (v.getId()) {
		case R.id.tool_dishes_type_item_tag_end_back:
			finish();
			break;
		default:
			break;
		}
	}

}
