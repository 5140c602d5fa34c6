/*
 * Static helpers for UI feedback: a slide animation, snackbars, soft-keyboard control,
 * MaterialDialog factories, and DialogFragment-based payment and progress screens. Each dialog
 * factory configures a MaterialDialog.Builder and returns the dialog the builder yields. Its
 * button handlers either dismiss the dialog or pass it to a DialogCallback, and onConfirm then
 * decides what happens next. The payment helpers chain fragments: showCommonFragment opens the
 * password fragment, and once a password is set, showSelectDialogFragment opens the payment dialog
 * with the phone number the first fragment holds.
 */
package com.quaritia.android.helper;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.R;
import com.quaritia.android.business.account.CorpPayInfoResponse;
import com.quaritia.android.business.account.PaymentSupportResult;
import com.quaritia.android.common.fragment.PaymentDialogFragment;
import com.quaritia.android.common.fragment.SetPayPasswordFragment;
import com.quaritia.android.d.PayManager;
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.fragment.SelectionDialogFragment;

public class DialogHelper {
    /**
     * Animates translationY from `from` to `to` over 300 ms, decelerating toward the end. The
     * values are pixel offsets from the view's laid-out position, so a `to` of 0 puts the view
     * back in place.
     */
    public static void slideView(View view, float from, float to) {
        ObjectAnimator objectAnimator = ObjectAnimator.
                ofFloat(view, "translationY", from, to);
        objectAnimator.setDuration(300);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.start();
    }


    /**
     * The text is shown for the short snackbar duration, anchored through the given view's
     * hierarchy.
     */
    public static void showSnackbar(@NonNull View view, @NonNull String text) {
        android.support.design.widget.Snackbar.make(view, text, android.support.design.widget.Snackbar.LENGTH_SHORT).show();
    }

    public static void showSnackbarRes(@NonNull View view, @StringRes int resId) {
        android.support.design.widget.Snackbar.make(view, resId, android.support.design.widget.Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Receives the dialog itself, so the implementer can read from it or dismiss it; the factories
     * below do not dismiss before calling it.
     */
    public interface DialogCallback {
        void onConfirm(MaterialDialog materialDialog);
    }

    /**
     * idx is the chosen position. item is that entry's text, or an empty string when the call
     * comes from showSelectionFragment.
     */
    public interface OnItemSelectListener {
        void onItemSelect(int idx, String item);
    }

    /**
     * params view - content view
     */
    public static MaterialDialog showCustomViewDialog(Context context, int title, View view, final DialogCallback callback) {
        // title is a string resource id.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        // The title is applied only for ids above 0, so passing 0 gives a dialog without a title.
        if (title > 0) {
            builder.a(title);
        }
        builder.customView(view, false);

        // With a null callback, none of the button setup runs and the dialog holds only the custom
        // view. Otherwise, the first handler dismisses the dialog and the second forwards it to
        // onConfirm.
        if (callback != null) {
            builder.v(R.string.ok)
                    .D(R.string.cancel)
                    .x(R.color.blue)
                    .B(R.color.blue)
                    .d(false)
                    .b(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction dialogAction) {
                            dialog.dismiss();
                        }
                    })
                    .a(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction dialogAction) {
                            // This handler does not dismiss the dialog. It only hands the dialog
                            // to onConfirm, which must close it if needed.
                            callback.onConfirm(dialog);
                        }
                    });
        }
        return builder.h();
    }

    /**
     * params message
     * callback success callback
     */
    public static MaterialDialog showConfirmDialog(Context context, String message, final DialogCallback callback) {
        // callback must be non-null, because the second handler calls onConfirm on it without a
        // check. That handler does not dismiss the dialog, while the first handler does.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);

        builder.v(R.string.ok)
                .D(R.string.cancel)
                .x(R.color.blue)
                .B(R.color.blue)
                .b(message)
                .b(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction dialogAction) {
                        dialog.dismiss();
                    }
                })
                .a(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction dialogAction) {
                        callback.onConfirm(dialog);
                    }
                });
        return builder.h();
    }


    /**
     * Has a single handler, and that handler only dismisses the dialog; nothing is reported back
     * to the caller.
     */
    public static MaterialDialog showMessageDialog(Activity activity, String message) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);

        builder.D(R.string.ok)
                .b(message)
                .x(R.color.blue)
                .B(R.color.blue)
                .b(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction dialogAction) {
                        dialog.dismiss();
                    }
                });

        return builder.h();
    }

    public static MaterialDialog showMessageDialogWithCallback(Activity activity, String message, final DialogCallback callback) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        // The only handler forwards to onConfirm and never dismisses, so callback must be non-null
        // and is responsible for closing the dialog.
        builder.D(R.string.ok)
                .b(message)
                .b(false)
                .x(R.color.blue)
                .B(R.color.blue)
                .b(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction dialogAction) {
                        callback.onConfirm(dialog);
                    }
                });

        return builder.h();
    }


    public static MaterialDialog showProgressDialog(Context context, String message) {

        // context must be an Activity; any other Context fails this cast with a
        // ClassCastException.
        Activity activity = (Activity) context;
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with no parent, so the root's layout parameters from the XML are not applied.
        // The view is then handed to the builder as the custom view.
        View view = inflater.inflate(R.layout.progress_dialog_fragment, null, false);

        TextView textView = (TextView) view.findViewById(R.id.progress_text);
        // The message goes into the layout's progress_text view; the dialog itself gets no message
        // text.
        textView.setText(message);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);

        builder.b(false)
                .customView(view, false);

        return builder.h();
    }

    /**
     * Confirm dialog titled with the hint string.
     */
    public static MaterialDialog showHintDialog(Context context, String title, final DialogCallback callback) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        // Buttons are handled by a ButtonCallback rather than SingleButtonCallback. One override
        // calls super and then dismisses, and the other calls super and then forwards to
        // onConfirm, so callback must be non-null.
        builder.a(R.string.hint)
                .v(R.string.ok)
                .D(R.string.cancel)
                .x(R.color.blue)
                .B(R.color.blue)
                .b(title)
                .callback(new MaterialDialog.ButtonCallback() {

                    @Override
                    public void c(MaterialDialog dialog) {
                        super.c(dialog);
                        dialog.dismiss();
                    }

                    @Override
                    public void b(MaterialDialog dialog) {
                        super.b(dialog);
                        callback.onConfirm(dialog);
                    }
                });

        return builder.h();
    }

    public static MaterialDialog showEditDialog(Context context, String title, String hint, String content, final DialogCallback callback) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        // Uses the same ButtonCallback pattern as showHintDialog: one override dismisses and the
        // other forwards the dialog to onConfirm, which can read the dialog's state there.
        builder.a(R.string.hint)
                .c(title)
                .e(hint)
                .x(R.color.blue)
                .B(R.color.blue)
                .b(content)
                .callback(new MaterialDialog.ButtonCallback() {

                    @Override
                    public void c(MaterialDialog dialog) {
                        super.c(dialog);
                        dialog.dismiss();
                    }

                    @Override
                    public void b(MaterialDialog dialog) {
                        super.b(dialog);
                        callback.onConfirm(dialog);
                    }
                });

        return builder.h();
    }

    public static MaterialDialog showEditDialogNoHint(Context context, String hint, String title, String content, final DialogCallback callback) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        // Same handler setup as showEditDialog, but without the R.string.hint call that
        // showEditDialog makes first.
        builder.c(hint)
                .e(title)
                .x(R.color.blue)
                .B(R.color.blue)
                .b(content)
                .callback(new MaterialDialog.ButtonCallback() {

                    @Override
                    public void c(MaterialDialog dialog) {
                        super.c(dialog);
                        dialog.dismiss();
                    }

                    @Override
                    public void b(MaterialDialog dialog) {
                        super.b(dialog);
                        callback.onConfirm(dialog);
                    }
                });

        return builder.h();
    }

    public static MaterialDialog showListDialog(Context context, int title, final String[] items, final OnItemSelectListener listener) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.a(title)
                .items(items)
                .x(R.color.blue)
                .B(R.color.blue)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        dialog.dismiss();
                        listener.onItemSelect(which, items[which]);
                    }
                });

        return builder.h();
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager)
                view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view must be attached to the window that owns the
        // keyboard. HIDE_NOT_ALWAYS keeps a keyboard that was shown with SHOW_FORCED open.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void toggleKeyboard(View view) {
        InputMethodManager imm =
                (InputMethodManager) view.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard if it is hidden and hides it if it is shown; 0 passes no show flags.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * Starts the payment flow with SetPayPasswordFragment. The remaining arguments are held in the
     * listener's closure and forwarded in the same order to showSelectDialogFragment once
     * onPasswordSet fires.
     */
    public static void showCommonFragment(CorpPayInfoResponse model, final FragmentManager fragmentManager, final String orderNo, final boolean needSMSVerify, final boolean needPW, final String tradeType, final String willPay, final int currencytype, final PayManager.PayResultListener callback) {
        final SetPayPasswordFragment fragment = new SetPayPasswordFragment();
        fragment.setUserInfo(model, tradeType);
        fragment.setListener(new SetPayPasswordFragment.SetPasswordListener() {
            @Override
            public void onPasswordSet() {
                // The phone number is read from the fragment when the password is set, not when
                // the flow starts.
                showSelectDialogFragment(fragment.getPhone(), fragmentManager, orderNo, needSMSVerify, needPW, tradeType, willPay, currencytype, callback);
            }

        });
        // Shown with an empty tag, so a tag lookup on the FragmentManager cannot find this
        // fragment.
        fragment.show(fragmentManager, "");
    }

    /**
     * Configures PaymentDialogFragment with the order details, the phone number and the result
     * callback, then shows it. Fragment state is set before show so it is available when the
     * dialog is created.
     */
    public static void showSelectDialogFragment(String phoneNumber, FragmentManager fragmentManager, String orderNo, boolean isOauth, boolean isSmsVerify, String tradeType, String willPay, int currencytype, final PayManager.PayResultListener callback) {
        PaymentDialogFragment paymentFragment = new PaymentDialogFragment();
        paymentFragment.setPaymentInfo(orderNo, isOauth, isSmsVerify, tradeType, willPay, currencytype);
        paymentFragment.setPhone(phoneNumber);
        paymentFragment.setResultCallback(callback);
        paymentFragment.show(fragmentManager, "");
    }

    /**
     * The selection fragment reports only an index, so the listener receives it together with an
     * empty item string.
     */
    public static void showSelectionFragment(FragmentManager fragmentManager, PaymentSupportResult paymentSupportResult, final OnItemSelectListener listener) {
        SelectionDialogFragment fragment = new SelectionDialogFragment();
        fragment.setPaymentSupportResult(paymentSupportResult);
        fragment.setOnSelectionListener(new SelectionDialogFragment.OnSelectionListener() {
            @Override
            public void onSelect(int index) {
                listener.onItemSelect(index, "");
            }
        });
        fragment.show(fragmentManager, "");
    }


    /**
     * The fragment is not cancelable, so back presses and outside taps do not close it. It is
     * returned so the caller can dismiss it when the work finishes.
     */
    public static ProgressDialogFragment showInfoFragment(Activity activity, String message) {

        ProgressDialogFragment infoFragment = new ProgressDialogFragment();
        infoFragment.setCancelable(false);
        infoFragment.setMessage(message);
        infoFragment.show(activity.getFragmentManager(), "");

        return infoFragment;
    }
}
