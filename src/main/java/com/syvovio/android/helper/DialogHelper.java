/*
 * Static helpers that build MaterialDialog instances, Snackbars, keyboard toggles, a slide
 * animation and the payment dialog fragments. Each create method takes a fresh
 * MaterialDialog.Builder, configures it and returns what the builder produces.
 * DialogConfirmListener and ItemSelectListener carry the user's choice back to the caller. The
 * payment helpers form a chain: showPayInfoDialog opens a PayPasswordDialog, and its confirmation
 * reads the entered mobile and passes it, with all the order arguments, to showPaymentDialog. That
 * method shows PayDialogFragment with the caller's PayResultCallback, and no state is kept between
 * calls.
 */
package com.syvovio.android.helper;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syvovio.android.R;
import com.syvovio.android.business.account.GetCorpPayInfoResponse;
import com.syvovio.android.business.account.GetPaymentMethodResponse;
import com.syvovio.android.common.fragment.PayDialogFragment;
import com.syvovio.android.common.fragment.PayPasswordDialog;
import com.syvovio.android.fragment.PaymentMethodDialogFragment;
import com.syvovio.android.fragment.ProcessingDialogFragment;
import com.syvovio.android.payment.PayManager;

/**
 * 各种对话框的辅助类
 *
 */

public class DialogHelper {

    /**
     * Animation length in milliseconds, the unit ObjectAnimator.setDuration expects.
     */
    static final int DEFAULT_DURATION = 300;

    /**
     * Receives the dialog itself, so the callee can decide whether and when to dismiss it.
     */
    public  interface DialogConfirmListener {
        void onConfirm(MaterialDialog dialog);
    }

    /**
     * position is the chosen index; item is its text, or "" when the source only reports an index,
     * as in showPaymentMethodDialog.
     */
    public interface ItemSelectListener {
        void onItemSelected(int position, String item);
    }

    /**
     * Animates the view's translationY property between two pixel offsets over DEFAULT_DURATION,
     * slowing toward the end; the view keeps the final offset afterwards.
     */
    public static void animateTranslationY(View view, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", from, to);
        animator.setDuration(DEFAULT_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }


    /**
     * Snackbar.make searches upward from parentView for a suitable parent, so any view inside the
     * target layout can be passed.
     */
    public static void showSnackbar(@NonNull View parentView, @NonNull String text) {
        Snackbar.make(parentView, text, Snackbar.LENGTH_SHORT)
                .show();
    }

    public static void showSnackbarRes(@NonNull View parentView, @StringRes int textRes) {
        Snackbar.make(parentView, textRes, Snackbar.LENGTH_SHORT)
                .show();
    }

    /**
     * The title is applied only for a positive resource id, so 0 means no title. Callbacks are
     * attached only when listener is non-null: the first one just dismisses, and the second
     * forwards the dialog to listener.onConfirm without dismissing it here.
     */
    public static MaterialDialog createCustomDialog(Context context, int titleRes, View customView, DialogConfirmListener listener) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);

        if (titleRes > 0) {
            builder.a(titleRes);
        }

        builder.a(customView, false);

        if (listener != null) {
            builder.v(R.string.ok).D(R.string.cancel).x(R.color.blue).B(R.color.blue).d(false).b(new MaterialDialog.g() {
                @Override
                public void a(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                }
            }).a(new MaterialDialog.g() {
                @Override
                public void a(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    listener.onConfirm(dialog);
                }
            });
        }

        return builder.h();
    }
    /**
     * 确认或取消的单操作对话框"取消"
     */
    public static MaterialDialog createConfirmDialog(Context context, String message, DialogConfirmListener listener) {

        // Attaches the same two callbacks as createCustomDialog, but unconditionally, so listener
        // is required here, unlike in createCustomDialog.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.v(R.string.ok)
                .D(R.string.cancel)
                .x(R.color.blue)
                .B(R.color.blue)
                .b(message)
                .b(new MaterialDialog.g() {
                    @Override
                    public void a(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .a(new MaterialDialog.g() {
                    @Override
                    public void a(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        listener.onConfirm(dialog);
                    }
                });
        return builder.h();
    }

    /**
     * 单操作对话框确定
     */
    public static MaterialDialog createMessageDialog(Activity activity, String message) {
        // Only one callback is attached and it just dismisses, so the caller is never told how the
        // dialog was closed.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.D(R.string.ok)
                .b(message)
                .x(R.color.blue)
                .B(R.color.blue)
                .b(new MaterialDialog.g() {
                    @Override
                    public void a(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
        return builder.h();
    }
    /**
     * 确认或取消的单操作对话框确定
     */
    public static MaterialDialog createActivityConfirmDialog(final Activity activity, String message, final DialogConfirmListener listener) {

        // The single callback forwards to listener without dismissing, so closing the dialog is
        // left to the listener.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.D(R.string.ok)
                .b(message)
                .b(false)
                .x(R.color.blue)
                .B(R.color.blue)
                .b(new MaterialDialog.g() {
                    @Override
                    public void a(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        listener.onConfirm(dialog);
                    }
                });
        return builder.h();
    }
    

    public static MaterialDialog createProgressDialog(Context context, String message) {
        // The cast requires context to be an Activity; any other Context raises
        // ClassCastException. The inflated layout's progress_text view shows message.
        View view = ((Activity) context).getLayoutInflater()
                .inflate(R.layout.progress_dialog_fragment, null, false);
        ((TextView) view.findViewById(R.id.progress_text)).setText(message);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.b(false).a(view, false);

        return builder.h();
    }

    public static MaterialDialog createHintDialog(Context context, String title, final DialogConfirmListener listener) {

        // The title comes from R.string.hint. Each of the two overrides calls super first; then
        // one dismisses and the other hands the dialog to listener, which must be non-null.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.a(R.string.hint);
        builder.v(R.string.ok)
                .D(R.string.cancel)
                .x(R.color.blue)
                .B(R.color.blue)
                .b(title)
                .a(new MaterialDialog.b() {
                    @Override
                    public void c(MaterialDialog dialog) {
                        super.c(dialog);
                        dialog.dismiss();
                    }
                    @Override
                    public void b(MaterialDialog dialog) {
                        super.b(dialog);
                        listener.onConfirm(dialog);
                    }
                });
        return builder.h();
    }

    /**
     * 提示的双重确认或取消对话框
     */
    public static MaterialDialog createHintTwoButtonDialog(Context context, String title,String cancel,String confirm, final DialogConfirmListener listener) {

        // Uses the same callback pair as createHintDialog, with the three strings supplied by the
        // caller instead of fixed resources.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.a(R.string.hint);
        builder.c(title)
                .e(cancel)
                .x(R.color.blue)
                .B(R.color.blue)
                .b(confirm)
                .a(new MaterialDialog.b() {
                    @Override
                    public void c(MaterialDialog dialog) {
                        super.c(dialog);
                        dialog.dismiss();
                    }
                    @Override
                    public void b(MaterialDialog dialog) {
                        super.b(dialog);
                        listener.onConfirm(dialog);
                    }
                });
        return builder.h();
    }

    /**
     * 两个按钮(不是提示的双重确认或取消的单操作对话框)
     */
    public static MaterialDialog createTwoButtonDialog(Context context, String title,String cancel,String confirm, final DialogConfirmListener listener) {

        // Identical to createHintTwoButtonDialog, except that no R.string.hint title is set.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.c(title)
                .e(cancel)
                .x(R.color.blue)
                .B(R.color.blue)
                .b(confirm)
                .a(new MaterialDialog.b() {
                    @Override
                    public void c(MaterialDialog dialog) {
                        super.c(dialog);
                        dialog.dismiss();
                    }
                    @Override
                    public void b(MaterialDialog dialog) {
                        super.b(dialog);
                        listener.onConfirm(dialog);
                    }
                });
        return builder.h();
    }
    /**
     * 列表选择对话框
     */
    public static MaterialDialog createListDialog(Context context ,int title ,final String[] items, final ItemSelectListener listener) {

        // The callback dismisses before notifying, and it looks up the text by the reported index
        // in items, the same array handed to builder.a, so index and text always agree.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.a(title);
        builder.a(items)
                .x(R.color.blue)
                .B(R.color.blue)
                .a(new MaterialDialog.d() {
                    @Override
                    public void a(MaterialDialog dialog, View view, int which, CharSequence text) {
                        dialog.dismiss();
                        listener.onItemSelected(which,items[which]);
                    }
                });
        return builder.h();
    }

    public static void hideKeyboard(View view) {
        // Hides the soft keyboard for the view's window; HIDE_NOT_ALWAYS leaves it up if the user
        // opened it explicitly.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void toggleKeyboard(View view) {
        // toggleSoftInput shows the keyboard if it is hidden and hides it otherwise; showFlags 0
        // requests a plain show. The view is used only to reach the system service.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void showPayInfoDialog(GetCorpPayInfoResponse payInfo, final FragmentManager fragmentManager, final String orderId, final boolean isLowPrice, final boolean canUseShangjia, final String bizCode, final String uid, final int submitType, final PayManager.PayResultCallback payResultCallback) {
        // The parameters are final because the anonymous callback captures them. When the password
        // dialog confirms, its mobile is read at that moment and the flow continues in
        // showPaymentDialog with the same order arguments.
        final PayPasswordDialog dialog = new PayPasswordDialog();
        dialog.setPayInfo(payInfo, bizCode);
        dialog.setCallback(new PayPasswordDialog.PayCallback() {
            @Override
            public void onConfirmed() {
                String mobile = dialog.getMobile();
                showPaymentDialog(mobile, fragmentManager, orderId, isLowPrice, canUseShangjia, bizCode, uid, submitType, payResultCallback);
            }
        });
        dialog.show(fragmentManager, "");
    }

    public static void showPaymentDialog(String mobile, FragmentManager fragmentManager, String orderId, boolean isLowPrice, boolean canUseShangjia, String bizCode, String uid, int submitType, PayManager.PayResultCallback payResultCallback) {
        // The fragment is fully configured before show is called, and payResultCallback receives
        // the payment outcome.
        PayDialogFragment payDialog = new PayDialogFragment();
        payDialog.configure(orderId, isLowPrice, canUseShangjia, bizCode, uid, submitType);
        payDialog.setPhoneNumber(mobile);
        payDialog.setPayCallback(payResultCallback);
        payDialog.show(fragmentManager, "");
    }

    public static void showPaymentMethodDialog(FragmentManager fragmentManager, GetPaymentMethodResponse paymentMethod, final ItemSelectListener listener) {
        // Adapts the fragment's index-only listener to ItemSelectListener, passing "" as the item
        // text; listener must be non-null.
        PaymentMethodDialogFragment dialogFragment = new PaymentMethodDialogFragment();
        dialogFragment.setPaymentMethods(paymentMethod);
        dialogFragment.setItemSelectListener(new PaymentMethodDialogFragment.ItemSelectListener() {
            @Override
            public void onItemSelected(int item) {
                listener.onItemSelected(item, "");
            }
        });
        dialogFragment.show(fragmentManager, "");
    }

    public static ProcessingDialogFragment showLoadingFragment(Activity activity, String message) {
        // The dialog is not cancelable, so the user cannot close it. It is returned so the caller
        // can dismiss it when the work ends.
        final ProcessingDialogFragment dialog = new ProcessingDialogFragment();
        dialog.setCancelable(false);
        dialog.setMessage(message);
        dialog.show(activity.getFragmentManager(), "");
        return dialog;
    }

}
