/*
 * Sends the weight the user entered to RECORDWEIGHT. On r_e 200000 it copies the same text into
 * NiceUserInfo's weight before closing, so the shared user info shows the new value without
 * another fetch.
 */
package net.quabeno.nice.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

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
 * 记录体重：记下今天的体重，成功后用户资料的体重随之更新
 */
public class RecordWeightActivity extends BaseActivity {
	private static final String LOG_TAG = "RecordWeightActivity";

	private EditText weightEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_weight_layout);
		weightEdit = (EditText) findViewById(R.id.record_weight_edit);
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.record_weight_title_back:
			finish();
			break;
		case R.id.record_weight_submit:
			// chkEditText decides whether a request is sent; this screen does no numeric check of
			// its own.
			if (chkEditText(weightEdit)) {
				hideKeyBoard();
				recordWeight(getETText(weightEdit));
			}
			break;
		}
	}

	/**
	 * weight is final so the success callback stores exactly the value that was submitted, even if
	 * the field changes in the meantime.
	 */
	private void recordWeight(final String weight) {
		RequestParams params = new RequestParams();
		params.put("uid", NiceUserInfo.getInstance().getUId());
		params.put("weight", weight);
		params.put("sign", MD5Utils.getSign());
		AsyncHttpRequestUtil.get(UrlHelper.getAbsoluteUrl(UrlHelper.RECORDWEIGHT), params,
				new ProgressResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						LogUtil.i(LOG_TAG, "recordWeight onSuccess:" + content);
						try {
							JSONObject o = new JSONObject(content);
							Toast.makeText(RecordWeightActivity.this, o.getString("r_c"), Toast.LENGTH_SHORT).show();
							if (o.getInt("r_e") == 200000) {
								// The local copy changes only after the server accepts the value.
								NiceUserInfo.getInstance().setWeight(weight);
								finish();
							}
						} catch (JSONException e) {
							LogUtil.exception(e);
						}
					}
				});
	}
}
