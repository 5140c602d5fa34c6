/*
 * Builds a dialog offering three booking choices (public for self, public for others, private for
 * others) and reports the chosen code through OnTravelTypeSelectListener. createDialog reads the
 * description and travel type set by setDescription, so setDescription and setListener must be
 * called before the dialog is built. OrderPolicyChecker decides which choices stay enabled: public
 * options are grayed and disabled when ordering this type is refused, and public-for-others is
 * disabled on its own by a second check.
 */
package com.quaritia.android.common.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.business.hotel.HotelRoomModel;
import com.quaritia.android.helper.OrderPolicyChecker;
import com.quaritia.android.widget.DialogFragment;

public class SelectTravelTypeFragment extends DialogFragment
        implements View.OnClickListener {
    public final static String TAG = "SelectTravelTypeFragment";

    /**
     * Codes passed to onTravelTypeSelected; they do not overlap the 0–2 travel-type codes held in
     * type.
     */
    public static final int TYPE_PUBLIC_MYSELF = 11;
    public static final int TYPE_PUBLIC_OTHERS = 22;
    public static final int TYPE_PRIVATE_OTHERS = 33;

    String title;
    OnTravelTypeSelectListener listener;
    String description;
    /**
     * Travel-type code set by setDescription; createDialog maps 0, 1 and 2 to flight, hotel and
     * train labels.
     */
    int type;
    HotelRoomModel room;

    @NonNull
    @Override
    public Dialog buildDialog(Bundle savedInstanceState) {
        return createDialog(savedInstanceState);

    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setListener(OnTravelTypeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Each option reports its fixed code; with no listener set, the click does nothing.
        switch (view.getId()) {
            case R.id.public_myself:
                if (listener != null) {
                    listener.onTravelTypeSelected(TYPE_PUBLIC_MYSELF);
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
    public MaterialDialog createDialog(Bundle savedInstanceState) {
        View root = getActivity().getLayoutInflater().inflate(R.layout.select_travel_type_layout, null);
        View publicMyself = root.findViewById(R.id.public_myself);
        View publicForOthers = root.findViewById(R.id.public_for_others);
        View privateForOthers = root.findViewById(R.id.private_others);
        TextView privateExemptApproval = (TextView) root.findViewById(R.id.booking_self);
        TextView guestViewPopup = (TextView) root.findViewById(R.id.booking_others);
        TextView publicForOthersTips = (TextView) root.findViewById(R.id.public_for_others_tips);
        publicMyself.setOnClickListener(this);
        publicForOthers.setOnClickListener(this);
        privateForOthers.setOnClickListener(this);
        TextView policyDesc = (TextView) root.findViewById(R.id.policy_desc);
        // The description is shown first and is replaced below when ordering this type is refused.
        policyDesc.setText(description);
        String text = "";

        // When ordering is refused, a red tip naming the product replaces the description and both
        // public options are disabled and grayed; the private option stays enabled. A type outside
        // 0–2 leaves the tip empty.
        if (!OrderPolicyChecker.isOrderAllowed(getActivity(),type)){
            if (type == 2){
                text = String.format(getString(R.string.tip_self_no_access), getString(R.string.train_label));
            }
            if (type == 0){
                text = String.format(getString(R.string.tip_self_no_access), getString(R.string.flight_ticket));
            }
            if (type == 1){
                text = String.format(getString(R.string.tip_self_no_access), getString(R.string.hotel_domestic_hotel));
            }

            policyDesc.setText(text);
            policyDesc.setTextColor(getResources().getColor(R.color.red));
            privateExemptApproval.setTextColor(getResources().getColor(R.color.gray_6));
            publicMyself.setEnabled(false);
            guestViewPopup.setTextColor(getResources().getColor(R.color.gray_6));
            publicForOthers.setEnabled(false);
        }

        // Checked separately, so public-for-others can be disabled even when the check above
        // passes; its background also turns gray.
        if (!OrderPolicyChecker.isSelfOrderAllowed(getActivity())){
            publicForOthers.setEnabled(false);
            publicForOthersTips.setText("您没有为他人预订的权限");
            publicForOthers.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.gray)));
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.a((CharSequence) getString(R.string.select_booking_type));
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.a(root, false);
        return builder.h();
    }


    /**
     * Must be called before the dialog is built, since createDialog reads both values only then.
     */
    public void setDescription(String description, int type) {
        this.description = description;
        this.type = type;
    }

    public void setRoom(HotelRoomModel room) {
        this.room = room;
    }

    public interface OnTravelTypeSelectListener {
        void onTravelTypeSelected(int type);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).a(this);
    }
}
