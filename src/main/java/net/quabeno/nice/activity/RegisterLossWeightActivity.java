/*
 * Registers a new account from nickname, phone and password, posting them to LOSSREGISTER with the
 * registerChannel string resource as register_channel. On r_e 0 it stores the returned uid,
 * nickname, head_pic and declaration in the NiceUserInfo singleton, opens QuestionnaireAll and
 * closes; otherwise it shows r_c. registerHandler holds the pending request, so taps made while it
 * runs are refused.
 */
package net.quabeno.nice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import net.quabeno.nice.R;
import net.quabeno.nice.activity.reg_survey.QuestionnaireAll;
import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.MD5Utils;
import net.quabeno.nice.utils.StringUtil;
import net.quabeno.nice.utils.UrlHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 减脂渠道（"34"）注册，成功后填写减脂问卷
 */
public class RegisterLossWeightActivity extends BaseActivity {
	private final static String LOG_TAG = "RegisterLossWeightActivity";

	private EditText etNickname, etPhoneNum, etPassword;
	private RequestHandle registerHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_loss_weight_layout);
		etNickname = (EditText) findViewById(R.id.et_register_nickname);
		etPhoneNum = (EditText) findViewById(R.id.et_register_phone_num);
		etPassword = (EditText) findViewById(R.id.et_register_password);
	}

	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.img_register_title_back:
			finish();
			break;
		case R.id.btn_register_loss_weight:
			// The keyboard is hidden before any check, so a toast is not covered by the keyboard.
			hideKeyBoard();
			// Network, then non-empty fields, then phone format are checked in that order; &&
			// stops at the first check that fails.
			if (chkNetConnect() && chkEditText(etNickname, etPhoneNum, etPassword)) {
				if (!StringUtil.isMobileNO(getETText(etPhoneNum))) {
					Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				} else if (null == registerHandler || registerHandler.isFinished()) {
					doRegister();
				} else {
					Toast.makeText(this, "正在注册,请稍后...", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	private void doRegister() {
		RequestParams params = new RequestParams();
		params.put("telephone", getETText(etPhoneNum));
		params.put("nickname", getETText(etNickname));
		params.put("pwd", getETText(etPassword));
		params.put("register_channel", getString(R.string.registerChannel));
		params.put("sign", MD5Utils.getSign());

		// The returned handle is kept for the in-flight check in doClick.
		registerHandler = AsyncHttpRequestUtil.post(
				UrlHelper.getAbsoluteUrl(UrlHelper.LOSSREGISTER), params,
				new ProgressResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						LogUtil.i(LOG_TAG, "doRegister onSuccess:" + content);
						parseRegisterJson(content);
					}
				});
	}

	private void parseRegisterJson(String jsonStr) {
		try {
			JSONObject o = new JSONObject(jsonStr);
			// This endpoint treats r_e 0 as success.
			if (o.getInt("r_e") == 0) {
				Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT).show();
				JSONObject jobj = o.getJSONObject("r_c");
				NiceUserInfo info = NiceUserInfo.getInstance();
				// Fields are stored one at a time. If a later field is missing, JSONException is
				// thrown after the earlier fields were already set, and no navigation happens.
				info.setUId(jobj.getString("uid"));
				info.setName(jobj.getString("nickname"));
				info.setHead_pic(jobj.getString("head_pic"));
				info.setDeclaration(jobj.getString("declaration"));

				startActivity(new Intent(this, QuestionnaireAll.class));
				// Closing this screen means back from the questionnaire does not return to the
				// form.
				finish();
			} else {
				Toast.makeText(this, o.getString("r_c"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			LogUtil.exception(e);
		}
	}
}
