/*
 * Lists the user's flight orders in a RecyclerView with optional paging. When hasMore is true, one
 * extra row after the last order is inflated from the loading footer layout as view type 1.
 * Callers fill data with setOrders, append pages with addOrders, toggle that row with setHasMore
 * and drop everything with clear; none of these notify the RecyclerView. Each order row shows
 * month and day with airline and flight number, departure and arrival times, cities, class, price
 * and status. Taps on its content area pass through this adapter's onClick to the
 * OnOrderClickListener.
 */
package com.syvovio.android.user.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.android.R;
import com.syvovio.android.business.flight.FlightOrderShortModel;
import com.syvovio.android.helper.PassengerValidator;
import com.syvovio.android.user.fragment.OrderListFragment;
import com.syvovio.android.util.StringUtils;

import java.util.ArrayList;

/**
 *  订单信息的Adapter
 */


public class FlightOrderAdapter extends RecyclerView.Adapter<FlightOrderAdapter.FlightOrderViewHolder> implements View.OnClickListener {
    /**
     * Null until setOrders is called. getItemCount treats null as an empty list, but addOrders
     * needs a list to append to.
     */
    private ArrayList<FlightOrderShortModel> orders;
    OnOrderClickListener listener;
    private OrderListFragment fragment;
    /**
     * Font asset applied to the times and the price; it is loaded from assets again on every bind.
     */
    String typefaceName = "Roboto-Bold.ttf";
    Context context;
    boolean hasMore;

    public FlightOrderAdapter(OrderListFragment fragment, Context context){
        this.fragment = fragment;
        this.context = context;
    }

    public void setOrders(ArrayList<FlightOrderShortModel> orders){
        this.orders = orders;
    }

    /**
     * Appends into the same list object passed to setOrders, so the caller's list grows as well.
     */
    public void addOrders(ArrayList<FlightOrderShortModel> orders){
        this.orders.addAll(orders);
    }

    public void setHasMore(boolean hasMore){
        this.hasMore = hasMore;
    }

    /**
     * Empties the held list, which is the caller's own list, then nulls it. The count drops to 0,
     * and setOrders must run again before addOrders.
     */
    public void clear(){
        if(orders != null){
            orders.clear();
            orders = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the content layout is registered with this listener, and its tag holds the order
        // bound in bindOrderViewHolder.
        int id = v.getId();
        switch(id){
            case R.id.content_layout:
                FlightOrderShortModel order = (FlightOrderShortModel) v.getTag();
                if(listener!= null) listener.onOrderClick(order);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // With 10 orders and hasMore true the count is 11, and position 10 is the loading row.
        return orders == null ? 0
                : hasMore ? orders.size() + 1
                : orders.size();
    }

    @Override
    public FlightOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOrderViewHolder(parent, viewType);
    }

    // view type 1 is the loading footer
    public FlightOrderViewHolder createOrderViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == 1 ?
                LayoutInflater.from(fragment.getActivity()).inflate(R.layout.loading_footer_view, parent, false)
                : LayoutInflater.from(fragment.getActivity()).inflate(R.layout.flight_order_item, null);
        FlightOrderViewHolder holder = new FlightOrderViewHolder(view, viewType);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Matches getItemCount: the one row past the last order is type 1 only while hasMore is
        // true.
        return hasMore && position == orders.size() ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(FlightOrderViewHolder holder, int position) {
        bindOrderViewHolder(holder, position);
    }

    public void bindOrderViewHolder(FlightOrderViewHolder holder, int position){
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), typefaceName);
        // Skips the loading row, whose holder has no views looked up.
        if(!hasMore || position != orders.size()) {
            // When hasMore is true, the last position is the loading row, so no order row shows
            // footerView. With 5 orders and hasMore false, position 4 shows it and positions 0 to
            // 3 hide it.
            if(position == getItemCount() - 1) {
                holder.footerView.setVisibility(View.VISIBLE);
            }else{
                holder.footerView.setVisibility(View.GONE);
            }
            FlightOrderShortModel order = orders.get(position);

            // Characters 5 to 6 of takeOffTimeStr are read as the month and 8 to 9 as the day, as
            // in a yyyy-MM-dd HH:mm layout. English locales join them with a dash; others use the
            // month and day strings.
            if(PassengerValidator.isEnglishLocale(context.getApplicationContext())){
                holder.airLine.setText(order.takeOffTimeStr.substring(5, 7)+"-"+order.takeOffTimeStr.substring(8, 10)+ "  " + order.airLineName + order.FlightNum);
            }else {
                holder.airLine.setText(order.takeOffTimeStr.substring(5, 7) + context.getString(R.string.month) + order.takeOffTimeStr.substring(8, 10) + context.getString(R.string.day) + "  " + order.airLineName + order.FlightNum);
            }

            // The part after the first space is shown as the time; a value with no space makes
            // index 1 throw.
            String[] takeOffs = order.takeOffTimeStr.split(" ");
            String[] arrivals = order.arrivalTimeStr.split(" ");
            holder.takeOffTime.setText(takeOffs[1]);
            holder.takeOffTime.setTypeface(typeface);
            holder.arriveTime.setText(arrivals[1]);
            holder.arriveTime.setTypeface(typeface);

            String dCityName = order.dCityName;
            holder.takeOffCity.setText(dCityName);
            String aCityName = order.aCityName;
            holder.arriveAirport.setText(aCityName);
            holder.className.setText(order.className);
            // StringUtils.hasFraction picks the span builder. Fractional prices go through
            // truncateToTwoDecimals and priceSpanFloat; the rest are cast to int for priceSpanInt.
            if(StringUtils.hasFraction(order.parPrice)){
                holder.price.setText(StringUtils.priceSpanFloat(fragment.getActivity().getApplicationContext(), StringUtils.truncateToTwoDecimals(order.parPrice)));
            }else{
            holder.price.setText(StringUtils.priceSpanInt(fragment.getActivity().getApplicationContext(), (int) order.parPrice));}
            holder.price.setTypeface(typeface);
            // An order with a pending payment shows the pay_confirm text instead of its own status
            // string.
            setStatusText(holder.status, order.isExistPending ? context.getString(R.string.pay_confirm) : order.statusStr);
            holder.status.setVisibility(View.VISIBLE);


            // The tag lets the shared onClick find the order without keeping a position.
            holder.contentLayout.setTag(order);
            holder.contentLayout.setOnClickListener(this);
        }
    }

    private void setStatusText(TextView txt, String statusStr){
            txt.setText(statusStr);
    }

    /**
     * Loading-row holders (view type 1) keep every field null.
     */
    static class FlightOrderViewHolder extends RecyclerView.ViewHolder {

        View contentLayout;
        TextView airLine;
        TextView takeOffTime;
        TextView arriveTime;
        TextView takeOffCity;
        TextView arriveAirport;
        TextView className;
        TextView price;
        TextView status;
        TextView date;
        View footerView;

        public FlightOrderViewHolder(View v, int viewType) {
            super(v);
            if(viewType == 0) {
                contentLayout = v.findViewById(R.id.content_layout);
                airLine = (TextView) v.findViewById(R.id.air_line);
                takeOffTime = (TextView) v.findViewById(R.id.take_off_time);
                takeOffCity = (TextView) v.findViewById(R.id.take_off_city);
                arriveTime = (TextView) v.findViewById(R.id.arrive_time);
                arriveAirport = (TextView) v.findViewById(R.id.arrive_airport);
                className = (TextView) v.findViewById(R.id.class_name);
                price = (TextView) v.findViewById(R.id.price);
                status = (TextView) v.findViewById(R.id.status);
                date = (TextView) v.findViewById(R.id.date);
                // itemView is the same view as v here, set by the super constructor.
                footerView = itemView.findViewById(R.id.footerView);
                v.setTag(this);
            }
        }
    }

    public interface OnOrderClickListener{
        public void onOrderClick(FlightOrderShortModel order);
    }

    public void setOnOrderClickListener(OnOrderClickListener listener){
        this.listener = listener;
    }

}
