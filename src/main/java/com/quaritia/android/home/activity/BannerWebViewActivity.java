/*
 * Shows one fixed web page under a toolbar with a set title, with JavaScript and zoom turned on,
 * and mirrors the page's loading progress on a progress bar. onCreate inflates the layout, finds
 * the WebView and ProgressBar, starts the load and then installs ProgressChromeClient, whose
 * callback uses the progressBar field set earlier in onCreate.
 */
package com.quaritia.android.home.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;

public class BannerWebViewActivity extends BaseActivity {

    public static final String TAG = "FlightInsuranceInfoActivity";

    private WebView webView;
    private ProgressBar progressBar;

    @Override
    public void onDestroy(){
        super.onDestroy();
        MiutripApplication.getRefWatcher(this).a(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_insurance_info_fragment);

        initToolbar();
        getSupportActionBar().setTitle("操作手册");

        webView = (WebView) findViewById(R.id.web_insurance_info);
        progressBar = (ProgressBar)this.findViewById(R.id.progress_bar);

        String url = "http://manual.example:35131/book/";
        webView.loadUrl(url);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        settings.setSupportZoom(true);
        // 设置出现缩放工具
        settings.setBuiltInZoomControls(true);

        webView.getSettings().setBuiltInZoomControls(true);
        // Installed only after progressBar has been looked up, because the client's callback reads
        // that field.
        webView.setWebChromeClient(new ProgressChromeClient());

    }


    /**
     * An inner class rather than a static one, so it can reach the activity's progressBar.
     */
    public class ProgressChromeClient extends WebChromeClient{

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden. Any lower value shows it again if it was hidden and sets
            // its level, so a second load after a finished one that reports, for example, 10
            // brings the bar back at 10.
            if(newProgress == 100){
                progressBar.setVisibility(View.GONE);
            }else{
                if(progressBar.getVisibility() == View.GONE){
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
