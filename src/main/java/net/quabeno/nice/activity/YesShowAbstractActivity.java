/*
 * Shows a static introduction page and loads no data.
 */
package net.quabeno.nice.activity;

import android.os.Bundle;
import android.view.View;

import net.quabeno.nice.R;

/**
 * 什么是YES秀（静态页）
 */
public class YesShowAbstractActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yes_show_abstract_layout);
	}

	/** 标题栏的返回 */
	public void doClick(View view) {
		// Every view wired to doClick closes the page, whatever its id.
		finish();
	}
}
