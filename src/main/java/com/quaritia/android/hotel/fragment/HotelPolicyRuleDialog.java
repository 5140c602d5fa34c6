/*
 * Asks the user to pick a reason before booking a hotel rate, then opens the order page when
 * booking is allowed. The host sets the condition, price policy, room, price, count, title and
 * reasons before showing the dialog. The spinner writes the chosen reason into
 * condition.cancelReason, and the confirm handler reads that field back. Both the spinner listener
 * and the confirm callback work through the shared condition object, not through fields of the
 * dialog.
 */
package com.quaritia.android.hotel.fragment;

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
import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.business.account.ReasonModel;
import com.quaritia.android.business.hotel.HotelRoomModel;
import com.quaritia.android.business.hotel.HotelsRoomPricePolicie;
import com.quaritia.android.common.SelectPolicyActivity;
import com.quaritia.android.fragment.MessageDialogFragment2;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.hotel.activity.HotelDetailActivity;
import com.quaritia.android.hotel.model.HotelConditionModel;
import com.quaritia.android.adapter.TipSpinnerAdapter;

import java.util.ArrayList;

public class HotelPolicyRuleDialog extends DialogFragment implements AdapterView.OnItemSelectedListener{
    /**
     * Shared with the caller: the selected reason is written into this object, so the caller sees
     * it after the dialog closes.
     */
    private HotelConditionModel condition;
    private float price;
    private int count;
    private String policyTitle;

    /**
     * Must be set before onCreateDialog, which loops over it; the spinner entries follow its
     * order.
     */
    private ArrayList<ReasonModel> reasons;

    private HotelRoomModel room;
    HotelsRoomPricePolicie pricePolicy;
    private TipSpinnerAdapter reasonAdapter;
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is treated as the prompt entry from the adapter's select_reason hint, so
        // position n maps to reasons index n - 1; for example, position 2 gives reasons.get(1).
        // Choosing the prompt again does not clear an earlier pick.
        if(position!=0){
            ReasonModel reason = reasons.get(position - 1);
            this.condition.cancelReason=reason;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system after its activity was recreated: the caller's condition and
        // reasons are gone, so the dialog is closed instead of built without them.
        if (this.condition == null) {
            setShowsDialog(false);
            dismiss();
            return;
        }
        // A reason from an earlier showing is cleared so a new one must be picked.
        this.condition.cancelReason=null;
    }
    /**
     * Must be called before onCreate, otherwise the dialog dismisses itself there.
     */
    public void setArgs(HotelConditionModel condition,HotelsRoomPricePolicie pricePolicy)
    {
        this.condition=condition;
        this.pricePolicy=pricePolicy;
    }
    public void setPriceAndCount(float price,int count)
    {
        this.price=price;
        this.count=count;
    }
    public void setPolicyTitle(String policyTitle)
    {
        this.policyTitle=policyTitle;
    }

    public void setReasons(ArrayList<ReasonModel> reasons)
    {
        this.reasons=reasons;
    }
    public void setRoom(HotelRoomModel room)
    {
        this.room=room;
    }
    @Override @SuppressLint("InflateParams") public @NonNull Dialog onCreateDialog(Bundle savedInstanceState)
    {
        LayoutInflater inflater=LayoutInflater.from(getActivity());
        View view=inflater.inflate(R.layout.hotel_policy_rule_layout,null,false);
        // The day and discount reason rows are hidden, so only the price reason spinner is shown.
        view.findViewById(R.id.day_reason).setVisibility(View.GONE);
        view.findViewById(R.id.discount_reason).setVisibility(View.GONE);
        TextView priceText=(TextView)view.findViewById(R.id.price_text);
        Spinner spinnerReason=(Spinner)view.findViewById(R.id.spinner_price_reason);
        // The title format receives the price as text, the policy title and the room count, in
        // that order.
        priceText.setText(String.format(getString(R.string.policy_rule_title), String.valueOf(price), policyTitle,count));
        reasonAdapter=new TipSpinnerAdapter(getActivity(), getString(R.string.select_reason));
        // Each spinner row shows the reason's reasonCode.
        for(ReasonModel reason:reasons)
        {
            reasonAdapter.add(reason.reasonCode);
        }
        spinnerReason.setAdapter(reasonAdapter);
        spinnerReason.setOnItemSelectedListener(this);

        return DialogHelper.showCustomViewDialog(getActivity(), R.string.select_reason1, view, new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm(MaterialDialog dialog) {
                // Without a reason an error dialog is shown, and this code does not dismiss the
                // booking dialog.
                if(isReasonSelected())
                {
                    dialog.dismiss();
                    // Only paymentNote "T" allows booking. The host activity is then cast to
                    // HotelDetailActivity when showRoomType is set, or to SelectPolicyActivity
                    // otherwise, so the dialog must be shown from a matching activity.
                    if ("T".equals(condition.paymentNote)) {
                        if (condition.showRoomType) {
                            ((HotelDetailActivity) getActivity()).openOrderPage(room, pricePolicy);
                        } else {
                            ((SelectPolicyActivity) getActivity()).openHotelOrder(room, pricePolicy);
                        }
                    } else {
                        // The dialog has already been dismissed, so this error dialog appears on
                        // its own.
                        showError(getString(R.string.can_not_booking));
                    }
                }
            }
        });
    }
    private boolean isReasonSelected()
    {
        boolean selected=true;
        if(condition.cancelReason==null)
        {
            showError(getString(R.string.reason_price_title));
            selected=false;
        }
        return selected;
    }
    private void showError(String message)
    {
        MessageDialogFragment2 dialog=new MessageDialogFragment2();
        dialog.setMessage(message);
        dialog.show(getFragmentManager(), "");
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).a(this);
    }
}
