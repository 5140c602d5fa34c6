/*
 * Builds a dialog that asks whether to book for oneself, for others, or privately for others, and
 * reports the pick to a listener as one of three fixed codes. The caller sets the policy text and
 * travel type with setPolicy, and sets the listener, before the dialog is created. createDialog
 * then disables options according to OrderPolicyHelper, and disabled views deliver no clicks, so
 * onClick forwards only the choices left enabled.
 */
package com.veltatro.android.common.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.veltatro.android.business.hotel.HotelRoomModel;
import com.veltatro.android.helper.OrderPolicyHelper;
import com.veltatro.android.widget.DialogFragment;

public class SelectTravelTypeFragment extends DialogFragment implements View.OnClickListener {
    public static final String TAG = "SelectTravelTypeFragment";

    /**
     * Codes passed to OnTravelTypeSelectListener; they are separate from the 0 to 3 travel type
     * values held in travelType.
     */
    public static final int TYPE_MYSELF = 11;
    public static final int TYPE_FOR_OTHERS = 22;
    public static final int TYPE_PRIVATE_OTHERS = 33;

    String title;
    String policyDesc;
    /**
     * Holds a SelectPassengerFragment travel type code, set through setPolicy.
     */
    int travelType;
    HotelRoomModel room;
    OnTravelTypeSelectListener listener;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setListener(OnTravelTypeSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createDialog(savedInstanceState);
    }

    public interface OnTravelTypeSelectListener {
        void onTravelTypeSelected(int type);
    }

    @android.support.annotation.NonNull
    public MaterialDialog createDialog(Bundle savedInstanceState) {

        // Inflated without a parent because the MaterialDialog hosts it as its custom view.
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.select_travel_type_layout, null);
        View myself = contentView.findViewById(R.id.public_myself);
        View forOthers = contentView.findViewById(R.id.public_for_others);
        View privateOthers = contentView.findViewById(R.id.private_others);
        //预订自己与预订他人的标题
        TextView public_myself = (TextView)contentView.findViewById(R.id.booking_self);
        TextView public_for_others = (TextView)contentView.findViewById(R.id.booking_others);

        TextView forOthersTips = (TextView)contentView.findViewById(R.id.public_for_others_tips);
        myself.setOnClickListener(this);
        forOthers.setOnClickListener(this);
        privateOthers.setOnClickListener(this);
        TextView policy = (TextView) contentView.findViewById(R.id.policy_desc);
        policy.setText(policyDesc);
        // 无权为自己预订该类型时，提示并禁用预订自己与为他人预订
        if(!OrderPolicyHelper.isOrderTypeAllowed(getActivity(), travelType)) {
            String s="";
            if (travelType== SelectPassengerFragment.TYPE_TRAIN){
              s=String.format(getString(R.string.tip_self_no_access), getString(R.string.train_label));
            }
            if (travelType == SelectPassengerFragment.TYPE_FLIGHT){
              s=String.format(getString(R.string.tip_self_no_access),getString(R.string.flight_ticket));
            }
            // This ternary keeps whatever text the earlier checks set when the type is not hotel.
            s=travelType == SelectPassengerFragment.TYPE_HOTEL ?
                    String.format(getString(R.string.tip_self_no_access), getString(R.string.hotel_domestic_hotel)):s;
            policy.setText(s);
            policy.setTextColor(getResources().getColor(R.color.red));
            public_myself.setTextColor(getResources().getColor(R.color.gray_6));
            myself.setEnabled(false);
            public_for_others.setTextColor(getResources().getColor(R.color.gray_6));
            forOthers.setEnabled(false);
        }
        // A separate check that can stack on the one above: without unrestricted ordering, only
        // the for-others option is disabled, greyed and given a no-permission tip.
        if(!OrderPolicyHelper.isOrderUnrestricted(getActivity())) {
            forOthers.setEnabled(false);
            forOthersTips.setText("您没有为他人预订的权限");
            forOthers.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.gray)));
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title((CharSequence) getString(R.string.select_booking_type));
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        // false keeps the content view out of a scroll wrapper.
        builder.customView(contentView, false);
        return builder.build();
    }

    /**
     * Must be called before the dialog is created, because createDialog reads both values only
     * once.
     */
    public void setPolicy(String desc, int type) {
        this.policyDesc = desc;
        this.travelType = type;
    }

    public void setRoom(HotelRoomModel room) {
        this.room = room;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).watch(this);

    }

    @Override
    public void onClick(View v) {
        // Each enabled option forwards its code; a click is ignored when no listener is set.
        switch (v.getId()) {
            case R.id.public_myself:
                if(listener != null) {
                    listener.onTravelTypeSelected(TYPE_MYSELF);
                }
                break;
            case R.id.public_for_others:
                if(listener != null) {
                    listener.onTravelTypeSelected(TYPE_FOR_OTHERS);
                }
                break;
            case R.id.private_others:
                if(listener != null) {
                    listener.onTravelTypeSelected(TYPE_PRIVATE_OTHERS);
                }
                break;
            default:
                break;
        }
    }
}
