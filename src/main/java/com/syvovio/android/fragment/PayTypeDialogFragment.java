/*
 * Lists the payment types a PaymentMethodResponse allows and reports the chosen one as an int
 * code. The three support flags select which string array is shown and an offset that turns a list
 * position back into a code. The listener receives offset plus position, except for offset 5,
 * where position 0 stays 0 and later positions are shifted by one. paymentMethods must be set
 * before showing, and onCreate closes the dialog when it is missing.
 */
package com.syvovio.android.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.MiutripApplication;
import com.syvovio.android.R;
import com.veltatro.android.business.account.PaymentMethodResponse;
import com.syvovio.android.business.account.UserInfoResponse;

public class PayTypeDialogFragment extends DialogFragment {

    PayTypeListener listener;

    UserInfoResponse userInfo;

    boolean useAltArray;

    PaymentMethodResponse paymentMethods;

    /**
     * Offset from list position to pay-type code, set by the flag branches in onCreateDialog; 5 is
     * a special case handled in the selection callback.
     */
    int selectedOffset;

    boolean skipOffset = false;

    public void setListener(PayTypeListener listener) {
        this.listener = listener;
    }

    public void setPaymentMethods(PaymentMethodResponse paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public void setSkipOffset(boolean skip) {
        this.skipOffset = skip;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system after its activity was recreated: the caller's payment methods and
        // listener are gone, so the dialog is closed instead of built without them.
        if (paymentMethods == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.select_pay_type);
        builder.positiveColorRes(R.color.blue);
        builder.negativeColorRes(R.color.blue);
        // Starting list; any matching flag branch below replaces it. If all three flags are false
        // no branch matches, so this list stays and selectedOffset keeps its current value, 0 for
        // a new fragment.
        builder.items(useAltArray ? R.array.pay_type : R.array.pay_type1);
        // Each branch tests a different flag combination, so at most one matches; all three flags
        // true shows pay_type starting at code 0.
        if (paymentMethods.isSupportThirdParty && paymentMethods.isSupportPreDeposit && paymentMethods.isSupportCreditConsume) {
            builder.items(R.array.pay_type);
            selectedOffset = 0;
        }
        if (!paymentMethods.isSupportThirdParty && paymentMethods.isSupportPreDeposit && paymentMethods.isSupportCreditConsume) {
            builder.items(R.array.pay_type3);
            selectedOffset = 0;
        }
        if (paymentMethods.isSupportThirdParty && !paymentMethods.isSupportPreDeposit && paymentMethods.isSupportCreditConsume) {
            builder.items(R.array.pay_type2);
            // Third-party and credit without pre-deposit: offset 1, so row 0 reports code 1.
            selectedOffset = 1;
        }
        if (paymentMethods.isSupportThirdParty && paymentMethods.isSupportPreDeposit && !paymentMethods.isSupportCreditConsume) {
            builder.items(R.array.pay_type1);
            // Third-party and pre-deposit without credit: offset 5 makes the callback report row 0
            // as 0 and row 1 as 2, leaving out code 1.
            selectedOffset = 5;
        }
        if (!paymentMethods.isSupportThirdParty && !paymentMethods.isSupportPreDeposit && paymentMethods.isSupportCreditConsume) {
            builder.items(R.array.pay_type6);
            selectedOffset = 1;
        }

        if (!paymentMethods.isSupportThirdParty && paymentMethods.isSupportPreDeposit && !paymentMethods.isSupportCreditConsume) {
            builder.items(R.array.pay_type5);
            selectedOffset = 0;
        }
        if (paymentMethods.isSupportThirdParty && !paymentMethods.isSupportPreDeposit && !paymentMethods.isSupportCreditConsume) {
            builder.items(R.array.pay_type4);
            // Third-party only: row 0 reports code 2.
            selectedOffset = 2;
        }
        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                if (listener != null) {
                    // For example offset 1 and row 2 give code 3; with offset 5, row 2 gives 3.
                    if (selectedOffset != 5) {
                        listener.onPayTypeSelected(selectedOffset + which);
                    } else {
                        if (which == 0) {
                            listener.onPayTypeSelected(which);
                        } else {
                            listener.onPayTypeSelected(which + 1);
                        }
                    }
                }
            }
        });
        return builder.build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    public interface PayTypeListener {
        void onPayTypeSelected(int payType);
    }


}
