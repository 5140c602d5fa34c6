/*
 * Feeds a RecyclerView with hotel order rows and, optionally, one trailing loading footer. The
 * caller supplies orders with setOrders, appends pages with addOrders and switches the footer with
 * setFooterShown. getItemCount and getItemViewType both read footerShown, so the extra last
 * position gets view type 1. createOrderViewHolder inflates the footer or the order layout by
 * type, and bindOrder fills order rows with name, dates, room, status, amount and a relative
 * booking time. A tap on a row's content layout reaches onClick, which reads the order back from
 * the view tag and hands it to the registered HotelOrderClickListener.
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
import com.syvovio.android.business.hotel.HotelOrdersListModel;
import com.syvovio.android.helper.PassengerValidator;
import com.syvovio.android.user.fragment.OrderListFragment;
import com.syvovio.android.util.StringUtils;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

public class HotelOrderListAdapter extends RecyclerView.Adapter implements
		View.OnClickListener {
	/**
	 * The fragment's activity supplies the context for inflating rows and building the price span,
	 * so the fragment must be attached whenever views are created or bound.
	 */
	private OrderListFragment fragment;
    /**
     * Asset font that bindOrder loads and applies to the price text.
     */
    String fontName = "Roboto-Bold.ttf";
    private ArrayList<HotelOrdersListModel> orders;
	HotelOrderClickListener clickListener;
	Context context;

    /**
     * When true, one extra position after the last order is reserved for the loading footer.
     */
    boolean footerShown;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds for every position because onCreateViewHolder only creates
		// HotelOrderViewHolder instances, including the one for the footer.
		bindOrder((HotelOrderViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createOrderViewHolder(parent, viewType);
	}

	public HotelOrderListAdapter(OrderListFragment fragment, Context context) {
		this.fragment = fragment;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.content_layout:
			// The tag is the order that bindOrder stored on this same content layout, so it
			// matches the row that was tapped.
			HotelOrdersListModel order = (HotelOrdersListModel) v.getTag();
            if(clickListener != null) {
                clickListener.onOrderClick(order);
            }
			break;
		}
	}

	// 根据状态显示内容:1未确认【正在处理】,2【已取消】,3已确认【酒店已确认】,4【入住提醒】,
	// 5【已入住】,6【暂存】,7【已付款】,8【退款中】,9【已退款】,10【已删除】,11【申请退款失败】
	private void setStatusText(TextView textView, int status) {
		// Codes 1 to 11 use string resources and 12 and 13 use fixed text. Any other code leaves
		// whatever text the recycled view held before.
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

	public void setOrders(ArrayList<HotelOrdersListModel> orders) {
		// The list reference is stored as given. addOrders and clear later act on this same list
		// object.
		this.orders = orders;
	}

    public void addOrders(ArrayList<HotelOrdersListModel> orders) {
        // setOrders must first have been called with a non-null list, because clear sets orders
        // back to null.
        this.orders.addAll(orders);
    }

    public void setFooterShown(boolean shown) {
        footerShown = shown;
    }

    @Override
    public int getItemViewType(int position) {
        // With footerShown set and 5 orders, getItemCount returns 6, so position 5 is the footer
        // (type 1) and positions 0 to 4 are order rows (type 0).
        if(footerShown && position == orders.size()) {
            return 1;
        }
        return 0;
    }

    public HotelOrderViewHolder createOrderViewHolder(ViewGroup parent, int viewType) {
        View view;
        if(viewType == 1){
            // The footer is inflated against its parent without attaching, so its layout params
            // come from the RecyclerView. Order rows are inflated with no parent.
            view = LayoutInflater.from(fragment.getActivity().getApplicationContext())
                    .inflate(R.layout.loading_footer_view,parent, false);

        } else {
            view = LayoutInflater.from(fragment.getActivity().getApplicationContext())
                    .inflate(R.layout.hotel_order_item, null);

        }

        // The view type is passed on so that the holder looks up child views only for order rows.
        return new HotelOrderViewHolder(view, viewType);
    }

    public void bindOrder(HotelOrderViewHolder holder, int postion) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontName);
        // The footer position has nothing to bind, and returning here also avoids reading orders
        // at an index equal to its size.
        if(footerShown && postion == orders.size()) {
            return;
        }
        // The row's own footerView shows only at the last counted position. When the loading
        // footer is shown, that position is the footer itself and returns above, so no order row
        // shows its footerView then.
        if(postion == getItemCount() - 1){
            holder.footerView.setVisibility(View.VISIBLE);
        }else{
            holder.footerView.setVisibility(View.GONE);
        }

        HotelOrdersListModel order = this.orders.get(postion);

        holder.hotelNameView.setText(order.hotelName);

        // comeDate and leaveDate are wrapped in date4j DateTime values, and the locale branch
        // below picks the display pattern.
        DateTime startDate = new DateTime(order.comeDate);
        DateTime endDate = new DateTime(order.leaveDate);

        // An English locale uses an unpadded day/month/year pattern. Any other locale uses a
        // two-digit month and day pattern with Chinese unit characters.
        if (PassengerValidator.isEnglishLocale(context.getApplicationContext())) {
            holder.inDateView.setText(startDate.format("D/M/YYYY") + "-" + endDate.format("D/M/YYYY"));
            holder.outDateView.setText(startDate.format("D/M/YYYY") + "-" + endDate.format("D/M/YYYY"));
        }else {
            holder.inDateView.setText(startDate.format("MM月DD日") + "-" + endDate.format("MM月DD日"));
            holder.outDateView.setText(startDate.format("MM月DD日") + "-" + endDate.format("MM月DD日"));
        }



        holder.roomNameView.setText(order.roomTypeName);
        holder.roomNumView.setText(order.roomNumber + "间");

        // A pending flag overrides the numeric status and shows the pay_confirm string instead.
        if (order.isExistPending) {
            holder.statusView.setText(context.getString(R.string.pay_confirm));
        } else {
            setStatusText(holder.statusView, order.status);
        }

        String payAmount = "";

        // The amount is converted to a string and parsed as a Float. A value with a fraction goes
        // through truncateToTwoDecimals. A whole value is cast to int, so 300.0 shows as "300"
        // instead of "300.0".
        if (StringUtils.hasFraction(Float.valueOf(order.amount + "")) == true) {
            payAmount = StringUtils.truncateToTwoDecimals(Float.valueOf(order.amount + "")) + "";
        } else {
            payAmount = (int) Float.valueOf(order.amount + "").floatValue() + "";
        }

        holder.priceView.setText(StringUtils.priceSpanString(fragment.getActivity().getApplicationContext(), payAmount));
        holder.priceView.setTypeface(typeface);

        // orderDate must match "yyyy-MM-dd HH:mm:ss". A blank value, or a value that fails to
        // parse (the error is only printed), leaves bookDateView with its previous text.
        if (!StringUtils.isBlank(order.orderDate)) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                // PrettyTime turns the order date into a phrase relative to the current time. The
                // non-English branch appends the booking string after that phrase.
                if (PassengerValidator.isEnglishLocale(context)) {
                    PrettyTime p = new PrettyTime(Locale.ENGLISH);
                    Date date = format.parse(order.orderDate);
                    holder.bookDateView.setText(p.format(date));
                }else {
                    PrettyTime p = new PrettyTime(Locale.CHINESE);
                    Date date = format.parse(order.orderDate);
                    holder.bookDateView.setText(p.format(date) + context.getString(R.string.booking));
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        // The tag and listener are set on every bind, so a recycled row reports its current order
        // when clicked.
        holder.contentLayout.setTag(order);
        holder.contentLayout.setOnClickListener(this);
    }

	@Override
	public int getItemCount() {
		// A null list counts as zero rows even when the footer flag is set, so no footer appears
		// before setOrders is called.
		return orders == null ? 0 : (footerShown ? orders.size() + 1 : orders.size());
	}

	public void clear() {
		if (this.orders != null) {
			// Clearing empties the list object that was passed to setOrders, then drops the
			// reference. setOrders must run again before addOrders.
			this.orders.clear();
            this.orders = null;
		}
	}

    /**
     * Holds the views of one row. For the footer type every field stays null, so only type 0
     * holders can be bound as orders.
     */
    static class HotelOrderViewHolder extends RecyclerView.ViewHolder {

        TextView hotelNameView;
        TextView inDateView;
        TextView outDateView;
        TextView roomNameView;
        TextView roomNumView;
        TextView priceView;
        TextView statusView;
        TextView bookDateView;
        View contentLayout;
        View footerView;

        public HotelOrderViewHolder(View itemView, int type) {
            super(itemView);
            if(type == 0) {
                contentLayout = itemView.findViewById(R.id.content_layout);
                hotelNameView= (TextView) itemView.findViewById(R.id.hotel_name);
                inDateView = (TextView) itemView.findViewById(R.id.in_date);
                outDateView = (TextView) itemView.findViewById(R.id.out_date);
                roomNameView = (TextView) itemView.findViewById(R.id.room_name);
                roomNumView = (TextView) itemView.findViewById(R.id.room_num);
                priceView = (TextView) itemView.findViewById(R.id.price);
                statusView = (TextView) itemView.findViewById(R.id.status);
                bookDateView = (TextView) itemView.findViewById(R.id.book_date);
                footerView = itemView.findViewById(R.id.footerView);
                itemView.setTag(this);
            }
        }
    }

    public void setOnItemClickListener(HotelOrderClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Receives the order of a tapped row. It is called only while a listener is registered.
     */
    public interface HotelOrderClickListener {
        public void onOrderClick(HotelOrdersListModel order);
    }
}
