/*
 * Common base for the app's pages: each instance registers with AppManager on create and
 * unregisters on destroy, and the first one created also initialises the shared ImageLoader.
 * Subclasses use its helpers for the single loading dialog, the keyboard, the network and
 * empty-field checks, and meta-data. ProgressResponseHandler ties an HTTP request to that dialog
 * by showing it in onStart and hiding it in onFinish.
 */
package net.quabeno.nice.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import net.quabeno.nice.AppManager;

/**
 * 所有页面的基类：登记到 AppManager，提供加载框、键盘、网络和输入框的公共方法
 */
public class BaseActivity extends FragmentActivity {
	/**
	 * Created lazily by showProgress and then reused, so one activity never stacks two loading
	 * dialogs.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
		// ImageLoader is a singleton, so only the first activity in the process initialises it,
		// using the application context rather than this activity.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(
					ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
	}

	@Override
	protected void onDestroy() {
		// Dismisses the dialog before the window goes away, so a pending request cannot leave it
		// attached to a destroyed activity.
		hideProgress();
		AppManager.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * 显示加载框，已显示时不重复创建
	 */
	public void showProgress() {
		// A finishing activity may no longer be able to show a dialog, so the call does nothing
		// then.
		if (isFinishing()) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("加载中...");
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void hideKeyBoard() {
		// Without a focused view there is no window token to close the keyboard for, so nothing
		// happens.
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 网络不可用时提示用户
	 */
	public boolean chkNetConnect() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		boolean connected = info != null && info.isConnected();
		if (!connected) {
			Toast.makeText(this, "网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
		}
		return connected;
	}

	/**
	 * 输入框均非空时返回 true，否则提示第一个空的输入框
	 */
	public boolean chkEditText(EditText... editTexts) {
		for (EditText et : editTexts) {
			// Whitespace-only text counts as empty. The toast uses the field's hint as its label:
			// hint "手机号" gives "手机号不能为空", and with no hint only "不能为空" is shown. Checking stops at
			// the first empty field, which gets focus.
			if (TextUtils.isEmpty(et.getText().toString().trim())) {
				CharSequence hint = et.getHint();
				Toast.makeText(this, (hint == null ? "" : hint) + "不能为空",
						Toast.LENGTH_SHORT).show();
				et.requestFocus();
				return false;
			}
		}
		return true;
	}

	public String getETText(TextView textView) {
		return textView.getText().toString().trim();
	}

	public String getString4Res(int resId) {
		return getResources().getString(resId);
	}

	/**
	 * 读取 application 的 meta-data，没有时返回 null
	 */
	public String getMetaData(String key) {
		try {
			ApplicationInfo ai = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			if (ai.metaData == null || ai.metaData.get(key) == null) {
				return null;
			}
			// Values that are not strings are converted, e.g. an integer 123 becomes "123".
			return String.valueOf(ai.metaData.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * 本机的 User-Agent
	 */
	public String getUAinfo() {
		return WebSettings.getDefaultUserAgent(this);
	}

	/**
	 * 请求期间显示加载框，失败时提示“网络不给力哦...”；成功时的处理由调用者写 onSuccess
	 */
	public abstract class ProgressResponseHandler extends AsyncHttpResponseHandler {
		/**
		 * Being an inner class, each handler shows and hides the dialog of the activity that
		 * created it; subclasses only supply onSuccess.
		 */
		@Override
		public void onStart() {
			super.onStart();
			showProgress();
		}

		@Override
		public void onFailure(int statusCode, Throwable error, String content) {
			Toast.makeText(BaseActivity.this, "网络不给力哦...", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFinish() {
			// onFinish runs after both success and failure, so the dialog is hidden in either
			// case.
			hideProgress();
			super.onFinish();
		}
	}
}
