/*
 * Shows a new-version dialog with update and cancel buttons, its HTML message rendered with list
 * formatting. The caller sets message, version and download URL through setters. These values are
 * written to the saved state and read back in onCreate, so a recreated fragment keeps them. The
 * update button calls UpdateListener.onUpdate, but the listener isn't saved, so after recreation
 * it stays null until set again. Cancel dismisses the dialog.
 */
package com.veltatro.android.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Html;
import android.util.TypedValue;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;

import org.xml.sax.XMLReader;

public class UpdateDialogFragment extends DialogFragment {

    public static final String TAG = "UpdateDialogFragment";
    String message;
    String version;
    String downloadUrl;
    UpdateListener listener;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    public String getVersion() {
        return version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Values are restored only when saved state exists, so on first creation the setter values
        // stay.
        if (savedInstanceState != null) {
            message = savedInstanceState.getString("message");
            version = savedInstanceState.getString("version");
            downloadUrl = savedInstanceState.getString("downloadUrl");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("message", message);
        outState.putString("version", version);
        outState.putString("downloadUrl", downloadUrl);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        TextView messageView = new TextView(getActivity().getApplicationContext());
        int defaultMargin = getActivity().getResources().getDimensionPixelSize(R.dimen.default_margin);
        // The view built here is padded by twice the default margin horizontally and by one margin
        // vertically.
        messageView.setPadding(defaultMargin*2, defaultMargin, defaultMargin*2, defaultMargin);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setTextColor(0xFF666666);
        // Html.fromHtml passes tags it doesn't handle itself to ListTagHandler.
        messageView.setText(Html.fromHtml(message, null, new ListTagHandler()));

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.new_version_title);
        builder.positiveText(R.string.update);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.customView(messageView, true);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                // Without a listener, the update button calls nothing beyond the superclass.
                if (listener != null)
                    listener.onUpdate();
            }
        });
        return builder.build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The destroyed fragment is handed to the application's RefWatcher, which watches whether
        // it stays reachable.
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    public interface UpdateListener {
        void onUpdate();
    }

    /**
     * Renders each list item as a newline and a tab, plus a number and a dot for ol lists.
     * handleTag runs for both the opening and the closing li tag. inList toggles between the two
     * calls instead of reading opening: the first call writes the prefix, and the second only
     * flips the flag back. For <ol><li>A</li><li>B</li></ol>, the text becomes a newline, a tab
     * and "1. A", then a newline, a tab and "2. B".
     */
    public class ListTagHandler implements Html.TagHandler {
        boolean inList = true;
        String listType = null;
        int itemIndex = 1;

        @Override
        public void handleTag(boolean opening, String tag, Editable output,
                              XMLReader xmlReader) {

            // get list types
            if (tag.equals("ul")) listType = "ul";
            else if (tag.equals("ol")) listType = "ol";

            if (tag.equals("li")) {
                if (listType.equals("ul")) {
                    if (inList) {
                        output.append("\n\t");
                        inList = false;
                    } else {
                        inList = true;
                    }
                } else if (inList) {
                    output.append("\n\t").append("" + itemIndex).append(". ");
                    inList = false;
                    itemIndex++;
                } else {
                    inList = true;
                }
            }
        }
    }
}
