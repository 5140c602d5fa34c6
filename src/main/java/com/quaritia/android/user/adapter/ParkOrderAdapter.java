/*
 * Feeds a RecyclerView of parking orders, with an optional loading footer at the end, in the same
 * way as the hotel order list. The fragment sets or appends FindModel lists and toggles the
 * footer. getItemCount and getItemViewType split positions into order rows (type 0) and the footer
 * (type 1), and onCreateViewHolder and onBindViewHolder route through inflateItemView and
 * bindOrder. Each order row shows the airport and terminal, one appointment time chosen by status
 * code, the status text and, for some codes, the amount. None of the setters notify the
 * RecyclerView, and a tap on a row goes through onClick to the OnParkOrderClickListener.
 */
package com.quaritia.android.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.business.epark.FindModel;
import com.quaritia.android.user.fragment.OrderListFragment;
import com.quaritia.android.util.StringHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ParkOrderAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private OrderListFragment fragment;
    ArrayList<FindModel> orders;
    boolean showFooter;

    String fontName = "Roboto-Bold.ttf";
    Context context;
    /**
     * May stay null; onClick then does nothing.
     */
    OnParkOrderClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindOrder((ParkOrderViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItemView(parent, viewType);
    }

    /**
     * For the footer type (1) no views are looked up, so every field stays null.
     */
    static class ParkOrderViewHolder extends RecyclerView.ViewHolder {
        TextView airport;
        TextView time;
        View contentView;
        TextView status;
        TextView amount;
        View footerView;

        public ParkOrderViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == 0) {
                airport = (TextView) itemView.findViewById(R.id.park_airport);
                time = (TextView) itemView.findViewById(R.id.park_time);
                contentView = itemView.findViewById(R.id.park_item_linear_layout);
                status = itemView.findViewById(R.id.park_status);
                amount = itemView.findViewById(R.id.amount);


                footerView = itemView.findViewById(R.id.footerView);
                itemView.setTag(this);
            }
        }

    }

    public ParkOrderAdapter(OrderListFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    public ParkOrderViewHolder inflateItemView(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 1) {
            view = LayoutInflater.from(fragment.getActivity().getApplicationContext()).inflate(R.layout.loading_footer_view, parent, false);
        } else {
            view = LayoutInflater.from(fragment.getActivity().getApplicationContext())
                    .inflate(R.layout.park_order_list_item, null);
        }
        return new ParkOrderViewHolder(view, viewType);
    }

    public void bindOrder(ParkOrderViewHolder holder, final int position) {
        // Skips the footer position, whose holder has no views.
        if (!showFooter || position != orders.size()) {
            // Example: three orders without the footer put footerView on position 2 only; with the
            // footer on, no order row shows it.
            if (position == getItemCount() - 1) {
                holder.footerView.setVisibility(View.VISIBLE);
            } else {
                holder.footerView.setVisibility(View.GONE);
            }
            FindModel model = orders.get(position);

            holder.airport.setText(model.parkedAirport + " " + model.terminal);

            // These status codes show the parking appointment and all others show the take-car
            // appointment; both use the subTime label.
            if (model.statusCode == 12 || model.statusCode == 13 || model.statusCode == 14
            ||model.statusCode == 120 || model.statusCode == 15 || model.statusCode == 70) {
                holder.time.setText(context.getString(R.string.subTime) +":"+ formatTime(model.parkedAppointment));
            } else {
                holder.time.setText(context.getString(R.string.subTime) + ":" + formatTime(model.takeCarAppointment));
            }
            // The raw status text; setStatusText below may replace it.
            holder.status.setText(model.orderStatus);
            // The amount is converted to a Float for every row, even when it stays hidden.
            Float amount = Float.valueOf(model.amount);

            // Only these status codes show the amount. Example: 45.0 has no fraction and goes
            // through Math.round as 45; a fractional amount goes through truncateToTwoDecimals.
            if(model.statusCode==25||model.statusCode==31||model.statusCode==32){
                if(StringHelper.hasFraction(amount)){
                    holder.amount.setText(StringHelper.buildPriceSpannableString(fragment.getActivity(),StringHelper.truncateToTwoDecimals(amount)));
                }else {
                    holder.amount.setText(StringHelper.buildPriceSpannable(fragment.getActivity(),Math.round(amount)));
                }
                holder.amount.setVisibility(View.VISIBLE);

            }else {
                holder.amount.setVisibility(View.GONE);
            }
            setStatusText(holder.status,model.orderStatus);
            // onClick reads this tag back as the FindModel.
            holder.contentView.setTag(model);

            holder.contentView.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        if (orders == null) {
            return 0;
        }
        if (showFooter) {
            return orders.size() + 1;
        }
        return orders.size();
    }

    @Override
    public void onClick(View v) {
        FindModel model;
        switch (v.getId()) {
            case R.id.park_item_linear_layout:
                if (listener != null) {
                    model = (FindModel) v.getTag();
                    listener.onParkOrderSelected(model);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Empties the caller's list object, then drops it so getItemCount returns 0.
     */
    public void clearOrders() {
        if (orders != null) {
            orders.clear();
            orders = null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: four orders with showFooter on give five positions, and position 4 is the
        // footer.
        if (showFooter && position == orders.size()) {
            return 1;
        }
        return 0;
    }

    public void setOrders(ArrayList<FindModel> orders) {
        this.orders = orders;
    }

    public void appendOrders(ArrayList<FindModel> orders) {
        // setOrders must have supplied a non-null list first, and items are added to that same
        // list.
        this.orders.addAll(orders);
    }

    public void setOrderListener(OnParkOrderClickListener listener) {
        this.listener = listener;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    /**
     * Only one case is matched and its text is replaced with the wait_pay label; every other
     * status keeps the text set in bindOrder.
     */
    private void setStatusText(TextView statusView, String orderStatus) {

        switch (orderStatus) {
            case "":
                statusView.setText(R.string.wait_pay);
                break;

        }
    }

    /**
     * Parses and re-formats with "yyyy-MM-dd HH:mm", which pads fields to two digits;
     * DateFormat.parse ignores text after the minutes, so a trailing seconds part is dropped.
     * Empty input gives an empty string, and input that fails to parse is returned unchanged.
     */
    public String formatTime(String aptTime) {
        String formatDate;
        if (StringHelper.isEmpty(aptTime)) {
            formatDate = "";
        } else {
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                formatDate = sdf.format(sdf.parse(aptTime));
            } catch (ParseException e) {
                e.printStackTrace();
                formatDate = aptTime;
            }
        }
        return formatDate;
    }

    public interface OnParkOrderClickListener {
        void onParkOrderSelected(FindModel model);
    }
}
