/*
 * Lists people in a RecyclerView for choosing travellers and shows, for each person, a policy line
 * for flight, hotel or train depending on policyType. Selection is not kept in the adapter: it
 * lives in the shared PassengerState singleton list, which isSelected reads and toggleSelection
 * changes. Rows are filled through addPersons and clearPersons, and neither one notifies the
 * adapter. Policy descriptions and the avatar color flag are written back onto each PersonModel,
 * so a person keeps them across rebinds.
 */
package com.syvovio.android.flight.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.android.R;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.helper.FlightHelper;
import com.syvovio.android.helper.HotelPolicyHelper;
import com.syvovio.android.helper.TrainUtils;
import com.syvovio.android.session.PassengerState;
import com.syvovio.android.util.StringUtils;

import java.util.ArrayList;

public class PassengerAdapter extends RecyclerView.Adapter {
    /**
     * Picks the policy block in bindViewHolder: 0 uses the flight helper, 1 the hotel helper and 2
     * the train helper; any other value leaves the policy text empty.
     */
    private int policyType;

    public interface OnPassengerSelectedListener {
        void onPassengerSelected(PersonModel passenger);
    }

    public static class PassengerViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView policyText;
        View itemLayout;
        TextView circleText;
        TextView selectCircle;
        TextView tipText;

        public PassengerViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.nameText);
            policyText = (TextView) itemView.findViewById(R.id.policyText);
            itemLayout = itemView.findViewById(R.id.passenger_item_layout);
            circleText = (TextView) itemView.findViewById(R.id.circle);
            selectCircle = (TextView) itemView.findViewById(R.id.select_circle);
            tipText = (TextView) itemView.findViewById(R.id.person_tip);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateViewHolder is the only source of holders.
        bindViewHolder((PassengerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    private ArrayList<PersonModel> passengers = new ArrayList<>();
    private Context context;
    private OnPassengerSelectedListener listener;

    public PassengerAdapter(Context context, int policyType) {
        this.context = context;
        this.policyType = policyType;
    }

    public PassengerViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.flight_passenger_search_item, null);
        return new PassengerViewHolder(item);
    }

    public void bindViewHolder(PassengerViewHolder holder, int position) {
        PersonModel passenger = passengers.get(position);

        // Shows userName when it has text, and otherwise falls back to the English full name.
        if ((passenger.userName != null) && !passenger.userName.equals("")) {
            holder.nameText.setText(passenger.userName);
        } else {
            holder.nameText.setText(passenger.fullENName);
        }

        String policy = "";
        if (policyType == 0) {
            // Each description is computed once and cached on the person, so the helper is called
            // only while the field is blank.
            if (StringUtils.isBlank(passenger.flightPolicyDesc)) {
                passenger.flightPolicyDesc = FlightHelper.getPolicyUnavailableReason(context, passenger);
            }
            // A person with a policy name gets the policy name plus the approval type name, unless
            // the description equals the not-bookable string; the string for no policy adds a
            // fixed no-approval note instead of the approval type.
            if ((passenger.policyName != null)
                    && !passenger.flightPolicyDesc.equals(context.getString(R.string.not_booking_flight))) {
                policy = passenger.policyName + "差旅标准，" + FlightHelper.getApprovalTypeName(passenger.approvalType);
            } else if (passenger.flightPolicyDesc.equals(context.getString(R.string.no_flt_policy))) {
                policy = passenger.flightPolicyDesc + "，无需审批";
            } else {
                policy = passenger.flightPolicyDesc + "，"
                        + FlightHelper.getApprovalTypeName(passenger.approvalType);
            }
        }
        if (policyType == 1) {
            if (StringUtils.isBlank(passenger.hotelPolicyDesc)) {
                passenger.hotelPolicyDesc = HotelPolicyHelper.getPersonPolicyBookingBlockReason(context, passenger);
            }
            // Mirrors the flight block but compares against the hotel not-bookable string.
            if ((passenger.policyName != null) &&
                    !passenger.hotelPolicyDesc.equals(context.getString(R.string.not_booking_hotel))) {
                policy = passenger.policyName + "差旅标准,"
                        + FlightHelper.getApprovalTypeName(passenger.approvalType);
            } else if (passenger.hotelPolicyDesc.equals(context.getString(R.string.no_flt_policy))) {
                policy = passenger.hotelPolicyDesc + "，无需审批";
            } else {
                policy = passenger.hotelPolicyDesc + "，"
                        + FlightHelper.getApprovalTypeName(passenger.approvalType);
            }
        }
        if (policyType == 2) {
            if (StringUtils.isBlank(passenger.trainPolicyDesc)) {
                passenger.trainPolicyDesc = TrainUtils.getTrainPolicyHint(context.getApplicationContext(), passenger);
            }
            // Train text never includes an approval type, only the policy name or the cached train
            // hint.
            if ((passenger.policyName != null)
                    && !passenger.trainPolicyDesc.equals(context.getString(R.string.can_not_booking_train))) {
                policy = passenger.policyName + "差旅标准";
            } else {
                policy = passenger.trainPolicyDesc;
            }
        }
        holder.policyText.setText(policy);
        //圆点颜色
        int color = -(int) (Math.random() * 0xFFFFFF + 1);
        GradientDrawable d = (GradientDrawable) holder.circleText.getBackground();

        // A selected person shows the selection mark instead of the initial, and hasColor is reset
        // so that a new color is drawn the next time the person is unselected.
        if (isSelected(passenger)) {
            holder.selectCircle.setVisibility(View.VISIBLE);
            holder.circleText.setVisibility(View.GONE);
            passenger.hasColor = false;
        } else {
            holder.selectCircle.setVisibility(View.GONE);
            holder.circleText.setVisibility(View.VISIBLE);
            if (!passenger.hasColor) {
                d.setColor(color);
                passenger.hasColor = true;
            }

            String pinyin = StringUtils.getNameInitial(passenger);
            // Needs getNameInitial to return at least one character, because substring(0, 1)
            // throws on an empty string.
            String first = pinyin.substring(0, 1).toUpperCase();
            holder.circleText.setText(first);
        }

        // The position is stored on the view and read back on click, so the listener does not
        // capture this bind's position.
        holder.itemLayout.setTag(position);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                toggleSelection(pos);
            }
        });

        // Non-employees get a fixed tag text; employees get empty text so that recycled rows do
        // not keep it.
        if (!passenger.isEmployee) {
            holder.tipText.setText("(非员工)");
        } else {
            holder.tipText.setText("");
        }
    }

    private boolean isSelected(PersonModel person) {
        boolean select = false;
        for (PersonModel passenger : PassengerState.getInstance().passengers) {
            // A person counts as selected if any entry in PassengerState matches on a non-zero
            // passengerId, on uId or on corpUID; the first match ends the loop.
            if ((passenger.passengerId != 0 && passenger.passengerId == person.passengerId)
                    || (passenger.uId != null && passenger.uId.equals(person.uId))
                    || (passenger.corpUID != null && passenger.corpUID.equals(person.corpUID))) {
                select = true;
                break;
            }
        }
        return select;
    }

    /**
     * Uses the same match set as isSelected: uId, corpUID or non-zero passengerId. Only the first
     * match is removed.
     */
    private void removeFromSelected(PersonModel person) {
        int index = -1;
        for (int i = 0; i < PassengerState.getInstance().passengers.size(); i++) {
            PersonModel passenger = PassengerState.getInstance().passengers.get(i);
            if ((passenger.uId != null && passenger.uId.equals(person.uId))
                    || (passenger.corpUID != null && passenger.corpUID.equals(person.corpUID))
                    || (passenger.passengerId != 0 && passenger.passengerId == person.passengerId)) {
                index = i;
                break;
            }
        }
        // An index of -1 means no match was found, so the shared list is left unchanged.
        if (index != -1) {
            PassengerState.getInstance().passengers.remove(index);
        }
    }

    /**
     * Title rows are ignored; any other row flips its membership in PassengerState and redraws
     * only that item.
     */
    public void toggleSelection(int position) {
        PersonModel passenger = passengers.get(position);
        if (!passenger.isTitle) {
            // The flag is set on every toggle, whether the person is being added or removed.
            passenger.isEmployeeList = true;
            if (isSelected(passenger)) {
                removeFromSelected(passenger);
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

    public void addPersons(ArrayList<PersonModel> personList) {
        // New people are appended after the existing ones.
        passengers.addAll(personList);
    }

    public void clearPersons() {
        passengers.clear();
    }

    public void setOnPassengerSelectedListener(OnPassengerSelectedListener listener) {
        this.listener = listener;
    }
}
