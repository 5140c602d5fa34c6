/*
 * Feeds a RecyclerView with parking orders (FindModel) in the same shape as a footer-capable order
 * list. An optional loading footer at position orders.size() is view type 1, and every other
 * position is an order row of type 0. Binding fills the airport and terminal, an appointment time
 * chosen by status code, the status text and, for some codes, the amount. Tapping a row passes its
 * FindModel, stored as the row layout's tag, to the OnParkOrderClickListener.
 */
package com.veltatro.android.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltatro.android.R;
import com.veltatro.android.business.epark.FindModel;
import com.veltatro.android.user.fragment.OrderListFragment;
import com.veltatro.android.util.StringUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ParkOrderAdapter extends RecyclerView.Adapter implements View.OnClickListener {

	Context context;
	ArrayList<FindModel> orders;
	boolean showFooter;
	private OrderListFragment fragment;
	OnParkOrderClickListener listener;
	String typefaceName = "Roboto-Bold.ttf";

	public ParkOrderAdapter(OrderListFragment fragment, Context context) {
		this.fragment = fragment;
		this.context = context;
	}

	public ParkOrderViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

		View view = null;

		if (viewType == 1) {
			view = LayoutInflater.from(fragment.getActivity().getApplicationContext()).inflate(R.layout.loading_footer_view, parent, false);
		} else {
			view = LayoutInflater.from(fragment.getActivity().getApplicationContext()).inflate(R.layout.park_order_list_item, null);
		}

		return new ParkOrderViewHolder(view, viewType);
	}

	public void bindItemViewHolder(ParkOrderViewHolder holder, int position) {
		if (showFooter && position == orders.size()) {
			// nothing to do
		} else {

			// The row's footerView appears only on the last position, which is an order row only
			// when showFooter is off.
			if (position == getItemCount() - 1) {
				holder.footerView.setVisibility(View.VISIBLE);
			} else {
				holder.footerView.setVisibility(View.GONE);
			}

			FindModel model = orders.get(position);

			holder.airportView.setText(model.parkedAirport + " " + model.terminal);
			// Status codes 12, 13, 14, 120, 15 and 70 show parkedAppointment, and every other code
			// shows takeCarAppointment.
			if (model.statusCode == 12 || model.statusCode == 13 || model.statusCode == 14
					|| model.statusCode == 120 || model.statusCode == 15 || model.statusCode == 70) {
				holder.timeView.setText(context.getString(R.string.subTime) + ":" + formatTime(model.parkedAppointment));
			} else {
				holder.timeView.setText(context.getString(R.string.subTime) + ":" + formatTime(model.takeCarAppointment));
			}
			holder.statusView.setText(model.orderStatus);
			// The amount is shown only for status codes 25, 31 and 32. A whole amount goes through
			// Math.round, so 40.0 reaches formatPriceInt as 40.
			Float amount = Float.valueOf(model.amount);
			if(showAmountView(model.statusCode)){
				if(StringUtils.hasFraction(amount)){
					holder.amountView.setText(StringUtils.formatPriceFloat(fragment.getActivity(),StringUtils.keepTwoDecimals(amount)));
				}else{
					holder.amountView.setText(StringUtils.formatPriceInt(fragment.getActivity(),Math.round(amount)));
				}
				holder.amountView.setVisibility(View.VISIBLE);
			}else{
				holder.amountView.setVisibility(View.GONE);
			}
			// This runs after statusView was set from orderStatus, so its single case overrides
			// that text. A null orderStatus throws NullPointerException from the string switch.
			setStatusText(holder.statusView, model.orderStatus);

			holder.itemLayout.setTag(model);
			holder.itemLayout.setOnClickListener(this);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItemViewHolder((ParkOrderViewHolder) holder, position);
	}

	@Override
	public int getItemCount() {
		// A null list, before setOrders or after clearOrders, counts as empty regardless of
		// showFooter.
		if (orders == null)
			return 0;

		return showFooter ? orders.size() + 1 : orders.size();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.park_item_linear_layout:
			if (listener != null) {
				listener.onParkOrderSelected((FindModel) view.getTag());
			}
			break;
		}
	}

	public void clearOrders() {
		// Clears the same list object the caller passed to setOrders, then drops the reference.
		if (orders != null) {
			orders.clear();
			orders = null;
		}
	}

	// 1 = loading footer, 0 = order item
	@Override
	public int getItemViewType(int position) {
		// Must agree with getItemCount: with 4 orders and showFooter on, position 4 is the footer.
		return (showFooter && position == orders.size()) ? 1 : 0;
	}

	public void setOrders(ArrayList<FindModel> orders) {
		this.orders = orders;
	}

	public void appendOrders(ArrayList<FindModel> orders) {
		// Needs a non-null list from setOrders first. After clearOrders this throws
		// NullPointerException.
		this.orders.addAll(orders);
	}

	static class ParkOrderViewHolder extends RecyclerView.ViewHolder {
		TextView airportView;
		TextView timeView;
		View itemLayout;

		TextView statusView;
		View footerView;
		TextView amountView;

		public ParkOrderViewHolder(View itemView, int type) {
			super(itemView);

			if (type == 0) {
				this.airportView = (TextView) itemView.findViewById(R.id.park_airport);
				this.timeView = (TextView) itemView.findViewById(R.id.park_time);
				this.itemLayout = itemView.findViewById(R.id.park_item_linear_layout);
				this.statusView = (TextView) itemView.findViewById(R.id.park_status);
				this.amountView = (TextView) itemView.findViewById(R.id.amount);
				this.footerView = itemView.findViewById(R.id.footerView);
				itemView.setTag(this);
			}
		}
	}

	public interface OnParkOrderClickListener {
		void onParkOrderSelected(FindModel order);
	}

	public void setOnOrderClickListener(OnParkOrderClickListener listener) {
		this.listener = listener;
	}

	public void setShowFooter(boolean show) {
		this.showFooter = show;
	}

	private void setStatusText(TextView textView, String status) {
		switch (status) {
		case "":
			textView.setText(R.string.wait_pay);
			break;
		}
	}

	public String formatTime(String time) {
		// Normalizes a time string to yyyy-MM-dd HH:mm. Parsing stops after the minutes, so
		// trailing seconds are dropped. Unparseable input is returned unchanged after its stack
		// trace is logged, and empty input gives an empty string.
		if (StringUtils.isEmpty(time)) {
			return "";
		} else {
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				time = formatter.format(formatter.parse(time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return time;
		}
	}

	private boolean showAmountView(int status){
		if(status==25
				|| status==31
				|| status==32)
			return true;
		return false;
	}
}
