/*
 * Phone-number login. The fields are prefilled from PreferenUtil; the login button runs the
 * network and empty-field checks, then posts phone, password and sign unless a request is still
 * running. On r_e 0 the returned profile fills the NiceUserInfo singleton, the credentials are
 * saved, HomeActivity starts, and this page plus any FirstActivity instance known to AppManager
 * are finished.
 */
package net.quabeno.nice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import net.quabeno.nice.AppManager;
import net.quabeno.nice.R;
import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.MD5Utils;
import net.quabeno.nice.utils.PreferenUtil;
import net.quabeno.nice.utils.UrlHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号登录。canBack 为 false（退出登录后）时不能返回已登录的页面。
 */
public class LoginActivity extends BaseActivity {
	private final static String LOG_TAG = "LoginActivity";

	private EditText etPhoneNum, etPassword;
	private PreferenUtil preferenUtil;
	/**
	 * Handle of the last login request, checked so a second tap cannot start another one while it
	 * runs.
	 */
	private RequestHandle loginHandle;
	private boolean canBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		// An absent extra defaults to true, so only callers passing false hide the back arrow and
		// change the back key.
		canBack = getIntent().getBooleanExtra("canBack", true);

		etPhoneNum = (EditText) findViewById(R.id.et_login_phone_num);
		etPassword = (EditText) findViewById(R.id.et_login_password);
		findViewById(R.id.img_login_title_back).setVisibility(
				canBack ? View.VISIBLE : View.GONE);

		preferenUtil = new PreferenUtil(this);
		etPhoneNum.setText(preferenUtil.getUserName());
		etPassword.setText(preferenUtil.getUserPwd());
	}

	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.img_login_title_back:
			finish();
			break;
		case R.id.btn_login:
			hideKeyBoard();
			if (chkNetConnect() && chkEditText(etPhoneNum, etPassword)) {
				if (null == loginHandle || loginHandle.isFinished()) {
					doLogin();
				} else {
					Toast.makeText(this, "正在登陆中，请稍后", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		if (canBack) {
			super.onBackPressed();
		} else {
			// With no way back, the back key closes this activity and those below it in the task
			// sharing its affinity, instead of returning to a logged-in page.
			finishAffinity();
		}
	}

	private void doLogin() {
		// Read once here so the values saved on success are exactly the ones that were sent, even
		// if the fields change meanwhile.
		final String phone = getETText(etPhoneNum);
		final String pwd = getETText(etPassword);
		RequestParams params = new RequestParams();
		params.put("telephone", phone);
		params.put("pwd", pwd);
		params.put("sign", MD5Utils.getSign());

		loginHandle = AsyncHttpRequestUtil.post(
				UrlHelper.getAbsoluteUrl(UrlHelper.LOGIN), params,
				new ProgressResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						LogUtil.i(LOG_TAG, "doLogin onSuccess:" + content);
						parseLoginJson(content, phone, pwd);
					}
				});
	}

	private void parseLoginJson(String jsonStr, String phone, String pwd) {
		try {
			JSONObject o = new JSONObject(jsonStr);
			// For this endpoint success is r_e 0; otherwise r_c holds the message that is shown.
			if (o.getInt("r_e") == 0) {
				JSONObject jobj = o.getJSONObject("r_c");
				NiceUserInfo info = NiceUserInfo.getInstance();
				info.setUId(jobj.getString("uid"));
				info.setName(jobj.getString("nickname"));
				info.setHead_pic(jobj.getString("head_pic"));
				info.setDeclaration(jobj.getString("declaration"));

				// Credentials are stored only after a successful login.
				preferenUtil.setUserName(phone);
				preferenUtil.setUserPwd(pwd);

				startActivity(new Intent(this, HomeActivity.class));
				finish();
				AppManager.getInstance().killActivity(FirstActivity.class);
			} else {
				Toast.makeText(this, o.getString("r_c"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			LogUtil.exception(e);
		}
	}
}
