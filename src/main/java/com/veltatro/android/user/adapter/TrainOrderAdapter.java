/*
 * Feeds a RecyclerView with train orders, showing train number, booking time, price, seat, ticket
 * count, dates, stations and status. The loading row is not stored in the list. When
 * showLoadingFooter is set, getItemCount reports one more than the list holds, and that extra
 * index gets view type 1, which binding skips. Rows bind from string fields of
 * TrainOrderItemViewModel: the price is parsed and the departure date is sliced. A tap on the
 * content area passes its model to the TrainOrderClickListener.
 */
package com.veltatro.android.user.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltatro.android.R;
import com.veltatro.android.helper.PassengerValidator;
import com.veltatro.android.user.fragment.OrderListFragment;
import com.veltatro.android.user.model.TrainOrderItemViewModel;
import com.veltatro.android.util.StringUtils;

import java.util.ArrayList;

public class TrainOrderAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Null until setOrders and again after clear; getItemCount treats null as an empty list.
     */
    ArrayList<TrainOrderItemViewModel> orders;
    boolean showLoadingFooter;
    private OrderListFragment fragment;
    Context context;
    TrainOrderClickListener clickListener;
    /**
     * Asset font applied to the price and both times.
     */
    String typefaceName="Roboto-Bold.ttf";

    public TrainOrderAdapter(OrderListFragment fragment, Context context) {

        this.fragment = fragment;
        this.context=context;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // The tag is the row's model, set in bindViewHolder; the tap is ignored when no
            // listener is registered.
            case R.id.train_content_layout:
                if(clickListener!=null){
                    TrainOrderItemViewModel model = (TrainOrderItemViewModel) v.getTag();
                    clickListener.onOrderClick(model);
                }
                break;
        }
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((TrainViewHolder) holder, position);
    }

    /**
     * Unmatched codes, such as 3 or 12, set no text, so the view keeps whatever it showed before.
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

    public TrainViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view ;
        // Type 1 is the footer row at index orders.size().
        if (viewType == 1) {
           view = LayoutInflater.from(fragment.getActivity().getApplicationContext()).inflate(R.layout.loading_footer_view, parent, false);
        }else {
            // Inflated without a parent, so the layout root's layout_ attributes are not applied
            // from the RecyclerView.
            view = LayoutInflater.from(fragment.getActivity().getApplicationContext()).inflate(R.layout.train_order_list_item, null);
        }
        return new TrainViewHolder(view,viewType);
    }

    public void bindViewHolder(TrainViewHolder holder, int position) {
        // A new Typeface is loaded from the asset file on every bind.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), typefaceName);
        // Skips the footer index, which exists only while showLoadingFooter is on.
        if (!showLoadingFooter || position != orders.size()) {
            // With the footer on, the last index belongs to the footer, so no order row shows
            // footerView then.
            if (position == getItemCount() - 1) {
                holder.footerView.setVisibility(View.VISIBLE);
            } else {
                holder.footerView.setVisibility(View.GONE);
            }
            TrainOrderItemViewModel model = orders.get(position);
            holder.bookingDate.setText(String.format(this.fragment.getString(R.string.booking_time), model.createTime));
            holder.trainNumber.setText(model.trainNumber);

            // the amount ends with a one-character unit that is cut off before parsing
            String payPrice = model.amount.substring(0, model.amount.length() - 1);
            // After the unit is cut, "88.50" has a fraction and goes through keepTwoDecimals,
            // while "88" is shown as the integer 88. A non-numeric remainder throws
            // NumberFormatException.
            if (StringUtils.hasFraction(Float.valueOf(payPrice))) {
                holder.price.setText(StringUtils.formatPriceString(fragment.getActivity().getApplicationContext(), "" + StringUtils.keepTwoDecimals(Float.valueOf(payPrice))));
            } else {
                float intPrice = Float.valueOf(payPrice);
                holder.price.setText(StringUtils.formatPriceInt(fragment.getActivity().getApplicationContext(), (int) intPrice));
            }
            holder.price.setTypeface(typeface);

            // For seat names equal to either of the two resource strings, only the text before the
            // first '下' is shown. The ticket count ends with the literal '人' in both branches.
            if (model.seatName.equals(context.getString(R.string.user_ringworm_down)) | model.seatName.equals(context.getString(R.string.user_sleeper_down))) {
                String[] split = model.seatName.split("下");
                holder.seatName.setText(split[0]);
                holder.ticketCount.setText(model.persons + "人");
            } else {
                holder.seatName.setText(model.seatName);
                holder.ticketCount.setText(model.persons + "人");
            }

            // Month and day come from characters 5–6 and 8–9, as laid out in a yyyy-MM-dd value.
            // English joins them with '-'; other locales append the month and day strings.
            if (PassengerValidator.isEnglish(context.getApplicationContext())) {
                holder.departDate.setText(model.departDate.substring(5, 7) + "-" + model.departDate.substring(8, 10));
            } else {
                holder.departDate.setText(model.departDate.substring(5, 7) + context.getString(R.string.month) + model.departDate.substring(8, 10) + context.getString(R.string.day));

            }
            holder.departTime.setText(model.departTime);
            holder.departTime.setTypeface(typeface);
            holder.departStation.setText(model.fromStation);
            holder.arriveTime.setText(model.arriveTime);
            holder.arriveTime.setTypeface(typeface);
            holder.arriveStation.setText(model.toStation);
            // A pending payment replaces the status text from setStatusText.
            if (model.isExistPending) {
                holder.orderStatus.setText(context.getString(R.string.pay_confirm));
            } else
                setStatusText(holder.orderStatus, model.status);
            holder.contentLayout.setTag(model);
            holder.contentLayout.setOnClickListener(this);

        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the footer when the flag is on; a null list gives 0 even then.
        return (orders==null)?0 : (showLoadingFooter)? orders.size()+1 : orders.size();
    } public void setOrders(ArrayList<TrainOrderItemViewModel> orders) {
        this.orders = orders;
    }
    /**
     * Needs a non-null list, so after clear, setOrders must supply one before appending; setOrders
     * keeps the passed list itself.
     */
    public void addOrders(ArrayList<TrainOrderItemViewModel> orders) {
        this.orders.addAll(orders);
    }

    public void setShowLoadingFooter(boolean showLoadingFooter) {
        this.showLoadingFooter = showLoadingFooter;
    }

    /**
     * Leaves orders null, so the count drops to 0 until setOrders supplies a new list.
     */
    public void clear(){
        if(orders!=null){
            orders.clear();
            orders=null;
        }
    }
    @Override
    public int getItemViewType(int position) {
        // Only the index just past the last order is the footer; every other index is a regular
        // row.
        return (showLoadingFooter&&position==orders.size())? 1 : 0;
    }

    public void setOnItemClickListener(TrainOrderClickListener clickListener){
        this.clickListener=clickListener;
    }
    public interface TrainOrderClickListener{
        void onOrderClick(TrainOrderItemViewModel model);
    }

    static class TrainViewHolder extends RecyclerView.ViewHolder {
        TextView trainNumber, bookingDate, price,seatName, ticketCount, departStation,orderStatus;
        TextView arriveStation, departTime, arriveTime, departDate;
        View contentLayout ;
        View footerView;

        public TrainViewHolder(View itemView, int viewType) {
            super(itemView);
            // Footer holders (type 1) keep all fields null and get no tag.
            if (viewType==0) {
                trainNumber =  (TextView) itemView.findViewById(R.id.number);
                bookingDate = (TextView) itemView.findViewById(R.id.date);
                price = (TextView) itemView.findViewById(R.id.price);
                departDate = (TextView) itemView.findViewById(R.id.depart_date);
                departTime = (TextView) itemView.findViewById(R.id.depart_time);
                departStation = (TextView) itemView.findViewById(R.id.depart_station);
                arriveTime = (TextView) itemView.findViewById(R.id.arrive_time);
                arriveStation = (TextView) itemView.findViewById(R.id.arrive_station);
                seatName = (TextView) itemView.findViewById(R.id.seat_name);
                ticketCount = (TextView) itemView.findViewById(R.id.ticket_count);
                this.contentLayout = itemView.findViewById(R.id.train_content_layout);
                this.orderStatus = (TextView) itemView.findViewById(R.id.status);
                this.footerView = itemView.findViewById(R.id.footerView);
                itemView.setTag(this);
            }
        }
    }

}
