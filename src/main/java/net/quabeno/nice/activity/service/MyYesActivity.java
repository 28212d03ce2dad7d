/*
 * Shows the user's service status and body evaluation, and opens the curriculum selection, order
 * and purchase screens. onResume() issues two independent requests through load(), each carrying
 * uid and sign. The shared callback tells them apart by the TextView it was given and fills that
 * view. Because both loads run on every resume, coming back from another screen refreshes both
 * values.
 */
package net.quabeno.nice.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import net.quabeno.nice.R;
import net.quabeno.nice.activity.BaseActivity;
import net.quabeno.nice.activity.curriculum_select.SelectCurriculum_001;
import net.quabeno.nice.activity.service_old.ServiceMainActivity;
import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.MD5Utils;
import net.quabeno.nice.utils.UrlHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的YES服务：服务状态、身体评估，以及选课、订单和购买服务的入口
 */
public class MyYesActivity extends BaseActivity {
	private static final String LOG_TAG = "MyYesActivity";
	private TextView tvStatus;
	private TextView tvEvaluation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_yes_service);
		tvStatus = (TextView) findViewById(R.id.tv_my_yes_status);
		tvEvaluation = (TextView) findViewById(R.id.tv_my_yes_evaluation);
	}

	/**
	 * 选课、付款后回到本页时重新查询
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The two requests may answer in either order; each one writes only its own view.
		load(UrlHelper.GET_SERVICE_STATUS, tvStatus);
		load(UrlHelper.GET_EVALUATION, tvEvaluation);
	}

	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.tv_my_yes_back:
			finish();
			break;
		case R.id.btn_my_yes_select_curriculum:
			startActivity(new Intent(this, SelectCurriculum_001.class));
			break;
		case R.id.btn_my_yes_orders:
			startActivity(new Intent(this, OrderListActivity.class));
			break;
		case R.id.btn_my_yes_buy:
			startActivity(new Intent(this, ServiceMainActivity.class));
			break;
		}
	}

	/**
	 * 查询结果显示在 view 中，失败时显示服务器的说明
	 */
	private void load(final String path, final TextView view) {
		RequestParams params = new RequestParams();
		params.put("uid", NiceUserInfo.getInstance().getUId());
		params.put("sign", MD5Utils.getSign());
		AsyncHttpRequestUtil.get(UrlHelper.getAbsoluteUrl(path), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						LogUtil.i(LOG_TAG, path + ":" + content);
						try {
							JSONObject o = new JSONObject(content);
							// Success is r_e 200000; any other code puts the server's r_c message
							// into the view instead of data.
							if (o.getInt("r_e") != 200000) {
								view.setText(o.getString("r_c"));
							} else if (view == tvStatus) {
								showStatus(o.getJSONObject("r_c"));
							} else {
								JSONObject r = o.getJSONObject("r_c");
								// The string resource is formatted with bmi, level and lose in
								// that order, so its placeholders must follow that order.
								view.setText(getString(R.string.my_yes_evaluation,
										r.getString("bmi"), r.getString("level"),
										r.getString("lose")));
							}
						} catch (JSONException e) {
							LogUtil.exception(e);
						}
					}

					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						// A network failure only shows a toast; the view keeps its previous text.
						Toast.makeText(MyYesActivity.this, "网络不给力哦...",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * status：0 未开通，1 有待付款的订单，2 已开通；后两种带服务名称
	 */
	private void showStatus(JSONObject r) throws JSONException {
		// status indexes the resource string array. For example, status 2 with a name gives
		// array[2], then a full-width colon and the name; without a name key only the array text
		// is shown.
		String text = getResources().getStringArray(R.array.my_yes_status)[r
				.getInt("status")];
		if (r.has("name")) {
			text += "：" + r.getString("name");
		}
		tvStatus.setText(text);
	}
}
