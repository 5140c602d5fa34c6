/*
 * Shows a web manual page inside the app. onCreate inflates the layout, titles the toolbar, loads
 * a fixed page into the WebView with JavaScript and zoom turned on, and attaches
 * ProgressChromeClient, which drives the progress bar from the page's load progress.
 */
package com.veltatro.android.home.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.veltatro.android.BaseActivity;
import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.squareup.leakcanary.RefWatcher;

public class BannerWebViewActivity extends BaseActivity {

    public static final String TAG = "FlightInsuranceInfoActivity";

    private WebView webView;
    private ProgressBar progressBar;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // After destruction the activity is handed to LeakCanary's RefWatcher, which reports it if
        // it stays reachable instead of being garbage collected.
        RefWatcher refWatcher = MiutripApplication.getRefWatcher(this);
        refWatcher.watch(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.flight_insurance_info_fragment);

        initToolbar();

        getSupportActionBar().setTitle("操作手册");
        webView = (WebView) findViewById(R.id.web_insurance_info);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        // The page address is fixed here; onCreate takes no page from the starting intent.
        webView.loadUrl("http://manual.example:35131/book/");

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); //启用JS脚本
        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setBuiltInZoomControls(true); //显示缩放工具
        webView.getSettings().setBuiltInZoomControls(true);

        webView.setWebChromeClient(new ProgressChromeClient());

    }

    public class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the load is done and the bar is hidden. Any lower value shows the bar again
            // if an earlier load hid it, so a link followed later shows its own progress.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
