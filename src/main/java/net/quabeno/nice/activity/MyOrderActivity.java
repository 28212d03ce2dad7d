/*
 * A screen whose onCreate only calls BaseActivity's and sets no layout.
 */
package net.quabeno.nice.activity;

import android.os.Bundle;

public class MyOrderActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
