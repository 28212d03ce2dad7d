/*
 * Static FAQ page: inflates common_problems_layout, and any view wired to doClick finishes the
 * activity.
 */
package net.quabeno.nice.activity;

import android.os.Bundle;
import android.view.View;

import net.quabeno.nice.R;

/**
 * 常见问题（静态页）
 */
public class CommonProblemsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_problems_layout);
	}

	/** 标题栏的返回 */
	public void doClick(View view) {
		finish();
	}
}
