/*
 * Lists a user's flight orders in a RecyclerView, optionally followed by a loading footer row. The
 * orders list is set, appended or cleared from outside. showFooter adds one extra position at the
 * end, which getItemViewType marks as type 1 and bindItem skips. Each order row shows date,
 * airline and flight number, departure and arrival times and cities, class, price and status. It
 * stores the order as the tag of its content layout so that onClick can pass it to the
 * OnOrderClickListener.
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
import com.veltatro.android.business.flight.FlightOrderShortModel;
import com.veltatro.android.helper.PassengerValidator;
import com.veltatro.android.user.fragment.OrderListFragment;
import com.veltatro.android.util.StringUtils;

import java.util.ArrayList;

public class FlightOrderAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private ArrayList<FlightOrderShortModel> orders;
    private OrderListFragment fragment;
    Context context;
    /**
     * Asset path of the typeface applied to the times and price in each order row.
     */
    String fontName = "Roboto-Bold.ttf";
    boolean showFooter;
    OnOrderClickListener orderListener;

    public FlightOrderAdapter(OrderListFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((FlightOrderViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public void setOrders(ArrayList<FlightOrderShortModel> orders) {
        this.orders = orders;
    }

    /**
     * Appends to the current list, so setOrders must have supplied a non-null list first; after
     * clearOrders the list is null.
     */
    public void addOrders(ArrayList<FlightOrderShortModel> orders) {
        this.orders.addAll(orders);
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    /**
     * Empties the list object first, which is the same object passed to setOrders, then drops it
     * so getItemCount returns 0.
     */
    public void clearOrders() {
        if (orders != null) {
            orders.clear();
            orders = null;
        }
    }

    @Override
    public void onClick(View v) {
        // The adapter is the click listener for every row's content layout, so it dispatches on
        // the view id and reads the order from the tag set in bindItem.
        switch (v.getId()) {
            case R.id.content_layout:
                FlightOrderShortModel orderData = (FlightOrderShortModel) v.getTag();
                if (orderListener != null) {
                    orderListener.onOrderClick(orderData);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // With the footer shown, the count is one more than the orders: 3 orders give 4 items, the
        // last being the footer. A null list gives 0.
        return orders == null ? 0 : (showFooter ? orders.size() + 1 : orders.size());
    }

    public FlightOrderAdapter.FlightOrderViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Footer rows are inflated with the parent's layout params but not attached; order rows
        // are inflated with no parent.
        if (viewType == 1) {
            view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.loading_footer_view, parent, false);
        } else {
            view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.flight_order_item, null);
        }
        FlightOrderViewHolder holder = new FlightOrderViewHolder(view, viewType);
        return holder;
    }


    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the footer at position orders.size(). This runs only when getItemCount is
        // above 0, so orders is non-null here.
        return showFooter && (position == orders.size()) ? 1 : 0;
    }

    public void bindItem(FlightOrderViewHolder holder, int position) {
        // The typeface is loaded from the app's assets on each bind.
        Typeface fontFace = Typeface.createFromAsset(context.getAssets(), fontName);
        // The footer holder never looked up its views, so binding stops here for it.
        if (showFooter && position == orders.size())
            return;

        // The row's own footerView shows on the last item. When the loading footer is on, the last
        // item is the footer itself, so no order row shows it. For example, 3 orders without the
        // footer show it at position 2.
        if (position == getItemCount() - 1) {
            holder.footerView.setVisibility(View.VISIBLE);
        } else {
            holder.footerView.setVisibility(View.GONE);
        }
        FlightOrderShortModel order = orders.get(position);
        //order date and airline
        if (PassengerValidator.isEnglish(context.getApplicationContext())) {
            // Expects takeOffTimeStr to hold the month at characters 5-6 and the day at 8-9. A
            // month 03 and day 15 give "03-15", then two spaces, the airline name and the flight
            // number.
            holder.airLine.setText(
                    order.takeOffTimeStr.substring(5, 7) + "-" +
                            order.takeOffTimeStr.substring(8, 10) +
                            "  " + order.airLineName +
                            order.FlightNum);
        } else {

            // Other languages put the localized month and day words after each number instead of a
            // dash.
            holder.airLine.setText(
                    order.takeOffTimeStr.substring(5, 7) +
                            context.getString(R.string.month) +
                            order.takeOffTimeStr.substring(8, 10) +
                            context.getString(R.string.day) +
                            "  " + order.airLineName +
                            order.FlightNum);
        }
        //order takeOff and arrive time
        String takeOffTime[] = order.takeOffTimeStr.split(" ");
        // The time is the second space-separated token, so both strings must contain a space; a
        // value ending in " 08:30" shows 08:30.
        String arrTime[] = order.arrivalTimeStr.split(" ");
        holder.takeOffTime.setText(takeOffTime[1]);
        holder.takeOffTime.setTypeface(fontFace);
        holder.arriveTime.setText(arrTime[1]);
        holder.arriveTime.setTypeface(fontFace);
        //order take off city
        holder.takeOffCity.setText(order.dCityName);
        //order arrive city
        holder.arriveAirport.setText(order.aCityName);
        //order class
        holder.className.setText(order.className);
        //order price
        if (StringUtils.hasFraction(order.parPrice))
            holder.price.setText(StringUtils.formatPriceFloat(fragment.getActivity().getApplicationContext(),
                    StringUtils.keepTwoDecimals(order.parPrice)));
        else
            holder.price.setText(StringUtils.formatPriceInt(fragment.getActivity().getApplicationContext(), (int) order.parPrice));

        holder.price.setTypeface(fontFace);
        //order status
        setStatusText(holder.status, order.isExistPending ? context.getString(R.string.pay_confirm) : order.statusStr);
        holder.status.setVisibility(View.VISIBLE);
        // The order travels on the content layout's tag, which onClick reads back, so one shared
        // listener serves every row.
        holder.contentLayout.setTag(order);
        holder.contentLayout.setOnClickListener(this);

    }

    private void setStatusText(TextView v, String status) {
        v.setText(status);
    }

    public void setOnOrderClickListener(OnOrderClickListener listener) {
        this.orderListener = listener;
    }

    public interface OnOrderClickListener {
        void onOrderClick(FlightOrderShortModel order);
    }


    static class FlightOrderViewHolder extends RecyclerView.ViewHolder {

        View contentLayout;

        TextView airLine, takeOffTime, takeOffCity, arriveTime,
                arriveAirport, className, price, status, date;

        View footerView;

        public FlightOrderViewHolder(View itemView, int viewType) {
            super(itemView);
            // Only order rows, type 0, look up their views; footer holders keep every field null,
            // which is why bindItem returns early for them.
            if (viewType == 0) {
                contentLayout = itemView.findViewById(R.id.content_layout);
                airLine = (TextView) itemView.findViewById(R.id.air_line);
                takeOffTime = (TextView) itemView.findViewById(R.id.take_off_time);
                takeOffCity = (TextView) itemView.findViewById(R.id.take_off_city);
                arriveTime = (TextView) itemView.findViewById(R.id.arrive_time);
                arriveAirport = (TextView) itemView.findViewById(R.id.arrive_airport);
                className = (TextView) itemView.findViewById(R.id.class_name);
                price = (TextView) itemView.findViewById(R.id.price);
                status = (TextView) itemView.findViewById(R.id.status);
                date = (TextView) itemView.findViewById(R.id.date);
                footerView = itemView.findViewById(R.id.footerView);
                itemView.setTag(this);
            }
        }
    }
}
