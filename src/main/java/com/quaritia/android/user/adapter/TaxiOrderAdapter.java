/*
 * Lists taxi orders in a RecyclerView with an optional loading footer, kept in the order list as a
 * model whose isLoading is 1. updateOrders fills the list and appends the footer, getItemViewType
 * reads isLoading, and buildViewHolder picks the footer or row layout. bindItem formats the
 * relative time, decoded addresses, price, status, driver line and creation date for each order
 * row. Taps on a row's content layout reach onClick, which passes the tagged model to the click
 * listener. Layouts are inflated from the fragment's activity, so the fragment must be attached
 * when views are created.
 */
package com.quaritia.android.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.business.taxi.TaxiOrderModel;
import com.quaritia.android.business.taxi.TaxiOrderNewModel;
import com.quaritia.android.helper.TaxiStatusHelper;
import com.quaritia.android.helper.TravelFormValidator;
import com.quaritia.android.user.fragment.TaxiOrderListFragment;
import com.quaritia.android.util.DateUtils;
import com.quaritia.android.util.StringHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

public class TaxiOrderAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Shared by getItemCount, getItemViewType and bindItem; updateOrders with replace true swaps
     * in the caller's list rather than copying it.
     */
    ArrayList<TaxiOrderNewModel> orders;
    /**
     * Checked only inside updateOrders, so it must be set before the orders it should follow are
     * added.
     */
    boolean footerShown;
    TaxiOrderListFragment fragment;
    /**
     * Used for strings, the language check and the date formatter, while inflation and spans use
     * the fragment's activity.
     */
    Context context;
    OnTaxiOrderModelListener orderListener;
    OnTaxiOrderClickListener clickListener;

    public TaxiOrderAdapter(TaxiOrderListFragment fragment, Context context) {
        orders = new ArrayList<>();
        footerShown = false;
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((TaxiOrderViewHolder) holder, position);
    }

    @Override
    public void onClick(View v) {
        TaxiOrderNewModel order;
        switch (v.getId()) {
            case R.id.content_layout:
                order = (TaxiOrderNewModel) v.getTag();
                if (clickListener != null) {
                    clickListener.onOrderClick(order);
                }
                break;
        }
    }

    public void setOrderListener(OnTaxiOrderModelListener l) {
        orderListener = l;
    }

    public void release() {
        // Clearing also empties a list the caller handed over via updateOrders with replace true,
        // since the adapter holds that same instance. The fresh list keeps later appends and
        // getItemCount working.
        if (orders != null) {
            orders.clear();
            orders = new ArrayList<>();
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the model's isLoading value. 1 means the loading footer and anything
        // else means an order row.
        return orders.get(position).isLoading;
    }

    public TaxiOrderViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        TaxiOrderViewHolder holder;
        View view;
        if (viewType == 1) {
            // Only the footer view carries its holder as tag, and order rows are inflated without
            // a parent.
            view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.loading_footer_view, parent, false);
            holder = new TaxiOrderViewHolder(view);
            view.setTag(holder);
        } else {
            view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.taxi_schedule_item, null);
            holder = new TaxiOrderViewHolder(view);
        }
        return holder;
    }


    public void bindItem(TaxiOrderViewHolder holder, int position) {
        // Footer positions have no order fields to bind.
        if (getItemViewType(position) != 1) {
            // The divider shows only at the last position. When a footer model is present the last
            // position is the footer, so no order row shows it.
            if (position == getItemCount() - 1) {
                holder.footerView.setVisibility(View.VISIBLE);
            } else {
                holder.footerView.setVisibility(View.GONE);
            }
            TaxiOrderNewModel order = orders.get(position);
            // CreateTime must hold epoch milliseconds between "(" and ")", and the same value is
            // reused below for the creation date.
            long createTime = Long.parseLong(order.CreateTime.substring(order.CreateTime.indexOf("(") + 1, order.CreateTime.indexOf(")")));
            Date orderDate = new Date();
            orderDate.setTime(createTime);

            PrettyTime pt = null;
            // PrettyTime renders the gap between now and creation as relative wording in English
            // or Chinese, following the app language.
            if (TravelFormValidator.isEnglish(context)) {
                pt = new PrettyTime(Locale.ENGLISH);
            } else {
                pt = new PrettyTime(Locale.CHINESE);
            }
            String formatTime = pt.format(orderDate);

            holder.timeText.setText(formatTime);
            // Addresses arrive URL-encoded; if decoding fails the exception is printed and both
            // fields keep their previous text.
            try {
                holder.startText.setText(URLDecoder.decode(order.StartAddr, "utf-8"));
                holder.destText.setText(URLDecoder.decode(order.DestAddr, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }


            SpannableString span;
            // Status 51 or 43 shows the paid fee and hides the price label, with INVISIBLE keeping
            // its space. Every other status shows the estimated fee with the label.
            if (order.OrderStatus == 51 || order.OrderStatus == 43) {
                holder.priceLabel.setVisibility(View.INVISIBLE);

                if (StringHelper.hasFraction(order.PayFee)) {
                    span = new SpannableString("￥" + StringHelper.truncateToTwoDecimals(order.PayFee));
                } else {
                    span = new SpannableString("￥" + (int) order.PayFee);
                }
                // The whole text gets the currency style, then the sign at index 0 is sized 12dp
                // and the digits 20dp, so in "￥35" the sign is small and "35" is large.
                span.setSpan(new TextAppearanceSpan(fragment.getActivity(), R.style.text_rmb_style),
                        0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new AbsoluteSizeSpan(20, true), 1, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.priceView.setText(span);
            } else {
                holder.priceLabel.setVisibility(View.VISIBLE);
                if (StringHelper.hasFraction(order.EstimateFee)) {
                    span = new SpannableString("￥" + StringHelper.truncateToTwoDecimals(order.EstimateFee));
                } else {
                    span = new SpannableString("￥" + (int) order.EstimateFee);
                }
                // The text starts with the sign, so indexRmb is 0 here and the resulting sizes
                // match the paid branch.
                int indexRmb = span.toString().indexOf("￥");
                span.setSpan(new AbsoluteSizeSpan(20, true), 0, indexRmb, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new TextAppearanceSpan(fragment.getActivity(), R.style.text_rmb_style),
                        indexRmb, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new AbsoluteSizeSpan(12, true), indexRmb, indexRmb + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new AbsoluteSizeSpan(20, true), indexRmb + 1, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.priceView.setText(span);
            }


            // A pending payment overrides the status text from TaxiStatusHelper.
            if (order.isExistPending) {
                holder.statusText.setText(context.getString(R.string.pay_confirm));
            } else {
                holder.statusText.setText(TaxiStatusHelper.getTaxiStatusText(order.OrderStatus, context));
            }

            // The tag lets onClick hand the exact model to the listener without looking up the
            // position.
            holder.contentLayout.setTag(order);
            holder.contentLayout.setOnClickListener(this);

            // With no driver assigned, the row shows whether this is a booked order (OrderType 2)
            // or an immediate one, plus the car type. Once a driver exists, the plate field shows
            // the name and phone and the car type stays.
            if (order.DriverName == null) {
                if (order.OrderType == 2)
                    holder.driverPlateText.setText(context.getString(R.string.user_car_subscribe));
                else
                    holder.driverPlateText.setText(context.getString(R.string.user_car_now));
                holder.carTypeText.setText(order.carTypeName);
            } else {
                holder.driverPlateText.setText(order.DriverName + "  " + order.DriverPhone);
                holder.carTypeText.setText(order.carTypeName);

            }

            // Both branches format the same timestamp and cut from character 5. The English cut
            // keeps 11 characters and the other keeps 12.
            if (TravelFormValidator.isEnglish(context)) {
                String date = DateUtils.formatDateTime(createTime, context.getApplicationContext());
                String fd1 = date.substring(5, 16);
                holder.createTimeText.setText(fd1);
            } else {
                String date = DateUtils.formatDateTime(createTime, context.getApplicationContext());
                String fd1 = date.substring(5, 17);
                holder.createTimeText.setText(fd1);
            }

        }
    }

    @Override
    public int getItemCount() {
        // Guards against a null list passed to updateOrders with replace true.
        return orders == null ? 0 : orders.size();
    }

    public ArrayList<TaxiOrderNewModel> getOrders() {
        // Returns the live list, including any footer model.
        return orders;
    }

    /**
     * With replace true, the adapter takes the caller's list itself and may append a footer model
     * into it. With replace false, it appends to the current list, which release() leaves empty.
     * No notify call is made, so the caller must refresh the view.
     */
    public void updateOrders(ArrayList<TaxiOrderNewModel> o, Boolean replace) {
        if (replace) {
            orders = o;
        } else {
            orders.addAll(o);
        }
        if (footerShown) {
            TaxiOrderNewModel model = new TaxiOrderNewModel();
            model.isLoading = 1;
            orders.add(model);
        }
    }

    public void removeOrder(int position) {
        // No notify call is made, so the caller must refresh the view.
        orders.remove(position);
    }

    public void setFooterShown(boolean shown) {
        footerShown = shown;
    }

    public void setClickListener(OnTaxiOrderClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * One holder serves both view types. For the footer layout the lookups still run, but bindItem
     * never reads those fields.
     */
    public static class TaxiOrderViewHolder extends RecyclerView.ViewHolder {
        TextView carTypeText;
        TextView startText;
        TextView destText;
        TextView driverNameText;
        TextView driverPlateText;
        TextView priceView;
        TextView statusText;
        LinearLayout contentLayout;
        View footerView;
        TextView timeText;
        TextView createTimeText;
        TextView priceLabel;

        public TaxiOrderViewHolder(View view) {
            super(view);
            carTypeText = (TextView) view.findViewById(R.id.taxi_car_type);
            startText = (TextView) view.findViewById(R.id.start_loc);
            destText = (TextView) view.findViewById(R.id.dest_loc);
            driverNameText = (TextView) view.findViewById(R.id.driver_name);
            driverPlateText = (TextView) view.findViewById(R.id.driver_car_plate);
            priceView = (TextView) view.findViewById(R.id.taxi_price);
            statusText = (TextView) view.findViewById(R.id.order_status);
            contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
            footerView = view.findViewById(R.id.footerView);
            timeText = (TextView) view.findViewById(R.id.order_time);
            createTimeText = (TextView) view.findViewById(R.id.order_create_date);
            priceLabel = (TextView) view.findViewById(R.id.price_text);

        }

    }

    public interface OnTaxiOrderModelListener {
        void onOrderSelected(TaxiOrderModel order);
    }

    /**
     * Receives the order behind a tapped row from onClick.
     */
    public interface OnTaxiOrderClickListener {
        void onOrderClick(TaxiOrderNewModel order);
    }
}
