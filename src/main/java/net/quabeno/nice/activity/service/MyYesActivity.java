package net.quabeno.nice.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.quabeno.nice.R;
import net.quabeno.nice.activity.BaseActivity;
import net.quabeno.nice.activity.curriculum_select.SelectCurriculum_001;

/**
 * 我的YES服务：服务状态、评估，以及选课、订单和购买服务的入口
 */
public class MyYesActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_yes_service);
	}

	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.tv_my_yes_back:
			finish();
			break;
		case R.id.btn_my_yes_select_curriculum:
			startActivity(new Intent(this, SelectCurriculum_001.class));
			break;
		}
	}
}
