/*
 * Records a portion of one food into a meal. The extras give the food's name, its id, its calories
 * per 100 g as text, and the meal index; the screen shows them with the meal name. On submit it
 * checks the gram input, computes calories and sends everything to yes/recordFood. The screen
 * closes only when r_e is 200000. The progress indicator is shown when the request starts and
 * hidden on both success and failure.
 */
package net.quabeno.nice.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import net.quabeno.nice.R;
import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.MD5Utils;
import net.quabeno.nice.utils.UrlHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录饮食：填写所选食物的食用重量(克)，由每100克的热量(extra "food_calory")算出热量，记入第 type 餐(0..3)
 */
public class RecordDietActivity extends BaseActivity {
	private static final String TAG = "RecordDietActivity";

	private EditText weight;
	private String food_name;
	private String food_calory;
	private int food_id;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_diet_layout);
		Bundle extras = getIntent().getExtras();
		food_name = extras.getString("food_name");
		food_calory = extras.getString("food_calory");
		food_id = extras.getInt("food_id");
		// type indexes R.array.meal_types directly, so it must lie within that array's bounds.
		type = extras.getInt("type");
		((TextView) findViewById(R.id.record_diet_title)).setText(getResources().getStringArray(R.array.meal_types)[type]);
		((TextView) findViewById(R.id.record_diet_food_name)).setText(food_name);
		((TextView) findViewById(R.id.record_diet_food_calory)).setText(food_calory);
		weight = (EditText) findViewById(R.id.record_diet_weight);
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.record_diet_back:
			finish();
			break;
		case R.id.record_diet_submit:
			submit();
			break;
		default:
			break;
		}
	}

	private void submit() {
		String grams = getETText(weight);
		// Accepts whole numbers from 1 to 99999 with no leading zero: 150 passes, while 0, 0150
		// and 12.5 fail. Five digits at most also keeps parseInt well inside int range.
		if (!grams.matches("[1-9]\\d{0,4}")) {
			Toast.makeText(this, "请输入食用重量(克)", Toast.LENGTH_SHORT).show();
			return;
		}
		// The calorie text must be a plain non-negative decimal, such as 52 or 52.5, so
		// parseDouble below cannot fail on it.
		if (!food_calory.matches("\\d+(\\.\\d+)?")) {
			Toast.makeText(this, "该食物暂无热量数据", Toast.LENGTH_SHORT).show();
			return;
		}
		// 热量(千卡) = 每100克热量 × 重量(克) / 100
		long heat = Math.round(Double.parseDouble(food_calory) * Integer.parseInt(grams) / 100);
		RequestParams params = new RequestParams();
		params.put("uid", NiceUserInfo.getInstance().getUId());
		params.put("sign", MD5Utils.getSign());
		params.put("food_id", String.valueOf(food_id));
		params.put("food_name", food_name);
		params.put("weight", grams);
		// Sent as whole kilocalories: for example, 52.5 per 100 g and 150 g give 52.5 × 150 / 100
		// = 78.75, which rounds to 79.
		params.put("heat", String.valueOf(heat));
		params.put("type", String.valueOf(type));
		String url = UrlHelper.getAbsoluteUrl("yes/recordFood");
		LogUtil.i(TAG, params + "");
		AsyncHttpRequestUtil.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				// Shown here and hidden in both callbacks, so the indicator never stays up after a
				// reply.
				showProgress();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				hideProgress();
				try {
					JSONObject object = new JSONObject(content);
					Toast.makeText(RecordDietActivity.this, object.getString("r_c"), Toast.LENGTH_SHORT).show();
					if (object.getInt("r_e") == 200000) {
						finish();
					}
				} catch (JSONException e) {
					// Parse errors are only logged; the screen stays open and progress was already
					// hidden above.
					LogUtil.i(TAG, "recordFood->JSONException:" + e.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable error, String content) {
				hideProgress();
				LogUtil.i(TAG, "recordFood->onFailure:" + content);
			}
		});
	}
}
