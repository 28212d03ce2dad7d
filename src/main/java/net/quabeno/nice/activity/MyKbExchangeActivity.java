/*
 * Shows the user's score and K-coin balance and submits a K-coin exchange, each through a GET
 * request. onCreate starts the user-info fetch. Its response fills the shared NiceUserInfo
 * singleton and the two labels, while three helpers switch between the content panel, a loading
 * view and a failed view. A successful exchange clears the input, resets count and fetches user
 * info again. count is shared by the refresh button, the exchange result and the user-info
 * callbacks, which retry on failure until the count check stops them.
 */
package net.quabeno.nice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import net.quabeno.nice.R;
import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.MD5Utils;
import net.quabeno.nice.utils.UrlHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class MyKbExchangeActivity extends BaseActivity {
	private static final String LOG_TAG = "MyKbActivity";
	private EditText etExchangeKb;
	private TextView tvMyScore;
	private TextView tvMyKb;
	/**
	 * Kept so a second exchange is refused while the first is still running.
	 */
	private RequestHandle exChangeHandle;
	/**
	 * Kept so a new fetch can cancel an unfinished older one.
	 */
	private RequestHandle getUserInfoHandle;
	private RelativeLayout rl_mid_my_kb;
	private View include_loading;
	private View include_loading_failed;
	/** Finished user-info requests since the last reset; at 3 the failed view shows. */
	private int count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_kb_activity_layout);
		etExchangeKb = (EditText) findViewById(R.id.et_exchange_kb);
		tvMyScore = (TextView) findViewById(R.id.tv_my_score);
		tvMyKb = (TextView) findViewById(R.id.tv_my_kb);
		rl_mid_my_kb = (RelativeLayout) findViewById(R.id.rl_mid_my_kb);

		include_loading = findViewById(R.id.include_loading);
		include_loading_failed = findViewById(R.id.include_loading_failed);
		getUserInfo();
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.bn_refresh:
			// Resetting count is the only way back from the failed view apart from a successful
			// exchange.
			count = 0;
			getUserInfo();
			break;
		case R.id.tv_back_my_kb:
			finish();
			break;
		case R.id.btn_exchange_kb:
			String num = etExchangeKb.getText().toString().trim();
			// Only emptiness is checked; any other text goes to the server unchanged as "coin".
			if (TextUtils.isEmpty(num)) {
				Toast.makeText(this, "输入不能为空...", Toast.LENGTH_SHORT).show();
				break;
			}
			submitExchange(num);
			break;
		case R.id.tv_my_kb_how_to_pay:
			startActivity(new Intent(this, HowToPlayKBActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Each of these three helpers leaves exactly one of the panel, loading view and failed view
	 * visible.
	 */
	private void onLoading() {
		rl_mid_my_kb.setVisibility(View.GONE);
		include_loading.setVisibility(View.VISIBLE);
		include_loading_failed.setVisibility(View.GONE);
	}

	private void loadingFailed() {
		rl_mid_my_kb.setVisibility(View.GONE);
		include_loading.setVisibility(View.GONE);
		include_loading_failed.setVisibility(View.VISIBLE);
	}

	private void onResponseSuccess() {
		rl_mid_my_kb.setVisibility(View.VISIBLE);
		include_loading.setVisibility(View.GONE);
		include_loading_failed.setVisibility(View.GONE);
	}

	private void submitExchange(String num) {
		// An unfinished previous exchange blocks this one with a toast instead of being cancelled.
		if (exChangeHandle != null && !exChangeHandle.isFinished()) {
			Toast.makeText(this, "正在提交,请稍后...", Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("uid", NiceUserInfo.getInstance().getUId());
		params.put("coin", num);
		params.put("sign", MD5Utils.getSign());
		String url = UrlHelper.getAbsoluteUrl("yes/exchangeK");
		exChangeHandle = AsyncHttpRequestUtil.get(url, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						showProgress();
						super.onStart();
					}

					@Override
					public void onFinish() {
						hideProgress();
						super.onFinish();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						LogUtil.i(LOG_TAG, "submitExchange->onSuccess:content"
								+ content);
						parseExchangeJson(content);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						Toast.makeText(MyKbExchangeActivity.this, "网络不给力哦...",
								Toast.LENGTH_LONG).show();
					}
				});
	}

	private void parseExchangeJson(String jsonStr) {
		try {
			JSONObject jObject = new JSONObject(jsonStr);
			// Here r_e is read as an integer and success is 200000, unlike the user-info reply.
			int rCode = jObject.getInt("r_e");
			String rContent = jObject.getString("r_c");
			if (rCode == 200000) {
				etExchangeKb.setText("");
				// Reset so the refetch is not blocked by earlier failed attempts.
				count = 0;
				getUserInfo();
			}
			// The server's r_c text is shown whether or not the exchange succeeded; malformed JSON
			// shows nothing.
			Toast.makeText(MyKbExchangeActivity.this, rContent,
					Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void getUserInfo() {
		// Once count reaches 3, no request is sent and the failed view stays until count is reset.
		if (count >= 3) {
			loadingFailed();
			return;
		}
		// Cancelling keeps an older, slower reply from overwriting the views after a newer fetch.
		if (getUserInfoHandle != null && !getUserInfoHandle.isFinished()) {
			getUserInfoHandle.cancel(true);
		}
		RequestParams params = new RequestParams();
		params.put("sign", MD5Utils.getSign());
		params.put("uid", NiceUserInfo.getInstance().getUId());
		String url = UrlHelper.getAbsoluteUrl("yes/yesGetUserInfo");
		LogUtil.i(LOG_TAG, "params:" + params);
		LogUtil.i(LOG_TAG, "url:" + url);
		getUserInfoHandle = AsyncHttpRequestUtil.get(url, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						onLoading();
						super.onStart();
						LogUtil.i(LOG_TAG, "getUserInfo->onStart");
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						LogUtil.i(LOG_TAG, "getUserInfo->onSuccess:" + content);
						// The panel is shown before parsing, so it appears with old labels even
						// when r_e is not "0" or the JSON is bad.
						onResponseSuccess();
						parseUserJson(content);
					}

					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						LogUtil.i(LOG_TAG, "getUserInfo->onFailure:"
								+ error.getMessage());
						// Retries at once; the count check at the top of getUserInfo is what ends
						// the retries.
						getUserInfo();
					}

					@Override
					public void onFinish() {
						LogUtil.i(LOG_TAG, "getUserInfo->onFinish");
						// Both successful and failed requests add to count, because onFinish runs
						// after either.
						count++;
						super.onFinish();
					}
				});
	}

	private void parseUserJson(String content) {
		LogUtil.i(LOG_TAG, "parseUserJson");
		try {
			JSONObject jObject = new JSONObject(content);
			// User info signals success with the string "0", not the integer code the exchange
			// uses.
			String rCode = jObject.getString("r_e");
			LogUtil.i(LOG_TAG, "rCode:" + rCode);
			if ("0".equals(rCode)) {
				NiceUserInfo userInfo = NiceUserInfo.getInstance();
				JSONObject rContent = jObject.getJSONObject("r_c");
				// A missing key throws partway through, so setters already called keep their new
				// values and the labels are not updated.
				userInfo.setTaskNum(rContent.getInt("task_num"));
				userInfo.setCoin(rContent.getString("coin"));
				userInfo.setHead_pic(rContent.getString("head_pic"));
				userInfo.setDeclaration(rContent.getString("declaration"));
				userInfo.setGender(rContent.getString("gender"));
				userInfo.setHeight(rContent.getString("height"));
				userInfo.setWeight(rContent.getString("weight"));
				userInfo.setBirthday(rContent.getString("birthday"));
				userInfo.setTelephone(rContent.getString("telephone"));
				userInfo.setIntegral(rContent.getString("integral"));
				setViewsData(userInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setViewsData(NiceUserInfo userInfo) {
		// The {num} placeholder is replaced with the raw server strings, for example "120" gives
		// 我的积分：120分.
		tvMyScore.setText("我的积分：{num}分".replace("{num}", userInfo.getIntegral()));
		tvMyKb.setText("我的K币：{num}个".replace("{num}", userInfo.getCoin()));
		LogUtil.d(LOG_TAG, "我的积分:" + userInfo.getIntegral());
		LogUtil.d(LOG_TAG, "我的K币:" + userInfo.getCoin());
	}
}
