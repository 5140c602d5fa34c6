/*
 * Shows an insurance information page in a WebView, with a progress bar that tracks page loading.
 * onCreate builds the page URL from the intent's "type" extra and starts the load, then enables
 * JavaScript and zoom and installs ProgressChromeClient, whose callbacks drive the bar. onDestroy
 * hands the finished activity to the application's ref watcher.
 */
package com.veltatro.android.flight.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.veltatro.android.BaseActivity;
import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;

public class FlightInsuranceInfoActivity extends BaseActivity {

    public static final String TAG = "FlightInsuranceInfoActivity";
    private WebView webView;
    private ProgressBar progressBar;

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(this).watch(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_insurance_info_fragment);
        initToolbar();
        getSupportActionBar().setTitle(getString(R.string.flight_insurance_info));
        webView = (WebView)findViewById(R.id.web_insurance_info);
        progressBar = (ProgressBar)findViewById(R.id.progress_bar);
        // Uri.encode escapes the extra for use in the query; if the extra is absent it returns
        // null, and the concatenation then puts the text "null" in the URL.
        String url = "https://webresource.travel.example/WebResource/insurance/insurance.html?type=" + Uri.encode(getIntent().getStringExtra("type"));
        webView.loadUrl(url);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setBuiltInZoomControls(true); //缩放按钮
        webView.getSettings().setBuiltInZoomControls(true); //缩放可双指缩放
        webView.setWebChromeClient(new ProgressChromeClient());
    }

    public class ProgressChromeClient extends WebChromeClient {
        /**
         * At 100 the bar is hidden; any lower value, such as 40 during a later navigation, makes
         * it visible again if hidden and sets its progress to 40.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if(newProgress==100){
                progressBar.setVisibility(View.GONE);
            }else {
                if( progressBar.getVisibility()==View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

    }
}
