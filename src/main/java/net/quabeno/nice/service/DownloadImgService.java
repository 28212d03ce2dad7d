/*
 * Downloads one image from the URL in the start intent's DOWNLOAD_URL_FLAG extra. It saves the
 * image in the public Pictures directory under a random numbered name, then broadcasts the saved
 * path to this app's own package. A start is dropped, and the service stops itself, when a
 * download is already running or the URL extra is absent. The isDownloading flag is set in the
 * HTTP handler's onStart and cleared in onFinish, which is what turns away overlapping starts. The
 * bytes are written on a separate thread, after which the service stops itself and sends
 * DOWNLOAD_SUCCESS.
 */
package net.quabeno.nice.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.loopj.android.http.BinaryHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.LogUtil;

public class DownloadImgService extends Service {
	private static final String LOG_TAG = "DownloadImgService";
	/**
	 * Broadcast action sent after the file is written; receivers read the saved absolute path from
	 * the "path" extra.
	 */
	public static final String DOWNLOAD_SUCCESS = "download_succress";
	
	public static final String DOWNLOAD_URL_FLAG = "download_url_flag";
	/**
	 * Prefix of the saved file name, e.g. a random value of 4821 gives yes_shou_4821.jpg.
	 */
	public static final String DOWNLOAD_URL_NAME = "yes_shou_";
	
	/**
	 * True from the request's onStart until its onFinish; while it is set, new start commands only
	 * stop the service.
	 */
	private boolean isDownloading = false;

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
		// A second start during a download is dropped, not queued.
		if (isDownloading) {
			stopSelf();
			return super.onStartCommand(intent, flags, startId);
		} else if (intent == null || !intent.hasExtra(DOWNLOAD_URL_FLAG)) {
			stopSelf();
			return super.onStartCommand(intent, flags, startId);
		} else {
			final String pic_url = intent.getStringExtra(DOWNLOAD_URL_FLAG);
			LogUtil.i(LOG_TAG, "pic_url:" + pic_url);
			AsyncHttpRequestUtil.get(pic_url, null, new BinaryHttpResponseHandler() {
				
				@Override
				public void onStart() {
					isDownloading = true;
					LogUtil.i(LOG_TAG, "onStart()");
					super.onStart();
				}
				
				@Override
				public void onSuccess(int statusCode, final byte[] binaryData) {
					LogUtil.i(LOG_TAG, "onSuccess()");
					// Only status 200 saves the file; any other code skips the write and the
					// broadcast.
					if (statusCode == 200) {
						try {
							File imgDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
							// nextInt(100000) yields 0 to 99999, so names run from yes_shou_0.jpg
							// to yes_shou_99999.jpg and can repeat an earlier download's name.
							final File file = new File(imgDir.getAbsolutePath() + "/" + DOWNLOAD_URL_NAME + (new Random().nextInt(100000)) + ".jpg" );
							// A file left from an earlier download with the same number is removed
							// before the new bytes are written.
							if (file.exists() && file.isFile()) {
								file.delete();
							}
							LogUtil.i(LOG_TAG, "url:" + file.getAbsolutePath());
							// The write runs on its own thread; the service stops and the path is
							// broadcast only after the stream is closed.
							new Thread(new Runnable() {
								
								@Override
								public void run() {
									try {
										FileOutputStream out = new FileOutputStream(file);
										out.write(binaryData);
										out.close();
										stopSelf();
										sendBroad(file.getAbsolutePath());
									} catch (FileNotFoundException e) {
										stopSelf();
										e.printStackTrace();
									} catch (IOException e) {
										stopSelf();
										e.printStackTrace();
									}
								}
							}).start();
						} catch (Exception e) {
							e.printStackTrace();
						}
						super.onSuccess(statusCode, binaryData);
					}
				}

				@Override
				public void onFinish() {
					LogUtil.i(LOG_TAG, "onFinish()");
					isDownloading = false;
					super.onFinish();
				}
				
			});
			return super.onStartCommand(intent, flags, startId);
		}
	}

	@Override
	public void onDestroy() {
		LogUtil.i(LOG_TAG, "onDestroy()");
		super.onDestroy();
	}

	/**
	 * Sends DOWNLOAD_SUCCESS with the path; setPackage limits delivery to receivers in this app.
	 */
	private void sendBroad(String fileName) {
		Intent sIntent = new Intent();
		sIntent.putExtra("path", fileName);
		sIntent.setAction(DOWNLOAD_SUCCESS);
		sIntent.setPackage(getPackageName());
		sendBroadcast(sIntent);
	}

}
