/*
 * Shows one full-size image from the big_pic extra and can pass its URL to DownloadImgService for
 * saving. A receiver registered in onCreate and unregistered in onDestroy listens for the
 * service's DOWNLOAD_SUCCESS broadcast and shows the saved path. The confirmation toast therefore
 * appears only while this screen exists.
 */
package net.quabeno.nice.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import net.quabeno.nice.R;
import net.quabeno.nice.service.DownloadImgService;
import net.quabeno.nice.utils.ImageLoaderUtils;

/**
 * 全屏看大图(extra "big_pic" 为图片地址)，可保存到相册
 */
public class PhotoViewActivity extends BaseActivity {
	private String picUrl;

	/** DownloadImgService 保存完成后广播文件路径 */
	private final BroadcastReceiver savedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Toast.makeText(PhotoViewActivity.this,
					getString(R.string.photo_saved, intent.getStringExtra("path")),
					Toast.LENGTH_LONG).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_view_layout);
		picUrl = getIntent().getStringExtra("big_pic");
		ImageLoaderUtils.getInstance().displayImageWithCache(picUrl,
				(ImageView) findViewById(R.id.img_photo_view));
		// Paired with the unregister in onDestroy; a receiver left registered past destruction is
		// leaked.
		registerReceiver(savedReceiver, new IntentFilter(DownloadImgService.DOWNLOAD_SUCCESS));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(savedReceiver);
		super.onDestroy();
	}

	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.tv_back_photo_view:
			finish();
			break;
		case R.id.tv_save_photo_view:
			Intent intent = new Intent(this, DownloadImgService.class);
			intent.putExtra(DownloadImgService.DOWNLOAD_URL_FLAG, picUrl);
			// The save runs in the service, and the result arrives later through savedReceiver.
			startService(intent);
			break;
		}
	}
}
