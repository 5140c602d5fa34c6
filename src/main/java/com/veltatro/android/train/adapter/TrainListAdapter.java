/*
 * Displays train search results in a RecyclerView and narrows them on request. applyFilters keeps
 * the trains that match the chosen departure stations, arrival stations and high-speed or ordinary
 * option. It installs the result as the adapter's list, redraws, and posts "notTrain" or
 * "haveTrain" on the event bus. Binding fills each row with number, times, stations, run time and
 * the cheapest seat class that still has tickets. Rows with no seats left are grayed, and rows
 * further down than any animated before fade in. Tapping a row's content hands its model to
 * TrainListActivity.showTrainDetail.
 */
package com.veltatro.android.train.adapter;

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

import com.veltatro.android.R;
import com.veltatro.android.business.account.CorpPolicyResponse;
import com.veltatro.android.business.train.SeatModel;
import com.veltatro.android.business.train.TrainListModel;
import com.syvovio.android.train.activity.TrainListActivity;
import com.veltatro.android.util.DateUtils;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.DurationLineView;
import com.mcxiaoke.bus.Bus;

import java.util.ArrayList;

public class TrainListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private ArrayList<TrainListModel> models = new ArrayList<>();
    private TrainListActivity activity;
    private CorpPolicyResponse policy;

    /**
     * Highest position animated so far; it starts at 0, so row 0 never animates and rows scrolled
     * back into view do not animate again.
     */
    private int lastAnimatedPosition;
    private int highlightPosition;

    public TrainListAdapter(TrainListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The tag is the position written in bindTrainViewHolder and indexes the current models
        // list.
        int position = (Integer) view.getTag();
        TrainListModel train = models.get(position);
        activity.showTrainDetail(train);
    }

    public void setModels(ArrayList<TrainListModel> models) {
        // Keeps the caller's reference, not a copy, so clear() empties the caller's list as well.
        this.models = models;
    }

    public void clear() {
        models.clear();
        notifyDataSetChanged();
    }

    public void setPolicy(CorpPolicyResponse policy) {
        this.policy = policy;
    }

    /**
     * Each filter returns a new list and they run in sequence, so conditions combine: start
     * stations {A} plus option "height" keep only G, D or C trains leaving A. When no filter
     * applies, the caller's own list becomes the model list.
     */
    public void applyFilters(ArrayList options, ArrayList startStations, ArrayList endStations, ArrayList<TrainListModel> trains) {
        // Null or empty station lists mean no station restriction.
        if (startStations != null && 0 != startStations.size()) {
            trains = filterByDepartStation(trains, startStations);
        }
        if (endStations != null && 0 != endStations.size()) {
            trains = filterByArriveStation(trains, endStations);
        }
        // Zero or two options mean no type restriction; with exactly one, "height" keeps G/D/C
        // numbers and "common" keeps the rest. options must not be null.
        if (!(options.size() == 0 || options.size() == 2)) {
            if (options.contains("height")) {
                trains = filterHighSpeed(trains);
            }
            if (options.contains("common")) {
                trains = filterCommon(trains);
            }
        }
        setModels(trains);
        notifyDataSetChanged();
        // A string event is posted after every run: "notTrain" when nothing is left, otherwise
        // "haveTrain".
        if (trains.size() == 0) {
            Bus.getDefault().post("notTrain");
        } else {
            Bus.getDefault().post("haveTrain");
        }
    }

    private ArrayList<TrainListModel> filterByDepartStation(ArrayList<TrainListModel> trains, ArrayList stations) {
        ArrayList<TrainListModel> filteredTrains = new ArrayList<>();

        for (TrainListModel train : trains) {
            String fromStationName = train.fromStationName;
            // Keeps a train only when its departure name equals one of the listed stations.
            if (stations.contains(fromStationName)) {
                filteredTrains.add(train);
            }
        }

        return filteredTrains;
    }

    private ArrayList<TrainListModel> filterByArriveStation(ArrayList<TrainListModel> trains, ArrayList stations) {
        ArrayList<TrainListModel> filteredTrains = new ArrayList<>();

        for (TrainListModel train : trains) {
            String toStationName = train.toStationName;
            if (stations.contains(toStationName)) {
                filteredTrains.add(train);
            }
        }

        return filteredTrains;
    }

    //高铁 G D C
    private ArrayList<TrainListModel> filterHighSpeed(ArrayList<TrainListModel> trains) {
        ArrayList<TrainListModel> filteredTrains = new ArrayList<>();

        for (TrainListModel train : trains) {
            String number = train.trainNumber;
            // A case-sensitive test of the first letter; trainNumber must not be null.
            if (number.startsWith("G") || number.startsWith("D") || number.startsWith("C")) {
                filteredTrains.add(train);
            }
        }

        return filteredTrains;
    }

    //普通
    private ArrayList<TrainListModel> filterCommon(ArrayList<TrainListModel> trains) {
        ArrayList<TrainListModel> filteredTrains = new ArrayList<>();

        for (TrainListModel train : trains) {
            String number = train.trainNumber;
            // The exact complement of filterHighSpeed, so the two split any list between them.
            if (!(number.startsWith("G") || number.startsWith("D") || number.startsWith("C"))) {
                filteredTrains.add(train);
            }
        }

        return filteredTrains;
    }

    public TrainListViewHolder createTrainViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.train_list_item, null);
        TrainListViewHolder viewHolder = new TrainListViewHolder(rootView);
        // The root also carries its holder as tag; clicks read the position tag on contentLayout
        // instead.
        rootView.setTag(viewHolder);
        return viewHolder;
    }

    public void setHighlightPosition(int position) {
        this.highlightPosition = position;
    }

    public void bindTrainViewHolder(TrainListViewHolder holder, int position) {
        TrainListModel train = models.get(position);

        // The footer shows only under the last row; it is recomputed on each bind because rows are
        // recycled and the count changes after filtering.
        if (position == getItemCount() - 1) {
            holder.footView.setVisibility(View.VISIBLE);
        } else {
            holder.footView.setVisibility(View.GONE);
        }

        holder.durationLine.setColor(R.color.gray_6);

        holder.numberView.setText(train.trainNumber);

        holder.departTimeView.setText(train.depTime);
        holder.arriveTimeView.setText(train.arriveTime);

        if (train.isFirstStation) {
            holder.departStationView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_start, 0, 0, 0);
        } else {
            holder.departStationView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_passby, 0, 0, 0);
        }
        holder.departStationView.setText(train.fromStationName);

        if (train.isLastStation) {
            holder.arriveStationView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_end, 0, 0, 0);
        } else {
            holder.arriveStationView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_passby, 0, 0, 0);
        }
        holder.arriveStationView.setText(train.toStationName);

        holder.durationView.setText(DateUtils.formatRunTime(train.runTime));

        // Both stay 0 when the train lists no seats, which leads to the sold-out styling below.
        int totalSeats = 0;

        double price = 0;

        if (0 < train.seats.size()) {
            String seatName = null;
            SeatModel seat = train.seats.get(0);
            ArrayList<SeatModel> bookableSeats = new ArrayList<>();
            for (int i = 0; i < train.seats.size(); i++) {
                // Any seatYupiao other than "0" counts as bookable and must then parse as an int
                // below; seatPrice must parse as a double.
                if (!"0".equals(train.seats.get(i).seatYupiao)) {
                    bookableSeats.add(train.seats.get(i));
                }
            }
            for (int i = 0; i < bookableSeats.size(); i++) {
                double seatPrice = Double.parseDouble(bookableSeats.get(i).seatPrice);
                // Keeps the first bookable seat and replaces it only with a strictly cheaper one,
                // so ties go to the earlier seat. Example: bookable seats at 100.5 with 5 left and
                // 80 with 3 left give price 80, that seat's name and totalSeats 8.
                if (i == 0 || price > seatPrice) {
                    seatName = bookableSeats.get(i).seatName;
                    price = seatPrice;
                }
                totalSeats = totalSeats + Integer.parseInt(bookableSeats.get(i).seatYupiao);
            }
            // When a berth marker is present the name is cut just before it. The checks run in
            // order, so the last marker found sets the cut; e.g. a name with "下" at index 2 keeps
            // its first two characters.
            if (!StringUtils.isEmpty(seatName)) {
                if (seatName.contains("上") || seatName.contains("中") || seatName.contains("下")) {
                    int len = seatName.length();
                    if (seatName.contains("上")) {
                        len = seatName.indexOf("上");
                    }
                    if (seatName.contains("中")) {
                        len = seatName.indexOf("中");
                    }
                    if (seatName.contains("下")) {
                        len = seatName.indexOf("下");
                    }
                    seatName = seatName.substring(0, len);
                }
            }
            // With no bookable seat, seatName is null and the price stays 0, but the sold-out
            // branch hides both views.
            holder.seatTypeView.setText(seatName);

            holder.priceView.setTextColor(0xff666666);

            String plain = activity.getString(R.string.train_lowest_price);
            // The resource format takes two arguments: an empty string first, then the price.
            String formatted = String.format(plain, "", price);

            SpannableString ss = new SpannableString(formatted);

            // The text must contain "￥". That character gets the currency style and everything
            // after it the amount style.
            int index = formatted.indexOf("￥");
            ss.setSpan(new TextAppearanceSpan(activity, R.style.text_rmb_style), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new TextAppearanceSpan(activity, R.style.text_price_style_amount), index + 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.priceView.setTextColor(0xff666666);
            holder.priceView.getPaint().setFakeBoldText(false);
            holder.priceView.setText(ss);
        }

        // Zero seats grays the content and swaps seat type and price for the no-seat label; the
        // else branch restores them on reused rows.
        if (totalSeats == 0) {
            holder.contentLayout.setBackgroundColor(activity.getResources().getColor(R.color.gray_d));
            holder.seatTypeView.setVisibility(View.GONE);
            holder.priceView.setVisibility(View.GONE);
            holder.noSeatView.setVisibility(View.VISIBLE);
        } else {
            holder.contentLayout.setBackgroundColor(activity.getResources().getColor(R.color.content_bg));
            holder.seatTypeView.setVisibility(View.VISIBLE);
            holder.priceView.setVisibility(View.VISIBLE);
            holder.noSeatView.setVisibility(View.GONE);
        }

        // Storing the position as the tag lets the single adapter listener find the right model.
        holder.contentLayout.setTag(position);
        holder.contentLayout.setOnClickListener(this);

        animateIn(holder.contentLayout, position);
    }

    private void animateIn(View rootView, int position) {
        // Only rows beyond the furthest one animated so far animate, so scrolling down animates
        // each new row once.
        if (position > lastAnimatedPosition) {
            ObjectAnimator alpha = ObjectAnimator.ofFloat(rootView, "alpha", 0, 1);
            // The row slides up from its measured height to rest while fading in, both over 240
            // ms.
            ObjectAnimator transY = ObjectAnimator.ofFloat(rootView, "translationY", rootView.getMeasuredHeight(), 0);

            AnimatorSet set = new AnimatorSet();
            set.playTogether(alpha, transY);
            set.setDuration(240);
            set.start();

            lastAnimatedPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public ArrayList<TrainListModel> getModels() {
        return models;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTrainViewHolder((TrainListViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTrainViewHolder(parent, viewType);
    }

    public static class TrainListViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shown only under the last row; see bindTrainViewHolder.
         */
        View footView;

        TextView numberView;
        TextView departTimeView;
        TextView departStationView;
        TextView arriveTimeView;
        TextView arriveStationView;
        TextView durationView;
        TextView priceView;
        TextView seatTypeView;
        TextView noSeatView;

        View contentLayout;
        DurationLineView durationLine;

        public TrainListViewHolder(View view) {
            super(view);

            footView = view.findViewById(R.id.foot);
            numberView = (TextView) view.findViewById(R.id.number);
            priceView = (TextView) view.findViewById(R.id.price);
            departTimeView = (TextView) view.findViewById(R.id.depart_time);
            departStationView = (TextView) view.findViewById(R.id.depart_station);
            arriveTimeView = (TextView) view.findViewById(R.id.arrive_time);
            arriveStationView = (TextView) view.findViewById(R.id.arrive_station);
            durationView = (TextView) view.findViewById(R.id.duration);
            contentLayout = view.findViewById(R.id.content_layout);
            durationLine = (DurationLineView) view.findViewById(R.id.duration_line);
            seatTypeView = (TextView)view.findViewById(R.id.seat_type);
            noSeatView = (TextView)view.findViewById(R.id.no_seat);
        }
    }
}
