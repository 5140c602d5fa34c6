/*
 * Update-notice dialog fragment whose body is caller-supplied HTML, rendered into a padded
 * TextView in which ListTagHandler turns ul, ol and li tags into tab-indented lines, numbered for
 * ol. The HTML and an optional ConfirmListener must be set before the dialog is created. The HTML
 * is also saved to the instance Bundle and read back when the field is null on re-creation. The
 * dialog comes from a MaterialDialog.Builder given resource ids for its title and button labels.
 */
package com.quaritia.android.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Html;
import android.util.TypedValue;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;

import org.xml.sax.XMLReader;

public class UpdateNoticeDialogFragment extends DialogFragment {
    String title;
    String confirmText;
    String htmlContent;

    ConfirmListener confirmListener;

    public static final String TAG = "UpdateDialogFragment";

    public interface ConfirmListener{
        void onConfirm();
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // After re-creation setHtmlContent is not called again, so the saved copy is used; a value
        // set before creation takes precedence.
        if (htmlContent == null && savedInstanceState != null) {
            htmlContent = savedInstanceState.getString("htmlContent");
        }
        TextView textView = new TextView(getActivity().getApplicationContext());
        int padding = getActivity().getResources().getDimensionPixelSize(R.dimen.default_margin);
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(0xff666666);
        // A new ListTagHandler per call, so ol numbering starts at 1 for each dialog.
        textView.setText(Html.fromHtml(htmlContent, null, new ListTagHandler()));
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.a(R.string.new_version_title);
        builder.v(R.string.update);
        builder.D(R.string.cancel);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.a(textView, true);
        // The c override dismisses the dialog; the b override calls confirmListener.onConfirm when
        // one is set and does not dismiss here.
        builder.a(new MaterialDialog.ButtonCallback(){
            @Override
            public void c(MaterialDialog dialog) {
                super.c(dialog);
                dialog.dismiss();
            }

            @Override
            public void b(MaterialDialog dialog) {
                super.b(dialog);
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
        return builder.h();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("htmlContent", htmlContent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).a(this);
    }

    /**
     * Html.fromHtml passes tags it does not handle itself to handleTag, once when the tag opens
     * and once when it closes; this handler ignores the opening flag and tracks that alternation
     * itself with isNewItem.
     */
    public class ListTagHandler implements Html.TagHandler {
        boolean isNewItem = true;

        String listType = null;
        int itemNumber = 1;

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {

            // ul and ol set the current list type; every li is expected to come after one of them.
            if(tag.equals("ul")) {
                listType = "ul";
            } else if(tag.equals("ol")) {
                listType = "ol";
            }

            // An opening li adds a newline and a tab (plus the number for ol), and the closing li
            // only flips isNewItem back; e.g. an ol with two items yields \n\t1. first\n\t2.
            // second.
            if(tag.equals("li")) {
                if(listType.equals("ul")) {
                    if(isNewItem) {
                        output.append("\n" + "\t");
                        isNewItem = false;
                    } else {
                        isNewItem = true;
                    }
                } else {
                    if(isNewItem) {
                        output.append("\n" + "\t").append(""+itemNumber).append(". ");
                        isNewItem = false;
                        // itemNumber is not reset when another ol starts, so numbering continues
                        // across lists in the same content.
                        itemNumber++;
                    } else {
                        isNewItem = true;
                    }
                }
            }
        }
    }
}
