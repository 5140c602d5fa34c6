/*
 * Feeds a RecyclerView with parking order rows plus an optional loading footer at the end.
 * setParkOrders stores the list, addParkOrders appends pages, and setFooterShown adds one extra
 * position with view type 1. Order rows show the airport and terminal, an appointment time chosen
 * by status code, the status text, and an amount that appears only for some status codes. Row
 * clicks reach onClick, which passes the FindModel stored in the row tag to the registered
 * ParkOrderClickListener.
 */
package com.syvovio.android.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.android.R;
import com.syvovio.android.business.epark.FindModel;
import com.syvovio.android.user.fragment.OrderListFragment;
import com.syvovio.android.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ParkOrderListAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    String fontName = "Roboto-Bold.ttf";
    ArrayList<FindModel> parkOrders;
    boolean footerShown;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns ParkOrderViewHolder instances.
        bindParkOrder((ParkOrderViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createParkViewHolder(parent, viewType);
    }

    public interface ParkOrderClickListener {
        public void onParkOrderClick(FindModel order);
    }

    Context context;
    private OrderListFragment fragment;
    ParkOrderClickListener clickListener;

    public ParkOrderListAdapter(OrderListFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    public ParkOrderViewHolder createParkViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The footer is inflated against its parent without attaching. Order rows are inflated
        // with no parent.
        if(viewType == 1){
            view = LayoutInflater.from(fragment.getActivity().getApplicationContext()).inflate(R.layout.loading_footer_view,parent, false);
        }else{
            view = LayoutInflater.from(fragment.getActivity().getApplicationContext()).inflate(R.layout.park_order_list_item, null);
        }
        return new ParkOrderViewHolder(view, viewType);
    }

    static class ParkOrderViewHolder extends RecyclerView.ViewHolder {
        TextView amountView;
        TextView airportView;
        TextView timeView;
        TextView statusView;
        View itemLayout;
        View footerView;

        public ParkOrderViewHolder(View itemView, int type) {
            super(itemView);
            // Only type 0 holders look up their views. A footer holder keeps every field null and
            // must not be bound as an order.
            if(type == 0) {
                airportView = (TextView) itemView.findViewById(R.id.park_airport);
                timeView = (TextView) itemView.findViewById(R.id.park_time);
                itemLayout = itemView.findViewById(R.id.park_item_linear_layout);
                statusView = (TextView) itemView.findViewById(R.id.park_status);
                amountView = (TextView) itemView.findViewById(R.id.amount);
                footerView = itemView.findViewById(R.id.footerView);
                itemView.setTag(this);
            }
        }
    }

    // 根据状态显示时间:12,13,14,15,70,120 显示parkedAppointment, 其他显示takeCarAppointment
    public void bindParkOrder(ParkOrderViewHolder holder, int position) {
        // The footer position equals parkOrders.size(), which get would reject, and it has nothing
        // to bind.
        if(footerShown && position == parkOrders.size()) {
            return;
        }
        // The row's own footerView shows only at the last counted position. With the loading
        // footer shown, that position returns above, so no order row shows it.
        if(position == getItemCount() - 1){
            holder.footerView.setVisibility(View.VISIBLE);
        }else{
            holder.footerView.setVisibility(View.GONE);
        }
        FindModel model = parkOrders.get(position);
        holder.airportView.setText(model.parkedAirport +" "+ model.terminal);

        // Codes 12, 13, 14, 15, 70 and 120 show parkedAppointment. Every other code shows
        // takeCarAppointment. Both are prefixed by the subTime string and a colon.
        if (model.statusCode == 12 || model.statusCode == 13 || model.statusCode == 14 || model.statusCode == 120 || model.statusCode == 15 || model.statusCode == 70) {
            holder.timeView.setText(context.getString(R.string.subTime) + ":" + formatTime(model.parkedAppointment));
        }else {
            holder.timeView.setText(context.getString(R.string.subTime) + ":" + formatTime(model.takeCarAppointment));
        }

        // This text may be replaced right afterwards by setStatusText.
        holder.statusView.setText(model.orderStatus);

        // Float.valueOf throws if model.amount is not a number string, so every model must carry
        // one.
        Float amount = Float.valueOf(model.amount);
            /*
            * 根据不同的状态显示金额
             * */
        if (model.statusCode == 25 || model.statusCode == 31 || model.statusCode ==32){

            if (StringUtils.hasFraction(amount)) {
                holder.amountView.setText(StringUtils.priceSpanFloat(fragment.getActivity(),StringUtils.truncateToTwoDecimals(amount)));
            } else {
                holder.amountView.setText(StringUtils.priceSpanInt(fragment.getActivity(),Math.round(amount)));
            }

            holder.amountView.setVisibility(View.VISIBLE);
        }else{
            holder.amountView.setVisibility(View.GONE);

        }

        setStatusText(holder.statusView,model.orderStatus);

        // The tag and listener are set on every bind, so a recycled row reports its current model.
        holder.itemLayout.setTag(model);
        holder.itemLayout.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items even with the footer flag set.
        return parkOrders == null ? 0 : (footerShown ? parkOrders.size() + 1 : parkOrders.size());
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.park_item_linear_layout:
                if(clickListener != null) {
                    clickListener.onParkOrderClick((FindModel)v.getTag());
                }
                break;
        }
    }

    public void clear() {
        if(parkOrders != null) {
            parkOrders.clear();
            // Empties the list that was passed to setParkOrders, then drops it. setParkOrders must
            // be called again before addParkOrders.
            parkOrders = null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With the footer shown and 4 orders, position 4 is type 1 and positions 0 to 3 are type
        // 0. parkOrders must be non-null here, which holds whenever getItemCount reported any
        // items.
        if(footerShown && position == parkOrders.size()) {
            return 1;
        }
        return 0;
    }

    public void setParkOrders(ArrayList<FindModel> orders) {
        // The caller's list is kept as is, so later appends and clear act on that same object.
        parkOrders = orders;
    }

    public void addParkOrders(ArrayList<FindModel> orders) {
        parkOrders.addAll(orders);
    }

    public void setOnParkItemClickListener(ParkOrderClickListener listener) {
        clickListener = listener;
    }

    public void setFooterShown(boolean shown) {
        footerShown = shown;
    }

    /**
     * Only one status value replaces the text with the wait_pay string. Every other value keeps
     * the orderStatus text set in bindParkOrder.
     */
    private void setStatusText(TextView textView, String statusCode) {
        switch (statusCode) {
            case "":  //待支付
                textView.setText(R.string.wait_pay);
                break;
            default:
                break;
        }
    }

    /**
     * The time is parsed and re-formatted with the same minute-level pattern. Because parse stops
     * after the minutes, an input that also carries seconds comes back cut to minutes. Blank input
     * returns an empty string, and unparseable input is returned unchanged.
     */
    public String formatTime(String time) {
        if (StringUtils.isBlank(time)) {
            time = "";
        } else {
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                Date subParkDate = sdf2.parse(time);
                time = sdf2.format(subParkDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return time;
    }

}
