/*
 * Feeds a RecyclerView of schedule cards for one fragment. It turns a list of
 * ScheduleItemViewModel entries into flight, train, hotel, approval, taxi and empty-state cards.
 * Each entry's orderType is used as the view type: createItemViewHolder picks the layout, the
 * ScheduleViewHolder constructor looks up only that layout's views, and bindItemViewHolder calls
 * the matching bind method. Bind methods tag cards and buttons with their model and set this
 * adapter as click listener. onClick reads the tag back and starts a payment, opens an activity or
 * dialog, or forwards the entry to an ItemActionListener or ApprovalListener.
 */
package com.veltatro.android.user.adapter;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.R;
import com.veltatro.android.business.account.ApprovalItemModel;
import com.veltatro.android.business.account.ApprovalOrderItemModel;
import com.veltatro.android.business.flight.FlightInfoModel;
import com.veltatro.android.business.flight.FlightOrderModel;
import com.veltatro.android.business.flight.OrderFlightModel;
import com.veltatro.android.business.hotel.HotelApprovalOnline;
import com.veltatro.android.business.hotel.HotelOrderModel;
import com.veltatro.android.business.taxi.TaxiOrderModel;
import com.veltatro.android.business.train.TrainOrderPassengerModel;
import com.veltatro.android.fragment.ScheduleFragment;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.helper.PassengerValidator;
import com.veltatro.android.helper.TaxiOrderHelper;
import com.veltatro.android.home.activity.IndexActivity;
import com.veltatro.android.pay.PaymentHelper;
import com.veltatro.android.taxi.activity.TaxiRouteActivity;
import com.veltatro.android.user.model.ScheduleItemViewModel;
import com.veltatro.android.user.model.TrainOrderItemViewModel;
import com.veltatro.android.util.DateUtils;
import com.veltatro.android.util.StringUtils;

import hirondelle.date4j.DateTime;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own View.OnClickListener, so every clickable view bound here routes into onClick,
 * which dispatches on the view id. A new button needs both a tag set in its bind method and a case
 * in onClick whose cast matches that tag.
 */
public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ScheduleViewHolder>
    implements View.OnClickListener {

	/**
	 * Host fragment. Every Context, resource string, color and activity start goes through
	 * fragment.getActivity(), so binding and clicks assume the fragment is still attached.
	 */
	private ScheduleFragment fragment;
	
	/**
	 * Public and replaceable through setItems. RecyclerView positions index straight into this
	 * list, so it should only change together with a notify call on this adapter.
	 */
	public List<ScheduleItemViewModel> scheduleItems = new ArrayList<>();
	
	WindowManager windowManager;

	/**
	 * Cast to IndexActivity in the constructor, so creating the adapter from a fragment hosted by
	 * any other activity throws ClassCastException.
	 */
	IndexActivity activity;
	
	/**
	 * Receives taps that open an entry, with these codes: 1 flight card, 2 train card, 3 flight
	 * approval card, 4 hotel card (booked or approval), and 5 the hotel guarantee button when the
	 * hotel status is 13.
	 */
	public static interface ItemActionListener {
		
		public void onItemAction(int action, ScheduleItemViewModel itemViewModel);
	}
	
	/**
	 * Shared by the approve and reject runnables in onClick. Each writes it just before calling
	 * the ApprovalListener, so the value passed matches the button that was pressed.
	 */
	boolean isReject = false; 
	
	//reject or approval
	public static interface ApprovalListener {
		void onApprovalChanged(ScheduleItemViewModel viewModel, boolean isReject);
	}
	
	/**
	 * Both listeners are optional. Each dispatch in onClick checks for null, so a tap with no
	 * registered listener does nothing.
	 */
	ApprovalListener approvalListener;
	ItemActionListener itemActionListener;
	
	/**
	 * Asset font applied to times and prices on flight and train cards. It is loaded again with
	 * Typeface.createFromAsset on every bind of those cards.
	 */
	private String fontAssetName = "Roboto-Bold.ttf";
	
	/**
	 * Needs a fragment that is already attached, because getActivity() is read here both for the
	 * window manager and for the IndexActivity cast.
	 */
	public ScheduleAdapter(ScheduleFragment fragment) {
		super();
		this.fragment = fragment;
		this.windowManager = fragment.getActivity().getWindowManager();
		this.activity = (IndexActivity) fragment.getActivity();
		this.fragment = fragment;
	}
	
	
	@Override
	public void onClick(final View view) {

		switch (view.getId()) {

		case R.id.pay_btn:
			// Flight pay button. The tag is the whole flight entry, and payType 0 marks a flight
			// payment to startPayment.
			final ScheduleItemViewModel flightItemViewModel = (ScheduleItemViewModel) view.getTag();
			FlightOrderModel flightOrderModel = flightItemViewModel.flightOrderModel;
			startPayment(flightItemViewModel, flightOrderModel.payString, flightOrderModel.paySerialId, 0);
			break;
		
		case R.id.content_layout:
			final ScheduleItemViewModel flightItemViewModel2 = (ScheduleItemViewModel) view.getTag();
			if(itemActionListener!=null)
				itemActionListener.onItemAction(1, flightItemViewModel2);
			break;
		case R.id.train_content_layout:
			final ScheduleItemViewModel trainItemViewModel = (ScheduleItemViewModel) view.getTag();
			if(itemActionListener!=null)
				itemActionListener.onItemAction(2, trainItemViewModel);
			break;
			//train
		case R.id.train_pay_btn:
			// Starts the train payment 300 ms after the tap. The tag is read inside the runnable,
			// so it reflects the view's tag when the runnable runs. payType 2 marks a train
			// payment.
			view.postDelayed(new Runnable() {
				@Override
				public void run() {
					final ScheduleItemViewModel trainItemModel = (ScheduleItemViewModel) view.getTag();
					TrainOrderItemViewModel trainOrderItemModel = trainItemModel.trainOrderItemModel;
					startPayment(trainItemModel, trainOrderItemModel.payString,
							trainOrderItemModel.paySerialId, 2);
				}
			}, 300);
			break;
		case R.id.approval_msg:
			final ScheduleItemViewModel approvalItemModel = (ScheduleItemViewModel) view.getTag();
			if(itemActionListener!=null){
				itemActionListener.onItemAction(3, approvalItemModel);
			}
			break;
		case R.id.hotel_approval_msg:
			final ScheduleItemViewModel approvalHotelItemModel = (ScheduleItemViewModel) view.getTag();
			if(itemActionListener!=null){
				itemActionListener.onItemAction(4, approvalHotelItemModel);
			}
			break;
		case R.id.reject:
			// isReject is a shared field. It is set just before the callback, so the listener
			// always gets the value from this click. The model is taken from the tag at the
			// click.
			final ScheduleItemViewModel rejectModel = (ScheduleItemViewModel) view.getTag();
			view.postDelayed(new Runnable() {
				@Override
				public void run() {
					//approval reject
					isReject = true;
					if(approvalListener!=null){
						approvalListener.onApprovalChanged(rejectModel, isReject);
					}
				}
			}, 300);
			break;
		case R.id.guarantee:
			final ScheduleItemViewModel hotelItemViewModel = (ScheduleItemViewModel) view.getTag();
			HotelOrderModel hotelOrderModel = hotelItemViewModel.hotelItemModel;
			// The hotel button serves as both guarantee and pay. With status 13 the entry goes to
			// the listener as action 5. Any other status starts a hotel payment with payType 1,
			// matching the label bindHotelItem chose.
			if(hotelOrderModel.status==13){
				if(itemActionListener!=null)
					itemActionListener.onItemAction(5, hotelItemViewModel);
				
			}else
				startPayment(hotelItemViewModel, hotelOrderModel.payString,
					hotelOrderModel.paySerialId, 1);
			break;
		// Approve mirrors reject: after 300 ms isReject is cleared, and the entry captured at tap
		// time goes to the ApprovalListener.
		case R.id.approval:
			final ScheduleItemViewModel approveModel = (ScheduleItemViewModel) view.getTag();
			view.postDelayed(new Runnable() {
				@Override
				public void run() {
					//approval approve
					isReject = false;
					if(approvalListener!=null){
						approvalListener.onApprovalChanged(approveModel, isReject);
					}
				}
			}, 300);
			break;

			//taxi
		case R.id.taxi_card_view:
			// The taxi card's tag is the TaxiOrderModel itself, set in bindTaxiItem. Its start and
			// destination coordinates and the whole model go to TaxiRouteActivity under fixed
			// extra keys, which that activity must read back by the same names.
			TaxiOrderModel taxiOrderModel = (TaxiOrderModel) view.getTag();
			Intent intent = new Intent(fragment.getActivity(),
					TaxiRouteActivity.class);
			intent.putExtra("start_lat", taxiOrderModel.StartLat);
			intent.putExtra("start_lang", taxiOrderModel.StartLng);
			intent.putExtra("dest_lat", taxiOrderModel.DestLat);
			intent.putExtra("dest_lang", taxiOrderModel.DestLng);
			intent.putExtra("taxiOrderModel", taxiOrderModel);

			fragment.getActivity().startActivity(intent);
			break;

		case R.id.driver_phone:

		{
			final String phone = (String) view.getTag();
			showCallDialog(phone);
			break;
		}

		case R.id.driver_message:
			final String phone = (String) view.getTag();
			// An smsto: URI opens a messaging app addressed to the driver number taken from the
			// tag.
			Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+phone));
			fragment.getActivity().startActivity(smsIntent);
			break;

		default:
			break;
		}

	}
	
	/**
	 * Builds a PaymentHelper on the host activity and registers a result callback that captures
	 * the entry. On success the entry is removed through the fragment and a fixed success message
	 * is shown. On failure the status text from the helper is shown in an alert dialog instead.
	 */
	private void startPayment(ScheduleItemViewModel viewModel,
			String payString, String paySerialId, int payType) {
		final ScheduleItemViewModel itemViewModel = viewModel;
		final PaymentHelper paymentHelper = new PaymentHelper(fragment.getActivity());

		paymentHelper.setResultCallback(new PaymentHelper.PayResultCallback() {
			@Override
			public void onPayResult(Boolean result, String staus) {
				String message = "";
				if (result) {
					message = "支付成功";
					// Removal goes through the fragment rather than editing scheduleItems here.
					fragment.removeItem(itemViewModel);
				} else {
					message = staus;
				}
				DialogHelper.createAlertDialog(fragment.getActivity(), message).show();
			}

		});
	}
	
	
	
	/**
	 * Confirms before dialing. Cancel only closes the dialog. OK closes it and fires ACTION_DIAL
	 * with a tel: URI for the given number, which opens the dialer with the number filled in but
	 * does not place the call.
	 */
	private void showCallDialog(final String phone) {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(fragment.getActivity());
		builder.title(R.string.hint);
		builder.positiveText(R.string.ok);
		builder.negativeText(R.string.cancel);
		builder.negativeColorRes(R.color.blue);
		builder.positiveColorRes(R.color.blue);
		builder.content(fragment.getActivity().getString(R.string.taxi_driver_phone));
		builder.callback(new MaterialDialog.ButtonCallback(){
			@Override
			public void onNegative(MaterialDialog dialog) {
				super.onNegative(dialog);
				dialog.dismiss();
			}
			@Override
			public void onPositive(MaterialDialog dialog) {
				super.onPositive(dialog);
				dialog.dismiss();
				Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
				phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				fragment.getActivity().startActivity(phoneIntent);
			}
		});
		builder.show();
	}

	/**
	 * Stores the caller's list reference, so later edits made by the caller show up here. Neither
	 * this nor clearItems notifies the RecyclerView, so the caller must do that afterward. A null
	 * list is accepted: getItemCount then reports zero, but clearItems would throw
	 * NullPointerException.
	 */
	public void setItems(List<ScheduleItemViewModel> scheduleItems) {
		this.scheduleItems = scheduleItems;
	}

	public void clearItems() {
		// Clears the list in place, which also empties the list object the caller passed to
		// setItems.
		scheduleItems.clear();
	}

	/**
	 * Sets text and color only for the status codes that have a case. Any other code, including 1,
	 * leaves the TextView untouched, so a recycled view keeps the text of an earlier entry unless
	 * the caller hides it.
	 */
	private void setStatusText(TextView textView, int status) {
		switch (status) {
			case 2:
				// 2：出票中
				textView.setTextColor(fragment.getActivity().getResources().getColor(R.color.blue));
				textView.setText(R.string.out_ticket_ing);
				break;
			case 3:
				// 3：已出票
				textView.setTextColor(fragment.getActivity().getResources().getColor(R.color.gray_9));
				textView.setText(R.string.already_out_ticket);
				break;
			case 4:
				//4：已拒绝
				textView.setTextColor(fragment.getActivity().getResources().getColor(R.color.gray_6));
				textView.setText(R.string.reject);
				break;
			case 5:
				// 5：已取消状态
				textView.setTextColor(fragment.getActivity().getResources().getColor(R.color.gray));
				textView.setText(R.string.already_cancel);
				break;
			case 9:
				// 9：已退票
				textView.setTextColor(fragment.getActivity().getResources().getColor(R.color.gray));
				textView.setText(R.string.already_refund_ticket);
				break;
			case 10:
				// 10：部分退票
				textView.setTextColor(fragment.getActivity().getResources().getColor(R.color.gray_6));
				textView.setText(R.string.refund_part_ticket);
				break;
            case 15:
                // 15:待处理
                textView.setTextColor(fragment.getActivity().getResources().getColor(R.color.dark_gray));
                textView.setText(R.string.wait_handle);
                break;
            case 14:
                // 14:退款中
                textView.setTextColor(fragment.getActivity().getResources().getColor(R.color.dark_gray));
                textView.setText(R.string.refund_ing);
                break;
			default:
				break;
		}
	}
	

	public List<ScheduleItemViewModel> getItems() {
		return scheduleItems;
	}

	/**
	 * View type for the empty or error placeholder entry. Such entries carry it as their
	 * orderType.
	 */
	public final static int LOADING_ERROR_TYPE = 9;
	@Override
	public int getItemViewType(int position) {
		return scheduleItems.get(position).orderType;
	}

	@Override
	public ScheduleViewHolder onCreateViewHolder(ViewGroup parent, int orderType) {
		return createItemViewHolder(parent, orderType);
	}

	/**
	 * Inflates the layout for the type without attaching it to the parent. Types 1 and 5 share one
	 * hotel layout. An unhandled type leaves view null, which is still passed to the holder.
	 */
	public ScheduleViewHolder createItemViewHolder(ViewGroup parent, int orderType) {
		View view = null;
		switch (orderType) {
		case 0:
			view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.flight_schedule_approve_item, parent, false);
			break;
		case 4:
			view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.flight_schedule_layout, parent, false);
			break;
		case 3:
			view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.taxi_schedule_item, parent, false);
			break;
		case 6:
			view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.train_schedule_layout, parent, false);
			break;
			
		case 1:
		case 5:
			view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.hotel_schedule_approval_item, parent, false);
			break;
		case LOADING_ERROR_TYPE:
			view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.loading_error_layout, parent, false);
			break;
		default:
			break;

		}
		
		// The holder also receives the type, so it looks up only the views that this layout
		// contains.
		ScheduleViewHolder holder = new ScheduleViewHolder(view, orderType);
		return holder;
	}

	@Override
	public void onBindViewHolder(ScheduleViewHolder viewHolder, int position) {
		bindItemViewHolder(viewHolder, position);
	}

	/**
	 * Switches on the entry's orderType, which agrees with the holder's type because
	 * getItemViewType returns the same field. Types 1 and 5 share a holder but go to different
	 * bind methods. Unhandled types bind nothing.
	 */
	public void bindItemViewHolder(ScheduleViewHolder viewHolder, int position) {
		//bind holder
		ScheduleItemViewModel itemViewModel = scheduleItems.get(position);
		int orderType = itemViewModel.orderType;
		switch (orderType) {
		//approval
		case 0:
			bindApprovalItem(viewHolder, itemViewModel);
			break;
		case 4:
			bindFlightItem(viewHolder, itemViewModel, position);
			break;
		case 3:
			bindTaxiItem(viewHolder, itemViewModel.taxiOrderModel);
			break;
		case 6:
			bindTrainItem(viewHolder, itemViewModel);
			break;
		case 1:
			bindHotelApprovalItem(viewHolder, itemViewModel);
			break;
		case 5:
			bindHotelItem(viewHolder, itemViewModel);
			break;
			case LOADING_ERROR_TYPE:
				// Makes the placeholder nearly full-screen: display height in pixels minus 200.
				// For example, 1920 becomes 1720.
				int minheight = fragment.getActivity().getResources().getDisplayMetrics().heightPixels;
				minheight -= 200;
				viewHolder.errorLayout.setMinimumHeight(minheight);
				// Only the error part is shown, with the empty icon above the text and no retry
				// link. The loading part is hidden.
				viewHolder.loadingLayout.setVisibility(View.GONE);
				viewHolder.errorLayout.setVisibility(View.VISIBLE);
				viewHolder.retryText.setVisibility(View.GONE);

				viewHolder.errorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_empty, 0, 0);
				viewHolder.errorText.setTextColor(fragment.getActivity().getResources().getColor(R.color.gray_6));
				// 13 is in sp, the default unit of TextView.setTextSize(float).
				viewHolder.errorText.setTextSize(13);
				viewHolder.errorText.setText(fragment.getActivity().getString(R.string.user_refresh_data));
				break;
			default:
				break;
		}		
	}
	
	/**
	 * Fills a taxi card from the order model. With exactly one product, that product's Name is
	 * shown. With zero or several, a generic car-type string is shown.
	 */
	public void bindTaxiItem(ScheduleViewHolder viewHolder,
			TaxiOrderModel taxiOrderModel) {

		if (taxiOrderModel.zcProducts.size() == 1) {
			viewHolder.taxiCarTypeText.setText(taxiOrderModel.zcProducts.get(0).Name);
		} else {
			viewHolder.taxiCarTypeText.setText(fragment.getActivity().getString(R.string.taxi_car_type));
		}

		try {
			// Addresses arrive URL-encoded and are decoded as UTF-8. The checked exception is only
			// printed, leaving both address texts unchanged.
			viewHolder.startLocText.setText(URLDecoder.decode(taxiOrderModel.StartAddr,
					"utf-8"));
			viewHolder.destLocText.setText(URLDecoder.decode(taxiOrderModel.DestAddr,
					"utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		viewHolder.driverNameText.setText(taxiOrderModel.DriverName);
		viewHolder.driverPlateText.setText(taxiOrderModel.CarModel + "-"
				+ taxiOrderModel.CarPlateId);
		SpannableString text = null;
		// The shown estimate is EstimateFee divided by 3. A whole result is cast to int, e.g. 9
		// gives 3. Otherwise the value goes through keepTwoDecimals, e.g. 10 gives 3.333… before
		// rounding.
		if (StringUtils.hasFraction(taxiOrderModel.EstimateFee / 3.0F)) {
			text = new SpannableString(
					fragment.getActivity().getString(R.string.taxi_estimate) + "￥"
							+ StringUtils.keepTwoDecimals(taxiOrderModel.EstimateFee / 3.0F));
		} else {
			text = new SpannableString(
					fragment.getActivity().getString(R.string.taxi_estimate) + "￥"
							+ (int) (taxiOrderModel.EstimateFee / 3.0F));
		}
		// Spans are placed by index. The first two characters are drawn at 12 dip, and index 2 to
		// the end uses text_rmb_style. Changing the length of the taxi_estimate string shifts
		// which characters each span covers.
		text.setSpan(new AbsoluteSizeSpan(12, true), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setSpan(new TextAppearanceSpan(fragment.getActivity(), R.style.text_rmb_style), 2, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		viewHolder.taxiPriceText.setText(text);

		viewHolder.orderStatusText
				.setText(TaxiOrderHelper.getTaxiOrderStatusText(
						taxiOrderModel.OrderStatus, fragment.getActivity()));
		// Both driver buttons carry the phone number as tag. onClick sends one to the messaging
		// app and the other to the call confirmation dialog.
		viewHolder.driverMessageButton.setOnClickListener(this);
		viewHolder.driverMessageButton.setTag(taxiOrderModel.DriverPhone);

		viewHolder.driverPhoneButton.setOnClickListener(this);
		viewHolder.driverPhoneButton.setTag(taxiOrderModel.DriverPhone);

		// The card tag is the TaxiOrderModel, not the wrapping entry, matching the cast in
		// onClick's taxi_card_view case.
		viewHolder.cardLayout.setTag(taxiOrderModel);
		viewHolder.cardLayout.setOnClickListener(this);
	}
	
	/**
	 * Fills a train card: payment countdown, price, seat, ticket count, passengers, times,
	 * stations and date, then the pay button and status.
	 */
	public void bindTrainItem(ScheduleViewHolder trainBaseViewHolder,
			ScheduleItemViewModel itemViewModel) {
		Typeface typeFace = Typeface.createFromAsset(fragment.getActivity().getAssets(),
				fontAssetName);
		TrainOrderItemViewModel trainOrderItemModel = itemViewModel.trainOrderItemModel;

		String createTime = trainOrderItemModel.createTime;

		// 1小时
		long payExpireTime = 60 * 60 * 1000;
		// createTime holds milliseconds between its first '(' and first ')'. If either character
		// is missing, indexOf returns -1 and substring or parseLong throws, which aborts the bind.
		long startTime = Long.parseLong(createTime.substring(
				createTime.indexOf("(") + 1, createTime.indexOf(")")));
		long nowMillis = System.currentTimeMillis();
		// Time left in the one-hour payment window. Example: an order created 25 minutes ago gives
		// 3,600,000 − 1,500,000 = 2,100,000 ms, shown as 35 followed by the user_fail string.
		long leftTime = payExpireTime - (nowMillis - startTime);

		String leftTimeFormat = "";

		leftTimeFormat = leftTime / 60000 + "";

		// Integer division truncates, so less than a minute left (e.g. 59,999 ms gives 0) already
		// counts as overtime and disables paying. Negative values also land here. Both branches
		// set enabled, so a recycled holder does not carry over the previous state.
		if (leftTime / 60000 <= 0) {
			leftTimeFormat = fragment.getActivity().getString(R.string.user_overtime);
			trainBaseViewHolder.payButton.setEnabled(false);
		} else {
			leftTimeFormat += fragment.getActivity().getString(R.string.user_fail);
			trainBaseViewHolder.payButton.setEnabled(true);
		}

		trainBaseViewHolder.inDateText.setText(leftTimeFormat);
		trainBaseViewHolder.numberText.setText(trainOrderItemModel.trainNumber);
		// amount is a string parsed with Float.valueOf, so a non-numeric value throws
		// NumberFormatException. Whole amounts go through formatPriceInt, others through
		// keepTwoDecimals and formatPriceFloat.
		if (StringUtils.hasFraction(Float.valueOf(trainOrderItemModel.amount))){
			trainBaseViewHolder.priceText.setText(StringUtils.formatPriceFloat(fragment.getActivity(),
					StringUtils.keepTwoDecimals(Float.valueOf(trainOrderItemModel.amount))));
		}else {
			float amount=Float.valueOf(trainOrderItemModel.amount);
			trainBaseViewHolder.priceText.setText(StringUtils.formatPriceInt(fragment.getActivity(), (int) amount));
		}
		trainBaseViewHolder.priceText.setTypeface(typeFace);
		
        // The non-short-circuit | evaluates both equals calls, and either match takes this branch.
        // For these two resource seat names only the text before the split character is shown.
        // Other names are shown in full. Both branches set the ticket count to the passenger
        // count.
        if(trainOrderItemModel.seatName.equals(fragment.getActivity().getString(R.string.user_ringworm_down))|
			trainOrderItemModel.seatName.equals(fragment.getActivity().getString(R.string.user_sleeper_down))) {
			String[] seats = trainOrderItemModel.seatName.split("下");
			trainBaseViewHolder.seatNameText.setText(seats[0]);
			int passengCount = trainOrderItemModel.passengers.size();
			trainBaseViewHolder.ticketCountText.setText(passengCount + fragment.getActivity().getString(R.string.zhang));
		} else {
			trainBaseViewHolder.seatNameText.setText(trainOrderItemModel.seatName);
			int passengCount = trainOrderItemModel.passengers.size();
			trainBaseViewHolder.ticketCountText.setText(passengCount + fragment.getActivity().getString(R.string.zhang));
		}

		String passengers = "";
		// Each name is prefixed with a space, so passengers A and B give " A B", with a leading
		// space.
		for (TrainOrderPassengerModel p : trainOrderItemModel.passengers) {
			passengers += (" " + p.passengerName);
		}
		trainBaseViewHolder.passengerNamesText.setText(passengers);
		trainBaseViewHolder.departTimeText.setText(trainOrderItemModel.departTime);
		trainBaseViewHolder.departTimeText.setTypeface(typeFace);
		trainBaseViewHolder.departStationText.setText(trainOrderItemModel.fromStation);
		trainBaseViewHolder.arriveTimeText.setText(trainOrderItemModel.arriveTime);
		trainBaseViewHolder.arriveTimeText.setTypeface(typeFace);
		// Drops the first five characters of departDate, so a ten-character value keeps its last
		// five. A value shorter than five characters throws.
		trainBaseViewHolder.departDateText.setText(trainOrderItemModel.departDate.substring(5,trainOrderItemModel.departDate.length()));
		trainBaseViewHolder.arriveStationText.setText(trainOrderItemModel.toStation);

		// The pay button shows only for status 1. setStatusText has no case for 1, so the status
		// view then keeps whatever it held before.
		if (trainOrderItemModel.status == 1) {
			trainBaseViewHolder.payButton.setVisibility(View.VISIBLE);
		} else {
			trainBaseViewHolder.payButton.setVisibility(View.GONE);
		}

		// The tag is set even when the button is hidden, so onClick's train_pay_btn case finds the
		// entry whenever the button is visible.
		trainBaseViewHolder.payButton.setTag(itemViewModel);
		trainBaseViewHolder.payButton.setOnClickListener(this);

		setStatusText(trainBaseViewHolder.statusText, trainOrderItemModel.status);
		

		// Here cardLayout is train_content_layout, so a tap sends the entry to the listener as
		// action 2.
		trainBaseViewHolder.cardLayout.setTag(itemViewModel);
		trainBaseViewHolder.cardLayout.setOnClickListener(this);
		
		// Turns off CardView's extra inner padding that keeps content clear of rounded corners on
		// older platforms.
		trainBaseViewHolder.trainCard.setPreventCornerOverlap(false);
	}

	/**
	 * Fills a flight card from the order and its first segment: airline and flight number, times,
	 * date, cities with airports, countdown or order date, cabin, passenger count, price and
	 * status.
	 */
	public void bindFlightItem(final ScheduleViewHolder baseViewHolder,
			ScheduleItemViewModel itemViewModel, int position) {
		
		Typeface typeFace = Typeface.createFromAsset(fragment.getActivity().getAssets(),
				fontAssetName);

		FlightOrderModel flightOrderModel = itemViewModel.flightOrderModel;

		// Only the first segment is read. An empty flights list throws IndexOutOfBoundsException.
		OrderFlightModel orderFlightModel = flightOrderModel.flights.get(0);

		int peopleCount = flightOrderModel.passengers.size();

		baseViewHolder.airLineText.setText(flightOrderModel.airLineName
				+ orderFlightModel.flight);

		baseViewHolder.takeOffTimeText
				.setText(flightOrderModel.takeOffTime);
		baseViewHolder.takeOffTimeText.setTypeface(typeFace);

        baseViewHolder.depDateText.setText(flightOrderModel.takeOffDate.substring(5,flightOrderModel.takeOffDate.length()));

		baseViewHolder.arriveTimeText
				.setText(flightOrderModel.arriveTime);
		baseViewHolder.arriveTimeText.setTypeface(typeFace);

		String departCityNameAndAirport = orderFlightModel.dCityName
				 + flightOrderModel.dAirPortName;

		baseViewHolder.departCityText.setText(departCityNameAndAirport);

		String arriveCityNameAndAirport = orderFlightModel.aCityName
				 + flightOrderModel.aAirPortName;

		baseViewHolder.arriveCityText.setText(arriveCityNameAndAirport);

		// Enabled is reset first because holders are recycled. Only the expired-countdown branch
		// below turns it off again.
		baseViewHolder.payButton.setEnabled(true);
		// Orders whose orderSource equals VIBE skip the countdown and show orderDateStr instead. A
		// null orderSource throws NullPointerException here.
		if (!flightOrderModel.orderSource.equals("VIBE")){
			String createTime = flightOrderModel.createTime;

			// The flight payment window is 3·10·60·1000 = 1,800,000 ms, i.e. 30 minutes. An order
			// created 12 minutes ago leaves 1,080,000 ms, shown as 18. At 30 minutes or more the
			// overtime text appears and pay is disabled.
			long payExpireTime = 3 * 10 * 60 * 1000;
			long startTime = Long.parseLong(createTime.substring(
					createTime.indexOf("(") + 1, createTime.indexOf(")")));
			long nowMillis = System.currentTimeMillis();
			long leftTime = payExpireTime - (nowMillis - startTime);

			String leftTimeFormat = "";

			leftTimeFormat = leftTime / 60000 + "";

			if (leftTime / 60000 <= 0) {
				leftTimeFormat = fragment.getActivity().getString(R.string.user_overtime);
				baseViewHolder.payButton.setEnabled(false);
			} else {
				leftTimeFormat += fragment.getActivity().getString(R.string.user_fail);
			}

			baseViewHolder.inDateText.setText(leftTimeFormat);
		}
		else
			baseViewHolder.inDateText.setText(flightOrderModel.orderDateStr);

		// The escaped backslash places a single backslash between className and subClass.
		baseViewHolder.classNameText.setText(flightOrderModel.className + "\\"
				+ orderFlightModel.subClass);
		// passenger_count is used as a String.format pattern, with the passenger count as its only
		// argument.
		baseViewHolder.passengerCountText.setText(String.format(fragment.getActivity().getString(R.string.passenger_count),
                peopleCount));

		if (StringUtils.hasFraction(flightOrderModel.amount)) {
			baseViewHolder.priceText.setText(StringUtils.formatPriceFloat(fragment.getActivity().getApplicationContext(),
                    StringUtils.keepTwoDecimals(flightOrderModel.amount)));
		} else{
            baseViewHolder.priceText.setText(StringUtils.formatPriceInt(fragment.getActivity().getApplicationContext(), (int) flightOrderModel.amount));
		}
		baseViewHolder.priceText.setTypeface(typeFace);

		// setStatusText runs first. The visibility check below then decides whether its result is
		// seen at all.
		setStatusText(baseViewHolder.statusText, flightOrderModel.status);

		// Status 1, or a statusStr equal to the fixed text, hides the status and shows the pay
		// button. Any other case shows the status text set just above and hides the button.
		if (flightOrderModel.status == 1||"待审批".equals(flightOrderModel.statusStr)) {
			baseViewHolder.statusText.setVisibility(View.GONE);
			baseViewHolder.payButton.setVisibility(View.VISIBLE);
		} else {
			baseViewHolder.statusText.setVisibility(View.VISIBLE);
			baseViewHolder.payButton.setVisibility(View.GONE);
		}

		baseViewHolder.contentLayout.setTag(itemViewModel);
		baseViewHolder.contentLayout.setOnClickListener(this);

		baseViewHolder.payButton.setTag(itemViewModel);
		baseViewHolder.payButton.setOnClickListener(this);

		baseViewHolder.flightCard.setPreventCornerOverlap(false);
		
	}
	
	/**
	 * Fills a booked-hotel card (type 5): order time, hotel, room type with night count, price,
	 * policy reason and the pay or guarantee control. Approve and reject are hidden because the
	 * layout is shared with hotel approvals.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void bindHotelItem(final ScheduleViewHolder baseViewHolder,
			ScheduleItemViewModel itemViewModel) {

		HotelOrderModel hotelItemModel = itemViewModel.hotelItemModel;

		// The order time is written only when orderDate is set; with null, inDateText keeps its
		// previous content. The part from the first space is cut to six characters, e.g. "
		// 14:30:00" gives " 14:30", and appended to date4j's month-day format. A value with no
		// space throws.
		if (hotelItemModel.orderDate!=null) {
			DateTime createDate = new DateTime(hotelItemModel.orderDate);

			String hourTime = hotelItemModel.orderDate;

			String subTime = hourTime.substring(
					hourTime.indexOf(" "), hourTime.length());

			baseViewHolder.inDateText.setText(createDate.format("MM月DD日") + subTime.substring(0, 6));

		}
		DateTime comeDate = new DateTime(hotelItemModel.comeDate);
		DateTime leaveDate = new DateTime(hotelItemModel.leaveDate);
		// numDaysFrom counts the days from comeDate to leaveDate, e.g. arriving on the 3rd and
		// leaving on the 5th gives 2. That number appears before the check_night string.
		int stayDays = comeDate.numDaysFrom(leaveDate);

		baseViewHolder.hotelNameText.setText(hotelItemModel.hotelName);

		baseViewHolder.classTypeText.setText(hotelItemModel.roomTypeName + "  " + stayDays
				+ fragment.getActivity().getString(R.string.check_night));

		// Whole amounts are cast to int after the rmb prefix, e.g. 300.0 shows as 300. Others go
		// through keepTwoDecimals.
		if (StringUtils.hasFraction(hotelItemModel.amount)) {

			baseViewHolder.priceText.setText(fragment.getActivity().getString(R.string.rmb)
					+ StringUtils.keepTwoDecimals(hotelItemModel.amount));
		} else {
			baseViewHolder.priceText.setText(fragment.getActivity().getString(R.string.rmb)
					+ (int) hotelItemModel.amount);
		}

		// The reason line is written only when a code exists. Otherwise it is cleared.
		if(hotelItemModel.reasonCode!=null&& !"".equals(hotelItemModel.reasonCode))
			baseViewHolder.reasonText.setText(fragment.getActivity().getString(R.string.policy_violation)+":"
					+ (hotelItemModel.reasonCode!=null?hotelItemModel.reasonCode:"无"));
		else
			baseViewHolder.reasonText.setText("");

		// Status 13 gets the continue-guarantee label and any other status the pay label. The
		// label is visible only for status 6 or 13, which lines up with onClick's guarantee case:
		// 13 goes to the listener, anything else starts a payment.
		if(hotelItemModel.status==13)
			baseViewHolder.payButtonText.setText("继续担保");
		else
			baseViewHolder.payButtonText.setText("支付");
		//支付
		if (hotelItemModel.status == 6||hotelItemModel.status==13) {
			baseViewHolder.payButtonText.setVisibility(View.VISIBLE);
		} else {
			baseViewHolder.payButtonText.setVisibility(View.GONE);
		}

		// guaranteeButton is the clickable container and is made visible on every bind here. Only
		// its label view, payButtonText, changes visibility.
		baseViewHolder.guaranteeButton.setVisibility(View.VISIBLE);
		
		baseViewHolder.guaranteeButton.setTag(itemViewModel);
		baseViewHolder.guaranteeButton.setOnClickListener(this);

		// A card tap sends the entry to the listener as action 4, the same action used for hotel
		// approvals, since both use the hotel_approval_msg card.
		baseViewHolder.hotelApprovalCard.setTag(itemViewModel);
		baseViewHolder.hotelApprovalCard.setOnClickListener(this);

		baseViewHolder.approvalButton.setVisibility(View.GONE);
		baseViewHolder.rejectButton.setVisibility(View.GONE);
		baseViewHolder.hotelApprovalCard.setPreventCornerOverlap(false);
	}

	/**
	 * Fills a hotel approval card (type 1): creation day, hotel, stay range, price, room type with
	 * quantity, a guarantee button for status 13, the approver name, and approve and reject
	 * buttons.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void bindHotelApprovalItem(final ScheduleViewHolder baseViewHolder,
			ScheduleItemViewModel itemViewModel) {
		HotelApprovalOnline hotelOnlineModel = itemViewModel.approvalHotelItemModel;
		
		DateTime comeDate = new DateTime(hotelOnlineModel.comeDate);
		DateTime leaveDate = new DateTime(hotelOnlineModel.leaveDate);
		
		
		// comeDate and leaveDate carry milliseconds between parentheses, which
		// DateUtils.formatTimestamp formats for the stay range. Missing parentheses make substring
		// or parseLong throw.
		long starttime = Long.parseLong(hotelOnlineModel.comeDate.substring(hotelOnlineModel.comeDate.indexOf("(") + 1, hotelOnlineModel.comeDate.indexOf(")")));
		String comeDateText = DateUtils.formatTimestamp(starttime);
		long endtime = Long.parseLong(hotelOnlineModel.leaveDate.substring(hotelOnlineModel.leaveDate.indexOf("(") + 1, hotelOnlineModel.leaveDate.indexOf(")")));
		String leaveDateText = DateUtils.formatTimestamp(endtime);
		
		String createDateText = DateUtils.formatChineseDate(DateUtils.parseDate(hotelOnlineModel.creatTime));
		// Keeps the formatted creation date up to and including the first day character. If that
		// character is absent, indexOf gives -1 and the result is an empty string.
		baseViewHolder.inDateText.setText(createDateText.substring(0, createDateText.indexOf("日")+1));
		baseViewHolder.hotelNameText.setText(hotelOnlineModel.hotelName);
		baseViewHolder.classTypeText.setText(comeDateText+"-"+leaveDateText);

		if (StringUtils.hasFraction(hotelOnlineModel.amount)) {

			baseViewHolder.priceText.setText(fragment.getActivity().getString(R.string.rmb)
					+ StringUtils.keepTwoDecimals(hotelOnlineModel.amount));
		} else {
			baseViewHolder.priceText.setText(fragment.getActivity().getString(R.string.rmb)
					+ (int) hotelOnlineModel.amount);
		}
		
		
		// Room type and quantity go into reasonText, the same view bindHotelItem uses for the
		// policy reason.
		baseViewHolder.reasonText.setText(hotelOnlineModel.roomTypeName + "  " + hotelOnlineModel.quantity
				+ fragment.getActivity().getString(R.string.check_night));

		//担保
		if(hotelOnlineModel.status==13)
		{	
			
			// The guarantee button is shown only for status 13. Tagging inside this branch is
			// enough, because a GONE view receives no clicks.
			baseViewHolder.guaranteeButton.setVisibility(View.VISIBLE);
			baseViewHolder.guaranteeButton.setTag(itemViewModel);
			baseViewHolder.guaranteeButton.setOnClickListener(this);
		} else {
			baseViewHolder.guaranteeButton.setVisibility(View.GONE);
		}
		//get ApproverName
		baseViewHolder.approverNameText.setVisibility(View.VISIBLE);
		// The approver line is a fixed prefix followed by approvalUserName. A null name prints as
		// the text null.
		baseViewHolder.approverNameText.setText("审批人:"+hotelOnlineModel.approvalUserName);

		baseViewHolder.hotelApprovalCard.setTag(itemViewModel);
		baseViewHolder.hotelApprovalCard.setOnClickListener(this);

		// Approve and reject both carry the entry. onClick passes it to the ApprovalListener after
		// 300 ms, with isReject false or true.
		baseViewHolder.approvalButton.setTag(itemViewModel);
		baseViewHolder.approvalButton.setOnClickListener(this);
		
		baseViewHolder.rejectButton.setTag(itemViewModel);
		baseViewHolder.rejectButton.setOnClickListener(this);
		baseViewHolder.hotelApprovalCard.setPreventCornerOverlap(false);
	}
	
	
	/**
	 * Fills a flight approval card (type 0). A list with exactly one order is drawn as a one-way
	 * trip from its first flight. Any other size reads the first two orders as outbound and
	 * return, which throws when the list is empty.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void bindApprovalItem(final ScheduleViewHolder baseViewHolder,
			ScheduleItemViewModel itemViewModel) {
		ApprovalItemModel orderApproval = itemViewModel.approvalItemModel;
		
		if (orderApproval.approvalOrderList.size()==1) {
			//单程
			ApprovalOrderItemModel approvalOrderItemModel = orderApproval.approvalOrderList.get(0);
			FlightInfoModel flightInfoModel = approvalOrderItemModel.flightList.get(0);
			//单程，没有回程机票
			baseViewHolder.backClassText.setVisibility(View.GONE);
			//判断当前语言，英文日期和中文日期格式不同
			if (PassengerValidator.isEnglish(fragment.getActivity())){
				// depatureDate is read by position, characters 0–1 and 3–4, joined by a dash in
				// English or by the month and day strings otherwise. A value shorter than five
				// characters throws.
				baseViewHolder.dateText.setText(flightInfoModel.depatureDate.substring(0, 2) + "-" + flightInfoModel.depatureDate.substring(3, 5));
			} else {
				baseViewHolder.dateText.setText(flightInfoModel.depatureDate.substring(0, 2) + fragment.getActivity().getString(R.string.month) + flightInfoModel.depatureDate.substring(3, 5) + fragment.getActivity().getString(R.string.day));
			}

			baseViewHolder.takeOffTimeText.setText(flightInfoModel.depatureTime);
			// middleLine shows the one_way drawable here and round_trip in the other branch.
			// setBackground is the API 16 call that the TargetApi annotation covers.
			baseViewHolder.middleLine.setBackground(fragment.getActivity().getResources().getDrawable(R.drawable.one_way));
			if (StringUtils.hasFraction(Float.valueOf(flightInfoModel.amount))){
				baseViewHolder.priceText.setText(fragment.getActivity().getString(R.string.rmb)
						+ StringUtils.keepTwoDecimals(Float.valueOf(flightInfoModel.amount)));
			}else{
				float amount=Float.valueOf(flightInfoModel.amount);
				baseViewHolder.priceText.setText(fragment.getActivity().getString(R.string.rmb)
						+ (int)amount);
			}
			baseViewHolder.takeOffCityText.setText(flightInfoModel.depatureAirportShortName);
			baseViewHolder.arriveTimeText.setText(flightInfoModel.arriveTime);
			baseViewHolder.arriveAirportText.setText(flightInfoModel.arriveAirportShortName);
			// discount is a string parsed with Float.valueOf and passed to formatDiscount. The
			// English text omits the people count that the other locale appends.
			float discount = Float.valueOf(flightInfoModel.discount);
			if(PassengerValidator.isEnglish(fragment.getActivity().getApplicationContext()))
					baseViewHolder.classTypeText.setText(flightInfoModel.spaceType + " "+ StringUtils.formatDiscount(discount, fragment.getActivity()));
			else
				baseViewHolder.classTypeText.setText(flightInfoModel.spaceType + " "+ StringUtils.formatDiscount(discount, fragment.getActivity()) + " "+approvalOrderItemModel.customerList.size()+fragment.getActivity().getString(R.string.flight_people));

			// Any non-null policy marks a violation. Each missing policy contributes an empty
			// string, but the separating spaces stay: with only the discount policy set, the text
			// is the label, a colon, two spaces and the discount text. With no policy, the conform
			// text is colored green over its whole length.
			if (flightInfoModel.advanceReservationPolicy!=null || flightInfoModel.lowestPricePolicy!=null || flightInfoModel.discountPolicy!=null){
				baseViewHolder.reasonText.setText(fragment.getActivity().getString(R.string.policy_violation)+":"+(flightInfoModel.advanceReservationPolicy==null?"":fragment.getActivity().getString(R.string.user_ahead_day)) +" "+(flightInfoModel.lowestPricePolicy==null?"":fragment.getActivity().getString(R.string.the_lowest_price)) +" "+(flightInfoModel.discountPolicy==null?"":fragment.getActivity().getString(R.string.user_discount_limited)));
			} else {
				SpannableString ss = new SpannableString(fragment.getActivity().getString(R.string.conform_policy_rule));
				ss.setSpan(new ForegroundColorSpan(fragment.getActivity().getResources().getColor(R.color.green_ll)), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				baseViewHolder.reasonText.setText(ss);
			}

		} else {
			//往返
			ApprovalOrderItemModel approvalOrderItemModel1 = orderApproval.approvalOrderList.get(0);
			ApprovalOrderItemModel approvalOrderItemModel2 = orderApproval.approvalOrderList.get(1);
			FlightInfoModel flightInfoModel1 = approvalOrderItemModel1.flightList.get(0);
			FlightInfoModel flightInfoModel2 = approvalOrderItemModel2.flightList.get(0);

			baseViewHolder.middleLine.setBackground(fragment.getActivity().getResources().getDrawable(R.drawable.round_trip));
			baseViewHolder.backClassText.setVisibility(View.VISIBLE);
			if (PassengerValidator.isEnglish(fragment.getActivity())){
				baseViewHolder.dateText.setText(flightInfoModel1.depatureDate.substring(0, 2) + "-" + flightInfoModel1.depatureDate.substring(3, 5));
			} else {
				baseViewHolder.dateText.setText(flightInfoModel1.depatureDate.substring(0, 2) + fragment.getActivity().getString(R.string.month) + flightInfoModel1.depatureDate.substring(3, 5) + fragment.getActivity().getString(R.string.day));
			}
			baseViewHolder.takeOffTimeText.setText(flightInfoModel1.depatureTime);
			baseViewHolder.takeOffCityText.setText(flightInfoModel1.depatureAirportShortName);
			baseViewHolder.arriveTimeText.setText(flightInfoModel1.arriveTime);
			baseViewHolder.arriveAirportText.setText(flightInfoModel1.arriveAirportShortName);

			// In the round trip, each leg shows its full depatureDate, its space type and its raw
			// discount string followed by the discount resource. The formatDiscount call used for
			// one-way trips is not used here.
			baseViewHolder.classTypeText.setText(fragment.getActivity().getString(R.string.depart_tip) + ":" + flightInfoModel1.depatureDate + " "+ flightInfoModel1.spaceType + " "+ flightInfoModel1.discount + fragment.getActivity().getString(R.string.discount));
			baseViewHolder.backClassText.setText(fragment.getActivity().getString(R.string.back_trip) + ":" + flightInfoModel2.depatureDate + " "+ flightInfoModel2.spaceType + " "+ flightInfoModel2.discount + fragment.getActivity().getString(R.string.discount));


            // The else-if chain sets at most one of the three texts, checking both legs for
            // advance reservation first, then lowest price, then discount. no_policy is set only
            // when none applies. The branches below then print that reason after the violation
            // label, or no_policy without color.
            String advanceRes = "", lowestPrice = "", discountPolicy = "", no_policy = "";
            if(flightInfoModel1.advanceReservationPolicy!=null||flightInfoModel2
                    .advanceReservationPolicy!=null) {
                advanceRes = fragment.getActivity().getString(R.string.user_ahead_day);
            } else if (flightInfoModel1.lowestPricePolicy!=null||flightInfoModel2.lowestPricePolicy!=null) {
                lowestPrice = fragment.getActivity().getString(R.string.the_lowest_price);
            } else if (flightInfoModel1.discountPolicy!=null||flightInfoModel2.discountPolicy!=null) {
                discountPolicy = fragment.getActivity().getString(R.string.user_discount_limited);
            } else {
                no_policy = fragment.getActivity().getString(R.string.conform_policy_rule);
            }
            if(advanceRes.equals("") && lowestPrice.equals("") && discountPolicy.equals("")){
                baseViewHolder.reasonText.setText(no_policy);
            } else if(!advanceRes.equals("") && lowestPrice.equals("") && discountPolicy.equals("")){
                baseViewHolder.reasonText.setText(fragment.getActivity().getString(R.string.policy_violation)+":"+advanceRes);
            } else if(advanceRes.equals("") && !lowestPrice.equals("") && discountPolicy.equals("")){
                baseViewHolder.reasonText.setText(fragment.getActivity().getString(R.string.policy_violation)+":"+lowestPrice);
            } else if(advanceRes.equals("") && lowestPrice.equals("") && !discountPolicy.equals("")){
                baseViewHolder.reasonText.setText(fragment.getActivity().getString(R.string.policy_violation)+":"+discountPolicy);
            } else if(!advanceRes.equals("") && !lowestPrice.equals("") && discountPolicy.equals("")){
                baseViewHolder.reasonText.setText(fragment.getActivity().getString(R.string.policy_violation)+":"+advanceRes + "," + lowestPrice);
            } else if(!advanceRes.equals("") && lowestPrice.equals("") && !discountPolicy.equals("")){
                baseViewHolder.reasonText.setText(fragment.getActivity().getString(R.string.policy_violation)+":"+advanceRes + "," + discountPolicy);
            } else if(advanceRes.equals("") && !lowestPrice.equals("") && !discountPolicy.equals("")){
                baseViewHolder.reasonText.setText(fragment.getActivity().getString(R.string.policy_violation)+":"+lowestPrice + "," + discountPolicy);
            } else if(!advanceRes.equals("") && !lowestPrice.equals("") && !discountPolicy.equals("")){
                baseViewHolder.reasonText.setText(fragment.getActivity().getString(R.string.policy_violation)+":" + advanceRes + "," + lowestPrice + "," + discountPolicy);
            }

			// Sums the first flight amount of every order as a float and rebuilds the price text
			// on each pass, so the last pass leaves the total. "500" and "320.5" give 820.5, which
			// goes through keepTwoDecimals. "500" and "300" give 800, shown as an int. The first
			// character, the currency sign, is drawn at 12 dip.
			SpannableString text = null;
			float totalMoney = 0;
			int funNum = 0;
			for (ApprovalOrderItemModel approvalOrderItemModel : orderApproval.approvalOrderList){
				funNum++;
				totalMoney = totalMoney + Float.parseFloat(approvalOrderItemModel.flightList.get(0).amount);
				String formatTotal = "";
				formatTotal = "总额：￥" + String.valueOf(totalMoney);
				if (StringUtils.hasFraction(totalMoney)){
					formatTotal = "￥" + String.valueOf(StringUtils.keepTwoDecimals(totalMoney));
				} else {
					formatTotal = "￥" + String.valueOf((int)(totalMoney));
				}
				text = new SpannableString(formatTotal);
				text.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				baseViewHolder.priceText.setText(text);
			}
		}
		
		// The card and both buttons are tagged with the entry. A card tap is action 3, and approve
		// and reject go to the ApprovalListener.
		baseViewHolder.approvalCard.setTag(itemViewModel);
		baseViewHolder.approvalCard.setOnClickListener(this);

		baseViewHolder.approvalButton.setTag(itemViewModel);
		baseViewHolder.approvalButton.setOnClickListener(this);
		
		baseViewHolder.rejectButton.setTag(itemViewModel);
		baseViewHolder.rejectButton.setOnClickListener(this);
		baseViewHolder.approvalCard.setPreventCornerOverlap(false);
	}

	/**
	 * Holds view references for every card type in one class. The constructor fills only the group
	 * for its view type, and all other fields stay null. Each bind method may therefore touch only
	 * the fields looked up for its own type.
	 */
	public static class ScheduleViewHolder extends RecyclerView.ViewHolder {
		
		/**
		 * 第一部分
		 */
		ImageView iconImage;
		TextView titleText;
		TextView subtitleText;
		TextView extraText;
		TextView detailText;
		TextView noteText;
		TextView tagText;
		
		/**
		 * 第二部分 待审批
		 */
		CardView approvalCard;
		/**
		 * Card shared by types 1 and 5; its id hotel_approval_msg maps to action 4 in onClick.
		 */
		CardView hotelApprovalCard;
		TextView passengerText;
		TextView backClassText;
		TextView approverNameText;
		TextView takeOffTimeText;
		TextView takeOffCityText;
		TextView arriveTimeText;
		TextView arriveAirportText;
		TextView priceText;
		TextView reasonText;
		
		View approvalButton;
		View rejectButton;
		/**
		 * 支持订单申请
		 */
		LinearLayout applyListLayout;
		TextView classTypeText;
		
		/**
		 * 第三部分 日期 信息 机票item
		 */
		CardView flightCard;
		/**
		 * dateText is found only on approval cards (date_view), and depDateText only on flight
		 * cards (dep_date).
		 */
		TextView dateText, depDateText;
		TextView airLineText;
		TextView departCityText;
		TextView arriveCityText;
		
		View contentLayout;
		/**
		 * payButton is pay_btn on flight cards and train_pay_btn on train cards. onClick tells
		 * them apart by id.
		 */
		View payButton;
		TextView classNameText;
		TextView passengerCountText;
		/**
		 * Found on flight and train cards and filled by setStatusText for both.
		 */
		TextView statusText;
		
		/**
		 * 第四部分 酒店
		 */
		TextView inDateText;
		TextView hotelNameText;
		View guaranteeButton;
		TextView payButtonText;
		
		/**
		 * Placeholder views, found only for LOADING_ERROR_TYPE.
		 */
		View loadingLayout;
		View errorLayout;
		TextView errorText;
		TextView retryText;
		
		/**
		 * 火车票
		 */
		CardView trainCard;
		TextView numberText;
		TextView departTimeText;
		TextView departStationText;
		TextView arriveStationText;
		TextView seatNameText;
		TextView ticketCountText;
		TextView departDateText;
		TextView passengerNamesText;
		
		/**
		 * taxi_card_view on taxi cards and train_content_layout on train cards. onClick expects a
		 * TaxiOrderModel tag on the first and an entry on the second.
		 */
		View cardLayout;
		
		/**
		 * 第五部分 打车
		 */
		TextView taxiCarTypeText;
		TextView startLocText;
		TextView destLocText;
		TextView driverNameText;
		TextView driverPlateText;
		TextView taxiPriceText;
		TextView orderStatusText;
		
		View driverMessageButton;
		View driverPhoneButton;
		
		/**
		 * Found only on approval cards; it shows the one-way or round-trip drawable.
		 */
		ImageView middleLine;


		public ScheduleViewHolder(View itemView, int viewType) {
			super(itemView);
			if (itemView == null) {
				return;
			}
			// Lookups rely on the layout inflated for the same type in createItemViewHolder. An id
			// missing from that layout leaves the field null, because findViewById returns null.
			switch (viewType) {
			
			case 0://待审批

				approvalCard = (CardView) itemView.findViewById(R.id.approval_msg);
				approvalButton = itemView.findViewById(R.id.approval);
				rejectButton = itemView.findViewById(R.id.reject);
				applyListLayout = (LinearLayout) itemView.findViewById(R.id.apply_list_order);
				passengerText = (TextView) itemView.findViewById(R.id.passenger);
				backClassText = (TextView) itemView.findViewById(R.id.class_type_back);
				classTypeText = (TextView) itemView.findViewById(R.id.class_type);
				takeOffTimeText = (TextView) itemView.findViewById(R.id.take_off_time);
				takeOffCityText = (TextView) itemView.findViewById(R.id.take_off_city);
				dateText = (TextView) itemView.findViewById(R.id.date_view);
				arriveTimeText = (TextView) itemView.findViewById(R.id.arrive_time);
				arriveAirportText = (TextView) itemView.findViewById(R.id.arrive_airport);
				priceText = (TextView) itemView.findViewById(R.id.price);
				reasonText = (TextView) itemView.findViewById(R.id.reason_code);
				middleLine = (ImageView) itemView.findViewById(R.id.middle_line);
				break;
			case 4://机票
				
				flightCard = (CardView) itemView.findViewById(R.id.flight_card_view);
				contentLayout = itemView.findViewById(R.id.content_layout);
				depDateText = (TextView) itemView.findViewById(R.id.dep_date);
				airLineText = (TextView) itemView.findViewById(R.id.air_line);
				takeOffTimeText = (TextView) itemView.findViewById(R.id.take_off_time);
				departCityText = (TextView) itemView.findViewById(R.id.take_off_city);
				arriveTimeText = (TextView) itemView.findViewById(R.id.arrive_time);
				arriveCityText = (TextView) itemView.findViewById(R.id.arrive_airport);
				classNameText = (TextView) itemView.findViewById(R.id.class_name);
				passengerCountText = (TextView) itemView.findViewById(R.id.passenger_count);
				priceText = (TextView) itemView.findViewById(R.id.price);
				statusText = (TextView) itemView.findViewById(R.id.status);
				inDateText = (TextView) itemView.findViewById(R.id.date);
				payButton = itemView.findViewById(R.id.pay_btn);
				break;
			// Types 5 and 1 share the hotel layout, so both get approve, reject, guarantee and
			// approver views, even though bindHotelItem hides approve and reject.
			case 5://酒店已预订
			case 1://酒店
				hotelApprovalCard = (CardView) itemView.findViewById(R.id.hotel_approval_msg);
				inDateText = (TextView) itemView.findViewById(R.id.in_date);
				priceText = (TextView) itemView.findViewById(R.id.price);
				hotelNameText = (TextView) itemView.findViewById(R.id.hotel_name);
				classTypeText = (TextView) itemView.findViewById(R.id.class_type);
				reasonText = (TextView) itemView.findViewById(R.id.reason_code);
				approverNameText = (TextView) itemView.findViewById(R.id.apple_name);
				guaranteeButton = itemView.findViewById(R.id.guarantee);
				rejectButton = itemView.findViewById(R.id.reject);
				approvalButton = itemView.findViewById(R.id.approval);
				payButtonText = (TextView) itemView.findViewById(R.id.pay_btn_view);
				break;

				case 3://打车
				taxiCarTypeText = (TextView) itemView.findViewById(R.id.taxi_car_type);
				startLocText = (TextView) itemView.findViewById(R.id.start_loc);
				destLocText = (TextView) itemView.findViewById(R.id.dest_loc);
				driverNameText = (TextView) itemView.findViewById(R.id.driver_name);
				driverPlateText = (TextView) itemView
						.findViewById(R.id.driver_car_plate);
				taxiPriceText = (TextView) itemView.findViewById(R.id.taxi_price);
				orderStatusText = (TextView) itemView
						.findViewById(R.id.order_status);
				driverMessageButton = itemView.findViewById(R.id.driver_message);
				driverPhoneButton = itemView.findViewById(R.id.driver_phone);
				cardLayout = itemView.findViewById(R.id.taxi_card_view);
				break;
			case 6://火车
				
				numberText = (TextView) itemView.findViewById(R.id.number);
				inDateText = (TextView) itemView.findViewById(R.id.date);
				priceText = (TextView) itemView.findViewById(R.id.price);
				departTimeText = (TextView) itemView.findViewById(R.id.depart_time);
				departStationText = (TextView) itemView.findViewById(R.id.depart_station);
				arriveTimeText = (TextView) itemView.findViewById(R.id.arrive_time);
				arriveStationText = (TextView) itemView.findViewById(R.id.arrive_station);
				seatNameText = (TextView) itemView.findViewById(R.id.seat_name);
				ticketCountText = (TextView) itemView.findViewById(R.id.ticket_count);
				departDateText = (TextView) itemView.findViewById(R.id.depart_date);
				cardLayout = itemView.findViewById(R.id.train_content_layout);
				statusText = (TextView) itemView.findViewById(R.id.status);
				payButton = itemView.findViewById(R.id.train_pay_btn);
				passengerNamesText = (TextView) itemView.findViewById(R.id.train_passenger);
				trainCard = (CardView) itemView.findViewById(R.id.train_card_view);
				break;

			case LOADING_ERROR_TYPE:
				loadingLayout = itemView.findViewById(R.id.loading_layout);
				errorLayout = itemView.findViewById(R.id.error_layout);
				errorText = (TextView) itemView.findViewById(R.id.error_text);
				retryText = (TextView) itemView.findViewById(R.id.retry_text);
				break;

			
			default:

				break;
			}

		}

		

	}

	@Override
	public int getItemCount() {
		// A null list, which setItems allows, counts as empty.
		return scheduleItems != null ? scheduleItems.size() : 0;
	}

	/**
	 * Replaces any earlier listener. Passing null turns approve and reject taps into no-ops.
	 */
	public void setApprovalListener(ApprovalListener approvalListener) {
		this.approvalListener = approvalListener;
	}
	/**
	 * Replaces any earlier listener. Passing null turns the card, approval-card and status-13
	 * guarantee taps into no-ops.
	 */
	public void setItemActionListener(ItemActionListener itemActionListener) {
		this.itemActionListener = itemActionListener;
	}
	
}
