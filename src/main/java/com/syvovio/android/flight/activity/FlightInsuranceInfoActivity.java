/*
 * Shows insurance information in a WebView. onCreate builds a page URL from the intent's "type"
 * extra and loads it with JavaScript and zoom enabled. A WebChromeClient mirrors the page's load
 * progress onto a ProgressBar, and onDestroy hands the activity to the application's release
 * method.
 */
package com.syvovio.android.flight.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.syvovio.android.BaseActivity;
import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;

/**
 * 功能说明：保险信息展示界面
 */
public class FlightInsuranceInfoActivity extends BaseActivity {

    public static final String TAG = "FlightInsuranceInfoActivity";

    private WebView webView;
    private ProgressBar progressBar;

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.from(this).release(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_insurance_info_fragment);
        setupToolbar();
        getSupportActionBar().setTitle(getString(R.string.flight_insurance_info));
        webView = (WebView) findViewById(R.id.web_insurance_info);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        // The extra is percent-encoded with Uri.encode before it is appended as the type query
        // parameter, so spaces or an ampersand in it cannot split the query string.
        String insuranceType = getIntent().getStringExtra("type");
        String url = "http://webresource.example/WebResource/insurance/insurance.html?type=" + Uri.encode(insuranceType);
        webView.loadUrl(url);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebChromeClient(new ProgressWebChromeClient());
    }


    /**
     * An inner, non-static class so it can reach the activity's progressBar field, which onCreate
     * assigns before installing this client.
     */
    public class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden. A lower value, say 40, makes a hidden bar visible again
            // and sets it to 40, so a later load shows progress again.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);//加载完网页进度条消失
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);//开始加载網頁时显示进度条
                }
                progressBar.setProgress(newProgress);//设置进度值
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
