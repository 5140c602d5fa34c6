/*
 * Shows a dialog with three booking choices: for oneself, for others on business, and for others
 * privately. The tapped choice goes to a TravelTypeListener as TYPE_SELF, TYPE_PUBLIC_OTHERS or
 * TYPE_PRIVATE_OTHERS. setPolicy supplies the text and product kind that buildDialog reads when
 * the dialog is created, so it must be called before showing. Checks from OrderRestrictionChecker
 * can disable the first two choices, while the private choice always stays enabled.
 */
package com.syvovio.android.common.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;
import com.syvovio.android.business.hotel.HotelRoomModel;
import com.syvovio.android.helper.OrderRestrictionChecker;
import com.syvovio.android.widget.DialogFragment;

public class SelectTravelTypeFragment extends DialogFragment implements View.OnClickListener {
    public static final String TAG = "SelectTravelTypeFragment";

    /**
     * Codes passed to onTravelTypeSelected; they are separate from the 0–2 product kinds held in
     * travelType.
     */
    public static final int TYPE_SELF = 11;
    public static final int TYPE_PUBLIC_OTHERS = 22;
    public static final int TYPE_PRIVATE_OTHERS = 33;

    String title;
    TravelTypeListener listener;
    HotelRoomModel hotelRoom;
    String policyDesc;
    int travelType;


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return buildDialog(savedInstanceState);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setListener(TravelTypeListener listener) {
        this.listener = listener;
    }

    /**
     * Without a listener a tap does nothing, and no branch here dismisses the dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_myself:
                if (listener != null) {
                    listener.onTravelTypeSelected(TYPE_SELF);
                }
                break;
            case R.id.public_for_others:
                if (listener != null) {
                    listener.onTravelTypeSelected(TYPE_PUBLIC_OTHERS);
                }
                break;
            case R.id.private_others:
                if (listener != null) {
                    listener.onTravelTypeSelected(TYPE_PRIVATE_OTHERS);
                }
                break;
        }
    }

    @NonNull
    public MaterialDialog buildDialog(Bundle savedInstanceState) {

        View view = getActivity().getLayoutInflater().inflate(R.layout.select_travel_type_layout, null);
        View selfView = view.findViewById(R.id.public_myself);
        View publicForOthersView = view.findViewById(R.id.public_for_others);
        View privateForOthersView = view.findViewById(R.id.private_others);

        TextView bookingSelfText = (TextView)view.findViewById(R.id.booking_self);
        TextView bookingOtherText = (TextView)view.findViewById(R.id.booking_others);
        TextView publicForOthersTipText = (TextView) view.findViewById(R.id.public_for_others_tips);

        selfView.setOnClickListener(this);
        publicForOthersView.setOnClickListener(this);
        privateForOthersView.setOnClickListener(this);

        TextView policyText = (TextView) view.findViewById(R.id.policy_desc);
        policyText.setText(policyDesc);
        // When the user may not order this product, the policy text is replaced by a red tip
        // naming the product, and both the self and the business-for-others choices are disabled.
        // A travelType outside 0–2 leaves the tip empty.
        if (! OrderRestrictionChecker.canOrderInRange(getActivity(), travelType)) {
            // travelType: 0 flight, 1 hotel, 2 train
            String tip = "";
            if (travelType == 2) {
                tip = String.format(getString(R.string.tip_self_no_access), getString(R.string.train_label));
            }
            if (travelType == 0) {
                tip = String.format(getString(R.string.tip_self_no_access), getString(R.string.flight_ticket));
            }
            if (travelType == 1) {
                tip = String.format(getString(R.string.tip_self_no_access), getString(R.string.hotel_domestic_hotel));
            }
            policyText.setText(tip);
            policyText.setTextColor(getResources().getColor(R.color.red));
            bookingSelfText.setTextColor(getResources().getColor(R.color.gray_6));
            selfView.setEnabled(false);
            bookingOtherText.setTextColor(getResources().getColor(R.color.gray_6));
            publicForOthersView.setEnabled(false);
        }

        // A second, independent check: when canOrderForSelf is false, only the business-for-others
        // choice is disabled, given a tip and grayed, even if the first check passed.
        if (! OrderRestrictionChecker.canOrderForSelf(getActivity())) {
            publicForOthersView.setEnabled(false);
            publicForOthersTipText.setText("您没有为他人预订的权限");
            publicForOthersView.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.gray)));
        }



        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.a((CharSequence) getString(R.string.select_booking_type));
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.a(view, false);
        return builder.h();
    }

    /**
     * desc is shown in the dialog, and type selects the product for the restriction check and its
     * tip; buildDialog reads both only when it runs.
     */
    public void setPolicy(String desc, int type) {
        policyDesc = desc;
        travelType = type;
    }

    public void setHotelRoom(HotelRoomModel hotelRoom) {
        this.hotelRoom = hotelRoom;
    }

    public interface TravelTypeListener {
        void onTravelTypeSelected(int type);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters this dialog from the application's event bus when it is destroyed.
        MiutripApplication.getBus(getActivity()).unregister(this);
    }
}
