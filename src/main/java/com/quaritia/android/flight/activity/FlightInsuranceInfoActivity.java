/*
 * Shows an insurance information web page inside the screen, with a progress bar that tracks
 * loading. onCreate inflates the layout, sets the toolbar title and builds the page address from
 * the intent's "type" extra. It then starts the load, turns on scripting and zoom, and attaches
 * ProgressWebChromeClient, which drives the bar from WebView progress callbacks.
 */
package com.quaritia.android.flight.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;

public class FlightInsuranceInfoActivity extends BaseActivity {

    public static final String CLASS_NAME = "FlightInsuranceInfoActivity";

    private ProgressBar progressBar;
    private WebView webView;


    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(this).a(this);
    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_insurance_info_fragment);
        initToolbar();
        getSupportActionBar().setTitle(getString(R.string.flight_insurance_info));
        webView = (WebView) findViewById(R.id.web_insurance_info);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // The extra goes through Uri.encode, so spaces or '&' in the type stay inside the type
        // query value rather than splitting the query.
        String url = "http://webresource.travel-app.example/WebResource/insurance/insurance.html?type="+Uri.encode(getIntent().getStringExtra("type"));

        webView.loadUrl(url);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebChromeClient(new ProgressWebChromeClient());
    }

    // Shows the page load progress in the progress bar
    public class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden. Any lower value shows it again if it was hidden, so a
            // later navigation in the same WebView brings it back: 40 shows the bar at 40, 100
            // hides it, and a following 10 shows it again at 10.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
