/*
 * Lists people for passenger selection. Each row shows a policy hint for the booking type, a
 * selection marker or coloured initial, and an employee tag. Selection is not stored in the
 * adapter: isSelected, removeSelected and toggleSelection read and change the shared
 * PassengerState.getInstance().passengers list. addPersons and clearPersons change rows without
 * notifying, while toggleSelection redraws just the tapped row. Binding also writes derived policy
 * text and colour flags back into each PersonModel.
 */
package com.veltatro.android.flight.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltatro.android.R;
import com.syvovio.android.business.account.PersonModel;
import com.veltatro.android.helper.FlightHelper;
import com.veltatro.android.helper.HotelPolicyHelper;
import com.veltatro.android.helper.TrainPolicyHelper;
import com.veltatro.android.account.PassengerState;
import com.veltatro.android.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PassengerAdapter extends RecyclerView.Adapter {
    private ArrayList<PersonModel> persons = new ArrayList<>();

    private Context context;

    /**
     * Picks the hint branch in binding; a value other than 0, 1 or 2 leaves the hint empty.
     */
    private int bookingType;

    private PassengerSelectListener listener;

    public PassengerAdapter(Context context, int bookingType) {
        this.context = context;
        this.bookingType = bookingType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPassengerViewHolder((PassengerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPassengerViewHolder(parent, viewType);
    }

    public PassengerViewHolder createPassengerViewHolder(ViewGroup parent, int viewType) {
        // Because the parent passed is null, the root view's layout_ attributes from the XML are
        // not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.flight_passenger_search_item, null);
        PassengerViewHolder holder = new PassengerViewHolder(view);
        return holder;
    }

    public void bindPassengerViewHolder(final PassengerViewHolder holder, final int position) {
        PersonModel person = persons.get(position);
        // Falls back to fullENName when userName is null or empty.
        if (person.userName != null && !person.userName.equals("")) {
            holder.nameText.setText(person.userName);
        } else {
            holder.nameText.setText(person.fullENName);
        }
        //0为机票预订 1为酒店预定  2为火车票 显示提示
        String hintMsg = "";
        if (bookingType == 0) {
            // The derived reason is cached in the model, so it is computed only on the first bind.
            // The equals calls below need it to be non-null.
            if (StringUtils.isEmpty(person.flightPolicyDesc)) {
                person.flightPolicyDesc = FlightHelper.getPolicyBlockReason(context, person);
            }
            // With a policyName and no block, the hint is "<policyName>差旅标准，<approval text>". With
            // the no-policy string it ends in "无需审批". Otherwise it is the reason followed by the
            // approval text.
            if (person.policyName != null && !person.flightPolicyDesc.equals(context.getString(R.string.not_booking_flight))) {
                hintMsg = person.policyName + "差旅标准，" + FlightHelper.getApprovalText(person.approvalType);
            } else if (person.flightPolicyDesc.equals(context.getString(R.string.no_flt_policy))) {
                hintMsg = person.flightPolicyDesc + "，无需审批";
            } else {
                hintMsg = person.flightPolicyDesc + "，" + FlightHelper.getApprovalText(person.approvalType);
            }

        }
        if (bookingType == 1) {
            if (StringUtils.isEmpty(person.hotelPolicyDesc)) {
                // Hotel hints are produced by HotelPolicyHelper.getHotelPolicyHint and compared
                // against the flight "no policy" string below.
                person.hotelPolicyDesc = HotelPolicyHelper.getHotelPolicyHint(context, person);
            }
            if (person.policyName != null && !person.hotelPolicyDesc.equals(context.getString(R.string.not_booking_hotel))) {
                hintMsg = person.policyName + "差旅标准," + FlightHelper.getApprovalText(person.approvalType);
            } else if (person.hotelPolicyDesc.equals(context.getString(R.string.no_flt_policy))) {
                hintMsg = person.hotelPolicyDesc + "，无需审批";
            } else {
                hintMsg = person.hotelPolicyDesc + "，" + FlightHelper.getApprovalText(person.approvalType);
            }
        }
        if (bookingType == 2) {
            if (StringUtils.isEmpty(person.trainPolicyDesc)) {
                person.trainPolicyDesc = TrainPolicyHelper.getPolicyHint(context.getApplicationContext(), person);
            }
            // The train branch never adds approval text: it shows either the policy name with 差旅标准
            // or the train hint itself.
            if (person.policyName != null && !person.trainPolicyDesc.equals(context.getString(R.string.can_not_booking_train))) {
                hintMsg = person.policyName + "差旅标准";
            } else {
                hintMsg = person.trainPolicyDesc;
            }

        }
        holder.policyText.setText(hintMsg);

        //circleView
        int round_color = -(int) (Math.random() * 0xffffff + 1);
        GradientDrawable backgroundDrawable = (GradientDrawable) holder.circle.getBackground();

        // Selected rows show the selection marker instead of the initial circle and clear
        // hasColor, so a new random colour is drawn once the person is deselected.
        if (isSelected(person)) {
            holder.selectCircle.setVisibility(View.VISIBLE);
            holder.circle.setVisibility(View.GONE);
            person.hasColor = false;
        } else {
            holder.selectCircle.setVisibility(View.GONE);
            holder.circle.setVisibility(View.VISIBLE);
            // The colour is set only while hasColor is false, so rebinding an unselected person
            // does not recolour the circle.
            if (!person.hasColor) {
                backgroundDrawable.setColor(round_color);
                person.hasColor = true;
            }
            String name = StringUtils.getNameInitial(person).substring(0, 1).toUpperCase();
            holder.circle.setText(name);
        }


        // The position is kept in the view's tag and read back when the row is clicked.
        holder.itemLayout.setTag(position);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                toggleSelection(position);
            }
        });

        //内部员工 外部员工
        if (!person.isEmployee) {
            holder.tipText.setText("(非员工)");
        } else {
            holder.tipText.setText("");
        }
    }


    /**
     * A person counts as selected if any one of id (when nonzero), userId or idNumber (when not
     * empty) matches an entry in the shared list.
     */
    private boolean isSelected(PersonModel person) {
        List<PersonModel> list = PassengerState.getInstance().passengers;
        for (PersonModel model : list) {
            if ((model.passengerId != 0 && model.passengerId == person.passengerId)
                    || (model.uId != null && model.uId.equals(person.uId))
                    || (!StringUtils.isEmpty(model.corpUID) && model.corpUID.equals(person.corpUID))
            ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes only the first match, by userId, idNumber or nonzero id, as isSelected matches.
     */
    private void removeSelected(PersonModel person) {
        // Checks uId, then corpUID, then a nonzero passengerId on each entry in turn. The index
        // stays -1 when nothing matches, and then nothing is removed.
        int matchedIndex = -1;
        List<PersonModel> list = PassengerState.getInstance().passengers;
        for (int i = 0; i < list.size(); i++) {
            PersonModel model = list.get(i);
            if (model.uId != null && model.uId.equals(person.uId)) {
                matchedIndex = i;
                break;
            }
            if (!StringUtils.isEmpty(model.corpUID) && model.corpUID.equals(person.corpUID)) {
                matchedIndex = i;
                break;
            }
            if (model.passengerId != 0 && model.passengerId == person.passengerId) {
                matchedIndex = i;
                break;
            }
        }

        if (matchedIndex != -1) {
            PassengerState.getInstance().passengers.remove(matchedIndex);
        }
    }

    public void toggleSelection(int position) {
        PersonModel person = persons.get(position);
        // Title rows ignore taps and are not redrawn. Any other toggled person is marked
        // isEmployeeList before being added to or removed from the shared list.
        if (!person.isTitle) {
            person.isEmployeeList = true;
            if (isSelected(person)) {
                removeSelected(person);
            } else {
                //当前选中状态改变
                PassengerState.getInstance().passengers.add(person);
            }
            notifyItemChanged(position);
        }
    }

    public interface PassengerSelectListener {
        void onPassengerSelected(PersonModel person);
    }


    @Override
    public int getItemCount() {
        return persons.size();
    }

    public void addPersons(ArrayList<PersonModel> persons) {
        // Appends rather than replaces; the caller must notify the RecyclerView for new rows to
        // appear.
        this.persons.addAll(persons);
    }

    public void clearPersons() {
        this.persons.clear();
    }

    public void setListener(PassengerSelectListener listener) {
        this.listener = listener;
    }

    public static class PassengerViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;

        TextView policyText;

        View itemLayout;

        TextView circle;

        TextView selectCircle;

        TextView tipText;

        public PassengerViewHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.nameText);
            policyText = (TextView) itemView.findViewById(R.id.policyText);
            itemLayout = itemView.findViewById(R.id.passenger_item_layout);
            circle = (TextView) itemView.findViewById(R.id.circle);
            selectCircle = (TextView) itemView.findViewById(R.id.select_circle);
            tipText = (TextView) itemView.findViewById(R.id.person_tip);
        }
    }
}
