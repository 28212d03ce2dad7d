/*
 * Lets the user ask a slimming question. doClick checks that both fields are non-empty and that no
 * earlier submit is still running, then doSubmit sends title, question, user id and name with type
 * 10 by GET. On r_e 200000 parseJson opens MyThinQuestionslistActivity with the same type 10 and
 * finishes this page; any other code shows r_c and keeps the input.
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
import net.quabeno.nice.bean.MyQuestionBean;
import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.MD5Utils;
import net.quabeno.nice.utils.UrlHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 瘦身问答的提问：标题和内容提交为 type 10 的问题，成功后打开瘦身问答列表
 */
public class MakeQuestionsActivity extends BaseActivity {
	private static final String LOG_TAG = "MakeQuestionsActivity";
	private EditText etTitle;
	private EditText etContent;
	/**
	 * Handle of the last submit; while it is unfinished, further taps do nothing and show no
	 * message.
	 */
	private RequestHandle submitHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.make_questions_activity);
		etTitle = (EditText) findViewById(R.id.et_make_questions_title);
		etContent = (EditText) findViewById(R.id.et_make_questions_content);
	}

	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_submit:
			if (chkEditText(etTitle, etContent)
					&& (submitHandler == null || submitHandler.isFinished())) {
				doSubmit();
			}
			break;
		}
	}

	private void doSubmit() {
		RequestParams params = new RequestParams();
		params.put("sign", MD5Utils.getSign());
		params.put("uid", NiceUserInfo.getInstance().getUId());
		params.put("title", getETText(etTitle));
		params.put("question", getETText(etContent));
		params.put("uName", NiceUserInfo.getInstance().getName());
		params.put("type", "10");
		submitHandler = AsyncHttpRequestUtil.get(UrlHelper.getAbsoluteUrl(UrlHelper.SUB_QUESTION),
				params, new ProgressResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						LogUtil.i(LOG_TAG, "onSuccess:" + content);
						parseJson(content);
					}
				});
	}

	private void parseJson(String json) {
		try {
			JSONObject o = new JSONObject(json);
			if (o.getInt("r_e") == 200000) {
				Toast.makeText(this, "提问成功，请耐心等待专家解答", Toast.LENGTH_SHORT).show();
				Intent i = new Intent(this, MyThinQuestionslistActivity.class);
				// The extra key is MyQuestionBean's simple class name, and 10 matches the type
				// sent in doSubmit.
				i.putExtra(MyQuestionBean.class.getSimpleName(), 10);
				startActivity(i);
				finish();
			} else {
				Toast.makeText(this, o.getString("r_c"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			LogUtil.exception(e);
		}
	}
}
