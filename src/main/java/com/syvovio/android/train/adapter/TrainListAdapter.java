/*
 * Shows a list of trains in a RecyclerView and narrows it with station and train-type filters.
 * applyFilters takes a source list and filters it by departure station, then arrival station, then
 * train-number prefix. It swaps the result in as the shown list and posts "notTrain" or
 * "haveTrain" on the Bus, depending on whether anything remains. bindItem fills each row with
 * times, stations, duration and the cheapest seat type that still has tickets, greys out rows with
 * no tickets, and fades in rows below the furthest row animated so far. Taps on a row's content
 * pass that row's train to the activity's showTrainDetail.
 */
package com.syvovio.android.train.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.android.R;
import com.syvovio.android.business.account.CorpPolicyResponse;
import com.syvovio.android.business.train.SeatModel;
import com.syvovio.android.business.train.TrainListModel;
import com.syvovio.android.train.activity.TrainListActivity;
import com.syvovio.android.util.DateUtils;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.DurationLineView;
import com.mcxiaoke.bus.Bus;

import java.util.ArrayList;

public class TrainListAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private TrainListActivity activity;
    /**
     * This is the shown list. setTrains stores the caller's list by reference, so clearTrains
     * empties that same object. When applyFilters applies no filter, that object is the source
     * list passed in.
     */
    private ArrayList<TrainListModel> trains = new ArrayList<>();
    private CorpPolicyResponse policy;
    private int mode;

    public TrainListAdapter(TrainListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tag is the adapter position set in bindItem, stored as an Integer and unboxed here.
        int position = (int) v.getTag();
        TrainListModel model = trains.get(position);
        activity.showTrainDetail(model);
    }

    /**
     * This method does not notify the adapter, so callers other than applyFilters must call
     * notifyDataSetChanged themselves.
     */
    public void setTrains(ArrayList<TrainListModel> trains) {
        this.trains = trains;
    }

    public void clearTrains() {
        trains.clear();
        notifyDataSetChanged();
    }

    public void setPolicy(CorpPolicyResponse policy) {
        this.policy = policy;
    }


    /**
     * A null or empty station list skips that filter. selectedIds must be non-null, because its
     * size is read unconditionally. All matching uses contains, so it relies on equals between
     * station-name strings and the id strings.
     */
    public void applyFilters(ArrayList selectedIds, ArrayList trainNames, ArrayList arriveNames, ArrayList<TrainListModel> trainListModels) {
        ArrayList<TrainListModel> filtered;
        if (trainNames != null && trainNames.size() != 0) {
            filtered = filterByFromStation(trainListModels, trainNames);
        } else {
            filtered = trainListModels;
        }
        if (arriveNames != null && arriveNames.size() != 0) {
            filtered = filterByToStation(filtered, arriveNames);
        }
        // no type or both types selected: keep every train type
        if (selectedIds.size() != 0 && selectedIds.size() != 2) {
            // With exactly one id, "height" keeps G, D and C numbers and "common" keeps the rest.
            // Any other single id leaves the list untouched.
            if (selectedIds.contains("height")) {
                filtered = keepHighSpeedTrains(filtered);
            }
            if (selectedIds.contains("common")) {
                filtered = keepOtherTrains(filtered);
            }
        }
        setTrains(filtered);
        notifyDataSetChanged();

        // The event is posted after notifyDataSetChanged, so receivers see the new list already in
        // the adapter.
        if (filtered.size() == 0) {
            Bus.a().d("notTrain");
        } else {
            Bus.a().d("haveTrain");
        }


    }

    /**
     * Keeps trains whose departure station is in trainNames, preserving their order.
     */
    private ArrayList<TrainListModel> filterByFromStation(ArrayList<TrainListModel> trainListModels, ArrayList trainNames) {
        ArrayList<TrainListModel> matchTrainListModels = new ArrayList<>();
        for (TrainListModel model : trainListModels) {
            if (trainNames.contains(model.fromStationName)) {
                matchTrainListModels.add(model);
            }
        }
        return matchTrainListModels;
    }

    /**
     * Keeps trains whose arrival station is in arriveNames, preserving their order.
     */
    private ArrayList<TrainListModel> filterByToStation(ArrayList<TrainListModel> matchTrainListModels, ArrayList arriveNames) {
        ArrayList<TrainListModel> matchTrainListModels1 = new ArrayList<>();
        for (TrainListModel model : matchTrainListModels) {
            if (arriveNames.contains(model.toStationName)) {
                matchTrainListModels1.add(model);
            }
        }
        return matchTrainListModels1;
    }


    private ArrayList<TrainListModel> keepHighSpeedTrains(ArrayList<TrainListModel> trains) {
        ArrayList<TrainListModel> matchedTrains = new ArrayList<>();
        for (TrainListModel model : trains) {
            String trainNumber = model.trainNumber;
            // trainNumber must be non-null. keepOtherTrains applies the exact negation of this
            // prefix test.
            if (trainNumber.startsWith("G") || trainNumber.startsWith("D") || trainNumber.startsWith("C")) {
                matchedTrains.add(model);
            }
        }
        return matchedTrains;
    }

    private ArrayList<TrainListModel> keepOtherTrains(ArrayList<TrainListModel> trains) {
        ArrayList<TrainListModel> matchedTrains = new ArrayList<>();
        for (TrainListModel model : trains) {
            String trainNumber = model.trainNumber;
            if (!trainNumber.startsWith("G") && !trainNumber.startsWith("D") && !trainNumber.startsWith("C")) {
                matchedTrains.add(model);
            }
        }
        return matchedTrains;
    }

    public static class TrainViewHolder extends RecyclerView.ViewHolder {

        View footView;
        TextView numberText;
        TextView priceText;
        TextView departTimeText;
        TextView departStationText;
        TextView arriveTimeText;
        TextView arriveStationText;
        TextView durationText;
        View contentLayout;
        DurationLineView durationLine;
        TextView seatTypeText;
        TextView noSeatText;

        public TrainViewHolder(View view) {
            super(view);
            footView = view.findViewById(R.id.foot);
            numberText = (TextView) view.findViewById(R.id.number);
            priceText = (TextView) view.findViewById(R.id.price);
            departTimeText = (TextView) view.findViewById(R.id.depart_time);
            departStationText = (TextView) view.findViewById(R.id.depart_station);
            arriveTimeText = (TextView) view.findViewById(R.id.arrive_time);
            arriveStationText = (TextView) view.findViewById(R.id.arrive_station);
            durationText = (TextView) view.findViewById(R.id.duration);
            contentLayout = view.findViewById(R.id.content_layout);
            durationLine=(DurationLineView) view.findViewById(R.id.duration_line);
            seatTypeText=(TextView) view.findViewById(R.id.seat_type);
            noSeatText=(TextView) view.findViewById(R.id.no_seat);
        }
    }

    public TrainViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout_ attributes on the item's root element are not applied when
        // inflating.
        View view = LayoutInflater.from(activity).inflate(R.layout.train_list_item,null);
        TrainViewHolder holder= new TrainViewHolder(view);
        view.setTag(holder);
        return holder;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Starts at 0, so row 0 never animates. The value is never reset, so after the list changes,
     * rows up to the old maximum are not animated again.
     */
    private int lastAnimatedPosition;

    public void bindItem(TrainViewHolder holder, int i) {
        TrainListModel model = trains.get(i);
        // The foot view shows only under the last row.
        if (i == getItemCount() - 1) {
            holder.footView.setVisibility(View.VISIBLE);
        } else {
            holder.footView.setVisibility(View.GONE);
        }
        holder.durationLine.setColor(R.color.gray_6);
        holder.numberText.setText(model.trainNumber);
        holder.departTimeText.setText(model.departTime);
        holder.arriveTimeText.setText(model.arriveTime);
        if (model.isFirstStation) {
            holder.departStationText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_start, 0, 0, 0);
        } else {
            holder.departStationText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_passby, 0, 0, 0);
        }
        holder.departStationText.setText(model.fromStationName);

        if (model.isLastStation) {
            holder.arriveStationText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_end, 0, 0, 0);
        } else {
            holder.arriveStationText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_passby, 0, 0, 0);
        }
        holder.arriveStationText.setText(model.toStationName);

        holder.durationText.setText(DateUtils.formatDuration(model.runTime));
        double mincost = 0.0;
        ArrayList<SeatModel> availableSeats = new ArrayList<>();
        String trainName = null;
        int totalAvaliable = 0;

        // With no seats, the seat and price texts keep whatever a recycled holder had.
        // totalAvaliable then stays 0, and the branch below hides those texts.
        if (0 < model.seats.size()) {
            SeatModel seat = model.seats.get(0);

            for (int s = 0; s < model.seats.size(); s++) {
                // A seatYupiao of "0" means none left. Any other value is kept and later parsed
                // with Integer.parseInt, so it must be a decimal integer.
                if (!"0".equals(model.seats.get(s).seatYupiao)) {
                    availableSeats.add(model.seats.get(s));
                }
            }

            trainName = null;
            if (!availableSeats.isEmpty()) {
                // The minimum is seeded with the first available seat. Because the comparison is
                // strict, the first of equal prices wins. For example, prices 100, 80, 80 pick the
                // second seat at 80.
                mincost = Double.parseDouble(availableSeats.get(0).seatPrice);
                trainName = availableSeats.get(0).seatName;
            }
            for (int s = 0; s < availableSeats.size(); s++) {
                double cost = Double.parseDouble(availableSeats.get(s).seatPrice);
                if (cost < mincost) {
                    mincost = cost;
                    trainName = availableSeats.get(s).seatName;
                }
                // The remaining tickets of all available seats are summed to decide whether the
                // row is greyed out below.
                totalAvaliable += Integer.parseInt(availableSeats.get(s).seatYupiao);
            }

            // cut berth position (upper/middle/lower) off the seat name
            if (StringUtils.isBlank(trainName)) {
            } else if (trainName.contains("上") || trainName.contains("中") || trainName.contains("下")) {
                int end = trainName.length();
                // Each check that finds its character overwrites end, so when several occur, the
                // last check made (for 下) sets the cut point.
                if (trainName.contains("上")) {
                    end = trainName.indexOf("上");
                }

                if (trainName.contains("中")) {
                    end = trainName.indexOf("中");
                }

                if (trainName.contains("下")) {
                    end = trainName.indexOf("下");
                }
                trainName = trainName.substring(0, end);
            }

            holder.seatTypeText.setText(trainName);
            holder.priceText.setTextColor(-10066330);
            // The formatted template must contain "￥". Otherwise indexOf returns -1 and setSpan
            // rejects the negative start.
            String priceString = String.format(activity.getString(R.string.train_lowest_price), "", mincost);
            SpannableString spannableString = new SpannableString(priceString);
            int index = priceString.indexOf("￥");
            // The first span styles only the currency sign, and the second styles everything after
            // it, which is the amount.
            spannableString.setSpan(new TextAppearanceSpan(activity, R.style.text_rmb_style), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new TextAppearanceSpan(activity, R.style.text_price_style_amount), index + 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.priceText.setTextColor(-10066330);
            holder.priceText.getPaint().setFakeBoldText(false);
            holder.priceText.setText(spannableString);
        }
        // Each branch sets all three visibilities and the background, so a recycled holder never
        // keeps the state of its previous row.
        if (totalAvaliable == 0) {
            holder.contentLayout.setBackgroundColor(activity.getResources().getColor(R.color.gray_d));
            holder.seatTypeText.setVisibility(View.GONE);
            holder.priceText.setVisibility(View.GONE);
            holder.noSeatText.setVisibility(View.VISIBLE);
        } else {
            holder.contentLayout.setBackgroundColor(activity.getResources().getColor(R.color.content_bg));
            holder.seatTypeText.setVisibility(View.VISIBLE);
            holder.priceText.setVisibility(View.VISIBLE);
            holder.noSeatText.setVisibility(View.GONE);
        }

        // The position tag and the adapter itself as listener are what onClick relies on to find
        // the train.
        holder.contentLayout.setTag(i);
        holder.contentLayout.setOnClickListener(this);
        animateItem(holder.contentLayout, i);
    }


    private void animateItem(View view, int i) {
        // The animation fades the row in from 0 to 1 and slides it up from its measured height
        // over 240 ms. Before the first layout the measured height is 0, so the row only fades.
        if (i > lastAnimatedPosition) {
            ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animatorAlpha, animatorY);
            set.setDuration(240);
            set.start();
            lastAnimatedPosition = i;
        }
    }

    @Override
    public int getItemCount() {
        return trains.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((TrainViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * This returns the live shown list, not a copy, so changes made through it affect the adapter.
     */
    public ArrayList<TrainListModel> getTrains() {
        return trains;
    }
}
