/*
 * Shows the service introduction screen: a web view loads the purchase page and reports load
 * progress, while four tappable views route the user onward. The left title opens the order list,
 * the buy button opens the service type step, and two separate contact views both open the
 * customer service dialog. init must run before setListener, since setListener attaches this
 * activity as click listener to views that init looks up.
 */
package net.quabeno.nice.activity.service_old;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import net.quabeno.nice.R;
import net.quabeno.nice.activity.BaseActivity;
import net.quabeno.nice.activity.service.OrderListActivity;
import net.quabeno.nice.widget.popupwindow.ContactCustomerServiceDialog;

public class ServiceMainActivity extends BaseActivity implements View.OnClickListener{

	private Button btn_buy_now;
	private WebView s_webview;
	private TextView tv_contact;
	private ScrollView s_scrollview;
	private TextView title_left_tv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_main);
		init();
		setListener();
	}
	
	private void init(){
		title_left_tv   = (TextView) findViewById(R.id.title_left_tv);
		s_scrollview    = (ScrollView) findViewById(R.id.s_scrollview);
		s_webview       = (WebView) findViewById(R.id.s_webview);
		tv_contact      = (TextView) findViewById(R.id.tv_contact);
		btn_buy_now     = (Button) findViewById(R.id.btn_buy_now);
		// Every progress report below 100 calls showProgress, because pbView is never assigned
		// here and stays null; only reaching 100 calls hideProgress.
		s_webview.setWebChromeClient(new WebChromeClient(){
			View pbView = null;

			@Override
			public void onProgressChanged(WebView view, int newProgress) {//页面加载进度
				if(newProgress < 100 && pbView == null){
					showProgress();
				}else if(newProgress == 100){
					hideProgress();
				}
			}

		});
		WebSettings webSettings = s_webview.getSettings();
		// Single-column layout puts the loaded page's content into one column as wide as the view.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  
		s_webview.loadUrl("http://api.provider.example/yes/service/buy.shtml");
		
		// The right title view gets its listener here rather than in setListener; onClick treats
		// it the same as tv_contact.
		findViewById(R.id.right_left_tv).setOnClickListener(this);
	}
	
	private void setListener(){
		btn_buy_now.setOnClickListener(this);
		title_left_tv.setOnClickListener(this);
		tv_contact.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_tv:
			startActivity(new Intent(this, OrderListActivity.class));
			break;
		case R.id.right_left_tv://联系客服
			new ContactCustomerServiceDialog(this).show();
			break;
		case R.id.tv_contact://联系客服
			new ContactCustomerServiceDialog(this).show();
			break;
		case R.id.btn_buy_now:
			startActivity(new Intent(this, ServiceTypeActivity.class));
			break;
		default:
			break;
		}
	}
}
