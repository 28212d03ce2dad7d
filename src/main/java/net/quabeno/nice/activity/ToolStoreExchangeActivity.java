/*
 * Shows the image of an exchanged item, loaded from the "url" extra, and opens it full size in
 * PhotoViewActivity when tapped.
 */
package net.quabeno.nice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import net.quabeno.nice.R;
import net.quabeno.nice.utils.ImageLoaderUtils;

/**
 * 
 *         工具商店 兑换 展示兑换商品的界面
 * 
 */
public class ToolStoreExchangeActivity extends BaseActivity {

	private ImageView img;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pk_tool_store_exchange_end_layout);
		img = (ImageView) findViewById(R.id.goods_image);
		// The starting intent must carry extras; getExtras() returns null otherwise and getString
		// would throw.
		Bundle b = getIntent().getExtras();
		url = b.getString("url");

		ImageLoaderUtils.getInstance().displayImage(url, img);
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.tool_store_exchange_end_title_back:
			finish();
			break;

		case R.id.goods_image:
			Intent intent = new Intent(this, PhotoViewActivity.class);
			// Passes the same URL on under the "big_pic" key.
			intent.putExtra("big_pic", url);
			startActivity(intent);
			break;
		}
	}

}
