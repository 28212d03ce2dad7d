package net.quabeno.nice.activity;

import android.os.Bundle;

import net.quabeno.nice.R;

/**
 * Only inflates my_home_view; no views or data are bound.
 */
public class MyHomePageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_home_view);
	}
}
