/*
 * Runs a payment page in a WebView and watches its navigations for one fixed result address. The
 * start address comes from the "url" intent extra. The WebViewClient loads every other link in the
 * same view, but never loads the result address; instead it opens a PayResultDialog with a success
 * or failure message. Pressing OK in that dialog calls closeWebView, which destroys the WebView
 * and finishes the activity. ProgressChromeClient uses the shared progress bar field to mirror
 * page loading.
 */
package com.veltatro.android.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;

/**
 * 网页支付
 */
public class WebPayActivity extends BaseActivity {

    private static final String PAY_RESULT_URL = "travel-pay.example/PayEmptyResult.aspx";
    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String url = getIntent().getStringExtra("url");

        setContentView(R.layout.web_pay_layout);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        webView = (WebView) this.findViewById(R.id.web_view);
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isPayResultUrl(url)) {
                    // The match ignores the query, so the code is simply the URL's last two
                    // characters; "PayEmptyResult.aspx?r=01" ends in "01" and counts as success,
                    // and any other ending counts as failure.
                    String lastChar = url.substring(url.length() - 2);
                    if ("01".equalsIgnoreCase(lastChar)) {
                        showResultDialog(getString(R.string.pay_succeed));
                    } else {
                        showResultDialog(getString(R.string.pay_failed));
                    }
                } else {
                    view.loadUrl(url);
                }
                // Returning true for every URL keeps navigation inside this WebView, so a result
                // URL is consumed here and never loaded.
                return true;
            }

        });
        webView.loadUrl(url);
    }

    /**
     * Compares host plus path, ignoring case, with PAY_RESULT_URL, so query and fragment never
     * affect the match; a non-http(s) scheme or a missing host or path gives false.
     */
    private static boolean isPayResultUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        String host = uri.getHost();
        String path = uri.getPath();
        if (host == null || path == null) {
            return false;
        }
        return (host + path).equalsIgnoreCase(PAY_RESULT_URL);
    }

    private void showResultDialog(String result) {
        PayResultDialog dialog = PayResultDialog.newInstance();
        dialog.setMessage(result);
        dialog.show(getFragmentManager(), "");
    }

    /**
     * Called from the result dialog's OK button; once it runs, webView is null, so nothing
     * afterwards may touch it.
     */
    public void closeWebView() {
        webView.destroy();
        webView = null;
        finish();
    }

    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            // At 100 the bar is hidden; any lower value shows it again, so a new navigation brings
            // it back.
            if (progress == 100) {
                progressBar.setVisibility(View.GONE);//加载完网页进度条消失
            } else {
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(progress);//设置进度值
            }
            super.onProgressChanged(view, progress);
        }
    }

    public static class PayResultDialog extends DialogFragment {
        private String message;

        public static PayResultDialog newInstance() {
            return new PayResultDialog();
        }

        /**
         * The message is read in onCreateDialog, so it must be set before show.
         */
        public void setMessage(String message) {
            this.message = message;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                    .setMessage(message)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((WebPayActivity) getActivity()).closeWebView();
                        }
                    });
            return builder.create();
        }
    }

}
