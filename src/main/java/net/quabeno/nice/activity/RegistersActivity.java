/*
 * Runs the sign-up screen. It checks the form fields, asks the server for an SMS code, and posts
 * the registration. It also accepts a Weibo or QQ third-party login and exchanges it with the
 * server at yes/openLogin. All network calls run through AsyncHttpRequestUtil, and each kind of
 * call keeps its RequestHandle so that only one of that kind runs at a time. A server reply is
 * accepted only when its r_e field is an Integer. On success the r_c object fills the NiceUserInfo
 * singleton before the screen moves on and finishes.
 */
package net.quabeno.nice.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.activate.AppActivateTool;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.sina.weibo.sdk.exception.WeiboException;

import java.util.HashMap;
import java.util.Map;

import net.quabeno.nice.AppManager;
import net.quabeno.nice.R;
import net.quabeno.nice.activity.reg_survey.QuestionnaireAll;
import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.biz.HttpHelpers;
import net.quabeno.nice.interfaces.OnGetWeiBoUserInfoListener;
import net.quabeno.nice.interfaces.QQLoginCallback;
import net.quabeno.nice.interfaces.WeiboAuthCallback;
import net.quabeno.nice.thirdpartylogin.WeiBoLogin;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.MD5Utils;
import net.quabeno.nice.utils.StringUtil;
import net.quabeno.nice.utils.UrlHelper;
import net.quabeno.nice.widget.CustomsDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives Weibo authorisation and user-info results through WeiboAuthCallback and
 * OnGetWeiBoUserInfoListener, and the QQ result through QQLoginCallback, all on this same
 * instance.
 */
public class RegistersActivity extends BaseActivity implements
		WeiboAuthCallback, OnGetWeiBoUserInfoListener, QQLoginCallback {
	private final static String LOG_TAG = "RegistersActivity";

	private EditText etNickname;
	private TextView etAge, etHeight, etWeight;
	private EditText etPhoneNum, etSMSNum, etPassword, etPasswordTwo, etWQnum;

	private Button btnGetSMSCode;

	/**
	 * Each handle is null until its first request. A new request of that kind starts only when the
	 * handle is null or isFinished() returns true.
	 */
	private RequestHandle getSMSCodeHandler, registerHandler, qqLoginHandle,
			weiBoLoginHandle;

	private Button btnWeiXin, btnQQ;

	/**
	 * Drives the SMS-code countdown by posting delayed messages back to itself once a second.
	 */
	private Handler mHandler;

	/**
	 * SMSCodeTime is the message "what" value for a countdown tick. timeCount holds the seconds
	 * left and goes back to 120 once the countdown ends.
	 */
	private final int SMSCodeTime = 0;
	private int timeCount = 120;

	// 此时的验证类型,微信/QQ
	private int wq_type = 1;// 0 微信 1QQ

	/**
	 * Holds the last phone number read, in either getSMSCode or getRegRequestParams.
	 */
	private String phoneNum;

	private WeiBoLogin weiBoLogin;

	/**
	 * Views must be bound in initViews before weiBoLogin and the handler are used, because the
	 * handler reads btnGetSMSCode and doClick reads every bound view.
	 */
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.registers_layout);
		initViews();
		weiBoLogin = new WeiBoLogin(this);
		weiBoLogin.setWeiboAuthCallback(this);

		// Runs on the main thread, so it can change the button directly.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {

				// The first tick is recognised by the button still showing its normal label. That
				// tick disables the button, shows 120 and leaves timeCount at 119. Later ticks
				// show 119 down to 1. When timeCount reaches 0, the next tick restores the label,
				// enables the button and resets timeCount to 120, roughly 120 seconds after the
				// first tick.
				case SMSCodeTime:
					if (getString4Res(R.string.get_random_num).equals(
							btnGetSMSCode.getText().toString())) {
						btnGetSMSCode.setEnabled(false);
						btnGetSMSCode.setText(String.valueOf(timeCount--));
						mHandler.sendEmptyMessageDelayed(SMSCodeTime, 1000);
					} else {
						// A second countdown started while one is running would also pass through
						// here and post extra ticks, so the button stays disabled to stop that.
						if (0 == timeCount) {
							btnGetSMSCode.setEnabled(true);
							btnGetSMSCode
									.setText(getString4Res(R.string.get_random_num));
							timeCount = 120;
						} else {
							btnGetSMSCode.setText(String.valueOf(timeCount--));
							mHandler.sendEmptyMessageDelayed(SMSCodeTime, 1000);
						}
					}
					break;
				}

			}

		};

	}

	private void initViews() {

		etNickname = (EditText) findViewById(R.id.et_register_nickname);
		etAge = (TextView) findViewById(R.id.et_register_age);
		etHeight = (TextView) findViewById(R.id.et_register_height);
		etWeight = (TextView) findViewById(R.id.et_register_weight);
		etPhoneNum = (EditText) findViewById(R.id.et_register_phone_num);
		etSMSNum = (EditText) findViewById(R.id.et_register_ramdon_num);
		etPassword = (EditText) findViewById(R.id.et_register_password);
		etPasswordTwo = (EditText) findViewById(R.id.et_register_password_two);

		etWQnum = (EditText) findViewById(R.id.weixin_or_qq);

		btnGetSMSCode = (Button) findViewById(R.id.btn_register_get_sms_code);

		btnWeiXin = (Button) findViewById(R.id.weixin_btn);
		btnQQ = (Button) findViewById(R.id.qq_btn);

	}

	/**
	 * Single click dispatcher wired from the layout. The picker dialogs write their choice back
	 * through initAge, initHeight and initWeight.
	 */
	public void doClick(View view) {
		switch (view.getId()) {

		case R.id.img_register_title_back:
			finish();
			break;
		case R.id.btn_register_get_sms_code:

			hideKeyBoard();
			// chkEditText 全是true的情况下才执行下面的语句块
			if (!chkNetConnect() || !chkEditTextsForSMSCODE()) {
			} else {

				// Blocks a second SMS request while one is still in flight and tells the user to
				// wait instead.
				if (null == getSMSCodeHandler || getSMSCodeHandler.isFinished())

					getSMSCode();

				else
					Toast.makeText(this, "获取验证码中，请稍后...", Toast.LENGTH_SHORT)
							.show();
			}
			break;

		case R.id.et_register_age:
			CustomsDialog age = new CustomsDialog(this,
					CustomsDialog.AlertType.DIALOG_BIRTH);
			age.show();
			break;

		case R.id.et_register_height:
			CustomsDialog height = new CustomsDialog(this,
					CustomsDialog.AlertType.DIALOG_HEIGHT);
			height.show();
			break;

		case R.id.et_register_weight:
			CustomsDialog weight = new CustomsDialog(this,
					CustomsDialog.AlertType.DIALOG_WEIGHT);
			weight.show();
			break;

		// The man button registers with gender 0 and the woman button with gender 1.
		case R.id.btn_register_man:
			doRegister(0);
			break;

		case R.id.btn_register_woman:
			doRegister(1);
			break;

		// The QQ and WeChat buttons toggle each other. The visible button sets wq_type to its own
		// value, which getRegRequestParams later sends as "type" for the contact entered in
		// etWQnum.
		case R.id.qq_btn:
			btnQQ.setVisibility(View.GONE);
			btnWeiXin.setVisibility(View.VISIBLE);
			wq_type = 0;
			LogUtil.e("QQ/微信", "换成微信   type=" + wq_type);
			
			break;
		case R.id.weixin_btn:
			btnQQ.setVisibility(View.VISIBLE);
			btnWeiXin.setVisibility(View.GONE);
			wq_type = 1;
			LogUtil.e("QQ/微信", "换成QQ   type=" + wq_type);
			
			break;
		case R.id.btn_weibo_login:
			weiBoLogin.login();
			break;
		}
	}

	/**
	 * Called back by CustomsDialog to fill the read-only age, weight and height fields.
	 */
	public void initAge(String data) {
		etAge.setText(data);
	}

	public void initWeight(String data) {
		etWeight.setText(data);
	}

	public void initHeight(String data) {
		etHeight.setText(data);
	}

	/**
	 * Validation runs first, and chkAllEditTexts shows its own toast when a check fails. The
	 * progress indicator appears in onStart and is hidden on both success and failure.
	 */
	private void doRegister(int gender) {
		// chkEditText 全是true的情况下才执行下面的语句块
		if (!chkNetConnect() || !chkAllEditTexts()) {

		} else {

			// Only one registration may be in flight. A second tap only shows a toast.
			if (null == registerHandler || registerHandler.isFinished()) {
				RequestParams params = getRegRequestParams(gender, wq_type);
				LogUtil.i(LOG_TAG,
						UrlHelper.getAbsoluteUrl("yes/yesRegister"));
				registerHandler = AsyncHttpRequestUtil.post(
						UrlHelper.getAbsoluteUrl("yes/yesRegister"), params,
						new AsyncHttpResponseHandler() {
							@Override
							public void onStart() {
								LogUtil.i(LOG_TAG, "doRegister onStart");
								super.onStart();
								showProgress();
							}

							@Override
							public void onSuccess(int statusCode, String content) {
								LogUtil.i(LOG_TAG, "doRegister onSuccess:"
										+ content);
								parseRegisterJson(content);
								hideProgress();
							}

							@Override
							public void onFailure(int statusCode,
									Throwable error, String content) {
								LogUtil.i(LOG_TAG, "doRegister onFailure:"
										+ content);
								hideProgress();
							}
						});
			} else {
				Toast.makeText(this, "正在注册,请稍后...", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Builds the registration form from the current field values, the stored location and the
	 * channel resource. Birthday, weight and height are sent as the text the dialogs wrote into
	 * their fields.
	 */
	private RequestParams getRegRequestParams(int gender, int type) {
		NiceUserInfo info = NiceUserInfo.getInstance();
		RequestParams params = new RequestParams();

		phoneNum = getETText(etPhoneNum);
		params.put("telephone", phoneNum);
		params.put("nickname", getETText(etNickname));
		params.put("pwd", getETText(etPassword));
		params.put("verification", getETText(etSMSNum));
		params.put("birthday", getETText(etAge));
		// 0微信 1QQ type
		params.put("type", String.valueOf(type));
		params.put("chat", getETText(etWQnum));

		params.put("gender", String.valueOf(gender));// 1/0
		params.put("longitude", info.getLongitude());
		params.put("latitude", info.getLatitude());
		params.put("register_channel", getString(R.string.registerChannel));

		params.put("sign", MD5Utils.getSign());

		params.put("weight", getETText(etWeight));
		params.put("height", getETText(etHeight));

		// 获取渠道相关的metadata信息
		String umChannel = getMetaData("UMENG_CHANNEL");
		// The channel value is split on underscores, and the first three parts go under st, wf and
		// sid in order. For example, "a_b_c" gives st=a, wf=b and sid=c. A value without an
		// underscore adds none of these keys.
		if (umChannel != null && umChannel.contains("_")) {
			String[] s = umChannel.split("_");
			String[] keys = { "st", "wf", "sid" };
			for (int i = 0; i < s.length; i++) {
				params.put(keys[i], s[i]);
			}
		}

		return params;
	}

	/*
	 * 获取手机验证码
	 */
	private void getSMSCode() {
		// Sends the trimmed phone number with a sign as a GET request. The progress indicator is
		// shown in onStart and hidden in onFinish, so it closes whether the request succeeds or
		// fails.
		RequestParams params = new RequestParams();
		phoneNum = etPhoneNum.getText().toString().trim();
		params.put("telephone", phoneNum);
		params.put("sign", MD5Utils.getSign());

		getSMSCodeHandler = AsyncHttpRequestUtil.get(
				UrlHelper.getAbsoluteUrl("yes/yesGetTelephoneCode"), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						LogUtil.i(LOG_TAG, "onStart");
						showProgress();
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						LogUtil.i(LOG_TAG, "onSuccess:" + content);
						parseGetSMSJson(content);
					}

					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						LogUtil.i(LOG_TAG, "onFinish:" + content);
					}

					@Override
					public void onFinish() {
						hideProgress();
						super.onFinish();
					}

				});

	}

	/**
	 * A reply with r_e 0 starts the countdown. Any Integer r_e also shows r_c as a toast. A reply
	 * whose r_e is not an Integer is ignored without any message.
	 */
	private void parseGetSMSJson(String jsonStr) {
		try {
			JSONObject o = new JSONObject(jsonStr);
			if (o.get("r_e") instanceof Integer) {

				if (o.getInt("r_e") == 0) {
					mHandler.sendEmptyMessage(SMSCodeTime);
				}

				// The cast throws if r_c is not a String. The general catch below absorbs that
				// exception, so no toast appears.
				String c = (String) o.get("r_c");
				Toast.makeText(this, c, Toast.LENGTH_SHORT).show();

			}
		} catch (JSONException e) {
			LogUtil.exception(e);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On r_e 0 it copies uid, nickname, head_pic and declaration from the r_c object into
	 * NiceUserInfo. It then opens RecommendFriendActivity, sends the first-message and activation
	 * requests, and finishes this screen.
	 */
	private void parseRegisterJson(String jsonStr) {
		try {
			JSONObject o = new JSONObject(jsonStr);
			if (o.get("r_e") instanceof Integer) {
				int code = o.getInt("r_e");

				if (code == 0) {
					Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT).show();
					// uid
					// nickname
					// head_pic
					// declaration
					NiceUserInfo info = NiceUserInfo.getInstance();
					JSONObject jobj = o.getJSONObject("r_c");
					info.setUId(jobj.getString("uid"));
					info.setName(jobj.getString("nickname"));
					info.setHead_pic(jobj.getString("head_pic"));
					info.setDeclaration(jobj.getString("declaration"));

					// 提交调查问卷
					String channelId = getString(R.string.registerChannel);
					// The questionnaire call depends on the registerChannel string resource: "30"
					// submits with 4, "34" with 3, and any other channel submits nothing.
					if ("30".equals(channelId)) {
						QuestionnaireAll.submitLossWeightWJ(4);
					} else if ("34".equals(channelId)) {
						QuestionnaireAll.submitLossWeightWJ(3);
					}
					Intent intent = new Intent(this,
							RecommendFriendActivity.class);

					startActivity(intent);

					// 注册成功，发送首次请求
					HttpHelpers.sendFirstMessage();

					// 发送激活请求
					String actType = "act_login";
					AppActivateTool.doDoActivate(RegistersActivity.this, actType);

					finish();

				} else {
					// Positive error codes show the server's r_c text. Zero or negative failure
					// codes fail without any message.
					if (code > 0)
						Toast.makeText(this, o.getString("r_c"),
								Toast.LENGTH_SHORT).show();
				}

			}
		} catch (JSONException e) {
			LogUtil.exception(e);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean chkEditTextsForSMSCODE() {
		// super.chkEditText 为true表示 均为非空
		return super.chkEditText(etNickname, etPhoneNum);
	}

	/**
	 * Checks run in this order: all fields non-empty, SMS code present, trimmed password at least
	 * 6 characters, confirmation equal to the password, and a valid phone number. The first
	 * failure shows one toast and returns false, so the user sees one problem at a time.
	 */
	private boolean chkAllEditTexts() {
		boolean checked = false;
		if (!chkData()) {

		} else {
			String smsnum = etSMSNum.getText().toString();
			if (null == smsnum || "".equals(smsnum.trim())) {
				Toast.makeText(this, "请填写手机验证码", Toast.LENGTH_SHORT).show();
			} else {

				String password = etPassword.getText().toString().trim();
				if (password.length() < 6) {
					Toast.makeText(this, "密码不能少于6个字符", Toast.LENGTH_SHORT)
							.show();
				} else {
					String passwordtwo = etPasswordTwo.getText().toString()
							.trim();
					if (!password.equals(passwordtwo)) {
						Toast.makeText(this, "输入密码不一致", Toast.LENGTH_SHORT)
								.show();
					} else {
						// 对手机号进行验证
						if (StringUtil.isMobileNO(etPhoneNum.getText()
								.toString().trim())) {
							checked = true;
						} else {
							Toast.makeText(this, "请输入正确的手机号码",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		}
		return checked;
	}

	/**
	 * Checks the fields in a fixed order and reports only the first empty one. For example, with
	 * both nickname and phone empty, only the nickname message shows.
	 */
	private boolean chkData() {
		boolean p = false;

		if ("".equals(etNickname.getText().toString().trim())) {
			Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
		} else if ("".equals(etPhoneNum.getText().toString().trim())) {
			Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
		} else if ("".equals(etSMSNum.getText().toString().trim())) {
			Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
		} else if ("".equals(etWQnum.getText().toString().trim())) {
			Toast.makeText(this, "微信或者QQ任选一项", Toast.LENGTH_SHORT).show();
		} else if ("".equals(etPassword.getText().toString().trim())) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
		} else if ("".equals(etHeight.getText().toString().trim())) {
			Toast.makeText(this, "身高不能为空", Toast.LENGTH_SHORT).show();
		} else if ("".equals(etWeight.getText().toString().trim())) {
			Toast.makeText(this, "体重不能为空", Toast.LENGTH_SHORT).show();
		} else if ("".equals(etAge.getText().toString().trim())) {
			Toast.makeText(this, "请选择您的出生日期", Toast.LENGTH_SHORT).show();
		} else {

			p = true;
		}
		return p;

	}

	/**
	 * Passes every activity result to WeiBoLogin, so the Weibo authorisation started by
	 * weiBoLogin.login() can finish.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.i(LOG_TAG, "requestCode:" + requestCode);
		LogUtil.i(LOG_TAG, "resultCode:" + resultCode);
		weiBoLogin.onActivityResult(requestCode, resultCode, data);

	}

	/*
	 * 微博登陆
	 */
	@Override
	public void onWeiBoComplete(Boolean isAuthSuccess, String jsonStr) {
		// A successful authorisation is followed by a user-info request, whose result arrives in
		// onGetWeiBoUserFinish.
		if (isAuthSuccess) {
			weiBoLogin.getUserInfo(this);
		} else {
			Toast.makeText(this, "微博授权失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onWeiBoCancel() {
		Toast.makeText(this, "已取消微博授权", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onWeiboException(WeiboException e) {
		Toast.makeText(this, "微博授权失败", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Turns the Weibo user JSON into an openLogin request: its id becomes openid, its name becomes
	 * nickname, and type "1" marks the source. The channel keys are added the same way as for
	 * registration. A failed lookup does nothing.
	 */
	@Override
	public void onGetWeiBoUserFinish(boolean isSuccess, String jsonStr) {

		LogUtil.i(LOG_TAG, "onGetWeiBoUserFinish:" + jsonStr);

		if (isSuccess) {

			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				Map<String, String> p = new HashMap<String, String>();
				p.put("sign", MD5Utils.getSign());
				p.put("openid", String.valueOf(jsonObject.get("id")));
				p.put("nickname", (String) jsonObject.get("name"));
				p.put("type", "1");
				NiceUserInfo info = NiceUserInfo.getInstance();
				p.put("longitude", info.getLongitude());
				p.put("latitude", info.getLatitude());

				// 获取渠道相关的metadata信息
				String umChannel = getMetaData("UMENG_CHANNEL");
				if (umChannel != null && umChannel.contains("_")) {
					String[] s = umChannel.split("_");
					String[] keys = { "st", "wf", "sid" };
					for (int i = 0; i < s.length; i++) {
						p.put(keys[i], s[i]);
					}
				}

				String url = UrlHelper.getAbsoluteUrl("yes/openLogin");

				RequestParams params = new RequestParams(p);

				LogUtil.i(LOG_TAG, "params:" + p.toString());
				LogUtil.i(LOG_TAG, "url:" + url);

				// Only one Weibo login request may be in flight. The JSON is still parsed before
				// this check, so a malformed payload is logged by the catch and no request is
				// sent.
				if (weiBoLoginHandle == null || weiBoLoginHandle.isFinished()) {
					weiBoLoginHandle = AsyncHttpRequestUtil.get(url, params,
							new AsyncHttpResponseHandler() {
								@Override
								public void onStart() {
									super.onStart();
								}

								@Override
								public void onSuccess(int statusCode,
										String content) {
									LogUtil.i(LOG_TAG, "onSuccess content:"
											+ content);
									parseLoginResponseJson(content);
								}

								@Override
								public void onFailure(int statusCode,
										Throwable error, String content) {
									LogUtil.i(LOG_TAG, "onFailure content:"
											+ content);
								}

							});
				} else {
					Toast.makeText(this, "正在使用微博登陆，请稍候", Toast.LENGTH_SHORT)
							.show();
				}

			} catch (JSONException e) {
				LogUtil.exception(e);
			}
		}
	}

	/**
	 * Sends the QQ openLogin request with type "0". The uid and name currently held in
	 * NiceUserInfo are used as openid and nickname.
	 */
	@Override
	public void onQQLoginComplete() {

		if (null == qqLoginHandle || qqLoginHandle.isFinished()) {

			// Cancels a registration that is still running, so that it cannot finish and change
			// NiceUserInfo after the login reply has set it.
			if (null != registerHandler && !registerHandler.isFinished()) {
				registerHandler.cancel(true);
			}

			NiceUserInfo info = NiceUserInfo.getInstance();

			RequestParams p = new RequestParams();
			p.put("sign", MD5Utils.getSign());
			p.put("openid", info.getUId());
			p.put("nickname", info.getName());
			p.put("type", "0");
			p.put("longitude", info.getLongitude());
			p.put("latitude", info.getLatitude());
			
			// 获取渠道相关的metadata信息
			String umChannel = getMetaData("UMENG_CHANNEL");
			if (umChannel != null && umChannel.contains("_")) {
				String[] s = umChannel.split("_");
				String[] keys = { "st", "wf", "sid" };
				for (int i = 0; i < s.length; i++) {
					p.put(keys[i], s[i]);
				}
			}

			LogUtil.i(LOG_TAG, "params:" + p.toString());
			LogUtil.i(LOG_TAG,
					"url:" + UrlHelper.getAbsoluteUrl("yes/openLogin"));

			qqLoginHandle = AsyncHttpRequestUtil.get(
					UrlHelper.getAbsoluteUrl("yes/openLogin"), p,
					new AsyncHttpResponseHandler() {
						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onSuccess(int statusCode, String content) {
							LogUtil.i(LOG_TAG, "onSuccess content:" + content);
							parseLoginResponseJson(content);
						}

						@Override
						public void onFailure(int statusCode, Throwable error,
								String content) {
							LogUtil.i(LOG_TAG, "onFailure content:" + content);
						}

					});
		} else {
			Toast.makeText(this, "正在登陆中，请稍后", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Shared by the Weibo and QQ logins. The success code here is 20000, not the 0 that
	 * registration uses. Like the other parsers, it silently ignores a reply whose r_e is not an
	 * Integer.
	 */
	private void parseLoginResponseJson(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			Object o = jsonObject.get("r_e");
			if (o instanceof Integer) {
				int code = jsonObject.getInt("r_e");

				if (code == 20000) {

					Toast.makeText(this, "登陆成功", Toast.LENGTH_SHORT).show();
					JSONObject jo = jsonObject.getJSONObject("r_c");

					NiceUserInfo info = NiceUserInfo.getInstance();
					info.setDeclaration(jo.getString("declaration"));
					info.setName(jo.getString("nickname"));
					info.setHead_pic(jo.getString("head_pic"));
					info.setUId(jo.getString("uid"));

					LogUtil.i(LOG_TAG,
							"parseLoginResponseJson:startActivity(new Intent(this, HomeActivity.class));");
					startActivity(new Intent(this, HomeActivity.class));

					finish();
					// Removes FirstActivity as well as this screen, so that Back from HomeActivity
					// does not return to the entry screens.
					AppManager.getInstance().killActivity(FirstActivity.class);
				} else {
					if (code > 0)
						Toast.makeText(this, jsonObject.getString("r_c"),
								Toast.LENGTH_SHORT).show();
				}

			}
		} catch (JSONException e) {
			LogUtil.exception(e);
		}
	}

}
