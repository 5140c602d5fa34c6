/*
 * Shows a dialog that asks for a reason before booking a room that breaks a price rule. The caller
 * supplies the booking condition, policy, room, price, days, rule text and reason list through
 * setters before showing it. Picking a reason writes it straight into the shared
 * HotelConditionModel. Confirming requires a reason, then opens the order screen on the host
 * activity or shows a cannot-book message.
 */
package com.veltatro.android.hotel.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.veltatro.android.adapter.TipSpinnerAdapter;
import com.syvovio.android.business.account.ReasonModel;
import com.veltatro.android.business.hotel.HotelRoomModel;
import com.veltatro.android.business.hotel.HotelsRoomPricePolicie;
import com.veltatro.android.common.SelectPolicyActivity;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.hotel.activity.HotelDetailActivity;
import com.veltatro.android.hotel.model.HotelConditionModel;

import java.util.ArrayList;

/**
 * Also acts as the spinner's selection listener, so the picked reason lands in
 * condition.cancelReason.
 */
public class HotelPolicyRuleFragment extends DialogFragment implements AdapterView.OnItemSelectedListener {
    HotelsRoomPricePolicie policy;

    // 贴士adapter
    private TipSpinnerAdapter reasonAdapter;

    // 原因列表
    private ArrayList<ReasonModel> reasons;

    private int days;

    private String ruleText;

    private HotelConditionModel condition;

    private float price;

    private HotelRoomModel room;

    @Override
    public void onItemSelected(final AdapterView<?> adapterView, final View view, final int pos, final long l) {
        // position 0 is the hint entry
        if (pos != 0) {
            // Spinner entries are shifted by one against reasons because of the hint row. For
            // example, position 2 picks reasons.get(1).
            condition.cancelReason = reasons.get(pos - 1);
        }
    }

    @Override
    public void onNothingSelected(final AdapterView<?> adapterView) {

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system after its activity was recreated: the caller's condition and
        // reasons are gone, so the dialog is closed instead of built without them.
        if (condition == null) {
            setShowsDialog(false);
            dismiss();
            return;
        }
        // Clears any earlier reason so confirmation needs a fresh choice.
        condition.cancelReason = null;
    }

    /**
     * The condition is shared, not copied: onCreate clears its cancelReason and onItemSelected
     * sets it. The caller therefore sees the chosen reason after the dialog closes.
     */
    public void setData(final HotelConditionModel condition, final HotelsRoomPricePolicie policy) {
        this.condition = condition;
        this.policy = policy;
    }

    /**
     * Filled into the title text together with ruleText; the price is written as String.valueOf of
     * the float.
     */
    public void setPriceAndDays(float price, int days) {
        this.price = price;
        this.days = days;
    }

    public void setRuleText(final String ruleText) {
        this.ruleText = ruleText;
    }

    public void setReasons(final ArrayList<ReasonModel> reasons) {
        this.reasons = reasons;
    }

    public void setRoom(final HotelRoomModel room) {
        this.room = room;
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.hotel_policy_rule_layout, null, false);

        view.findViewById(R.id.day_reason).setVisibility(View.GONE);
        view.findViewById(R.id.discount_reason).setVisibility(View.GONE);

        TextView priceText = (TextView) view.findViewById(R.id.price_text);
        Spinner reasonSpinner = (Spinner) view.findViewById(R.id.spinner_price_reason);

        // Fills the template with the price, rule text and day count, in that order.
        priceText.setText(String.format(getString(R.string.policy_rule_title), String.valueOf(price), ruleText, days));

        reasonAdapter = new TipSpinnerAdapter(getActivity(), getString(R.string.select_reason));

        // reasons must be set before the dialog is built. Only each reason's code is shown, after
        // the hint entry.
        for (ReasonModel item : reasons) {
            reasonAdapter.add(item.reasonCode);
        }

        reasonSpinner.setAdapter(reasonAdapter);
        reasonSpinner.setOnItemSelectedListener(this);

        return DialogHelper.createDialogWithView(getActivity(), R.string.select_reason1, view, new DialogHelper.DialogConfirmListener() {
            @Override
            public void confirm(MaterialDialog dialog) {
                // Without a reason the dialog stays open and an error message is shown.
                if (isReasonSelected()) {
                    dialog.dismiss();

                    // Only a remark of "T" allows booking; any other value, including null, shows
                    // the cannot-book message.
                    if ("T".equals(condition.remark)) {
                        // hasWifi chooses which host activity type getActivity is cast to, so the
                        // host must match that choice.
                        if (condition.hasWifi) {
                            ((HotelDetailActivity) getActivity()).openOrderActivity(room, policy);
                        } else {
                            ((SelectPolicyActivity) getActivity()).startHotelOrder(room, policy);
                        }
                    } else {
                        showErrorDialog(getString(R.string.can_not_booking));
                    }
                }
            }
        });
    }

    private boolean isReasonSelected() {
        boolean isOk = true;

        // cancelReason stays null until a non-hint position is picked, because onCreate clears it.
        if (condition.cancelReason == null) {
            isOk = false;
            showErrorDialog(getString(R.string.reason_price_title));
        }

        return isOk;
    }


    private void showErrorDialog(String error) {
        MessageDialogFragment errorDialog = new MessageDialogFragment();
        errorDialog.setMessage(error);
        errorDialog.show(getFragmentManager(), "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }
}
