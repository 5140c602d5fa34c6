/*
 * Feeds a RecyclerView with hotel orders held in one list, optionally followed by a single loading
 * footer row. getItemCount and getItemViewType agree on that shape, and onCreateViewHolder
 * inflates the matching layout. onBindViewHolder fills order rows with hotel name, stay dates,
 * room, status, price and a relative booking time. Each row's content layout carries its OrderInfo
 * as a tag, which onClick hands to the registered OnOrderClickListener. None of the data setters
 * notify the RecyclerView.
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
import com.veltatro.android.business.hotel.OrderInfo;
import com.veltatro.android.user.fragment.OrderListFragment;
import com.veltatro.android.helper.PassengerValidator;
import com.veltatro.android.util.StringUtils;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

public class HotelOrderAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    Context context;
    private ArrayList<OrderInfo> orders;
    boolean showFooter;
    private OrderListFragment fragment;
    OnOrderClickListener listener;
    /**
     * Font asset file that bindItemViewHolder loads and applies to the price text.
     */
    String typefaceName = "Roboto-Bold.ttf";

    public HotelOrderAdapter(OrderListFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.content_layout:
                OrderInfo order = (OrderInfo) v.getTag();

                if (listener != null) {
                    listener.onOrderSelected(order);
                }

                break;
        }
    }

    private void setStatusText(TextView textView, int status) {
        // Maps status codes 1 through 13 to display text, mostly string resources plus two literal
        // labels. Any other code leaves the view's current text unchanged, which on a recycled
        // holder is whatever the previous row showed.
        switch (status) {
            case 1:
                textView.setText(R.string.handle_ing);
                break;
            case 2:
                textView.setText(R.string.already_cancel);
                break;
            case 3:
                textView.setText(R.string.hotel_confirm);
                break;
            case 4:
                textView.setText(R.string.consumer_in);
                break;
            case 5:
                textView.setText(R.string.consumer_already_in);
                break;
            case 6:
                textView.setText(R.string.temporary_storage);
                break;
            case 7:
                textView.setText(R.string.already_pay);
                break;
            case 8:
                textView.setText(R.string.refund_money_ing);
                break;
            case 9:
                textView.setText(R.string.already_refund_money);
                break;
            case 10:
                textView.setText(R.string.already_del);
                break;
            case 11:
                textView.setText(R.string.refund_money_failed);
                break;
            case 12:
                textView.setText("待审批");
                break;
            case 13:
                textView.setText("待担保");
                break;
        }
    }

    public void setOrders(ArrayList<OrderInfo> orders) {
        // Replaces the backing list without copying it.
        this.orders = orders;
    }

    public void appendOrders(ArrayList<OrderInfo> orders) {
        // Requires an earlier setOrders with a non-null list, because addAll runs on the current
        // list. After clearOrders this throws NullPointerException.
        this.orders.addAll(orders);
    }

    public void setShowFooter(boolean show) {
        this.showFooter = show;
    }

    // 1 = loading footer, 0 = order item
    public int getItemViewType(int position) {
        // Example: 5 orders with showFooter on give 6 items, and position 5 is the footer. With
        // showFooter off, orders.size() is never evaluated.
        return (showFooter && position == orders.size()) ? 1 : 0;
    }

    public HotelOrderViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        if (viewType == 1) {
            view = LayoutInflater.from(fragment.getActivity().getApplicationContext()).inflate(R.layout.loading_footer_view, parent, false);
        } else {
            view = LayoutInflater.from(fragment.getActivity().getApplicationContext()).inflate(R.layout.hotel_order_item, null);
        }

        return new HotelOrderViewHolder(view, viewType);
    }

    public void bindItemViewHolder(HotelOrderViewHolder holder, int position) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), typefaceName);
        // The footer holder has no child views looked up, so it must never reach the order-binding
        // branch.
        if (showFooter && position == orders.size()) {
            // nothing to do
        } else {
            // The in-row footerView shows only on the last item. With the loading footer present,
            // the last position is the footer itself, so every order row hides it. Example: 3
            // orders without the footer means only position 2 shows it.
            if (position == getItemCount() - 1) {
                holder.footerView.setVisibility(View.VISIBLE);
            } else {
                holder.footerView.setVisibility(View.GONE);
            }

            OrderInfo order = orders.get(position);
            holder.hotelNameView.setText(order.hotelName);
            DateTime startDate = new DateTime(order.comeDate);
            DateTime endDate = new DateTime(order.leaveDate);
            // Both date views receive the same start-end range. English uses date4j's D/M/YYYY
            // pattern, and other languages use a month-day pattern with literal characters.
            if (PassengerValidator.isEnglish(context.getApplicationContext())) {
                holder.inDateView.setText(startDate.format("D/M/YYYY") + "-" + endDate.format("D/M/YYYY"));
                holder.outDateView.setText(startDate.format("D/M/YYYY") + "-" + endDate.format("D/M/YYYY"));
            } else {
                holder.inDateView.setText(startDate.format("MM月DD日") + "-" + endDate.format("MM月DD日"));
                holder.outDateView.setText(startDate.format("MM月DD日") + "-" + endDate.format("MM月DD日"));
            }
            holder.roomNameView.setText(order.roomTypeName);
            holder.roomNumView.setText(order.roomNumber+"间");
            // A checked order shows the pay_confirm text whatever its status code.
            if (order.checked) {
                holder.statusView.setText(context.getString (R.string.pay_confirm));
            } else {
                setStatusText(holder.statusView, order.status);
            }

            String price = "";
            // Amounts with a fraction go through keepTwoDecimals. Otherwise the amount is cast to
            // int, so the text has no decimal part: 120.0, when hasFraction reports no fraction,
            // becomes "120".
            boolean hasDecimal = StringUtils.hasFraction(Float.valueOf(order.amount + ""));
            if (hasDecimal) {
                price = StringUtils.keepTwoDecimals(Float.valueOf(order.amount + "")) + "";
            } else {
                int priceInt = (int) Float.valueOf(order.amount).floatValue();
                price = priceInt + "";
            }

            holder.priceView.setText(StringUtils.formatPriceString(this.fragment.getActivity().getApplicationContext(), price));
            holder.priceView.setTypeface(typeface);

            // The booking time is parsed with yyyy-MM-dd HH:mm:ss and shown relative to now by
            // PrettyTime in English or Chinese, and only the Chinese text gets the booking suffix.
            // A parse failure just logs the stack trace and leaves the view's text as it was.
            if (!StringUtils.isEmpty(order.orderDate)) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String bookingTime = "";

                    if (PassengerValidator.isEnglish(context)) {
                        PrettyTime prettyTime = new PrettyTime(Locale.ENGLISH);
                        Date earlier = sdf.parse(order.orderDate);
                        bookingTime = prettyTime.format(earlier);
                        holder.bookDateView.setText(bookingTime);
                    } else {
                        PrettyTime prettyTime = new PrettyTime(Locale.CHINESE);
                        Date earlier = sdf.parse(order.orderDate);
                        bookingTime = prettyTime.format(earlier);
                        holder.bookDateView.setText(bookingTime + context.getString(R.string.booking));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            holder.contentLayout.setTag(order);
            holder.contentLayout.setOnClickListener(this);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((HotelOrderViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list, as before setOrders or after clearOrders, counts as empty even with
        // showFooter on.
        if (orders == null) return 0;

        return showFooter ? orders.size() + 1 : orders.size();
    }

    public void clearOrders() {
        // Empties the list object the caller passed to setOrders, then drops the reference so
        // getItemCount reports 0.
        if (orders != null) {
            orders.clear();
            orders = null;
        }
    }

    /**
     * Holds the child views of an order row. For the footer type (1), every field stays null.
     */
    static class HotelOrderViewHolder extends RecyclerView.ViewHolder {
        View contentLayout;

        TextView hotelNameView;

        TextView roomNameView;

        TextView roomNumView;

        TextView inDateView;

        TextView outDateView;

        TextView priceView;

        TextView statusView;

        TextView bookDateView;

        View footerView;

        public HotelOrderViewHolder(View itemView, int type) {
            super(itemView);

            if (type == 0) {
                this.contentLayout = itemView.findViewById(R.id.content_layout);
                this.hotelNameView = (TextView) itemView.findViewById(R.id.hotel_name);
                this.inDateView = (TextView) itemView.findViewById(R.id.in_date);
                this.outDateView = (TextView) itemView.findViewById(R.id.out_date);
                this.roomNameView = (TextView) itemView.findViewById(R.id.room_name);
                this.roomNumView = (TextView) itemView.findViewById(R.id.room_num);
                this.priceView = (TextView) itemView.findViewById(R.id.price);
                this.statusView = (TextView) itemView.findViewById(R.id.status);
                this.bookDateView = (TextView) itemView.findViewById(R.id.book_date);
                this.footerView = itemView.findViewById(R.id.footerView);
                itemView.setTag(this);
            }
        }
    }

    public interface OnOrderClickListener {
        void onOrderSelected(OrderInfo order);
    }

    public void setOnOrderClickListener(OnOrderClickListener listener) {
        this.listener = listener;
    }
}
