/*
 * Base class for the single-field profile editors. A subclass supplies the parameter name, reads
 * the value from its own views and stores an accepted value locally. save() checks the value and
 * refuses while an earlier submit is still running. It then sends sign, uid and the one field to
 * yes/yesUpdateUserInfo, and only when the reply's r_e is 0 does it call keep() and close the
 * screen.
 */
package net.quabeno.nice.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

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

/**
 * 个人资料各编辑页共用：保存时经 yes/yesUpdateUserInfo 提交一项资料，成功后写入 NiceUserInfo
 * 并关闭，资料页在 onResume 中显示新值
 */
public abstract class UserInfoEditActivity extends BaseActivity {
	private static final String LOG_TAG = "UserInfoEditActivity";
	/**
	 * Handle of the last submit, kept so that a second tap while it runs does not send a
	 * duplicate.
	 */
	private RequestHandle saveHandle;

	/** 这项资料的参数名 */
	protected abstract String getField();

	/** 要提交的值，未填时为空 */
	protected abstract String getValue();

	/** 保存成功后写入 NiceUserInfo */
	protected abstract void keep(String value);

	/** 已有的值，未填（null 或 "null"）时为空串 */
	protected static String shown(String value) {
		// Treats the literal text null like a missing value, so an unset field shows as an empty
		// box rather than the word null.
		return value == null || "null".equals(value) ? "" : value;
	}

	/**
	 * Subclass layouts must use these two ids for back and save; other ids do nothing here.
	 */
	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.tv_back_user_info:
			finish();
			break;
		case R.id.tv_save_user_info:
			save();
			break;
		}
	}

	private void save() {
		// Captured once and final, so the callback stores exactly the value that was sent even if
		// the user edits the box meanwhile.
		final String value = getValue();
		if (TextUtils.isEmpty(value)) {
			Toast.makeText(this, "请填写后再保存", Toast.LENGTH_SHORT).show();
			return;
		}
		if (saveHandle != null && !saveHandle.isFinished()) {
			Toast.makeText(this, "正在提交,请稍后...", Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("sign", MD5Utils.getSign());
		params.put("uid", NiceUserInfo.getInstance().getUId());
		params.put(getField(), value);
		String url = UrlHelper.getAbsoluteUrl("yes/yesUpdateUserInfo");
		LogUtil.i(LOG_TAG, "url:" + url + " params:" + params);
		saveHandle = AsyncHttpRequestUtil.get(url, params,
				new ProgressResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						LogUtil.i(LOG_TAG, "save->onSuccess:" + content);
						try {
							JSONObject jObject = new JSONObject(content);
							Toast.makeText(UserInfoEditActivity.this,
									jObject.getString("r_c"), Toast.LENGTH_SHORT).show();
							// Only r_e 0 counts as saved. Any other code keeps the screen open
							// with the input intact so the user can retry.
							if (jObject.getInt("r_e") == 0) {
								keep(value);
								finish();
							}
						} catch (JSONException e) {
							LogUtil.exception(e);
						}
					}
				});
	}
}
