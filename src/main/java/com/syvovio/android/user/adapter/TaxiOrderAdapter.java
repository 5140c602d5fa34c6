/*
 * Shows taxi orders in a RecyclerView, with an optional loading row carried as a list entry whose
 * isLoading is 1. updateOrders either replaces or extends the list and appends that placeholder
 * when showLoadingFooter is on. getItemViewType reads the flag, so the placeholder gets the footer
 * layout and binding skips it. Binding turns each order's creation timestamp into a relative time
 * and a short date, decodes the addresses, formats the paid or estimated fare, and picks the
 * status and driver text. Taps on an order's content area reach the click listener with the order
 * taken from the view's tag.
 */
package com.syvovio.android.user.adapter;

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

import com.syvovio.android.R;
import com.syvovio.android.business.taxi.TaxiOrderModel;
import com.syvovio.android.business.taxi.TaxiOrderNewModel;
import com.syvovio.android.helper.PassengerValidator;
import com.syvovio.android.helper.TaxiOrderStatusHelper;
import com.syvovio.android.user.fragment.TrainOrderListFragment;
import com.syvovio.android.util.DateUtils;
import com.syvovio.android.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

/**
 * @文件名称: TaxiOrderAdapter.java
 * @文件描述: 打车订单列表的适配器
 */
public class TaxiOrderAdapter extends RecyclerView.Adapter<TaxiOrderAdapter.TaxiOrderViewHolder> implements View.OnClickListener{

	Context context;
	/**
	 * Supplies the activity used for inflating and for the price text style, so it must be
	 * attached whenever views are created or bound.
	 */
	TrainOrderListFragment fragment;
	/**
	 * Replaced by the caller's list on a refreshing update and swapped for a fresh list on clear.
	 */
	ArrayList<TaxiOrderNewModel> orders = new ArrayList<>();
	OnTaxiOrderModelListener modelListener;
	OnTaxiOrderClickListener clickListener;
	boolean showLoadingFooter = false;

	public TaxiOrderAdapter(TrainOrderListFragment fragment, Context context){
		this.fragment = fragment;
		this.context = context;
	}

	/**
	 * The content area's tag is the order set during binding; with no click listener, the tap is
	 * ignored.
	 */
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.content_layout:
				TaxiOrderNewModel item = (TaxiOrderNewModel) view.getTag();
				if(clickListener != null) {
					clickListener.onTaxiOrderClicked(item);
				}
				break;
		}
	}

	public void setOnTaxiOrderModelListener(OnTaxiOrderModelListener listener){
		this.modelListener = listener;
	}

	/**
	 * An empty list is left after clearing, so getItemCount returns 0 until updateOrders adds
	 * orders.
	 */
	public void clearOrders() {
		if(orders != null) {
			orders.clear();
			// clear() runs on the list currently held, which after a refreshing updateOrders is
			// the caller's own list, so that list is emptied too before the new empty list takes
			// its place.
			orders = new ArrayList<>();
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Unlike getItemCount, this assumes the list is present and position is in range.
		return orders.get(position).isLoading;
	}

	@Override
	public TaxiOrderViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return createOrderViewHolder(viewGroup, viewType);
	}

	public TaxiOrderViewHolder createOrderViewHolder(ViewGroup viewGroup, int viewType) {
		TaxiOrderViewHolder holder;
		View view;
		// Type 1 is the placeholder row, and only it stores the holder as the view's tag.
		if(viewType == 1) {
			view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.loading_footer_view, viewGroup, false);
			holder = new TaxiOrderViewHolder(view);
			view.setTag(holder);
		} else {
			view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.taxi_schedule_item, null);
			holder = new TaxiOrderViewHolder(view);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(TaxiOrderViewHolder taxiOrderViewHolder, int i) {
		bindOrderViewHolder(taxiOrderViewHolder, i);
	}

	public void bindOrderViewHolder(TaxiOrderViewHolder holder, int position) {
		if(getItemViewType(position) != 1) {
			// The footer view shows only at the last position, so when a placeholder is last, no
			// order row shows it.
			if(position == getItemCount() - 1) {
				holder.footerView.setVisibility(View.VISIBLE);
			} else {
				holder.footerView.setVisibility(View.GONE);
			}
			TaxiOrderNewModel item = orders.get(position);
			// Reads the digits between the first '(' and ')' of CreateTime as epoch milliseconds;
			// for example, '(86400000)' gives 86400000. The value feeds both the relative time and
			// the short date below.
			long timeSpan = Long.parseLong(item.CreateTime.substring(item.CreateTime.indexOf("(") + 1, item.CreateTime.indexOf(")")));
			Date date = new Date();
			date.setTime(timeSpan);

			// PrettyTime renders the gap from now, such as minutes or hours ago, in English or
			// Chinese following the locale check.
			PrettyTime time;
			if(PassengerValidator.isEnglishLocale(context)) {
				time = new PrettyTime(Locale.ENGLISH);
			} else {
				time = new PrettyTime(Locale.CHINESE);
			}
			holder.orderTimeView.setText(time.format(date));

			try {
				// URLDecoder turns %XX sequences into UTF-8 characters and '+' into spaces; UTF-8
				// is always supported, so the catch is not expected to run.
				holder.startLocView.setText(URLDecoder.decode(item.StartAddr, "utf-8"));
				holder.destLocView.setText(URLDecoder.decode(item.DestAddr, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// 状态为51或43时显示PayFee，否则显示EstimateFee
			if(item.OrderStatus == 51 || item.OrderStatus == 43) {
				// INVISIBLE hides the price label but keeps its space. The text starts with the
				// currency sign, drawn at 12sp, and the amount at 20sp, all in text_rmb_style; for
				// example, a PayFee of 35.0 has no fraction and shows as the sign followed by 35.
				holder.priceTextView.setVisibility(View.INVISIBLE);
				SpannableString spanText;
				if(StringUtils.hasFraction(item.PayFee)) {
					spanText = new SpannableString("\uffe5" + StringUtils.truncateToTwoDecimals(item.PayFee));
				} else {
					spanText = new SpannableString("\uffe5" + (int) item.PayFee);
				}
				spanText.setSpan(new TextAppearanceSpan(fragment.getActivity(), R.style.text_rmb_style), 0, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanText.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanText.setSpan(new AbsoluteSizeSpan(20, true), 1, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.priceView.setText(spanText);

			} else {
				holder.priceTextView.setVisibility(View.VISIBLE);
				SpannableString spanText;
				if(StringUtils.hasFraction(item.EstimateFee)) {
					spanText = new SpannableString("\uffe5" + StringUtils.truncateToTwoDecimals(item.EstimateFee));
				} else {
					spanText = new SpannableString("\uffe5" + (int) item.EstimateFee);
				}
				// The text begins with the sign, so dollarSignIndex is 0 and the sizes end up as
				// in the paid branch: sign at 12sp, digits at 20sp.
				int dollarSignIndex = spanText.toString().indexOf("\uffe5");
				spanText.setSpan(new AbsoluteSizeSpan(20, true), 0, dollarSignIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanText.setSpan(new TextAppearanceSpan(fragment.getActivity(), R.style.text_rmb_style), dollarSignIndex, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanText.setSpan(new AbsoluteSizeSpan(12, true), dollarSignIndex, dollarSignIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanText.setSpan(new AbsoluteSizeSpan(20, true), dollarSignIndex + 1, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.priceView.setText(spanText);
			}

			// A pending payment overrides the status derived from OrderStatus.
			if(item.isExistPending) {
				holder.statusView.setText(context.getString(R.string.pay_confirm));
			} else {
				holder.statusView.setText(TaxiOrderStatusHelper.getTaxiOrderStatusText(item.OrderStatus, context));
			}
			holder.contentLayout.setTag(item);
			holder.contentLayout.setOnClickListener(this);
			// DriverName为空时显示用车方式和车型，否则显示司机姓名和电话
			if(item.DriverName == null) {
				if(item.OrderType == 2) {		// 预约用车
					holder.driverPlateView.setText(context.getString(R.string.user_car_subscribe));
				} else {
					holder.driverPlateView.setText(context.getString(R.string.user_car_now));
				}
				holder.carTypeView.setText(item.carTypeName);
			} else {
				holder.driverPlateView.setText(item.DriverName + "  " + item.DriverPhone);
				holder.carTypeView.setText(item.carTypeName);
			}

			if(PassengerValidator.isEnglishLocale(context)) {
				// Keeps characters 5 to 15 of the formatted date in English and 5 to 16 otherwise,
				// so the formatted string must be at least 16 or 17 characters long.
				holder.createDateView.setText(DateUtils.formatDateTime(timeSpan, context.getApplicationContext()).substring(5, 16));
			} else {
				holder.createDateView.setText(DateUtils.formatDateTime(timeSpan, context.getApplicationContext()).substring(5, 17));
			}
		}
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return orders == null ? 0 : orders.size();
	}

	/**
	 * Returns the live list, including any placeholder.
	 */
	public ArrayList<TaxiOrderNewModel> getOrders() {
		return orders;
	}

	/**
	 * When refreshOrders is true, the list is replaced by the caller's own list rather than a
	 * copy. Otherwise new orders are appended, also after clearOrders. An existing loading
	 * placeholder is not removed before new items are added.
	 */
	public void updateOrders(ArrayList<TaxiOrderNewModel> orders, Boolean refreshOrders) {
		// A null refreshOrders throws on unboxing.
		if(refreshOrders) {
			this.orders = orders;
		} else {
			this.orders.addAll(orders);
		}
		// showLoadingFooter must be set before this call for the placeholder to be appended.
		if(showLoadingFooter) {
			TaxiOrderNewModel orderModel = new TaxiOrderNewModel();
			orderModel.isLoading = 1;
			this.orders.add(orderModel);
		}
	}

	/**
	 * Removes by index without notifying the adapter.
	 */
	public void removeOrder(int position) {
		this.orders.remove(position);
	}

	public void setShowLoadingFooter(boolean showLoadingFooter) {
		this.showLoadingFooter = showLoadingFooter;
	}

	public void setOnTaxiOrderClickListener(OnTaxiOrderClickListener listener) {
		this.clickListener = listener;
	}

	public interface OnTaxiOrderModelListener {
		void onTaxiOrderModelSelected(TaxiOrderModel item);
	}

	public interface OnTaxiOrderClickListener{
		void onTaxiOrderClicked(TaxiOrderNewModel item);
	}

	public static class TaxiOrderViewHolder extends RecyclerView.ViewHolder {
		TextView carTypeView;
		TextView startLocView;
		TextView destLocView;
		TextView driverNameView;
		TextView driverPlateView;
		TextView priceView;
		TextView statusView;
		LinearLayout contentLayout;
		View footerView;
		TextView orderTimeView;
		TextView createDateView;
		TextView priceTextView;

		/**
		 * All ids are looked up for every view type; findViewById leaves null any field whose id
		 * is absent from the inflated layout, which is why binding skips type 1.
		 */
		public TaxiOrderViewHolder(View itemView) {
			super(itemView);

			carTypeView = (TextView) itemView.findViewById(R.id.taxi_car_type);
			startLocView = (TextView) itemView.findViewById(R.id.start_loc);
			destLocView = (TextView) itemView.findViewById(R.id.dest_loc);
			driverNameView = (TextView) itemView.findViewById(R.id.driver_name);
			driverPlateView = (TextView) itemView.findViewById(R.id.driver_car_plate);
			priceView = (TextView) itemView.findViewById(R.id.taxi_price);
			statusView = (TextView) itemView.findViewById(R.id.order_status);
			contentLayout = (LinearLayout) itemView.findViewById(R.id.content_layout);
			footerView = itemView.findViewById(R.id.footerView);
			orderTimeView = (TextView) itemView.findViewById(R.id.order_time);
			createDateView = (TextView) itemView.findViewById(R.id.order_create_date);
			priceTextView = (TextView) itemView.findViewById(R.id.price_text);
		}
	}
}
