/*
 * Hosts a payment page in a WebView, loading the "url" extra and keeping every later navigation
 * inside the same view. When a navigation targets the payment result page, the WebView does not
 * load it; the URL's last two characters decide between a success and a failure message in a
 * dialog. Confirming that dialog destroys the WebView and finishes the activity. A chrome client
 * mirrors page-load progress into the progress bar.
 */
package com.syvovio.android.common;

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

import com.syvovio.android.BaseActivity;
import com.syvovio.android.R;

import java.util.Locale;

public class WebPayActivity extends BaseActivity {

    private ProgressBar progressBar;
    private WebView webView;

    /**
     * Host and path of the result page with no scheme; isEmptyResultUrl splits it at the first
     * slash and checks the scheme separately.
     */
    private static final String emptyResultUrl = "travelpay.example/PayEmptyResult.aspx";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String url = getIntent().getStringExtra("url");
        setContentView(R.layout.web_pay_layout);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        webView = (WebView) findViewById(R.id.web_view);
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            // Returns true for every URL, so the WebView never navigates on its own; ordinary
            // links are issued again with loadUrl into the same view.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isEmptyResultUrl(url)) {
                    // The last two characters of the full URL, query included, are the result
                    // code: "01" means success and anything else failure. Example: a result URL
                    // ending in ?code=01 shows the success message.
                    String result = url.substring(url.length() - 2);
                    if ("01".equalsIgnoreCase(result)) {
                        showResultDialog(getString(R.string.pay_succeed));
                    }
                    else {
                        showResultDialog(getString(R.string.pay_failed));
                    }
                }
                else {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        webView.loadUrl(url);
    }

    private static boolean isEmptyResultUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String path = uri.getPath();
        if (scheme == null || host == null || path == null) {
            return false;
        }
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        int slash = emptyResultUrl.indexOf('/');
        String resultHost = emptyResultUrl.substring(0, slash).toLowerCase(Locale.US);
        String resultPath = emptyResultUrl.substring(slash);
        host = host.toLowerCase(Locale.US);
        return (host.equals(resultHost) || host.endsWith("." + resultHost))
                && path.equalsIgnoreCase(resultPath);
    }

    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 100 hides the bar; any lower value shows it again if hidden, so a new page load
            // brings it back.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
            else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Called from the result dialog's OK button; the WebView is destroyed and its field cleared
     * before the activity finishes.
     */
    public void closeWebView() {
        webView.destroy();
        webView = null;
        finish();
    }


    private void showResultDialog(String message) {
        MessageDialogFragment dialog = MessageDialogFragment.newInstance();
        dialog.setMessage2(message);
        // Shown with an empty tag.
        dialog.show(getFragmentManager(), "");
    }


    /**
     * Holds the message set by setMessage2 before show and builds a one-button alert from it; the
     * OK handler casts the host activity to WebPayActivity and closes it.
     */
    public static class MessageDialogFragment extends DialogFragment {
        private String message;

        public static MessageDialogFragment newInstance() {
            MessageDialogFragment fragment = new MessageDialogFragment();
            return fragment;
        }

        public void setMessage2(String message2) {
            this.message = message2;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            AlertDialog dialog = new AlertDialog.Builder(getActivity()).setMessage(message)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((WebPayActivity)getActivity()).closeWebView();
                        }
                    })
                    .create();

            return dialog;
        }
    }
}
