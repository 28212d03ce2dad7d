/*
 * Confirmation page shown after a successful submission. initTextView loads one string resource
 * and turns parts of it into red, tappable links that open the service page, the food database or
 * the home screen, each link closing this page. doClick's back button closes the page and its
 * previous button opens the service page.
 */
package net.quabeno.nice.activity.curriculum_select;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import net.quabeno.nice.R;
import net.quabeno.nice.activity.BaseActivity;
import net.quabeno.nice.activity.FoodDatabaseActivity;
import net.quabeno.nice.activity.HomeActivity;
import net.quabeno.nice.activity.service.MyYesActivity;

public class SelectCurriculum_307 extends BaseActivity {
	private static final String LOG_TAG = "SelectCurriculum_307";
	private TextView tvInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_curriculum_307);
		tvInfo = (TextView) findViewById(R.id.tv_submit_succeed);
		initTextView();
	}

	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.tv_title_back_select_c_01:
			finish();
			break;
		case R.id.tv_previous:
			startActivity(new Intent(this, MyYesActivity.class));
			finish();
			break;
		default:
			break;
		}
	}

	private void initTextView() {
		String info = getResources().getString(
				R.string.tv_submit_curriculum_info);
		SpannableString ss = new SpannableString(info);
		// Red runs from the start to the first newline, so the resource must contain a newline.
		ss.setSpan(new ForegroundColorSpan(Color.RED), 0,
				info.indexOf("\n"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// This link covers the five characters right after "可以在"; for example, if that phrase
		// starts at 20, the span is 23 to 28 with the end exclusive.
		ss.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				startActivity(new Intent(SelectCurriculum_307.this,
						MyYesActivity.class));
				finish();
			}
		}, info.indexOf("可以在") + 3, info.indexOf("可以在") + 8,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.RED), info.indexOf("可以在") + 3, info.indexOf("可以在")
				+ 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// The four characters after "先看一下" open the food database and the next four open home; one
		// red span below covers all eight.
		ss.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				startActivity(new Intent(SelectCurriculum_307.this,
						FoodDatabaseActivity.class));
				finish();
			}
		}, info.indexOf("先看一下")+4, info.indexOf("先看一下") + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				startActivity(new Intent(SelectCurriculum_307.this,
						HomeActivity.class));
				//发送广播
				Intent intent = new Intent();
				// The action is this class's name, so only receivers registered for that action
				// string get the broadcast.
				intent.setAction(SelectCurriculum_307.class.getName());
				sendBroadcast(intent);
				finish();
			}
		}, info.indexOf("先看一下") + 8, info.indexOf("先看一下") + 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.RED), info.indexOf("先看一下")+4, info.indexOf("先看一下") + 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		tvInfo.setText(ss);
		// LinkMovementMethod is needed for taps on the ClickableSpans to reach their onClick.
		tvInfo.setMovementMethod(LinkMovementMethod.getInstance());
	}

}
