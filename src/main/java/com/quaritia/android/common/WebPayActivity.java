/*
 * Hosts a WebView payment page opened at the "url" extra, with a progress bar that follows page
 * loading. Every navigation passes through shouldOverrideUrlLoading. A URL matching the result
 * pattern ends the flow with a success or failure message, and any other URL is loaded in the same
 * WebView. The message dialog's OK button calls back into closeWebView, which destroys the WebView
 * and finishes the activity.
 */
package com.quaritia.android.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;

public class WebPayActivity extends BaseActivity {
    private static final String PAY_RESULT_URL_PATTERN = "payhost.example/PayEmptyResult.aspx";
    private WebView webView;
    private ProgressBar progressBar;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String url = getIntent().getStringExtra("url");

        setContentView(R.layout.web_pay_layout);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        webView = (WebView) findViewById(R.id.web_view);
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            // Returning true in every case keeps every navigation in this WebView. For result URLs
            // nothing is loaded, and the dialog is shown instead.
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains(PAY_RESULT_URL_PATTERN)) {
                    // The result flag is taken from the last two characters of the URL. Only "01",
                    // compared ignoring case, counts as success.
                    String flagStr = url.substring(url.length() - 2);
                    if ("01".equalsIgnoreCase(flagStr)) {
                        String result = getString(R.string.pay_succeed);
                        showResultDialog(result);
                    } else {
                        String result = getString(R.string.pay_failed);
                        showResultDialog(result);
                    }
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        webView.loadUrl(url);
    }

    /**
     * The null check lets a second call skip destroy and only call finish.
     */
    public void closeWebView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        finish();
    }

    private void showResultDialog(String result) {
        MessageDialogFragment dialogFragment = MessageDialogFragment.newInstance();
        dialogFragment.setMessage(result);
        dialogFragment.show(getFragmentManager(), "");
    }

    public class ProgressChromeClient extends WebChromeClient {
        @Override public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden. Any lower value shows it again, so a new page load brings
            // the bar back.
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

    /**
     * The message is kept in a plain field set through setMessage after newInstance, and
     * onCreateDialog reads it when the dialog is built.
     */
    public static class MessageDialogFragment extends DialogFragment {
        private String message;

        public static MessageDialogFragment newInstance() {
            return new MessageDialogFragment();
        }

        public void setMessage(String message) {
            this.message = message;
        }

        @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity()).setMessage(message)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        // The cast assumes the host activity is a WebPayActivity.
                        @Override public void onClick(DialogInterface dialog, int which) {
                            ((WebPayActivity) getActivity()).closeWebView();
                        }
                    })
                    .create();
        }
    }
}
