/*
 * Shows a user's flight orders with an optional loading footer row at the end. The hosting
 * fragment fills the list with setOrders, appends pages with addOrders and toggles the footer with
 * setShowFooter; getItemCount and getItemViewType both depend on that flag and the list size. Each
 * order row shows date, flight, times, cities, class, price and status. A tap is routed through
 * this adapter's own onClick back to the OnOrderClickListener, using the order stored in the row's
 * tag.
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
import com.quaritia.android.business.flight.FlightOrderShortModel;
import com.quaritia.android.helper.TravelFormValidator;
import com.quaritia.android.user.fragment.OrderListFragment;
import com.quaritia.android.util.StringHelper;

import java.util.ArrayList;

/**
 * 机票的订单信息
 */
public class FlightOrderAdapter extends RecyclerView.Adapter<FlightOrderAdapter.FlightOrderViewHolder> implements View.OnClickListener {
    private OrderListFragment fragment;
    private ArrayList<FlightOrderShortModel> orders;
    OnOrderClickListener clickListener;
    /**
     * Asset font applied to the departure time, arrival time and price on each bind.
     */
    String typefaceName = "Roboto-Bold.ttf";
    Context context;
    boolean showFooter;

    public FlightOrderAdapter(OrderListFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    /**
     * 清零数据
     */
    public void setOrders(ArrayList<FlightOrderShortModel> orders) {
        this.orders = orders;
    }

    /**
     * Appends to the list held by the adapter, so setOrders must have supplied a non-null list
     * first.
     */
    public void addOrders(ArrayList<FlightOrderShortModel> orders) {
        this.orders.addAll(orders);
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    /**
     * Empties the list object itself, which is also the list the caller passed to setOrders, and
     * then drops the reference so getItemCount returns 0.
     */
    public void clear() {
        if (orders != null) {
            orders.clear();
            orders = null;
        }
    }

    /**
     * One adapter instance serves as the click listener for every order row; the clicked order
     * comes from the tag that onBindViewHolder set on contentLayout.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.content_layout:
                FlightOrderShortModel model = (FlightOrderShortModel) v.getTag();
                if (clickListener != null)
                    clickListener.onOrderClick(model);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // With a null list there are 0 rows; otherwise the footer adds one row, so 10 orders with
        // the footer on gives 11 rows.
        return orders == null ? 0 : showFooter ? orders.size() + 1 : orders.size();
    }

    @Override
    public FlightOrderAdapter.FlightOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == 1 ?
                LayoutInflater.from(fragment.getActivity()).inflate(R.layout.loading_footer_view, parent, false) :
                LayoutInflater.from(fragment.getActivity()).inflate(R.layout.flight_order_item, null);
        return new FlightOrderViewHolder(view, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer always sits at index orders.size(), which is one past the last order; with 10
        // orders, position 10 is type 1.
        return showFooter && position == orders.size() ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(FlightOrderViewHolder holder, int position) {
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), typefaceName);

        // The footer row needs no binding, and its holder has no looked-up views.
        if (showFooter && position == orders.size()) {

        } else {
            // With the footer on, the last position is the footer row, so this branch never
            // reaches it. The per-item footerView therefore shows only on the last order when the
            // footer is off; for example, with 3 orders and no footer, it shows at position 2.
            if (position == getItemCount() - 1) {
                holder.footerView.setVisibility(View.VISIBLE);
            } else {
                holder.footerView.setVisibility(View.GONE);
            }
            FlightOrderShortModel order = orders.get(position);
            if(TravelFormValidator.isEnglish(context.getApplicationContext())){
                // Characters 5–6 and 8–9 of takeOffTimeStr are taken as month and day, so the
                // string must follow a yyyy-MM-dd layout of at least 10 characters. English shows
                // MM-dd; other languages use the localized month and day suffix strings.
                holder.airLine.setText(order.takeOffTimeStr.substring(5, 7) + "-" + order.takeOffTimeStr.substring(8, 10) + "  " + order.airLineName + order.FlightNum);
            }else{
                holder.airLine.setText(order.takeOffTimeStr.substring(5, 7) + context.getString(R.string.month)
                        + order.takeOffTimeStr.substring(8, 10) + context.getString(R.string.day) + "  " + order.airLineName +
                        order.FlightNum);
            }



            // Index 1 after splitting on a space is the time-of-day part, so both time strings
            // must contain a space.
            String[] takeOffStr = order.takeOffTimeStr.split(" ");
            String[] arriveStr = order.arrivalTimeStr.split(" ");

            holder.takeOffTime.setText(takeOffStr[1]);
            holder.takeOffTime.setTypeface(typeFace);

            holder.arriveTime.setText(arriveStr[1]);
            holder.arriveTime.setTypeface(typeFace);

            String startCityName = order.dCityName;
            holder.takeOffCity.setText(startCityName);

            String endCityName = order.aCityName;
            holder.arriveAirport.setText(endCityName);

            holder.className.setText(order.className);

            // Prices with a fractional part are truncated to two decimals; whole prices are cast
            // to int so that no decimal point shows.
            if (StringHelper.hasFraction(order.parPrice)) {
                holder.price.setText(StringHelper.buildPriceSpannableFloat(fragment.getActivity().getApplicationContext(), StringHelper.truncateToTwoDecimals(order.parPrice)));
            } else {
                holder.price.setText(StringHelper.buildPriceSpannable(fragment.getActivity().getApplicationContext(), (int) order.parPrice));
            }
            holder.price.setTypeface(typeFace);
            // A pending payment overrides the server status text with the pay_confirm string.
            String status = order.isExistPending?context.getString(R.string.pay_confirm)
                    :order.statusStr;
            setStatusText(holder.status, status);
            holder.status.setVisibility(View.VISIBLE);

            holder.contentLayout.setTag(order);
            holder.contentLayout.setOnClickListener(this);
        }
    }

    private void setStatusText(TextView statusView, String statusStr) {
        statusView.setText(statusStr);
    }

    static class FlightOrderViewHolder extends RecyclerView.ViewHolder {
        View contentLayout;
        TextView airLine;

        TextView takeOffTime;
        TextView takeOffCity;
        TextView arriveTime;
        TextView arriveAirport;

        TextView className;
        TextView price;
        TextView status;
        TextView date;
        View footerView;

        /**
         * The parameter carries the view type: views are looked up only for order rows (0), and
         * footer holders keep null fields.
         */
        public FlightOrderViewHolder(View itemView, int position) {
            super(itemView);
            if (position == 0) {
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

    public void setOnOrderClickListener(OnOrderClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnOrderClickListener {
        void onOrderClick(FlightOrderShortModel model);
    }

}
