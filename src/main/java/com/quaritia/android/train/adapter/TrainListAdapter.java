/*
 * Shows train search results in a RecyclerView and narrows them on demand. applyFilter takes a
 * full train list and filters it by departure station, arrival station and train type. It then
 * makes the result the shown list, refreshes, and passes Bus one of two strings depending on
 * whether any train is left. onBindViewHolder fills each row with times, stations and duration,
 * picks the cheapest seat class that still has tickets, and greys the row out when none remain; a
 * tap looks the train up by the position in the row's tag and calls showTrainDetail on the
 * activity.
 */
package com.quaritia.android.train.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.business.account.CorpPolicyResponse;
import com.quaritia.android.business.train.SeatModel;
import com.quaritia.android.business.train.TrainListModel;
import com.quaritia.android.util.DateUtils;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.train.activity.TrainListActivity;
import com.quaritia.android.widget.DurationLineView;
import com.mcxiaoke.bus.Bus;

import java.util.ArrayList;

public class TrainListAdapter extends RecyclerView.Adapter<TrainListAdapter.TrainListViewHolder> implements View.OnClickListener {

    /**
     * Backing list; setTrains stores the caller's list by reference, so clearTrains and getTrains
     * act on that same object.
     */
    private ArrayList<TrainListModel> trains;
    private TrainListActivity activity;
    private CorpPolicyResponse corpPolicy;
    private int sortType;
    /**
     * Highest position that has played the entry animation; starts at 0.
     */
    private int lastAnimatedPosition;

    public static class TrainListViewHolder extends RecyclerView.ViewHolder {
        View footView;
        TextView trainNumber;
        TextView price;
        TextView departTime;
        TextView departStation;
        TextView arriveTime;
        TextView arriveStation;
        TextView duration;
        View contentLayout;
        DurationLineView durationLine;
        TextView seatType;
        TextView noSeat;

        public TrainListViewHolder(View itemView) {
            super(itemView);
            footView = itemView.findViewById(R.id.foot);
            trainNumber = (TextView) itemView.findViewById(R.id.number);
            price = (TextView) itemView.findViewById(R.id.price);
            departTime = (TextView) itemView.findViewById(R.id.depart_time);
            departStation = (TextView) itemView.findViewById(R.id.depart_station);
            arriveTime = (TextView) itemView.findViewById(R.id.arrive_time);
            arriveStation = (TextView) itemView.findViewById(R.id.arrive_station);
            duration = (TextView) itemView.findViewById(R.id.duration);
            contentLayout = itemView.findViewById(R.id.content_layout);
            durationLine = (DurationLineView) itemView.findViewById(R.id.duration_line);
            seatType = (TextView) itemView.findViewById(R.id.seat_type);
            noSeat = (TextView) itemView.findViewById(R.id.no_seat);

        }
    }

    public TrainListAdapter(TrainListActivity activity) {
        this.activity = activity;
        trains = new ArrayList<TrainListModel>();
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer position set in onBindViewHolder, so it indexes the list that was
        // current when the row was bound.
        int pos = (int) v.getTag();
        TrainListModel train = trains.get(pos);
        activity.showTrainDetail(train);
    }

    public void setTrains(ArrayList<TrainListModel> trains) {
        this.trains = trains;
    }

    public void clearTrains() {
        trains.clear();
        notifyDataSetChanged();
    }

    public void setCorpPolicy(CorpPolicyResponse corpPolicy) {
        this.corpPolicy = corpPolicy;
    }

    /**
     * Each filter step builds a new list, so the trainList argument itself is never changed, and a
     * null or empty station list skips its step. For train type, a filterList with zero or two
     * entries means no restriction. A single "height" keeps G, D and C trains, and a single
     * "common" keeps the rest.
     */
    public void applyFilter(ArrayList filterList,ArrayList fromStationList,ArrayList toStationList,ArrayList<TrainListModel> trainList) {
        ArrayList<TrainListModel> filterTrains = trainList;
        if(fromStationList == null || fromStationList.size() == 0){

        }else {
            filterTrains = filterByDepartStation(filterTrains,fromStationList);
        }

        if(toStationList == null || toStationList.size() == 0){

        }else {
            filterTrains = filterByArriveStation(filterTrains,toStationList);
        }

        if(filterList.size() == 0 || filterList.size() == 2){

        }else {
            if(filterList.contains("height")){
                filterTrains = filterHighSpeed(filterTrains);
            }
            if(filterList.contains("common")){
                filterTrains = filterNonHighSpeed(filterTrains);
            }
        }
        // When no step ran, filterTrains is trainList itself, so the adapter then shares the
        // caller's list.
        setTrains(filterTrains);
        notifyDataSetChanged();

        // The empty and non-empty cases pass different strings, "notTrain" and "haveTrain", after
        // the list has already been refreshed.
        if(filterTrains.size() == 0){
            Bus.a().d("notTrain");
        }else {
            Bus.a().d("haveTrain");
        }
    }

    /**
     * Keeps trains whose fromStationName equals an entry of fromStationList, using the list's
     * equals-based contains; the order of the trains is kept.
     */
    private ArrayList<TrainListModel> filterByDepartStation(ArrayList<TrainListModel> trainList, ArrayList fromStationList) {
        ArrayList<TrainListModel> filterTrains = new ArrayList<>();
        for (TrainListModel train : trainList) {
            String station = train.fromStationName;
            if(fromStationList.contains(station)){
                filterTrains.add(train);
            }
        }
        return filterTrains;
    }

    private ArrayList<TrainListModel> filterByArriveStation(ArrayList<TrainListModel> trainList, ArrayList toStationList) {
        ArrayList<TrainListModel> filterTrains = new ArrayList<>();
        for (TrainListModel train : trainList) {
            String station = train.toStationName;
            if(toStationList.contains(station)){
                filterTrains.add(train);
            }
        }
        return filterTrains;
    }

    /**
     * Classifies by the first letter of trainNumber only: "G1234" is kept and "K56" is not.
     * filterNonHighSpeed uses the same test inverted, so together the two split any list with no
     * overlap.
     */
    private ArrayList<TrainListModel> filterHighSpeed(ArrayList<TrainListModel> trainList) {
        ArrayList<TrainListModel> filterTrains = new ArrayList<>();
        for (TrainListModel train : trainList) {
            String trainNo = train.trainNumber;
            if(trainNo.startsWith("G") || trainNo.startsWith("D") || trainNo.startsWith("C")){
                filterTrains.add(train);
            }
        }
        return filterTrains;
    }

    private ArrayList<TrainListModel> filterNonHighSpeed(ArrayList<TrainListModel> trainList) {
        ArrayList<TrainListModel> filterTrains = new ArrayList<>();
        for (TrainListModel train : trainList) {
            String trainNo = train.trainNumber;
            if(trainNo.startsWith("G") || trainNo.startsWith("D") || trainNo.startsWith("C")){

            }else {
                filterTrains.add(train);
            }
        }
        return filterTrains;
    }

    @Override
    public TrainListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.train_list_item, null);
        TrainListViewHolder holder = new TrainListViewHolder(itemView);
        itemView.setTag(holder);
        return holder;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    @Override
    public void onBindViewHolder(final TrainListViewHolder holder, final int position) {
        TrainListModel trainInfo = trains.get(position);

        // Only the last row shows the footer; visibility is set both ways, so recycled rows never
        // keep a footer from another position.
        if (position == (getItemCount() - 1)) {
            holder.footView.setVisibility(View.VISIBLE);
        } else {
            holder.footView.setVisibility(View.GONE);
        }

        holder.durationLine.setColor(R.color.gray_6);

        holder.trainNumber.setText(trainInfo.trainNumber);
        holder.departTime.setText(trainInfo.departTime);
        holder.arriveTime.setText(trainInfo.arriveTime);
        if (trainInfo.isFirstStation) {
            holder.departStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_start, 0, 0, 0);
        } else {
            holder.departStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_passby, 0, 0, 0);
        }
        holder.departStation.setText(trainInfo.fromStationName);
        if (trainInfo.isLastStation) {
            holder.arriveStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_end, 0, 0, 0);
        } else {
            holder.arriveStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_passby, 0, 0, 0);
        }
        holder.arriveStation.setText(trainInfo.toStationName);
        holder.duration.setText(DateUtils.formatDuration(trainInfo.runTime));
        int seatCount = 0;
        // A train with no seats skips pricing entirely, which leaves seatCount at 0 and the row
        // marked as having no seats.
        if (0 < trainInfo.seats.size()) {
            SeatModel seat = trainInfo.seats.get(0);

            ArrayList<SeatModel> lables = new ArrayList<SeatModel>();
            for (int i = 0; i < trainInfo.seats.size(); i++) {
                // Seat classes whose seatTicket is exactly "0" are dropped before pricing, so a
                // class with no tickets is never shown as the cheapest.
                if(!("0".equals(trainInfo.seats.get(i).seatTicket))){
                    lables.add(trainInfo.seats.get(i));
                }
            }

            double lowestPrice = 0;
            String seatName = null;
            // Finds the cheapest remaining class and sums the tickets of all remaining classes.
            // Example: classes priced 100 with 5 tickets and 120 with 3 give lowestPrice 100, that
            // class's name, and seatCount 8. seatPrice and seatTicket must parse as numbers, or
            // this throws NumberFormatException.
            for (int i = 0; i < lables.size(); i++) {
                double price2 = Double.parseDouble(lables.get(i).seatPrice);
                if (i == 0 || price2 < lowestPrice) {
                    lowestPrice = price2;
                    seatName = lables.get(i).seatName;
                }
                seatCount += Integer.parseInt(lables.get(i).seatTicket);
            }

            // Strip the berth position (upper / middle / lower) from the seat name
            if(!StringHelper.isEmpty(seatName) && (seatName.contains("上") || seatName.contains("中") || seatName.contains("下"))){
                // The three checks run in order and each overwrites endIndex, so when a name
                // contains several markers, the cut falls before the last-checked marker present,
                // not necessarily the earliest one.
                int endIndex = seatName.length();
                if(seatName.contains("上")){
                    endIndex = seatName.indexOf("上");
                }
                if(seatName.contains("中")){
                    endIndex = seatName.indexOf("中");
                }
                if(seatName.contains("下")){
                    endIndex = seatName.indexOf("下");
                }
                seatName = seatName.substring(0,endIndex);
            }
            holder.seatType.setText(seatName);

            holder.price.setTextColor(0xff666666);
            // The format gets an empty string and the price. The currency sign's position in the
            // result anchors two spans: one styles the sign, and the other styles everything after
            // it as the amount.
            String priceText = String.format(activity.getString(R.string.train_lowest_price), "",  lowestPrice);
            SpannableString str2 = new SpannableString(priceText);
            int start2  = priceText.indexOf("￥");
            str2.setSpan(new TextAppearanceSpan(activity, R.style.text_rmb_style), start2, start2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str2.setSpan(new TextAppearanceSpan(activity, R.style.text_price_style_amount), start2 + 1, str2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.price.setTextColor(0xff666666);
            holder.price.getPaint().setFakeBoldText(false);
            holder.price.setText(str2);
        }
        // seatCount is 0 both when no seat class has tickets and when the train has no seats.
        // Either way the row is greyed, and the price and seat type give way to the no-seat label.
        if (seatCount == 0) {
            holder.contentLayout.setBackgroundColor(activity.getResources().getColor(R.color.gray_d));
            holder.seatType.setVisibility(View.GONE);
            holder.price.setVisibility(View.GONE);
            holder.noSeat.setVisibility(View.VISIBLE);
        } else {
            holder.contentLayout.setBackgroundColor(activity.getResources().getColor(R.color.content_bg));
            holder.seatType.setVisibility(View.VISIBLE);
            holder.price.setVisibility(View.VISIBLE);
            holder.noSeat.setVisibility(View.GONE);
        }
        // onClick reads this tag to find the train.
        holder.contentLayout.setTag(Integer.valueOf(position));
        holder.contentLayout.setOnClickListener(this);

        animateItem(holder.contentLayout, position);
    }

    private void animateItem(View view, int position) {
        // Only rows past the furthest one already animated play the 240 ms fade and upward slide,
        // so scrolling back up does not replay it. Row 0 never animates, because the field starts
        // at 0.
        if (position > lastAnimatedPosition) {
            ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
            // The slide starts from the view's measured height, which is 0 for a view not yet
            // measured; in that case only the fade shows.
            ObjectAnimator transY = ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(alpha, transY);
            set.setDuration(240);
            set.start();

            lastAnimatedPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return trains.size();
    }

    public ArrayList<TrainListModel> getTrains() {
        return trains;
    }
}
