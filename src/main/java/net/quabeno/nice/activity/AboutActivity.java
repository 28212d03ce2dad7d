/*
 * Shows the installed version name and lets the user ask UpdateAppService for a check. The button
 * sends the service the current version and asks it for toasts. Results come back as
 * LOCAL_VERSION_ACTION broadcasts, which the receiver registered in onCreate turns into either an
 * UpdateDialog or a status toast, until onDestroy unregisters it.
 */
package net.quabeno.nice.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import net.quabeno.nice.R;
import net.quabeno.nice.service.UpdateAppService;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.widget.UpdateDialog;

/**
 * 关于：显示当前版本，检查新版本（UpdateAppService），有新版本时弹出 UpdateDialog
 */
public class AboutActivity extends BaseActivity {
	private final static String LOG_TAG = "AboutActivity";

	/**
	 * Stays empty when the package lookup fails, and that empty string is then both displayed and
	 * sent to the service.
	 */
	private String version = "";

	private final BroadcastReceiver versionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A new-version extra takes precedence over the toast flag; the dialog gets the
			// version code and download URL from the same broadcast.
			if (intent.hasExtra(UpdateAppService.NEW_VERSION_CODE)) {
				new UpdateDialog(AboutActivity.this,
						intent.getStringExtra(UpdateAppService.NEW_VERSION_CODE),
						intent.getStringExtra(UpdateAppService.NEW_VERSION_URL)).show();
			} else if (intent.getBooleanExtra(UpdateAppService.SHOULD_TOAST, false)) {
				String msg;
				// TOAST_START and NO_UPDATE get their own text; any other value, including a
				// missing extra read as 0, falls to the network-failure message.
				switch (intent.getIntExtra(UpdateAppService.TOAST_TYPE, 0)) {
				case UpdateAppService.TOAST_START:
					msg = "正在检查新版本...";
					break;
				case UpdateAppService.NO_UPDATE:
					msg = "已是最新版本";
					break;
				default:
					msg = "网络不给力哦...";
					break;
				}
				Toast.makeText(AboutActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.exception(e);
		}
		((TextView) findViewById(R.id.tv_about_version)).setText(getString(
				R.string.about_version, version));
		registerReceiver(versionReceiver, new IntentFilter(
				UpdateAppService.LOCAL_VERSION_ACTION));
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super stops broadcasts from reaching an activity that is being torn
		// down.
		unregisterReceiver(versionReceiver);
		super.onDestroy();
	}

	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.btn_check_update:
			Intent check = new Intent(this, UpdateAppService.class);
			check.putExtra(UpdateAppService.COMMAND, UpdateAppService.START_COMM);
			check.putExtra(UpdateAppService.LOCAL_VERSION_FLAG, version);
			check.putExtra(UpdateAppService.SHOULD_TOAST, true);
			startService(check);
			break;
		}
	}
}
