/*
 * Shows an update prompt whose body is HTML rendered into a styled TextView, with list items
 * turned into tab-indented or numbered lines by the inner tag handler. The host sets the HTML and
 * an optional UpdateConfirmListener before showing it. Only the HTML is written to the saved
 * state, so it survives recreation and the listener does not. Button callback b forwards to the
 * listener, and callback c dismisses the dialog.
 */
package com.syvovio.android.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Html;
import android.util.TypedValue;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;

import org.xml.sax.XMLReader;

public class AppUpdateDialogFragment extends DialogFragment {
    public static final String TAG = "UpdateDialogFragment";
    String version;
    String updateUrl;
    String html;
    UpdateConfirmListener listener;

    public void setHtml(String html) {
        this.html = html;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public void setListener(UpdateConfirmListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The field wins over the bundle. It is read back only when the fragment was recreated
        // without a setter call, using the key written in onSaveInstanceState.
        if (html == null && savedInstanceState != null) {
            html = savedInstanceState.getString("html");
        }

        TextView messageView = new TextView(getActivity().getApplicationContext());
        int padding = getActivity().getResources().getDimensionPixelSize(R.dimen.default_margin);
        // Horizontal padding is double the default_margin dimension and vertical padding is
        // single: a 16 px margin gives 32 px left and right and 16 px top and bottom.
        messageView.setPadding(padding * 2, padding, padding * 2, padding);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setTextColor(0xff666666);
        messageView.setText(Html.fromHtml(html, null, new HtmlListTagHandler()));
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.a(R.string.new_version_title);
        builder.v(R.string.update);
        builder.D(R.string.cancel);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.a(messageView, true);
        builder.a(new MaterialDialog.ButtonCallback() {
            @Override
            public void c(MaterialDialog dialog) {
                super.c(dialog);
                dialog.dismiss();
            }

            @Override
            public void b(MaterialDialog dialog) {
                super.b(dialog);
                // Confirmation is optional. Without a listener, this button does nothing beyond
                // the base callback.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        MaterialDialog dialog = builder.h();
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("html", html);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getBus(getActivity()).a(this);
    }

    public interface UpdateConfirmListener {
        void onConfirm();
    }

    /**
     * Html calls handleTag for both the start and the end of a tag. Instead of reading the opening
     * flag, firstItem toggles, so the first li call of a pair writes the prefix and the second
     * only resets it.
     */
    public class HtmlListTagHandler implements Html.TagHandler {

        boolean firstItem = true;
        String listType = null;
        int itemIndex = 1;

        @Override
        public void handleTag(boolean opening, String tag, Editable output,
                              XMLReader xmlReader) {
            // ul and ol only record which kind of list is current. An li reads it later, so
            // listType must already be set by an earlier list tag.
            if (tag.equals("ul")) {
                listType = "ul";
            } else if (tag.equals("ol")) {
                listType = "ol";
            }
            if (tag.equals("li")) {
                if (listType.equals("ul")) {
                    if (firstItem == true) {
                        output.append("\n\t");
                        firstItem = false;
                    } else {
                        firstItem = true;
                    }
                } else {
                    if (firstItem == true) {
                        // Numbered items get a line break, a tab, the counter and a period: three
                        // items give "\n\t1. ", "\n\t2. " and "\n\t3. ".
                        output.append("\n\t").append(itemIndex + "").append(". ");
                        firstItem = false;
                        itemIndex++;
                    } else {
                        firstItem = true;
                    }
                }
            }
        }
    }
}
