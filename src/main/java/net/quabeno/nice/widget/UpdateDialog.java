/*
 * Asks whether to update to a newer version and, on confirmation, queues the download through the
 * system DownloadManager into the public Downloads directory. It shares two static flags in
 * NiceConstants: isChecked is set after any click, and isUpdateing blocks further downloads once
 * one is queued. Before queuing, it deletes matching older files from that directory.
 */
package net.quabeno.nice.widget;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import net.quabeno.nice.R;
import net.quabeno.nice.utils.NiceConstants;

public class UpdateDialog extends AlertDialog implements
		android.view.View.OnClickListener {

	private static final String LOG_TAG = "MYUpdateDialog";

	private Context mContext;

	private String newVersionCode;

	/**
	 * Must contain a slash, since the destination file name is cut from it.
	 */
	private String url;

	public UpdateDialog(Context context, String newVersionCode, String url) {
		super(context);
		mContext = context;
		this.newVersionCode = newVersionCode;
		this.url = url;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.show_update_app_layout, null);
		setContentView(view);
		view.findViewById(R.id.btn_cu_positive).setOnClickListener(this);
		view.findViewById(R.id.btn_exit_dialog_negative)
				.setOnClickListener(this);
		// {v} becomes "v" plus newVersionCode, e.g. "v2.1" for "2.1".
		String str = "检测到新版本{v},是否现在更新";
		((TextView) findViewById(R.id.tv_exit_dialog_content)).setText(str
				.replace("{v}", "v" + newVersionCode));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cu_positive:
			Toast.makeText(mContext, "开始下载", Toast.LENGTH_SHORT).show();
			downLoadApk();// 下载文件
			dismiss();
			break;
		// Falls through to default; the flag below is set either way.
		case R.id.btn_exit_dialog_negative:

			dismiss();

		default:
			break;
		}
		// 标记已经点击过
		NiceConstants.isChecked = true;
	}

	/**
	 * 下载apk
	 */
	protected void downLoadApk() {

		// Nothing in this class clears the flag, so later confirmations only show the toast.
		if (!NiceConstants.isUpdateing) {
			String downLoadDir = Environment
					.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
			// 先删除之前的文件
			File f = new File(downLoadDir);
			if (!f.exists()) {
				f.mkdirs();
			}
			// 循环查找文件（不可读时 list() 为 null，没有可删的）
			String[] names = f.list();
			for (int i = 0; names != null && i < names.length; i++) {
				String s = names[i];
				// Only regular files whose names contain this token are deleted.
				if (s.contains("kk22")) {
					File fTemp = new File(f, s);
					if (fTemp.isFile()) {
						fTemp.delete();
					}
				}
			}

			DownloadManager manager = (DownloadManager) mContext
					.getSystemService(Context.DOWNLOAD_SERVICE);
			DownloadManager.Request down = new DownloadManager.Request(
					Uri.parse(url));
			down.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
					| DownloadManager.Request.NETWORK_WIFI);
			down.setVisibleInDownloadsUi(true);
			// Keeps the leading slash: a url ending "/app.apk" yields "/app.apk"; with no slash,
			// lastIndexOf returns -1 and substring throws.
			String fileName = url.substring(url.lastIndexOf("/"));
			// 设置下载后文件存放的位置：公共下载目录，即上面清理的目录
			down.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
			Log.i(LOG_TAG, "downLoadUrl:" + downLoadDir);
			Log.i(LOG_TAG, "url:" + url);
			Log.i(LOG_TAG, "fileName:" + fileName);
			// The flag is set only after enqueue returns without throwing.
			manager.enqueue(down);

			// 标记下载
			NiceConstants.isUpdateing = true;
		} else {
			Toast.makeText(mContext, "正在下载更新，请稍候...", Toast.LENGTH_SHORT).show();
		}

	}
}
