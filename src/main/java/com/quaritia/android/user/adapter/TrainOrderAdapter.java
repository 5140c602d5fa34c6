/*
 * Lists train orders in a RecyclerView, where the loading footer is an extra position past the end
 * of the list rather than a stored model. getItemCount and getItemViewType both derive that
 * position from footerShown and the list size. buildViewHolder inflates the footer or row layout,
 * and bindItem returns early for the footer and otherwise fills a row from its
 * TrainOrderItemViewModel. setTrainOrders must run before appendTrainOrders, and release sets the
 * list to null so the count drops to zero. Taps on a row's content layout reach onClick, which
 * passes the tagged model to the listener.
 */
package com.quaritia.android.user.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.helper.TravelFormValidator;
import com.quaritia.android.user.fragment.OrderListFragment;
import com.quaritia.android.user.model.TrainOrderItemViewModel;
import com.quaritia.android.util.StringHelper;

import java.util.ArrayList;

public class TrainOrderAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Null until setTrainOrders is called; getItemCount treats null as empty.
     */
    ArrayList<TrainOrderItemViewModel> trainOrders;
    OnTrainOrderListener listener;
    /**
     * The footer position is computed on each call, so toggling this takes effect at the next
     * count or bind.
     */
    boolean footerShown;
    /**
     * Asset font applied to the price and to the departure and arrival times.
     */
    String fontFileName = "Roboto-Bold.ttf";
    Context context;
    private OrderListFragment fragment;

    public TrainOrderAdapter(OrderListFragment fragment, Context context) {
        super();
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((TrainOrderViewHolder) holder, position);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.train_content_layout:
                if (listener != null) {
                    TrainOrderItemViewModel item = (TrainOrderItemViewModel) v.getTag();
                    listener.onTrainOrderClick(item);
                }
                break;
        }
    }

    /**
     * Codes 1, 2 and 4 to 11 map to string resources. Any other code, 3 included, leaves the text
     * as it was, which on a recycled holder is the previous row's status.
     */
    private void setStatusText(TextView statusText, int status) {

        switch (status) {
            case 1:
                statusText.setText(R.string.wait_pay);
                break;
            case 2:
                statusText.setText(R.string.already_pay);
                break;
            case 4:
                statusText.setText(R.string.already_out_ticket1);
                break;
            case 5:
                statusText.setText(R.string.cancel_handle_ing);
                break;
            case 6:
                statusText.setText(R.string.already_cancel);
                break;
            case 7:
                statusText.setText(R.string.already_refund_ticket);
                break;
            case 8:
                statusText.setText(R.string.refund_handle_ing);
                break;
            case 9:
                statusText.setText(R.string.buy_ticket_failed);
                break;
            case 10:
                statusText.setText(R.string.refund_part_ticket);
                break;
            case 11:
                statusText.setText(R.string.refund_part_ticket_handle_ing);
                break;
        }
    }

    public void setTrainOrders(ArrayList<TrainOrderItemViewModel> trainOrders) {
        this.trainOrders = trainOrders;
    }

    /**
     * Requires setTrainOrders to have been called with a non-null list, and neither method
     * notifies the view.
     */
    public void appendTrainOrders(ArrayList<TrainOrderItemViewModel> orders) {
        trainOrders.addAll(orders);
    }

    public void setFooterShown(boolean shown) {
        footerShown = shown;
    }

    /**
     * Afterwards the list is null, so setTrainOrders must be called again before appendTrainOrders
     * can be used.
     */
    public void release() {
        if (trainOrders != null) {
            trainOrders.clear();
            trainOrders = null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With a list of 5 and footerShown true, positions 0 to 4 are rows and position 5 is the
        // footer.
        if (footerShown && position == trainOrders.size()) {
            return 1;
        }

        return 0;
    }

    public TrainOrderViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        TrainOrderViewHolder holder;
        View view;

        if (viewType == 1) {
            // Both layouts are inflated with the application context, and row views are inflated
            // without a parent.
            view = LayoutInflater.from(fragment.getActivity().getApplicationContext()).inflate(R.layout.loading_footer_view, parent, false);
        } else {
            view = LayoutInflater.from(fragment.getActivity().getApplicationContext()).inflate(R.layout.train_order_list_item, null);
        }

        holder = new TrainOrderViewHolder(view, viewType);
        return holder;
    }

    public void bindItem(TrainOrderViewHolder holderView, int position) {
        // The font is loaded from assets on each bind, before the footer check.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), fontFileName);
        if (footerShown && position == trainOrders.size()) {
            return;
        }

        // getItemCount includes the footer position, so while a footer is shown no order row is
        // last and the divider stays hidden on every row.
        if (position == getItemCount() - 1) {
            holderView.footerView.setVisibility(View.VISIBLE);
        } else {
            holderView.footerView.setVisibility(View.GONE);
        }

        TrainOrderItemViewModel item = trainOrders.get(position);

        holderView.dateText.setText(String.format(fragment.getString(R.string.booking_time),item.createTime));
        holderView.numberText.setText(item.trainNumber);

        // The last character of amount is dropped before parsing. Fractional values take the
        // two-decimal path and whole values are cast to int.
        String priceStr = item.amount.substring(0, item.amount.length() - 1);
        if (StringHelper.hasFraction(Float.valueOf(priceStr))) {
            holderView.priceText.setText(StringHelper.buildPriceSpannableFloat(fragment.getActivity().getApplicationContext(), StringHelper.truncateToTwoDecimals(Float.valueOf(priceStr))));
        } else {
            float price = Float.valueOf(priceStr);
            holderView.priceText.setText(StringHelper.buildPriceSpannable(fragment.getActivity().getApplicationContext(), (int) price));
        }
        holderView.priceText.setTypeface(tf);


        // For either of the two seat names, only the text before the literal "下" is shown. The
        // ticket count is persons followed by "人" in both branches.
        if (item.seatName.equals(context.getString(R.string.user_ringworm_down)) | item.seatName.equals(context.getString(R.string.user_sleeper_down))) {
            String[] seatName = item.seatName.split("下");
            holderView.seatNameText.setText(seatName[0]);
            holderView.ticketCountText.setText(item.persons + "人");


        } else {
            holderView.seatNameText.setText(item.seatName);
            holderView.ticketCountText.setText(item.persons + "人");
        }

        // departDate is read as yyyy-MM-dd, with characters 5 and 6 giving the month and 8 and 9
        // the day. English shows "MM-dd", and other languages insert the month and day strings.
        if (TravelFormValidator.isEnglish(context.getApplicationContext())) {
            holderView.departDateText.setText(item.departDate.substring(5, 7) + "-" + item.departDate.substring(8, 10));
        } else {
            holderView.departDateText.setText(item.departDate.substring(5, 7) + context.getString(R.string.month) + item.departDate.substring(8, 10) + context.getString(R.string.day));
        }

        holderView.departTimeText.setText(item.departTime);
        holderView.departTimeText.setTypeface(tf);
        holderView.departStationText.setText(item.fromStation);
        holderView.arriveTimeText.setText(item.arriveTime);
        holderView.arriveTimeText.setTypeface(tf);
        holderView.arriveStationText.setText(item.toStation);


        // A pending payment overrides the status code.
        if (item.isExistPending) {
            holderView.statusText.setText(context.getString(R.string.pay_confirm));
        } else {
            setStatusText(holderView.statusText, item.status);
        }

        holderView.contentLayout.setTag(item);
        holderView.contentLayout.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        // Adds one position for the footer when footerShown is true, and gives 0 when the list is
        // null.
        return trainOrders == null ? 0 : footerShown ? trainOrders.size() + 1 : trainOrders.size();
    }

    public void setListener(OnTrainOrderListener l) {
        listener = l;
    }

    public interface OnTrainOrderListener {
        void onTrainOrderClick(TrainOrderItemViewModel item);
    }

    /**
     * Fields are looked up only for type 0; for the footer type they stay null, which bindItem
     * handles by returning early.
     */
    static class TrainOrderViewHolder extends RecyclerView.ViewHolder {
        TextView numberText;
        TextView dateText;
        TextView priceText;
        TextView departDateText;
        TextView departTimeText;
        TextView departStationText;
        TextView arriveTimeText;
        TextView arriveStationText;
        TextView seatNameText;
        TextView ticketCountText;
        View contentLayout;
        TextView statusText;
        View footerView;

        public TrainOrderViewHolder(View view, int type) {
            super(view);
            if (type == 0) {
                numberText = (TextView) view.findViewById(R.id.number);
                dateText = (TextView) view.findViewById(R.id.date);
                priceText = (TextView) view.findViewById(R.id.price);
                departDateText = (TextView) view.findViewById(R.id.depart_date);
                departTimeText = (TextView) view.findViewById(R.id.depart_time);
                departStationText = (TextView) view.findViewById(R.id.depart_station);
                arriveTimeText = (TextView) view.findViewById(R.id.arrive_time);
                arriveStationText = (TextView) view.findViewById(R.id.arrive_station);
                seatNameText = (TextView) view.findViewById(R.id.seat_name);
                ticketCountText = (TextView) view.findViewById(R.id.ticket_count);
                contentLayout = view.findViewById(R.id.train_content_layout);
                statusText = (TextView) view.findViewById(R.id.status);
                // itemView is the same view passed to super, so this lookup matches the others.
                footerView = itemView.findViewById(R.id.footerView);

                view.setTag(this);
            }
        }


    }
}
