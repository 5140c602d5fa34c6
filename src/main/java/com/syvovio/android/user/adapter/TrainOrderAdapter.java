/*
 * Shows train orders in a RecyclerView whose loading row is virtual rather than stored. When
 * showLoadingFooter is on, getItemCount reports one extra position and getItemViewType gives type
 * 1 for the position just past the orders. setOrders must supply the list before addOrders, since
 * the list starts null, and clearOrders sets it back to null. Binding skips the extra position and
 * fills each order row with times, stations, a parsed price, seat text, a localized departure date
 * and a status label. Taps on an order row reach the listener with the order stored in the row's
 * tag.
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
import com.syvovio.android.helper.PassengerValidator;
import com.syvovio.android.user.fragment.OrderListFragment;
import com.syvovio.android.user.model.TrainOrderItemViewModel;
import com.syvovio.android.util.StringUtils;

import java.util.ArrayList;

/**
 * 火车订单列表适配器
 */
public class TrainOrderAdapter extends RecyclerView.Adapter<TrainOrderAdapter.TrainOrderViewHolder> implements View.OnClickListener{
	
	@Override
	public int getItemViewType(int position) {
		// A position equal to the list size is the virtual loading row counted by getItemCount.
		if(showLoadingFooter && position == orders.size()) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * Starts null; setOrders stores the caller's list itself, so the caller's changes show up here
	 * and clearOrders empties it.
	 */
	ArrayList<TrainOrderItemViewModel> orders;

  	Context context;
	
	private OrderListFragment fragment;
	OnTrainOrderClickListener listener;
	
	/**
	 * Font file loaded from the app's assets for the price and time views.
	 */
	String fontAssetName = "Roboto-Bold.ttf";
	boolean showLoadingFooter;
	
	public TrainOrderAdapter(OrderListFragment fragment, Context context) {
		this.fragment = fragment;
		this.context = context;
	}

	@Override
	public TrainOrderViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return createOrderViewHolder(viewGroup, viewType);
	}

	@Override
	public void onBindViewHolder(TrainOrderViewHolder trainOrderViewHolder, int i) {
		bindOrderViewHolder(trainOrderViewHolder, i);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.train_content_layout:
				if(listener != null) {
					listener.onTrainOrderClicked((TrainOrderItemViewModel)view.getTag());
				}
				break;
		}
	}
	
	/**
	 * Code 3 and any code outside 1 to 11 are left unset, so the view keeps its previous text.
	 */
	private void setStatusText(TextView view, int status) {
		switch (status) {
		case 1:
			view.setText(R.string.wait_pay);
			break;
		case 2:
			view.setText(R.string.already_pay);
			break;
		case 4:
			view.setText(R.string.already_out_ticket1);
			break;
		case 5:
			view.setText(R.string.cancel_handle_ing);
			break;
		case 6:
			view.setText(R.string.already_cancel);
			break;
		case 7:
			view.setText(R.string.already_refund_ticket);
			break;
		case 8:
			view.setText(R.string.refund_handle_ing);
			break;
		case 9:
			view.setText(R.string.buy_ticket_failed);
			break;
		case 10:
			view.setText(R.string.refund_part_ticket);
			break;
		case 11:
			view.setText(R.string.refund_part_ticket_handle_ing);
			break;
		default:
			break;
		}
	}
	
	public void setOrders(ArrayList<TrainOrderItemViewModel> orders) {
		this.orders = orders;
	}
	
	/**
	 * Needs setOrders first, and again after clearOrders, since the list is null then.
	 */
	public void addOrders(ArrayList<TrainOrderItemViewModel> orders) {
		this.orders.addAll(orders);
	}

	public void setShowLoadingFooter(boolean showLoadingFooter) {
		this.showLoadingFooter = showLoadingFooter;
	}

	/**
	 * clear() empties the list passed to setOrders before the reference is dropped; getItemCount
	 * then returns 0.
	 */
	public void clearOrders() {
		if(orders != null) {
			orders.clear();
			orders = null;
		}
	}

	public TrainOrderViewHolder createOrderViewHolder(ViewGroup viewGroup, int viewType) {
		View view;
		if(viewType == 1) {
			view = LayoutInflater.from(fragment.getActivity().getApplicationContext()).inflate(R.layout.loading_footer_view, viewGroup, false);
		} else {
			view = LayoutInflater.from(fragment.getActivity().getApplicationContext()).inflate(R.layout.train_order_list_item, null);
		}
		// The footer holder gets no view lookups because its type is 1.
		TrainOrderViewHolder holder = new TrainOrderViewHolder(view, viewType);
		return holder;
	}

	public void bindOrderViewHolder(TrainOrderViewHolder holder, int i) {
		// The font asset is loaded on every bind, before the footer check.
		Typeface face = Typeface.createFromAsset(context.getAssets(), fontAssetName);
		// 加载中的底部项不绑定数据
		if(!showLoadingFooter || i != orders.size()) {
			// When the footer is on, the last position is the loading row, so the footer view
			// shows on the last order only when the footer is off.
			if(i == getItemCount() - 1) {
				holder.footerView.setVisibility(View.VISIBLE);
			} else {
				holder.footerView.setVisibility(View.GONE);
			}
			TrainOrderItemViewModel item = orders.get(i);
			holder.bookingTimeView.setText(String.format(fragment.getString(R.string.booking_time), item.createTime));
			holder.trainNumberView.setText(item.trainNumber);

			// The last character of amount is dropped and the rest is parsed as a float. For
			// example, '125.5' plus one trailing character gives 125.5 and takes the float path,
			// while '300' plus one gives 300 as an int. An empty amount or a non-numeric rest
			// throws.
			String temp = item.amount.substring(0, item.amount.length() - 1);
			if(StringUtils.hasFraction(Float.valueOf(temp))) {
				holder.priceView.setText(StringUtils.priceSpanFloat(fragment.getActivity().getApplicationContext(), StringUtils.truncateToTwoDecimals(Float.valueOf(temp))));
			} else {
				holder.priceView.setText(StringUtils.priceSpanInt(fragment.getActivity().getApplicationContext(), (int) Float.valueOf(temp).floatValue()));
			}
			holder.priceView.setTypeface(face);

			String defaultSeatName = item.seatName;
			// For the two seat names given by those resources, only the text before the literal
			// split character is shown.
			if(defaultSeatName.equals(context.getString(R.string.user_ringworm_down)) | defaultSeatName.equals(context.getString(R.string.user_sleeper_down))) {
				String[] seatNames = item.seatName.split("下");
				holder.seatNameView.setText(seatNames[0]);
				holder.personsView.setText(item.persons + "人");
			} else {
				holder.seatNameView.setText(item.seatName);
				holder.personsView.setText(item.persons + "人");
			}

			// Month and day come from characters 5–6 and 8–9 of departDate, so it must hold at
			// least 10 characters.
			if(PassengerValidator.isEnglishLocale(context.getApplicationContext())) {
				holder.departDateView.setText(item.departDate.substring(5, 7) + "-" + item.departDate.substring(8, 10));
			} else {
				holder.departDateView.setText(item.departDate.substring(5, 7) + context.getString(R.string.month) + item.departDate.substring(8, 10) + context.getString(R.string.day));
			}
			holder.departTimeView.setText(item.departTime);
			holder.departTimeView.setTypeface(face);
			holder.departStationView.setText(item.fromStation);
			holder.arriveTimeView.setText(item.arriveTime);
			holder.arriveTimeView.setTypeface(face);
			holder.arriveStationView.setText(item.toStation);
			// A pending payment overrides the status code.
			if(item.isExistPending) {
				holder.statusView.setText(context.getString(R.string.pay_confirm));
			} else {
				setStatusText(holder.statusView, item.status);
			}
			holder.contentLayout.setTag(item);
			holder.contentLayout.setOnClickListener(this);
		}
	}
	
	@Override
	public int getItemCount() {
		// Adds one position for the loading row when the footer is on.
		return orders == null ? 0 : (showLoadingFooter ? orders.size() + 1 : orders.size());
	}

	static class TrainOrderViewHolder extends RecyclerView.ViewHolder {

		TextView trainNumberView;
		TextView bookingTimeView;
		TextView priceView;
		TextView departDateView;
		TextView departStationView;
		TextView arriveTimeView;
		TextView arriveStationView;
		TextView seatNameView;
		TextView statusView;
		TextView departTimeView;
		TextView personsView;
		View contentLayout;
		View footerView;

		/**
		 * Only type 0 looks up views and stores the holder as the view's tag.
		 */
		public TrainOrderViewHolder(View itemView, int viewType) {
			super(itemView);
			if(viewType == 0) {
				trainNumberView = (TextView) itemView.findViewById(R.id.number);
				bookingTimeView = (TextView) itemView.findViewById(R.id.date);
				priceView = (TextView) itemView.findViewById(R.id.price);
				departDateView = (TextView) itemView.findViewById(R.id.depart_date);
				departTimeView = (TextView) itemView.findViewById(R.id.depart_time);
				departStationView = (TextView) itemView.findViewById(R.id.depart_station);
				arriveTimeView = (TextView) itemView.findViewById(R.id.arrive_time);
				arriveStationView = (TextView) itemView.findViewById(R.id.arrive_station);
				seatNameView = (TextView) itemView.findViewById(R.id.seat_name);
				personsView = (TextView) itemView.findViewById(R.id.ticket_count);
				contentLayout = itemView.findViewById(R.id.train_content_layout);
				statusView = (TextView) itemView.findViewById(R.id.status);
				footerView = itemView.findViewById(R.id.footerView);
				itemView.setTag(this);
			}
		}
	}
	
	public void setOnTrainOrderClickListener(OnTrainOrderClickListener listener) {
		this.listener = listener;
	}
	
	public interface OnTrainOrderClickListener {
		public void onTrainOrderClicked(TrainOrderItemViewModel item);
	}
}
