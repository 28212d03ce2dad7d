/*
 * Settings screen whose rows open other screens, show a customer-service popup or log the user
 * out. Every clickable view is wired to this activity's onClick, which dispatches on the view id.
 * The popup is created on first use and kept in pWindow, and onBackPressed closes it before back
 * is allowed to leave the screen. Logout opens the login screen and blanks the stored user name
 * and password.
 */
package net.quabeno.nice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.quabeno.nice.R;
import net.quabeno.nice.utils.PreferenUtil;
import net.quabeno.nice.widget.popupwindow.ContactCustomerServiceWindow;

public class SyStemSettingActivity extends BaseActivity implements View.OnClickListener{
	private TextView tvBack;
	private RelativeLayout rlAbout;
	private RelativeLayout rlCustomer;
	private RelativeLayout rlFeedback;
	private RelativeLayout rlCommonProblems;
	private RelativeLayout rlExitLoad;
	private RelativeLayout rlYesShowAbstract;
	private RelativeLayout rlRoot;
	/**
	 * Created on the first customer-service tap and reused for later taps.
	 */
	private ContactCustomerServiceWindow pWindow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_setting_activity_layout);
		initViews();
	}
	/**
	 * 初始化页面
	 */
	private void initViews() {
		tvBack = (TextView) findViewById(R.id.tv_back);
		tvBack.setOnClickListener(this);
		findRelativeLayout(rlAbout, R.id.rl_system_setting_about);
		findRelativeLayout(rlCustomer, R.id.rl_customer_service);
		findRelativeLayout(rlFeedback, R.id.rl_feedback);
		findRelativeLayout(rlCommonProblems, R.id.rl_common_problems);
		findRelativeLayout(rlExitLoad, R.id.rl_exit_load);
		findRelativeLayout(rlYesShowAbstract, R.id.rl_yes_show_abstract);
		// Anchor view for the popup, which is shown centred over it.
		rlRoot = (RelativeLayout) findViewById(R.id.rl_root_system_setting);
		
	}
	
	/**
	 * 获取布局
	 * @param rl
	 * @param resId
	 */
	private void findRelativeLayout(RelativeLayout rl,int resId){
		// Registers this activity as the click listener of the view with resId, so taps on it
		// reach onClick.
		findViewById(resId).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/**返回*/
		case R.id.tv_back:
			SyStemSettingActivity.this.finish();
			break;
		/**联系客服*/
		case R.id.rl_customer_service:
			if (pWindow == null){
				pWindow = new ContactCustomerServiceWindow(this);
			}
			pWindow.showAtLocation(rlRoot, Gravity.CENTER, 0, 0);
			break;
		
		
		/**常见问题*/
		case R.id.rl_common_problems:
			Intent i = new Intent(this,CommonProblemsActivity.class);
			startActivity(i);
			break;
		/*意见反馈*/
		case R.id.rl_feedback:
			startActivity(new Intent(SyStemSettingActivity.this, FeedbackActivity.class));
			break;
		/**什么是YES秀*/
		case R.id.rl_yes_show_abstract:
			startActivity(new Intent(SyStemSettingActivity.this, YesShowAbstractActivity.class));
			break;
		/**关于Yes我秀*/
		case R.id.rl_system_setting_about:
			startActivity(new Intent(SyStemSettingActivity.this, AboutActivity.class));
			break;
		/**退出登录*/
		case R.id.rl_exit_load:
			Intent load = new Intent(this,LoginActivity.class);
			// The login screen is started with canBack set to false; this activity does not finish
			// itself here.
			load.putExtra("canBack", false);
			startActivity(load);
			PreferenUtil pUtil = new PreferenUtil(this);
			// The saved credentials are blanked only after the login screen has been started.
			pUtil.setUserName("");
			pUtil.setUserPwd("");
			break;
		}
		
	}
	@Override
	public void onBackPressed() {
		// Back first dismisses a visible popup; only a press with the popup hidden leaves the
		// screen.
		if (pWindow != null && pWindow.isShowing()){
			pWindow.dismiss();
		}else{
			super.onBackPressed();
		}
	}
}
