/*
 * Shows the foods in one dish category, taken from the "id" and "name" intent extras, and opens a
 * food's detail screen when it is tapped. Each resume requests the category's foods, and a
 * successful reply is parsed into FoodItemBean objects and handed to the adapter through addList.
 * A search bar can replace the back button. While it is open, isClick blocks item taps, and a
 * non-blank query launches SearchActivity and then closes the bar.
 */
package net.quabeno.nice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import net.quabeno.nice.R;
import net.quabeno.nice.adapters.DishesTypeItemAdapter;
import net.quabeno.nice.bean.FoodItemBean;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.UrlHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DishesTypeItemActivity extends BaseActivity {
	public static final String TAG = DishesTypeItemActivity.class
			.getSimpleName();

	private ListView list;
	private TextView food_name, food_cancel;
	private Context mContext;
	private DishesTypeItemAdapter adapter;
	private ArrayList<FoodItemBean> mDataList;
	private FoodItemBean foodItem;
	private RelativeLayout search_food_title;
	private EditText search_food_edit;
	/**
	 * False only while the search bar is open, so taps on list items do nothing then.
	 */
	private boolean isClick = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tool_dishes_type_item_layout);
		mContext = this;
		init();
	}

	private void init() {
		food_name = (TextView) findViewById(R.id.tool_dishes_type_item_home);
		// Requires an extras bundle holding "name"; onResume also reads "id" from it.
		food_name.setText(getIntent().getExtras().getString("name"));
		list = (ListView) findViewById(R.id.tool_dishes_type_item_list);
		list.setOnItemClickListener(new ItemClick());
		// The adapter is always null here, so one empty adapter is attached before any data
		// arrives.
		if (adapter == null) {
			adapter = new DishesTypeItemAdapter(mContext);
		}
		list.setAdapter(adapter);

		food_cancel = (TextView) findViewById(R.id.tool_dishes_type_item_back);

		search_food_title = (RelativeLayout) findViewById(R.id.search_food_title);
		search_food_edit = (EditText) findViewById(R.id.search_food_text);
	}

	@Override
	protected void onResume() {
		// Runs on every resume, including the first, so returning from the detail or search screen
		// requests the list again.
		getItemList(getIntent().getExtras().getString("id"));
		super.onResume();
	}

	private class ItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			if (isClick) {
				Intent intent = new Intent(mContext,
						DishesTypeItemTagEndActivity.class);
				// The whole FoodItemBean at this position is passed under the key
				// "PARTNERS_DYNAMIC_FLAG".
				intent.putExtra("PARTNERS_DYNAMIC_FLAG", adapter.getItem(position));
				LogUtil.e(TAG, position + "");
				mContext.startActivity(intent);
			}

		}
	}

	private void getItemList(String id) {
		RequestParams params = new RequestParams();
		params.put("foodtype_id", id);
		String url = UrlHelper.getAbsoluteUrl("yes/yesGetFoodList");
		LogUtil.i(TAG, params + "");
		LogUtil.i(TAG, url);
		AsyncHttpRequestUtil.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				showProgress();
				super.onStart();
				LogUtil.i(TAG, "getItemList->onStart");
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				LogUtil.i(TAG, "getItemList->onSuccess" + content);
				hideProgress();
				parseList(content);
			}

			@Override
			public void onFailure(int statusCode, Throwable error,
					String content) {
				LogUtil.i(TAG, "getItemList->onFailure");
				hideProgress();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * An r_e of 0 means success, with r_c holding the array. Any other r_e shows r_c as a toast
	 * message. A JSON error is ignored and nothing changes on screen.
	 */
	private void parseList(String json) {
		try {
			JSONObject object = new JSONObject(json);
			int r_e = object.getInt("r_e");
			if (r_e != 0) {
				Toast.makeText(mContext, object.getString("r_c"),
						Toast.LENGTH_SHORT).show();
			}
			if (r_e == 0) {
				JSONArray r_c = object.getJSONArray("r_c");
				if (r_c != null) {
					parse(r_c);
				}
			}
		} catch (JSONException e) {

		}
	}

	/**
	 * food_id comes as a string and is parsed to an int. Any exception, including a number that
	 * does not parse, is ignored, and because addList runs after the loop the adapter then gets
	 * nothing from this response.
	 */
	private void parse(JSONArray jArray) {
		try {
			mDataList = new ArrayList<FoodItemBean>();
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject object = jArray.getJSONObject(i);
				foodItem = new FoodItemBean();
				foodItem.setFood_id(Integer.parseInt(object
						.getString("food_id")));
				foodItem.setFood_energy(object.getString("food_energy"));
				foodItem.setFood_pic(object.getString("food_pic"));
				foodItem.setFood_name(object.getString("food_name"));

				mDataList.add(foodItem);
			}
			adapter.addList(mDataList);
		} catch (Exception e) {

		}
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.tool_dishes_type_item_back:
			finish();
			break;
		case R.id.tool_dishes_type_item_search:
			// Opening the search swaps the back button for the search bar and blocks item taps.
			food_cancel.setVisibility(View.GONE);
			search_food_title.setVisibility(View.VISIBLE);
			isClick = false;
			break;

		case R.id.clean_search_text:
			search_food_edit.setText("");
			break;

		case R.id.cancel_search:
			food_cancel.setVisibility(View.VISIBLE);
			search_food_title.setVisibility(View.GONE);
			isClick = true;
			break;

		case R.id.search_food_btn:
			// Unlike the diet record screen, this one stays open after a search. It resets the
			// bar, clears the text and re-enables item taps.
			if (!"".equals(search_food_edit.getText().toString().trim())) {
				Intent intent = new Intent(this, SearchActivity.class);
				intent.putExtra("name", search_food_edit.getText().toString()
						.trim());
				startActivity(intent);
				food_cancel.setVisibility(View.VISIBLE);
				search_food_title.setVisibility(View.GONE);

				search_food_edit.setText("");
				isClick = true;
			}else {
				Toast.makeText(this, "请输入搜索食物名称", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

}
