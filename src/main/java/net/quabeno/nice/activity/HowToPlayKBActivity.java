/*
 * Static help page about K币; only the back view tv_back_how_to_play_kb finishes it, and other
 * clicks routed to doClick are ignored.
 */
package net.quabeno.nice.activity;

import android.os.Bundle;
import android.view.View;

import net.quabeno.nice.R;

/**
 * 帮助页：K币怎么得、怎么用
 */
public class HowToPlayKBActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.how_to_play_kb_layout);
	}

	public void doClick(View view) {
		if (view.getId() == R.id.tv_back_how_to_play_kb) {
			finish();
		}
	}
}
