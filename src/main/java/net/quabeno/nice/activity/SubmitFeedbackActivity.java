/*
 * Sends a feedback question to the yes/subQuestion endpoint with question type 9, optionally with
 * a contact appended to the text. doClick routes the submit tap to doSubmit, which builds the
 * request from the two text fields and the NiceUserInfo singleton. The response handler shows
 * progress while the request runs and passes the body to parseJson. On a success code the form is
 * cleared and the user is taken to the question list for type 9; otherwise the server's message is
 * shown.
 */
package net.quabeno.nice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import net.quabeno.nice.R;
import net.quabeno.nice.bean.MyQuestionBean;
import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.MD5Utils;
import net.quabeno.nice.utils.UrlHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitFeedbackActivity extends BaseActivity {
	private static final String LOG_TAG = "SubmitFeedbackActivity";
	private EditText etContent;
	private EditText etContact;
	/**
	 * Handle of the last request; a new submission is sent only when this is null or finished.
	 */
	private RequestHandle submitHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submit_feedback_activity);
		etContent = (EditText) findViewById(R.id.et_submit_feedback_content);
		etContact = (EditText) findViewById(R.id.et_contact);
	}

	public void doClick(View view){
		switch (view.getId()) {
			case R.id.tv_back:
				finish();
				break;

			case R.id.tv_submit:
				Toast.makeText(this, "提交", Toast.LENGTH_SHORT).show();
				doSubmit();
				break;
		}
	}

	private void doSubmit() {
		String content = etContent.getText().toString().trim();
		if ("".equals(content)) {
			Toast.makeText(this, "提问内容不能为空哦~", Toast.LENGTH_LONG).show();
		} else {
			String contact = etContact.getText().toString().trim();
			if (!"".equals(contact)) {
				// Example: content "很好" with contact "123" becomes "很好\t联系方式:123", and that whole
				// string is sent as the question.
				content += "\t" +"联系方式:" + contact;

			}
			// While an earlier request is still running, the tap does nothing beyond the "提交"
			// toast already shown in doClick.
			if (submitHandler == null || submitHandler.isFinished()) {
				RequestParams params = new RequestParams();
				params.put("sign", MD5Utils.getSign());
				params.put("uid", NiceUserInfo.getInstance().getUId());
				if (!"".equals(contact)) {
					// The title is the text before the first "联系方式", so for the example above it
					// is "很好\t", keeping the tab.
					params.put("title",
							content.substring(0, content.indexOf("联系方式")));
				} else {
					params.put("title", content);
				}
				params.put("question", content);
				params.put("uName", NiceUserInfo.getInstance().getName());
				params.put("type", "9");

				String url = UrlHelper.getAbsoluteUrl("yes/subQuestion");
				submitHandler = AsyncHttpRequestUtil.get(url, params,
						new AsyncHttpResponseHandler() {

							@Override
							public void onStart() {
								showProgress();
								super.onStart();
							}

							@Override
							public void onSuccess(int statusCode, String content) {
								LogUtil.i(LOG_TAG, "onSuccess:"+content);
								parseJson(content);
							}

							@Override
							public void onFailure(int statusCode,
									Throwable error, String content) {
								Toast.makeText(SubmitFeedbackActivity.this,
										"网络不给力哦...", Toast.LENGTH_SHORT)
										.show();
							}

							@Override
							public void onFinish() {
								hideProgress();
								super.onFinish();
							}
						});
			}
		}
	}
	private void parseJson(String json){
		try {
			JSONObject jObject = new JSONObject(json);
			int error = jObject.getInt("r_e");
			// 200000 is the success value of r_e; any other value shows the server text from r_c
			// instead.
			if(error == 200000){
				Toast.makeText(this, "提交成功,谢谢你的反馈", Toast.LENGTH_SHORT).show();
				etContact.setText("");
				etContent.setText("");
				Intent i = new Intent(this,MyThinQuestionslistActivity.class);
				// Passes 9, the same question type sent in the request, under the key of
				// MyQuestionBean's simple class name.
				i.putExtra(MyQuestionBean.class.getSimpleName(), 9);
				startActivity(i);
				finish();
			}else {
				Toast.makeText(this, jObject.getString("r_c"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
