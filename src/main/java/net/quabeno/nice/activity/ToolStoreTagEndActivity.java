/*
 * Shows one gift item fetched by the goods_id passed in the launching Intent and lets the user
 * exchange K coins for it. Each onResume calls getGoods, an async GET whose success response
 * parseGoods turns into view text while saving the image URL and price in fields. doClick reads
 * those fields: a picture tap opens the large image, and the exchange button compares the typed
 * coins against price before submitGoodsExchange sends a second GET. parseExchange either toasts a
 * server code or opens the exchange result screen and closes this one.
 */
package net.quabeno.nice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import net.quabeno.nice.R;
import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.ImageLoaderUtils;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.UrlHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ToolStoreTagEndActivity extends BaseActivity {
	private static final String TAG = "ToolStoreTagEndActivity";
	private Context context;
	private ImageView goods_pic;// 图片
	private TextView goods_name, goods_color, goods_price, goods_price_exchange,
			goods_hits;// 商品名称，颜色，市场价，K币兑换,礼品人气
	private TextView goods_show, goods_object, goods_size, goods_phong,
			goods_weight, goods_water_proof, goods_place, goods_shockproof,goods_funtion;// 展现形式，适用对象，礼品尺寸，主要材质，每件重量，是否防水，产地，是否防震
	private EditText edit;// k币
	private LinearLayout table;
	/**
	 * Both stay null until a response with code 999 has been parsed, so doClick may see null here
	 * before the first load completes.
	 */
	private String image, price;
	private int goods_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pk_tool_store_end_layout);
		context = this;
		Bundle bundle = getIntent().getExtras();
		// Read once in onCreate and reused by every getGoods and submitGoodsExchange call;
		// Bundle.getInt yields 0 when the key is absent.
		goods_id = bundle.getInt("goods_id");
		init();
	}

	private void init() {
		goods_name = (TextView) findViewById(R.id.goods_name);
		goods_pic = (ImageView) findViewById(R.id.goods_pic);
		goods_color = (TextView) findViewById(R.id.goods_color);
		goods_price = (TextView) findViewById(R.id.goods_price);
		goods_price_exchange = (TextView) findViewById(R.id.goods_price_exchange);
		goods_hits = (TextView) findViewById(R.id.goods_hits);
		table = (LinearLayout) findViewById(R.id.pk_tool_table);
		// These lookups search only inside the table layout, while goods_funtion and the header
		// views are looked up from the whole content view.
		goods_show = (TextView) table.findViewById(R.id.goods_show);
		goods_object = (TextView) table.findViewById(R.id.goods_object);
		goods_size = (TextView) table.findViewById(R.id.goods_size);
		goods_phong = (TextView) table.findViewById(R.id.goods_phong);
		goods_weight = (TextView) table.findViewById(R.id.goods_weight);
		goods_water_proof = (TextView) table
				.findViewById(R.id.goods_water_proof);
		goods_place = (TextView) table.findViewById(R.id.goods_place);
		goods_shockproof = (TextView) table.findViewById(R.id.goods_shockproof);
		goods_funtion=(TextView)findViewById(R.id.goods_funtion);
		edit = (EditText) findViewById(R.id.goods_K_coin);
	}

	/**
	 * Dispatches on the clicked view's id; ids not listed here are ignored.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.tool_store_tag_end_title_back:
			this.finish();
			break;
		case R.id.goods_pic:
			Intent intent = new Intent(this, PhotoViewActivity.class);
			intent.putExtra("big_pic", image);
			startActivity(intent);
			break;
		case R.id.goods_exchange_btn:
			int coins;
			int cost;
			try {
				// Both values are parsed to int only at click time, e.g. typed "120" against price
				// "100" passes the check below, while "80" shows the toast.
				coins = Integer.valueOf(edit.getText().toString().trim());
				cost = Integer.valueOf(price);
			} catch (NumberFormatException e) {
				// empty or non-numeric input, or price not loaded yet
				Toast.makeText(this, "输入的K币不足！", Toast.LENGTH_SHORT).show();
				break;
			}
			if (coins >= cost) {
				// Sends the typed amount, not the price, so the server receives whatever value
				// passed the comparison above.
				submitGoodsExchange(edit.getText().toString().trim(), goods_id);
			}else {
				Toast.makeText(this, "输入的K币不足！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		// Runs on every return to the foreground, so the details and the prefilled coin field are
		// reloaded, overwriting any amount the user had typed.
		getGoods(goods_id);
		super.onResume();
	}

	/**
	 * 获取商品的详细信息
	 * */
	private void getGoods(int id) {
		RequestParams params = new RequestParams();
		params.put("uid", NiceUserInfo.getInstance().getUId());
		params.put("goods_id", String.valueOf(id));
		String url = UrlHelper.getAbsoluteUrl("yes/getGoods");
		LogUtil.i(TAG, "" + params);
		LogUtil.i(TAG, url);
		AsyncHttpRequestUtil.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				LogUtil.i(TAG, "getGoods->Start");
				// The progress indicator shown here is hidden in both onSuccess and onFailure.
				showProgress();
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				LogUtil.i(TAG, "getGoods->Success" + content);
				hideProgress();
				parseGoods(content);
			}

			@Override
			public void onFailure(int statusCode, Throwable error,
					String content) {
				hideProgress();
				LogUtil.i(TAG, "getGoods->Failure" + content);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	private void parseGoods(String json) {

		try {
			JSONObject jsonR = new JSONObject(json);
			int code = jsonR.getInt("code");
			// Only code 999 counts as success; any other code shows the response's data field as
			// the toast text.
			if (code != 999) {
				Toast.makeText(context, jsonR.getString("data"),
						Toast.LENGTH_SHORT).show();
			} else if (code == 999) {

				JSONObject jsonRS = jsonR.getJSONObject("data");
				// 头数据
				String name = jsonRS.getString("goods_name");
				// Stored in a field because the picture click later passes it to
				// PhotoViewActivity.
				image = jsonRS.getString("goods_image");
				String color = jsonRS.getString("attr_color");
				String market = jsonRS.getString("market_price");
				String hits = jsonRS.getString("attr_popularity");
				// Kept as a string and parsed only when the exchange button is pressed.
				price = jsonRS.getString("shop_price");

				// table数据
				String show = jsonRS.getString("attr_show");
				String objects = jsonRS.getString("attr_object");
				String size = jsonRS.getString("attr_size");
				String material = jsonRS.getString("attr_material");
				String weight = jsonRS.getString("attr_weight");
				String waterproof = jsonRS.getString("attr_waterproof");
				String origin = jsonRS.getString("attr_origin");
				String shockproof = jsonRS.getString("attr_shockproof");
				//品牌
				String base_info = jsonRS.getString("brand_info");
				
				ImageLoaderUtils.getInstance().displayImage(image, goods_pic);
				goods_name.setText(name);
				goods_color.setText("礼品颜色：" + color);
				goods_price.setText("市场价格：" + market);
				goods_price_exchange.setText("K币兑换：" + price);
				goods_hits.setText("礼品人气：" + hits);

				goods_show.setText(show);
				goods_object.setText(objects);
				goods_size.setText(size);
				goods_phong.setText(material);
				goods_weight.setText(weight);
				goods_water_proof.setText(waterproof);
				goods_place.setText(origin);
				goods_shockproof.setText(shockproof);
				
				goods_funtion.setText(base_info);
				// Prefilling the coin field with the price means an unedited field always
				// satisfies the coins >= cost check.
				edit.setText(price);
			}

		} catch (JSONException e) {
			LogUtil.e(TAG, "parseBaiceInfo->JSONException:" + e.getMessage());
		}

	}

	/***
	 * K币兑换接口
	 */
	private void submitGoodsExchange(String coins, int id) {
		RequestParams params = new RequestParams();
		params.put("uid", NiceUserInfo.getInstance().getUId());
		params.put("goods_id", String.valueOf(id));
		// The amount travels as the trimmed text from the input field.
		params.put("KB", coins);
		String url = UrlHelper.getAbsoluteUrl("yes/deductKB");
		LogUtil.e(TAG, "" + params);
		LogUtil.e(TAG, url);
		AsyncHttpRequestUtil.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				showProgress();
				LogUtil.e(TAG, "submitGoodsExchange:onStare");
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				LogUtil.e(TAG, "submitGoodsExchange:onSuccess->" + content);
				hideProgress();
				parseExchange(content);
			}

			@Override
			public void onFailure(int statusCode, Throwable error,
					String content) {
				hideProgress();
				LogUtil.e(TAG, "submitGoodsExchange:onFailure->" + content);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

		});
	}

	/**
	 * 解析兑换接口
	 * */
	private void parseExchange(String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			int code = json.getInt("code");
			// Codes 10000 and 30000 each show a toast, 999 leads to the result screen, and any
			// other code produces no visible response.
			if (code == 10000) {
				Toast.makeText(context, " 您的网络不给力！", Toast.LENGTH_SHORT)
						.show();
			} else if (code == 30000) {
				Toast.makeText(context, "亲，您的K币不足！", Toast.LENGTH_SHORT)
						.show();
			} else if (code == 999) {

				// The "thumb" value from the response is passed on as the url extra.
				Intent intent = new Intent(this, ToolStoreExchangeActivity.class);
				intent.putExtra("url", json.getString("thumb"));
				startActivity(intent);
				// Finishing here removes the detail screen from the back stack once the exchange
				// succeeds.
				ToolStoreTagEndActivity.this.finish();
			}
		} catch (JSONException e) {
			// Malformed responses are only printed, leaving the user on this screen with no
			// message.
			e.printStackTrace();
		}
	}
}
