/*
 * Lets a signed-in user change their password. Both entries are checked locally, then sent in one
 * asynchronous POST with a sign value and the user id. The server's "r_c" message is shown as a
 * toast. If that message contains the success text, the new password is saved through
 * PreferenUtil. The RequestHandle of the last request blocks a second submit while one is still
 * running. onResume clears both fields each time the screen returns.
 */
package net.quabeno.nice.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import net.quabeno.nice.utils.PreferenUtil;
import net.quabeno.nice.utils.UrlHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String LOG_TAG = "ChangePasswordActivity";

	private ImageView title_left_img;
	private TextView  title_right_tv;
	private EditText old_pwd;
	private EditText new_pwd;

	private String newPwd;
	private String oldPwd;
	/**
	 * Stays null until the first submit. After that, onClick checks isFinished() on it to refuse
	 * overlapping requests.
	 */
	private RequestHandle handle;// 前一次的请求handle

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);

		initViews();
		setListener();
	}

	protected void initViews() {

		title_left_img = (ImageView) findViewById(R.id.title_left_img);
		title_right_tv = (TextView) findViewById(R.id.title_right_tv);
		new_pwd = (EditText) findViewById(R.id.new_pwd);
		old_pwd = (EditText) findViewById(R.id.old_pwd);
		
		old_pwd.requestFocus();
	}

	protected void setListener() {
		title_left_img.setOnClickListener(this);
		title_right_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			ChangePasswordActivity.this.finish();
			break;
		case R.id.title_right_tv:
			oldPwd = old_pwd.getText().toString().trim();
			newPwd = new_pwd.getText().toString().trim();
			// Both passwords are trimmed first. Each must then be non-empty and at least 6
			// characters long, or the click ends with a toast.
			if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) {
				Toast.makeText(ChangePasswordActivity.this, "密码不能为空哦~",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (oldPwd.length() < 6 || newPwd.length() < 6) {
				Toast.makeText(ChangePasswordActivity.this, "密码至少为6个字符哦~",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// 修改密码
			if (handle != null && !handle.isFinished()) {
				Toast.makeText(ChangePasswordActivity.this, "正在请求中,请稍后",
						Toast.LENGTH_SHORT).show();
				return;
			}
			submitNewPwd();
			break;
		}
	}

	/* 提交新密码 */
	private void submitNewPwd() {
		// The request carries four fields: sign, uid from the NiceUserInfo singleton, and the old
		// and new passwords.
		RequestParams params = new RequestParams();
		params.put("sign", MD5Utils.getSign());
		params.put("uid", NiceUserInfo.getInstance().getUId());
		params.put("old_pwd", oldPwd);
		params.put("new_pwd", newPwd);
		String url = UrlHelper.getAbsoluteUrl("yes/yesChangePwd");
		LogUtil.i(LOG_TAG, "url:" + url);
		// onStart shows the progress view and onFinish hides it. onSuccess passes the raw body to
		// parseJson, and onFailure only shows a network toast.
		handle = AsyncHttpRequestUtil.post(url, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						showProgress();
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						parseJson(content);
					};

					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						Toast.makeText(ChangePasswordActivity.this,
								"网络不给力哦...", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinish() {
						hideProgress();
						super.onFinish();
					}
				});
	}

	/* 解析json */
	private void parseJson(String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			// If "r_c" is missing, getString throws JSONException. It is printed and nothing is
			// toasted or stored.
			String rContent = json.getString("r_c");
			Toast.makeText(ChangePasswordActivity.this, rContent,
					Toast.LENGTH_SHORT).show();
			// 密码修改成功，存储新密码到本地
			if (rContent != null && rContent.contains("成功")) {
				PreferenUtil pUtil = new PreferenUtil(ChangePasswordActivity.this);
				pUtil.setUserPwd(newPwd);
			}
			LogUtil.i(LOG_TAG, "jsonStr:" + jsonStr);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Both inputs are emptied and focus goes back to the old-password field whenever the activity
	 * resumes.
	 */
	@Override
	public void onResume() {
		old_pwd.requestFocus();
		new_pwd.setText("");
		old_pwd.setText("");
		super.onResume();
	}

	@Override
	public void onPause() {
		// Drops the kept old-password text when the activity pauses.
		if (!TextUtils.isEmpty(oldPwd)) {
			oldPwd = "";
		}
		if (TextUtils.isEmpty(newPwd)) {
			newPwd = "";
		}
		super.onPause();
	}
}
