/*
 * Shows a payment web page whose URL arrives as the payurl extra that OrderListActivity sets, in a
 * WebView with JavaScript enabled and a single-column layout. The Chrome client drives the
 * activity's progress indicator from page-load progress. The view client logs each navigation and
 * keeps the default handling. Back steps through the WebView's history before leaving the screen.
 */
package net.quabeno.nice.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import net.quabeno.nice.R;
import net.quabeno.nice.activity.BaseActivity;
import net.quabeno.nice.utils.LogUtil;

public class PayViewActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_left_img;

    private WebView pay_webview;
    protected static final String TAG = "PayView";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_pay_view);
        initViews();
        setListener();

        pay_webview.getSettings().setJavaScriptEnabled(true);
        pay_webview.requestFocus();

        Intent intent = getIntent();
        if (intent != null) {
            WebSettings webSettings = pay_webview.getSettings();
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

            // getExtras is read without a null check, so the activity must be started with the
            // payurl extra present.
            pay_webview.loadUrl(intent.getExtras().getString("payurl"));
        }

    }

    protected void initViews() {
        title_left_img = (ImageView) findViewById(R.id.title_left_img);
        pay_webview = (WebView) findViewById(R.id.pay_webview);
    }

    private void setListener() {

        title_left_img.setOnClickListener(this);

        pay_webview.setWebChromeClient(new WebChromeClient() {
            View pbView = null;

            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // Each progress step below 100 requests the spinner, and reaching exactly 100
                // hides it.
                if (progress < 100 && pbView == null) {
                    showProgress();
                } else if (progress == 100) {
                    hideProgress();
                }
            }
        });
        pay_webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.i(TAG, "shouldOverrideUrlLoading url:" + url);
                // Returning the default result lets the WebView load the URL itself; the override
                // only adds the log line.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_img:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page inside the WebView while it has history, and closes the
        // activity only when none is left.
        if (pay_webview.canGoBack()) {
            pay_webview.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
