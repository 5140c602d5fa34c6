/*
 * Feeds a RecyclerView of hotel orders, optionally followed by one loading footer row. The owning
 * fragment supplies the list through setOrders, grows it with appendOrders, toggles the footer
 * with setShowFooter and drops it with clearOrders. None of these notify the RecyclerView, so
 * callers must do that. getItemCount and getItemViewType use orders and showFooter to decide
 * whether a position is an order row (type 0) or the footer (type 1), and onCreateViewHolder and
 * onBindViewHolder pass that type through inflateItemView and bindOrder. Tapping an order row
 * reaches onClick, which hands the row's tagged order to the registered OnOrderClickListener.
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
import com.quaritia.android.business.hotel.HotelOrderModel2;
import com.quaritia.android.helper.TravelFormValidator;
import com.quaritia.android.user.fragment.OrderListFragment;
import com.quaritia.android.util.StringHelper;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

public class HotelOrderAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Receives taps on order rows; it may stay null, and onClick then ignores the tap.
     */
    OnOrderClickListener listener;
    private OrderListFragment fragment;
    private ArrayList<HotelOrderModel2> orders;
    /**
     * When true, one extra position after the last order holds the loading footer; getItemCount,
     * getItemViewType and bindOrder all read it and must agree.
     */
    boolean showFooter;
    /**
     * Asset path of the typeface that bindOrder applies to the price text.
     */
    String fontName = "Roboto-Bold.ttf";
    Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindOrder((HotelOrderViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItemView(parent, viewType);
    }

    /**
     * Holds the views of one row; for the footer type (1) no views are looked up, so every field
     * stays null and bindOrder must not touch them.
     */
    static class HotelOrderViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        View footerView;
        TextView hotelName;
        TextView inDate;
        TextView outDate;
        TextView roomName;
        TextView roomNum;
        TextView price;
        TextView status;
        TextView bookDate;

        public HotelOrderViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == 0) {
                contentView = itemView.findViewById(R.id.content_layout);
                hotelName = (TextView) itemView.findViewById(R.id.hotel_name);
                inDate = (TextView) itemView.findViewById(R.id.in_date);
                outDate = (TextView) itemView.findViewById(R.id.out_date);
                roomName = (TextView) itemView.findViewById(R.id.room_name);
                roomNum = (TextView) itemView.findViewById(R.id.room_num);
                price = (TextView) itemView.findViewById(R.id.price);
                status = (TextView) itemView.findViewById(R.id.status);
                bookDate = (TextView) itemView.findViewById(R.id.book_date);
                footerView = itemView.findViewById(R.id.footerView);
                // Tags the row view with its holder, while bindOrder tags the clickable content
                // view with the order.
                itemView.setTag(this);
            }
        }
    }

    public HotelOrderAdapter(OrderListFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        HotelOrderModel2 model;
        switch (v.getId()) {
            case R.id.content_layout:
                // The tag is the HotelOrderModel2 stored by bindOrder, so this cast holds only for
                // content views bound there.
                model = (HotelOrderModel2) v.getTag();
                if (listener != null) {
                    listener.onOrderSelected(model);
                }
                break;

            default:
                break;
        }

    }

    /**
     * Maps a numeric order status to its label; codes 12 and 13 use hard-coded literal text, and
     * any code outside 1 to 13 leaves the view's current text unchanged.
     */
    private void setStatusText(TextView statusView, int orderStatus) {
        switch (orderStatus) {
            case 1:
                statusView.setText(R.string.handle_ing);
                break;
            case 2:
                statusView.setText(R.string.already_cancel);
                break;
            case 3:
                statusView.setText(R.string.hotel_confirm);
                break;
            case 4:
                statusView.setText(R.string.consumer_in);
                break;
            case 5:
                statusView.setText(R.string.consumer_already_in);
                break;
            case 6:
                statusView.setText(R.string.temporary_storage);
                break;
            case 7:
                statusView.setText(R.string.already_pay);
                break;
            case 8:
                statusView.setText(R.string.refund_money_ing);
                break;
            case 9:
                statusView.setText(R.string.already_refund_money);
                break;
            case 10:
                statusView.setText(R.string.already_del);
                break;
            case 11:
                statusView.setText(R.string.refund_money_failed);
                break;
            case 12:
                statusView.setText("待审批");
                break;
            case 13:
                statusView.setText("待担保");
                break;
        }
    }

    /**
     * Keeps the caller's list itself, not a copy, so later appendOrders and clearOrders change
     * that same list.
     */
    public void setOrders(ArrayList<HotelOrderModel2> orders) {
        this.orders = orders;
    }

    /**
     * setOrders must have been called first with a non-null list.
     */
    public void appendOrders(ArrayList<HotelOrderModel2> orders) {
        this.orders.addAll(orders);
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: five orders with showFooter true give a count of six, and position 5 is the
        // footer.
        if (showFooter && position == orders.size()) {
            return 1;
        }
        return 0;
    }

    public HotelOrderViewHolder inflateItemView(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 1) {
            // The footer is inflated against the parent with attachToRoot false so it takes its
            // layout params from the RecyclerView; order rows are inflated with no parent.
            view = LayoutInflater.from(fragment.getActivity().getApplicationContext()).inflate(R.layout.loading_footer_view, parent, false);
        } else {
            view = LayoutInflater.from(fragment.getActivity().getApplicationContext())
                    .inflate(R.layout.hotel_order_item, null);
        }
        return new HotelOrderViewHolder(view, viewType);
    }

    public void bindOrder(HotelOrderViewHolder holder, final int position) {
        // The typeface is loaded from assets again on each bind.
        Typeface font = Typeface.createFromAsset(context.getAssets(), fontName);

        // Skips the footer position, whose holder has no views looked up.
        if (!showFooter || position != orders.size()) {
            // The in-row footerView shows only on the very last position. Example: five orders
            // without the loading footer make position 4 last, so it shows there; with the footer
            // on, the last position is the footer itself, so no order row shows it.
            if (position == getItemCount() - 1) {
                holder.footerView.setVisibility(View.VISIBLE);
            } else {
                holder.footerView.setVisibility(View.GONE);
            }
            HotelOrderModel2 order = orders.get(position);
            holder.hotelName.setText(order.hotelName);
            DateTime comeDate = new DateTime(order.comeDate);
            DateTime leaveDate = new DateTime(order.leaveDate);

            // Both date views get the same check-in to check-out range, as day/month/year in
            // English and otherwise as month and day joined by literal characters.
            if (TravelFormValidator.isEnglish(context.getApplicationContext())) {
                holder.inDate.setText(comeDate.format("D/M/YYYY") + "-" + leaveDate.format("D/M/YYYY"));
                holder.outDate.setText(comeDate.format("D/M/YYYY") + "-" + leaveDate.format("D/M/YYYY"));
            } else {
                holder.inDate.setText(comeDate.format("MM月DD日") + "-" + leaveDate.format("MM月DD日"));
                holder.outDate.setText(comeDate.format("MM月DD日") + "-" + leaveDate.format("MM月DD日"));
            }

            holder.roomName.setText(order.roomTypeName);
            holder.roomNum.setText(order.roomNumber + "间");
            // A selected order shows the pay_confirm label instead of its status label.
            if (order.isSelected) {
                holder.status.setText(context.getString(R.string.pay_confirm));
            } else {
                setStatusText(holder.status, order.status);
            }
            String priceString = "";
            // The amount goes to a string and back to a Float. Example: 120.0 has no fraction, so
            // the int cast gives "120"; a value with a fraction goes through truncateToTwoDecimals
            // instead.
            if (StringHelper.hasFraction(Float.valueOf(order.amount + ""))) {
                priceString = StringHelper.truncateToTwoDecimals(Float.valueOf(order.amount + "")) + "";
            } else {
                priceString = (int) Float.valueOf(order.amount + "").floatValue() + "";
            }
            holder.price.setText(StringHelper.buildPriceSpannableString(fragment.getActivity()
                    .getApplicationContext(), priceString));
            holder.price.setTypeface(font);
            if(!StringHelper.isEmpty(order.orderDate)){
                try {
                    // orderDate is read as "yyyy-MM-dd HH:mm:ss", and PrettyTime renders it
                    // relative to now in English or Chinese; the Chinese form is followed by the
                    // booking string.
                    SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    if(TravelFormValidator.isEnglish(context)){
                        PrettyTime p = new PrettyTime(Locale.ENGLISH);
                        Date d = sdf.parse(order.orderDate);
                        holder.bookDate.setText(p.format(d));
                    }else {
                        PrettyTime p = new PrettyTime(Locale.CHINESE);
                        Date d = sdf.parse(order.orderDate);
                        holder.bookDate.setText(p.format(d) + context.getString(R.string.booking));
                    }

                } catch (ParseException e) {
                    // On a parse failure the trace is printed and bookDate keeps its current text.
                    e.printStackTrace();
                }
            }
            // Tags the content view with the order so onClick can pass it to the listener; this
            // adapter is the click handler.
            holder.contentView.setTag(order);
            holder.contentView.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 before setOrders or after clearOrders, even when showFooter is true.
        if (orders == null) {
            return 0;
        }
        if (showFooter) {
            return orders.size() + 1;
        }
        return orders.size();
    }

    /**
     * Empties the list object that was passed to setOrders, which the caller may still hold, then
     * drops the reference so getItemCount returns 0.
     */
    public void clearOrders() {
        if (orders != null) {
            orders.clear();
            orders = null;
        }
    }

    /**
     * Implemented by the screen that opens an order; it receives the model of the tapped row.
     */
    public interface OnOrderClickListener {
        void onOrderSelected(HotelOrderModel2 model);
    }

    public void setOrderListener(OnOrderClickListener listener) {
        this.listener = listener;
    }
}
