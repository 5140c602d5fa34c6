/*
 * Lists candidate passengers for a booking search and lets the user pick them by tapping rows.
 * Selection lives in the shared PassengerState singleton list, which isSelected, removePassenger
 * and toggleSelection read and change, so other screens see the same picks. The category given to
 * the constructor chooses which policy line bindPassenger builds, using the flight helper for 0,
 * the hotel helper for 1 and the train helper for 2. Binding also writes computed values back into
 * each PersonModel.
 */
package com.quaritia.android.flight.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.business.account.PersonModel;
import com.quaritia.android.common2.PassengerState;
import com.quaritia.android.helper.FlightHelper;
import com.quaritia.android.helper.HotelPolicyHelper;
import com.quaritia.android.helper.TrainUtils;
import com.quaritia.android.util.StringHelper;

import java.util.ArrayList;

public class PassengerAdapter extends RecyclerView.Adapter<PassengerAdapter.PassengerViewHolder> {
    private Context context;
    private ArrayList<PersonModel> passengers;
    /**
     * Only 0, 1 and 2 produce a policy line; any other value leaves it empty.
     */
    private int category;

    public PassengerAdapter(Context context, int category) {
        this.passengers = new ArrayList<PersonModel>();
        this.context = context;
        this.category = category;
    }

    @Override
    public PassengerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPassengerViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(PassengerViewHolder holder, int position) {
        bindPassenger(holder, position);
    }

    public PassengerViewHolder createPassengerViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.flight_passenger_search_item, null);
        return new PassengerViewHolder(v);
    }

    public void bindPassenger(PassengerViewHolder holder, int position) {
        PersonModel passenger = passengers.get(position);

        // Falls back to the English full name when userName is null or empty.
        if (passenger.userName != null && !passenger.userName.equals("")) {
            holder.nameText.setText(passenger.userName);
        } else {
            holder.nameText.setText(passenger.fullEnName);
        }

        String tipsText = "";
        if (category == 0) {
            //机票
            if (StringHelper.isEmpty(passenger.selectedDeptName)) {
                passenger.selectedDeptName = FlightHelper.getPolicyUnavailableReason(context, passenger);
            }
            // The reason alone is used when policyName is null or the reason equals the
            // not-booking-flight string. It then gets a fixed no-approval suffix if it equals the
            // no-policy string, and the approval type name otherwise. With a policy name and any
            // other reason, the policy name plus the approval type name is shown.
            tipsText = (passenger.policyName == null || passenger.selectedDeptName
                    .equals(context.getString(R.string.not_booking_flight))) ?
                    ((passenger.selectedDeptName.equals(context.getString(R.string.no_flt_policy))) ?
                            (passenger.selectedDeptName + "，无需审批") : (passenger.selectedDeptName + "，" + FlightHelper.getApprovalTypeName(passenger.approvalType)))
                    : passenger.policyName + "差旅标准，" + FlightHelper.getApprovalTypeName(passenger.approvalType);
        }
        if (category == 1) {
            //酒店
            if (StringHelper.isEmpty(passenger.selectedCorpUid)) {
                // Hotel warnings are cached in selectedCorpUid the same way.
                passenger.selectedCorpUid = HotelPolicyHelper.getPersonBookingWarning(context, passenger);
            }
            // Same rule as the flight branch, using the hotel warning and the not-booking-hotel
            // string; the no-policy comparison uses the same no_flt_policy string.
            tipsText = (passenger.policyName == null || passenger.selectedCorpUid
                    .equals(context.getString(R.string.not_booking_hotel))) ?
                    ((passenger.selectedCorpUid.equals(context.getString(R.string.no_flt_policy))) ?
                            (passenger.selectedCorpUid + "，无需审批") : (passenger.selectedCorpUid + "，" + FlightHelper.getApprovalTypeName(passenger.approvalType)))
                    : passenger.policyName + "差旅标准," + FlightHelper.getApprovalTypeName(passenger.approvalType);
        }
        if (category == 2) {
            //火车
            if (StringHelper.isEmpty(passenger.selectedPolicy)) {
                // The train error text is cached in selectedPolicy.
                passenger.selectedPolicy = TrainUtils.getPolicyErrorText(context.getApplicationContext(), passenger);
            }
            // Train rows show either the error text or the policy name with a suffix, with no
            // approval type.
            tipsText = (passenger.policyName == null || passenger.selectedPolicy
                    .equals(context.getString(R.string.can_not_booking_train))) ?
                    (passenger.selectedPolicy) : passenger.policyName + "差旅标准";
        }
        holder.policyText.setText(tipsText);
        // random opaque color for the avatar circle
        int c = -(int) (Math.random() * 0xffffff + 1);
        GradientDrawable circle = (GradientDrawable) holder.circle.getBackground();
        // canBook doubles as a marker here: a selected row clears it, and an unselected row picks
        // a new random color only while it is false, so a repeated bind keeps the color already
        // set.
        if (isSelected(passenger)) {
            holder.selectCircle.setVisibility(View.VISIBLE);
            holder.circle.setVisibility(View.GONE);
            passenger.canBook = false;
        } else {
            holder.selectCircle.setVisibility(View.GONE);
            holder.circle.setVisibility(View.VISIBLE);
            if (!passenger.canBook) {
                circle.setColor(c);
                passenger.canBook = true;
            }
            // Shows only the first character of the initial, uppercased, so getNameInitial must
            // return a non-empty string.
            String name = StringHelper.getNameInitial(passenger).substring(0, 1).toUpperCase();
            holder.circle.setText(name);
        }

        // The position is stored as the tag and read back in the click handler, so a tap uses the
        // position from the latest bind.
        holder.itemLayout.setTag(position);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int p = (Integer) v.getTag();
                toggleSelection(p);
            }
        });
        // The text is cleared for employees so a reused row does not keep the marker.
        if (!passenger.isEmployee) {
            holder.personTip.setText("(非员工)");
        } else {
            holder.personTip.setText("");
        }
    }

    /**
     * A person counts as selected when any shared entry matches by a nonzero passengerId, by
     * uniqueId or by corpUid, checked in that order for each entry.
     */
    private boolean isSelected(PersonModel passenger) {
        for (PersonModel p : PassengerState.getInstance().passengers) {
            if (p.passengerId != 0 && p.passengerId == passenger.passengerId) {
                return true;
            }
            if (p.uniqueId != null && p.uniqueId.equals(passenger.uniqueId)) {
                return true;
            }
            if (p.corpUid != null && p.corpUid.equals(passenger.corpUid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes only the first shared entry that matches by corpUid, uniqueId or a nonzero
     * passengerId; when nothing matches, pos stays -1 and the list is unchanged.
     */
    private void removePassenger(PersonModel passenger) {
        int pos = -1;
        for (int i = 0; i < PassengerState.getInstance().passengers.size(); i++) {
            PersonModel p = PassengerState.getInstance().passengers.get(i);
            if (!StringHelper.isEmpty(p.corpUid) && p.corpUid.equals(passenger.corpUid)) {
                pos = i;
                break;
            }

            if (p.corpUid != null && p.corpUid.equals(passenger.corpUid)) {
                pos = i;
                break;
            }
            if (p.uniqueId != null && p.uniqueId.equals(passenger.uniqueId)) {
                pos = i;
                break;
            }
            if (p.passengerId != 0 && p.passengerId == passenger.passengerId) {
                pos = i;
                break;
            }

        }
        if (pos != -1) {
            PassengerState.getInstance().passengers.remove(pos);
        }
    }

    /**
     * Rows whose passenger has selected set are never toggled. Otherwise a tap sets hasInsurance,
     * adds the person to the shared list or removes them from it, and rebinds the row so the
     * avatar and the check mark swap.
     */
    public void toggleSelection(int position) {
        PersonModel passenger = passengers.get(position);
        if (!passenger.selected) {
            passenger.hasInsurance = true;
            if (isSelected(passenger)) {
                removePassenger(passenger);
            } else {
                PassengerState.getInstance().passengers.add(passenger);
            }
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        return passengers.size();
    }

    public void addPassengers(ArrayList<PersonModel> list) {
        // Appends without notifying RecyclerView, as does clearPassengers below.
        passengers.addAll(list);
    }

    public void clearPassengers() {
        passengers.clear();
    }

    private PassengerSelectListener listener;

    public void setListener(PassengerSelectListener listener) {
        this.listener = listener;
    }

    public interface PassengerSelectListener {
        void onPassengerSelected(PersonModel passenger);
    }

    public static class PassengerViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView policyText;
        View itemLayout;
        TextView circle;//带背景色的头像文字
        TextView selectCircle;//选中状态
        TextView personTip;

        public PassengerViewHolder(View v) {
            super(v);
            nameText = (TextView) v.findViewById(R.id.nameText);
            policyText = (TextView) v.findViewById(R.id.policyText);
            itemLayout = v.findViewById(R.id.passenger_item_layout);
            circle = (TextView) v.findViewById(R.id.circle);
            selectCircle = (TextView) v.findViewById(R.id.select_circle);
            personTip = (TextView) v.findViewById(R.id.person_tip);
        }
    }
}
