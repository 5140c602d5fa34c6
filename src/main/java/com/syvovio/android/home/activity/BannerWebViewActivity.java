/*
 * Shows a fixed help page in a WebView under a set action-bar title, with a progress bar that
 * follows page loading; onDestroy hands the finished activity to the application's leak watcher.
 */
package com.syvovio.android.home.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.syvovio.android.BaseActivity;
import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;

public class BannerWebViewActivity extends BaseActivity {
	public static final String TAG = "FlightInsuranceInfoActivity";

	private WebView webView;
	private ProgressBar progressBar;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Called after super.onDestroy, so the watcher is given this instance only once the
		// activity has been torn down.
		MiutripApplication.getRefWatcher(this).watch(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_insurance_info_fragment);

		initActionBar();
		getSupportActionBar().setTitle("操作手册");

		this.webView = (WebView) findViewById(R.id.web_insurance_info);

		progressBar = (ProgressBar) findViewById(R.id.progress_bar);

		webView.loadUrl("http://app.travel.example:35131/book/");
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		webView.getSettings().setBuiltInZoomControls(true);

		// Without this client the progress bar would never be updated or hidden.
		webView.setWebChromeClient(new ProgressChromeClient());
	}

	/**
	 * An inner, non-static class so it can reach the activity's progressBar; at 100 the bar is
	 * hidden, and any lower value first shows a hidden bar again, so a later page load shows
	 * progress once more.
	 */
	public class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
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
