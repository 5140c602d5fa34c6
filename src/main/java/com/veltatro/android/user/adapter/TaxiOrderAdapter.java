/*
 * Feeds a RecyclerView with taxi orders. Each row shows the route, relative creation time, fare,
 * status and driver or booking mode, and a trailing loading row is added when enabled. An entry's
 * isLoading doubles as its view type: 1 inflates the footer layout and skips binding. setOrders
 * either adopts the caller's list or appends to the current one, then adds a footer entry when the
 * footer flag is on. A tap on a row's content area passes its order to the TaxiOrderClickListener.
 */
package com.veltatro.android.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltatro.android.R;
import com.veltatro.android.business.taxi.TaxiOrderModel;
import com.veltatro.android.business.taxi.TaxiOrderNewModel;
import com.veltatro.android.helper.PassengerValidator;
import com.veltatro.android.helper.TaxiOrderHelper;
import com.veltatro.android.user.fragment.TaxiOrderListFragment;
import com.veltatro.android.util.DateUtils;
import com.veltatro.android.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

public class TaxiOrderAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Holds rows in order, including footer entries. After setOrders with refresh true it is the
     * caller's own list, and getOrders returns it as is.
     */
    ArrayList<TaxiOrderNewModel> orders = new ArrayList<TaxiOrderNewModel>();
    boolean showLoadingFooter = false;
    TaxiOrderListFragment fragment;
    Context context;
    TaxiOrderClickListener onItemClickListener;
    TaxiModelClickListener modelClickListener;

    public TaxiOrderAdapter(TaxiOrderListFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The tag holds the row's order, set in bindViewHolder; without a listener the tap is
            // ignored.
            case R.id.content_layout: {
                TaxiOrderNewModel model = (TaxiOrderNewModel) view.getTag();
                if (onItemClickListener != null) {
                    onItemClickListener.onOrderClick(model);
                }
                break;
            }
        }
    }

    public void setModelClickListener(TaxiModelClickListener listener) {
        this.modelClickListener = listener;
    }

    /**
     * Leaves an empty list after clearing, so getItemCount returns 0 and setOrders with refresh
     * false appends to it.
     */
    public void clear() {
        if (orders != null) {
            orders.clear();
            orders = new ArrayList<TaxiOrderNewModel>();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the entry's isLoading: 1 for a footer entry, 0 for a regular order.
        return orders.get(position).isLoading;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((TaxiViewHolder) holder, position);
    }

    public TaxiViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        TaxiViewHolder holder;
        if (viewType == 1) {
            // Inflates through the fragment's activity, so the fragment must be attached when
            // holders are created.
            View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.loading_footer_view, parent, false);
            holder = new TaxiViewHolder(view);
            view.setTag(holder);
        } else {
            // Inflated without a parent, so the layout root's layout_ attributes are not applied
            // from the RecyclerView.
            View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.taxi_schedule_item, null);
            holder = new TaxiViewHolder(view);
        }
        return holder;
    }

    public void bindViewHolder(TaxiViewHolder holder, int position) {
        int vType = getItemViewType(position);
        if (vType != 1) {
            // footerView shows only for the row at the final list index.
            if (position == getItemCount() - 1) {
                holder.footerView.setVisibility(View.VISIBLE);
            } else {
                holder.footerView.setVisibility(View.GONE);
            }
            TaxiOrderNewModel model = orders.get(position);
            // the creation time carries its millisecond timestamp between parentheses
            long createTime = Long.parseLong(model.CreateTime.substring(model.CreateTime.indexOf("(") + 1, model.CreateTime.indexOf(")")));
            Date date = new Date();
            date.setTime(createTime);
            PrettyTime prettyTime;
            // PrettyTime renders the creation time relative to now, in English or otherwise in
            // Chinese.
            if (PassengerValidator.isEnglish(context)) {
                prettyTime = new PrettyTime(Locale.ENGLISH);
            } else {
                prettyTime = new PrettyTime(Locale.CHINESE);
            }
            holder.orderTime.setText(prettyTime.format(date));

            // Addresses arrive URL-encoded; URLDecoder also turns '+' into a space. UTF-8 is a
            // charset every Java runtime supports, so the checked exception is only printed.
            try {
                holder.startLoc.setText(URLDecoder.decode(model.StartAddr, "utf-8"));
                holder.destLoc.setText(URLDecoder.decode(model.DestAddr, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Statuses other than 51 and 43 show the estimated fee with its hint label. Those two
            // show the paid fee and make the hint invisible while keeping its space.
            if (model.OrderStatus != 51 &&
                    model.OrderStatus != 43) {
                holder.priceHint.setVisibility(View.VISIBLE);
                SpannableString span1;
                if (StringUtils.hasFraction(model.EstimateFee)) {
                    span1 = new SpannableString("￥" + StringUtils.keepTwoDecimals(model.EstimateFee));
                } else {
                    span1 = new SpannableString("￥" + (int) (model.EstimateFee));
                }

                // The text starts with the yuan sign, so i is 0 and the first 20 dp span covers no
                // characters. For example, "￥35" gets text_rmb_style throughout, the sign at 12 dp
                // and "35" at 20 dp.
                int i = span1.toString().indexOf("￥");
                span1.setSpan(new AbsoluteSizeSpan(20, true), 0, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span1.setSpan(new TextAppearanceSpan(fragment.getActivity(), R.style.text_rmb_style), i, span1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span1.setSpan(new AbsoluteSizeSpan(12, true), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span1.setSpan(new AbsoluteSizeSpan(20, true), i + 1, span1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.priceText.setText(span1);

            } else {
                holder.priceHint.setVisibility(View.INVISIBLE);
                SpannableString span1;
                if (StringUtils.hasFraction(model.PayFee)) {
                    span1 = new SpannableString("￥" + StringUtils.keepTwoDecimals(model.PayFee));
                } else {
                    span1 = new SpannableString("￥" + (int) (model.PayFee));
                }

                // Same sizing as the estimate branch without the index lookup: character 0 is the
                // sign and the rest is the amount.
                span1.setSpan(new TextAppearanceSpan(fragment.getActivity(), R.style.text_rmb_style), 0, span1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span1.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span1.setSpan(new AbsoluteSizeSpan(20, true), 1, span1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.priceText.setText(span1);
            }
            // A pending payment replaces the status text from TaxiOrderHelper.
            if (model.isExistPending) {
                holder.orderStatus.setText(context.getString(R.string.pay_confirm));
            } else {
                holder.orderStatus.setText(TaxiOrderHelper.getTaxiOrderStatusText(model.OrderStatus, context));
            }
            holder.contentLayout.setTag(model);
            holder.contentLayout.setOnClickListener(this);


            // Without a driver, the line shows the booking mode: OrderType 2 picks the subscribe
            // label, any other value the immediate one.
            if (model.DriverName == null) {
                if (model.OrderType == 2) {
                    holder.driverCarPlate.setText(context.getString(R.string.user_car_subscribe));
                } else holder.driverCarPlate.setText(context.getString(R.string.user_car_now));
                holder.carType.setText(model.carTypeName);
            } else {
                // Name and phone are joined by two spaces.
                holder.driverCarPlate.setText(model.DriverName + "  " + model.DriverPhone);
                holder.carType.setText(model.carTypeName);
            }

            // Both forms cut the formatDate output from index 5; the English form ends one
            // character earlier. The formatted string must be at least 16 or 17 characters long
            // respectively for the substring to succeed.
            if (PassengerValidator.isEnglish(context)) {
                holder.createDate.setText(DateUtils.formatDate(createTime, context.getApplicationContext()).substring(5, 16));
            } else {
                holder.createDate.setText(DateUtils.formatDate(createTime, context.getApplicationContext()).substring(5, 17));
            }

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (orders == null) ? 0 : orders.size();
    }

    public ArrayList<TaxiOrderNewModel> getOrders() {
        return orders;
    }

    /**
     * With refresh true the adapter keeps the caller's list itself, so any footer entry is added
     * to that list too. refresh must not be null, since it is unboxed for the test.
     */
    public void setOrders(ArrayList<TaxiOrderNewModel> Orders, Boolean refresh) {
        if (refresh) {
            this.orders = Orders;
        } else this.orders.addAll(Orders);
        // Each call made while the flag is on adds one footer entry, with isLoading 1, at the end
        // of the list.
        if (showLoadingFooter) {
            TaxiOrderNewModel model = new TaxiOrderNewModel();
            model.isLoading = 1;
            this.orders.add(model);

        }

    }

    public void removeAt(int position) {
        // Removes by index without notifying the RecyclerView.
        this.orders.remove(position);
    }

    public void setShowLoadingFooter(boolean show) {
        this.showLoadingFooter = show;
    }

    public void setOnItemClickListener(TaxiOrderClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface TaxiOrderClickListener {
        void onOrderClick(TaxiOrderNewModel model);
    }

    public interface TaxiModelClickListener {
        void onModelClick(TaxiOrderModel model);
    }


    public static class TaxiViewHolder extends RecyclerView.ViewHolder {

        TextView carType, startLoc, destLoc, driverName, driverCarPlate, priceText, orderStatus, orderTime, createDate;
        TextView priceHint;
        LinearLayout contentLayout;
        View footerView;

        /**
         * Runs for both view types; in the footer layout these lookups find nothing, and
         * findViewById leaves the fields null.
         */
        public TaxiViewHolder(View itemView) {
            super(itemView);
            carType = (TextView) itemView.findViewById(R.id.taxi_car_type);
            startLoc = (TextView) itemView.findViewById(R.id.start_loc);
            destLoc = (TextView) itemView.findViewById(R.id.dest_loc);
            driverName = (TextView) itemView.findViewById(R.id.driver_name);
            driverCarPlate = (TextView) itemView.findViewById(R.id.driver_car_plate);
            priceText = (TextView) itemView.findViewById(R.id.taxi_price);
            orderStatus = (TextView) itemView.findViewById(R.id.order_status);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.content_layout);
            footerView = itemView.findViewById(R.id.footerView);
            orderTime = (TextView) itemView.findViewById(R.id.order_time);
            createDate = (TextView) itemView.findViewById(R.id.order_create_date);
            priceHint = (TextView) itemView.findViewById(R.id.price_text);
        }
    }

}
