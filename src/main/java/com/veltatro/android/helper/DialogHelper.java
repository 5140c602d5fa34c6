/*
 * Static factories and launchers for the app's dialogs, snackbars, soft keyboard and a short slide
 * animation. The MaterialDialog builders style their buttons with the blue colour resource and
 * return the dialog without showing it. The confirm step goes to a DialogConfirmListener, which
 * gets the dialog itself and so decides when to dismiss it. The payment helpers show
 * DialogFragments through a FragmentManager with an empty tag, and showSetPayPasswordDialog leads
 * into showPayPasswordDialog once a password is set. showLoadingFragment returns its fragment
 * because the user cannot cancel it and the caller must dismiss it.
 */
package com.veltatro.android.helper;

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
import com.veltatro.android.R;
import com.veltatro.android.business.account.CorpPayInfoResponse;
import com.veltatro.android.business.account.PaymentMethodResponse;
import com.veltatro.android.common.fragment.PayPasswordDialog;
import com.veltatro.android.common.fragment.SetPayPasswordDialog;
import com.veltatro.android.fragment.ProgressDialogFragment;
import com.syvovio.android.fragment.PayTypeDialogFragment;
import com.veltatro.android.pay.PaymentHelper;

public class DialogHelper {

    /**
     * Receives the dialog rather than a result, so the handler can read the dialog's views and
     * choose whether to dismiss it.
     */
    public interface DialogConfirmListener {

        void confirm(MaterialDialog dialog);
    }

    /**
     * Gets the index of the chosen entry and its text; showPayTypeDialog always passes an empty
     * string as the text.
     */
    public interface ListItemSelectListener {

        void onItemSelected(int position, String item);
    }

    /**
     * Animates the view's translationY from one value to the other over 300 ms, slowing towards
     * the end; the view keeps the final offset.
     */
    public static void animateTranslationY(View v, float from, float to) {
        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(v, "translationY", new float[]{from, to});
        translationAnim.setDuration(300);
        translationAnim.setInterpolator(new DecelerateInterpolator());
        translationAnim.start();
    }

    /**
     * Both snackbar helpers show a short snackbar anchored to the given view; the Res variant
     * takes a string resource id instead of text.
     */
    public static void showSnackbar(@NonNull View contentView, @NonNull String message) {
        Snackbar.make(contentView, message, Snackbar.LENGTH_SHORT).show();
    }

    public static void showSnackbarRes(@NonNull View contentView, @StringRes int stringRes) {
        Snackbar.make(contentView, stringRes, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * A headerRes of 0 or less leaves the dialog untitled, and a null listener leaves it without
     * buttons. With a listener, autoDismiss(false) keeps the dialog open after a button press.
     * Cancel therefore dismisses it explicitly, while OK only calls confirm, so the listener must
     * dismiss it itself, for example after checking input in contentView.
     */
    public static MaterialDialog createDialogWithView(Context context, int headerRes, View contentView, final DialogConfirmListener listener) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        if (headerRes > 0) {
            builder.title(headerRes);
        }
        builder.customView(contentView, false);
        if (listener != null) {
            builder.positiveText(R.string.ok);
            builder.negativeText(R.string.cancel);
            builder.positiveColorRes(R.color.blue);
            builder.negativeColorRes(R.color.blue);
            builder.autoDismiss(false);
            builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                }
            });

            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    listener.confirm(dialog);
                }
            });
        }
        return builder.build();
    }

    /**
     * Message dialog with OK and Cancel: Cancel dismisses it, and OK calls eventListener.confirm
     * with the dialog. eventListener must not be null, since OK calls it without a check.
     */
    public static MaterialDialog createConfirmDialog(Context context, String message, final DialogConfirmListener eventListener) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.positiveColorRes(R.color.blue);
        builder.negativeColorRes(R.color.blue);
        builder.content(message);

        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });

        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                eventListener.confirm(dialog);
            }
        });

        return builder.build();
    }

    /**
     * Single-button notice: the OK label sits on the negative button, whose callback dismisses the
     * dialog; no listener is involved.
     */
    public static MaterialDialog createAlertDialog(Activity activity, String message) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.negativeText(R.string.ok);
        builder.content(message);
        builder.positiveColorRes(R.color.blue);
        builder.negativeColorRes(R.color.blue);

        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });

        return builder.build();
    }

    /**
     * Like createAlertDialog, but not cancelable, so neither the back press nor a touch outside
     * closes it. The OK button calls eventListener instead of dismissing, which leaves the
     * listener as the only way to close the dialog.
     */
    public static MaterialDialog createAlertDialogWithListener(Activity activity, String message, final DialogConfirmListener eventListener) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.negativeText(R.string.ok);
        builder.content(message);
        builder.cancelable(false);
        builder.positiveColorRes(R.color.blue);
        builder.negativeColorRes(R.color.blue);

        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                eventListener.confirm(dialog);
            }
        });

        return builder.build();
    }

    /**
     * The Context is cast to Activity to reach its layout inflater, so passing any other Context
     * throws ClassCastException. The dialog has no buttons and is not cancelable, so the caller
     * must dismiss the returned dialog.
     */
    public static MaterialDialog createProgressDialog(Context activity, String message) {
        View v = ((Activity) activity).getLayoutInflater().inflate(R.layout.progress_dialog_fragment, null, false);
        TextView messageTextView = (TextView) v.findViewById(R.id.progress_text);

        messageTextView.setText(message);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.cancelable(false);
        builder.customView(v, false);

        return builder.build();
    }

    /**
     * Titled with the hint string resource. It uses MaterialDialog.ButtonCallback, calling super
     * before its own step; Cancel dismisses, and OK hands the dialog to eventListener.
     */
    public static MaterialDialog createHintDialog(Context context, String message, final DialogConfirmListener eventListener) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(R.string.hint);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.positiveColorRes(R.color.blue);
        builder.negativeColorRes(R.color.blue);
        builder.content(message);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                eventListener.confirm(dialog);
            }
        });

        return builder.build();
    }

    /**
     * Same flow as createHintDialog but with caller-supplied button labels; the title argument
     * becomes the body text while the title bar keeps the hint string.
     */
    public static MaterialDialog createTwoFieldDialog(Context context, String positiveStr, String negativeStr, String title, final DialogConfirmListener eventListener) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(R.string.hint);
        builder.positiveText(positiveStr);
        builder.negativeText(negativeStr);
        builder.positiveColorRes(R.color.blue);
        builder.negativeColorRes(R.color.blue);
        builder.content(title);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                eventListener.confirm(dialog);
            }
        });

        return builder.build();
    }

    /**
     * Same as createTwoFieldDialog without a title bar; title is shown only as the body text.
     */
    public static MaterialDialog createTwoFieldDialogNoHint(Context context, String positiveStr, String negativeStr, String title, final DialogConfirmListener eventListener) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.positiveText(positiveStr);
        builder.negativeText(negativeStr);
        builder.positiveColorRes(R.color.blue);
        builder.negativeColorRes(R.color.blue);
        builder.content(title);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                eventListener.confirm(dialog);
            }
        });

        return builder.build();
    }

    /**
     * The dialog is dismissed before the listener runs. The listener gets the index and the
     * matching entry of the items array passed in, not the CharSequence from the callback.
     */
    public static MaterialDialog createListDialog(Context context, int titleRes, final String[] items, final ListItemSelectListener listener) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(titleRes);
        builder.items(items);
        builder.positiveColorRes(R.color.blue);
        builder.negativeColorRes(R.color.blue);
        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                dialog.dismiss();
                listener.onItemSelected(which, items[which]);
            }
        });

        return builder.build();
    }

    /**
     * Hides the soft keyboard attached to the view's window; HIDE_NOT_ALWAYS keeps it up if it was
     * shown with SHOW_FORCED.
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Shows the keyboard if it is hidden and hides it if it is shown; the view only serves to
     * reach the InputMethodManager, and no window token is used.
     */
    public static void toggleKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 设置支付密码，订单验证
     */
    public static void showSetPayPasswordDialog(CorpPayInfoResponse accountModel, final FragmentManager fragmentManager, final String policyId, final boolean shouldReloadWait, final boolean hasPolicy, final String assistantName, final String phoneNumber, final int serverType, final PaymentHelper.PayResultCallback eventListener) {
        // The set-password dialog is shown first, and only its onPasswordSet callback opens the
        // pay-password dialog. That callback passes the mobile number read from the set dialog and
        // forwards every other argument unchanged.
        final SetPayPasswordDialog passwordSetDialog = new SetPayPasswordDialog();
            passwordSetDialog.setAccount(accountModel, assistantName);
        passwordSetDialog.setListener(new SetPayPasswordDialog.PasswordSetCallback() {
            @Override
            public void onPasswordSet() {
                showPayPasswordDialog(passwordSetDialog.getMobile(), fragmentManager, policyId, shouldReloadWait, hasPolicy, assistantName, phoneNumber, serverType, eventListener);
            }
        });
        passwordSetDialog.show(fragmentManager, "");
    }

    /**
     * 显示支付密码验证框
     */
    public static void showPayPasswordDialog(String pwdPhoneNumber, final FragmentManager fragmentManager, String policyId, boolean shouldReloadWait, boolean hasPolicy, String assistantName, String phoneNumber, int serverType, PaymentHelper.PayResultCallback eventListener) {
        // pwdPhoneNumber goes to setPhoneNumber, while the separate phoneNumber goes to configure
        // along with the order and policy values; payment results then reach eventListener.
        final PayPasswordDialog dialog = new PayPasswordDialog();
        dialog.configure(policyId, shouldReloadWait, hasPolicy, assistantName, phoneNumber, serverType);
        dialog.setPhoneNumber(pwdPhoneNumber);
        dialog.setCallback(eventListener);
        dialog.show(fragmentManager, "");
    }

    /**
     * 显示支付方式
     */
    public static void showPayTypeDialog(FragmentManager fragmentManager, PaymentMethodResponse pay, final ListItemSelectListener listener) {
        // Adapts the fragment's PayTypeListener to ListItemSelectListener, passing only the
        // position and an empty item string; listener must not be null.
        PayTypeDialogFragment dlg = new PayTypeDialogFragment();
        dlg.setPaymentMethods(pay);
        dlg.setListener(new PayTypeDialogFragment.PayTypeListener() {
            @Override
            public void onPayTypeSelected(int position) {
                listener.onItemSelected(position, "");
            }
        });
        dlg.show(fragmentManager, "");
    }


    /**
     * 显示加载框
     */
    public static ProgressDialogFragment showLoadingFragment(Activity activity, String tip) {
        // Not cancelable, so the returned fragment is the caller's only handle for dismissing it;
        // it is shown through the Activity's framework FragmentManager.
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setCancelable(false);
        fragment.setMessage(tip);
        fragment.show(activity.getFragmentManager(), "");
        return fragment;
    }

}
