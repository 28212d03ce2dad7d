/*
 * Asks the server for the latest app version and reports the outcome through LOCAL_VERSION_ACTION
 * broadcasts limited to this app's package. A start with COMMAND equal to START_COMM stores the
 * local version and toast flag from the intent and then calls chkUpdateApp. Any start carrying a
 * COMMAND extra then broadcasts the TOAST_START type. chkUpdateApp does nothing while
 * NiceConstants.isChecked is set. Otherwise it cancels an unfinished earlier request and sends a
 * signed GET, with NiceConstants.isChkingAppVersion true until the request finishes.
 * parseVersionJson compares versions and broadcasts either NO_UPDATE or the new version and
 * download URL, while a network failure broadcasts ON_FAILURE; every broadcast carries
 * SHOULD_TOAST so receivers decide whether to show a message.
 */
package net.quabeno.nice.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import net.quabeno.nice.R;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.MD5Utils;
import net.quabeno.nice.utils.NiceConstants;
import net.quabeno.nice.utils.UrlHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAppService extends Service {
	private static final String LOG_TAG = "UpdateAppService";
	
	public static final String LOCAL_VERSION_ACTION ="KK22_COM_LOCAL_VERSION_ACTION";
	public static final String LOCAL_VERSION_FLAG = "LOCAL_VERSION_FLAG";
	public static final String SHOULD_TOAST = "SHOULD_TOAST";
	public static final String NEW_VERSION_CODE = "NEW_VERSION_CODE"; 
	public static final String NEW_VERSION_URL = "NEW_VERSION_URL"; 
	public static final String COMMAND = "command";
	public static final String TOAST_TYPE = "TOAST_TYPE";
	
	public static final int START_COMM = 1;//开始检查更新
	/**
	 * TOAST_TYPE value broadcast when the version request fails.
	 */
	public static final int ON_FAILURE = 2;
	public static final int NO_UPDATE = 3; //无更新
	/**
	 * Shares the value 1 with START_COMM, but it travels in TOAST_TYPE rather than COMMAND, so the
	 * two never meet.
	 */
	public static final int TOAST_START = 1;

	/**
	 * Set from LOCAL_VERSION_FLAG on each START_COMM; if that extra is absent it stays null,
	 * compareVersion throws, and the catch in parseVersionJson only logs it.
	 */
	private String localVersion = null;//本地版本号
	/**
	 * Server version with every "v" removed and trimmed; it is also sent as NEW_VERSION_CODE.
	 */
	private String netVersion;//网络版本号
	private boolean showToast = false;//是否显示toast
	/**
	 * Kept so that a new check can cancel a request that is still running.
	 */
	private RequestHandle updateHandle;

	@Override
	public void onCreate() {
		LogUtil.i(LOG_TAG, "onCreate()");
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// With a null intent or no COMMAND extra, nothing is done.
		if (intent != null && intent.hasExtra(COMMAND)) {
			// The default of -1 or any other value skips the check but still reaches the start
			// broadcast below.
			int iComm = intent.getIntExtra(COMMAND, -1);
			if (iComm == START_COMM) {
				localVersion = intent.getStringExtra(LOCAL_VERSION_FLAG);
				showToast = intent.getBooleanExtra(SHOULD_TOAST, false);
				chkUpdateApp();
			}
			LogUtil.i(LOG_TAG, "onStartCommand()");
			LogUtil.i(LOG_TAG, "flags:"+flags);
			LogUtil.i(LOG_TAG, "startId:"+startId);
			// Sent right after the request is queued, so receivers see TOAST_START before any
			// result.
			showStart();
			return super.onStartCommand(intent, flags, startId);
		} else {
			return super.onStartCommand(intent, flags, startId);
		}
	}

	@Override
	public void onDestroy() {
		LogUtil.i(LOG_TAG, "onDestroy()");
		super.onDestroy();
	}

	public void chkUpdateApp() {
		LogUtil.i(LOG_TAG, "updateApp");
		// Once isChecked is true no request goes out, so only the start broadcast from
		// onStartCommand is seen.
		if (!NiceConstants.isChecked) {
			// An earlier request still running is cancelled, so only the newest check reports a
			// result.
			if (updateHandle != null && !updateHandle.isFinished()) {
				updateHandle.cancel(true);
			}
			RequestParams params = new RequestParams();
			params.put("sign", MD5Utils.getSign());
			
			// The registerChannel resource selects the type parameter: "30" sends type 0, "34"
			// sends type 1, and any other channel sends no type.
			final String rcType = getString(R.string.registerChannel);
			
			if ("30".equals(rcType)) {
				params.put("type", "0");
			} else if ("34".equals(rcType)){
				params.put("type", "1");
			}
			
			String url = UrlHelper.getAbsoluteUrl("yes/getVersionDownload");
			
			LogUtil.i(LOG_TAG, "params:" + params);
			LogUtil.i(LOG_TAG, "url:" + url);
			
			updateHandle = AsyncHttpRequestUtil.get(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					LogUtil.i(LOG_TAG, "updateApp->onStart");
					// Stays true from the request's start until its finish, whether it succeeds or
					// fails.
					NiceConstants.isChkingAppVersion = true;
					super.onStart();
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					LogUtil.i(LOG_TAG, "updateApp->onSuccess:" + content);
					// A body whose code is not "999" is parsed but produces no broadcast.
					parseVersionJson(content);
				}

				@Override
				public void onFailure(int statusCode, Throwable error,
						String content) {
					LogUtil.i(LOG_TAG, "updateApp->onFailure:" + content);
					showFailure();
				}

				@Override
				public void onFinish() {
					LogUtil.i(LOG_TAG, "updateApp->onFinish");
					NiceConstants.isChkingAppVersion = false;
					super.onFinish();
				}

			});
		}
	}

	/**
	 * Broadcast for an available update, carrying the cleaned server version and its download
	 * link.
	 */
	private void showUpdateDialog(String downUrl) {
		LogUtil.i(LOG_TAG, "showUpdateDialog() ");
		Intent sIntent = new Intent();
		sIntent.putExtra(SHOULD_TOAST, showToast);
		sIntent.putExtra(NEW_VERSION_CODE, netVersion);
		sIntent.putExtra(NEW_VERSION_URL, downUrl);
		sIntent.setAction(LOCAL_VERSION_ACTION);
		sIntent.setPackage(getPackageName());
		sendBroadcast(sIntent);
		LogUtil.i(LOG_TAG, "show_dialog");
	}

	private void showStart() {
		LogUtil.i(LOG_TAG, "showStart()");
		Intent sIntent = new Intent();
		sIntent.putExtra(SHOULD_TOAST, showToast);
		sIntent.putExtra(TOAST_TYPE, TOAST_START);
		sIntent.setAction(LOCAL_VERSION_ACTION);
		sIntent.setPackage(getPackageName());
		sendBroadcast(sIntent);
	}

	private void showFailure() {
		LogUtil.i(LOG_TAG, "showFailure()");
		Intent sIntent = new Intent();
		sIntent.putExtra(SHOULD_TOAST, showToast);
		sIntent.putExtra(TOAST_TYPE, ON_FAILURE);
		sIntent.setAction(LOCAL_VERSION_ACTION);
		sIntent.setPackage(getPackageName());
		sendBroadcast(sIntent);
	}

	/** Compares two dotted versions part by part: numeric parts as numbers, others as text ignoring case; a missing part counts as 0. */
	private static int compareVersion(String a, String b) {
		// split takes a regex, so the dot is escaped; "1.10" becomes ["1", "10"].
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			// A shorter version is padded with "0", so "1.2" against "1.2.0" compares 0 with 0 on
			// the third part and returns 0.
			String p = i < x.length ? x[i] : "0", q = i < y.length ? y[i] : "0";
			// E.g. "1.9" against "1.10" compares 9 with 10 as numbers and returns a negative
			// value; "2a" against "2b" is compared as text.
			int c = p.matches("\\d+") && q.matches("\\d+") ? Long.compare(Long.parseLong(p), Long.parseLong(q))
					: p.compareToIgnoreCase(q);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	private void parseVersionJson(String response) {
		LogUtil.i(LOG_TAG, "parseVersionJson(" + response + ")");
		try {
			JSONObject jObject = new JSONObject(response);
			// getString throws JSONException when "code" is missing; the catch below logs it and
			// sends nothing.
			String rCode = jObject.getString("code");
			if (rCode.equals("999")) {
				netVersion = jObject.getString("version");
				
				// replace removes every lowercase "v", so "v2.1.0 " becomes "2.1.0" after the
				// trim.
				if (netVersion.contains("v")) {
					netVersion = netVersion.replace("v", "");
				}

				netVersion = netVersion.trim();

				// Versions compare part by part, numbers as numbers (1.10 is after 1.9); a local
				// version equal to or greater than the server's means no update.
				int result = compareVersion(localVersion, netVersion);
				// E.g. local "2.0.1" against server "2.0.0" gives a positive result and leads to
				// NO_UPDATE.
				if (result >= 0) {
					LogUtil.i(LOG_TAG, "no_update");
					Intent sIntent = new Intent();
					sIntent.putExtra(SHOULD_TOAST, showToast);
					sIntent.putExtra(TOAST_TYPE, NO_UPDATE);
					sIntent.setAction(LOCAL_VERSION_ACTION);
					sIntent.setPackage(getPackageName());
					sendBroadcast(sIntent);
				} else {
					String downUrl;

					// A missing "download" key throws JSONException here, which ends in the catch
					// below with no broadcast.
					downUrl = jObject.getString("download");
				
					if (downUrl != null) {
						showUpdateDialog(downUrl);
					} 
				}
			}
		} catch (JSONException e) {
			LogUtil.i(LOG_TAG, "JSONException e");
			e.printStackTrace();
		} catch (Exception e) {
			LogUtil.i(LOG_TAG, "Exception e:" + e.getMessage());
			e.printStackTrace();
		}
	}
}
