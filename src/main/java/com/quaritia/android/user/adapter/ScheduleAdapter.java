/*
 * Renders a RecyclerView of schedule entries, where each ScheduleItemViewModel's orderType chooses
 * both the inflated layout and the bind method, and view type 9 shows an empty-state message.
 * Binders fill a shared ScheduleViewHolder whose fields are looked up per view type. They then tag
 * clickable views with the item, or for taxi rows with the TaxiOrderModel or the driver phone
 * string, and route every click to this adapter's single onClick. onClick reads the tag back and
 * either reports an action code to OnItemActionListener, reports approve or reject to
 * ApprovalListener after a 300 ms delay, starts a payment through PayManager, or launches route,
 * dial and SMS intents. The items list is set and cleared from outside, and ScheduleFragment
 * supplies the context and resources and removes an item after a successful payment.
 */
package com.quaritia.android.user.adapter;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.quaritia.android.R;
import com.quaritia.android.business.account.ApprovalItemModel;
import com.quaritia.android.business.account.ApprovalOrderItemModel;
import com.quaritia.android.business.flight.FlightInfoModel;
import com.quaritia.android.business.flight.FlightOrderModel;
import com.quaritia.android.business.flight.OrderFlightModel;
import com.quaritia.android.business.hotel.HotelApprovalOnline;
import com.quaritia.android.business.hotel.HotelOrderModel;
import com.quaritia.android.business.taxi.TaxiOrderModel;
import com.quaritia.android.business.train.TrainOrderPassengerModel;
import com.quaritia.android.d.PayManager;
import com.quaritia.android.fragment.ScheduleFragment;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.helper.TaxiStatusHelper;
import com.quaritia.android.helper.TravelFormValidator;
import com.quaritia.android.home.activity.IndexActivity;
import com.quaritia.android.taxi.activity.TaxiRouteActivity;
import com.quaritia.android.user.model.ScheduleItemViewModel;
import com.quaritia.android.user.model.TrainOrderItemViewModel;
import com.quaritia.android.util.DateUtils;
import com.quaritia.android.util.StringHelper;

import hirondelle.date4j.DateTime;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The type Schedule adapter.
 */
public class ScheduleAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * The Loading error type.
     */
    public static final int LOADING_ERROR_TYPE = 9;

    /**
     * The interface On item action listener.
     */
    public interface OnItemActionListener {
        /**
         * On item action.
         *
         * @param action the action
         * @param data   the data
         */
        void onItemAction(int action, ScheduleItemViewModel data);
    }

    /**
     * The interface Approval listener.
     */
    public interface ApprovalListener {
        /**
         * On approval result.
         *
         * @param model the model
         * @param result the result
         */
        void onApprovalResult(ScheduleItemViewModel model, boolean result);
    }


    /**
     * The type Schedule view holder.
     */
    public static class ScheduleViewHolder extends RecyclerView.ViewHolder {
        /**
         * The Title view.
         */
        TextView titleView;
        /**
         * The Extra view.
         */
        TextView extraView;
        /**
         * The Logo view.
         */
        ImageView logoView;
        /**
         * The Remark view.
         */
        TextView remarkView;
        /**
         * The Footer view.
         */
        TextView footerView;
        /**
         * The Tag view.
         */
        TextView tagView;
        /**
         * The Hint view.
         */
        TextView hintView;
        /**
         * The Approval card.
         */
        CardView approvalCard;
        /**
         * The Approve button.
         */
        View approveButton;
        /**
         * The Reject button.
         */
        View rejectButton;
        /**
         * The Apply list layout.
         */
        LinearLayout applyListLayout;
        /**
         * The Passenger view.
         */
        TextView passengerView;
        /**
         * The Back class view.
         */
        TextView backClassView;
        /**
         * The Class type view.
         */
        TextView classTypeView;
        /**
         * The Take off time view.
         */
        TextView takeOffTimeView;

        /**
         * Filled only for view types 1 and 5; bindHotelApprovalItem makes it visible and writes
         * the approver name after a literal prefix, while bindHotelItem never touches it.
         */
        TextView appleNameView;
        /**
         * Looked up for view types 0, 4 and 6 from the arrive_time id, each layout supplying its
         * own view.
         */
        TextView arriveTimeView;

        /**
         * Filled for view types 1 and 5 from pay_btn_view; bindHotelItem sets its text and
         * visibility from the status, but it gets no click listener here, so taps handled by this
         * adapter come from guaranteeButton's listener.
         */
        TextView payBtnView;

        /**
         * The Approval from city view.
         */
        TextView approvalFromCityView;
        /**
         * The Date view.
         */
        TextView dateView;
        /**
         * The Approval to airport view.
         */
        TextView approvalToAirportView;
        /**
         * The Price view.
         */
        TextView priceView;
        /**
         * The Reason view.
         */
        TextView reasonView;
        /**
         * The Middle line view.
         */
        ImageView middleLineView;
        /**
         * The Flight card.
         */
        CardView flightCard;
        /**
         * The Content layout.
         */
        View contentLayout;
        /**
         * The Dep date view.
         */
        TextView depDateView;
        /**
         * The Air line view.
         */
        TextView airLineView;
        /**
         * The Flight from city view.
         */
        TextView flightFromCityView;
        /**
         * The Flight to airport view.
         */
        TextView flightToAirportView;
        /**
         * The Class name view.
         */
        TextView classNameView;
        /**
         * The Passenger count view.
         */
        TextView passengerCountView;
        /**
         * The Status view.
         */
        TextView statusView;
        /**
         * The In date view.
         */
        TextView inDateView;
        /**
         * The Pay button.
         */
        View payButton;
        /**
         * The card view
         */
        CardView hotelApprovalCard;
        /**
         * Filled for view types 1 and 5; both hotel binders write the hotel name into it.
         */
        TextView hotelNameView;
        /**
         * 是否是需要提交保障申请的订单
         */
        View guaranteeButton;
        /**
         * The Loading layout.
         */
        View loadingLayout;
        /**
         * The Error layout.
         */
        View errorLayout;
        /**
         * The Error text view.
         */
        TextView errorTextView;
        /**
         * The Retry text view.
         */
        TextView retryTextView;
        /**
         * The Train number view.
         */
        TextView trainNumberView;
        /**
         * The Depart time view.
         */
        TextView departTimeView;
        /**
         * The Depart station view.
         */
        TextView departStationView;
        /**
         * The Arrive station view.
         */
        TextView arriveStationView;
        /**
         * The Seat name view.
         */
        TextView seatNameView;
        /**
         * The Ticket count view.
         */
        TextView ticketCountView;
        /**
         * The Depart date view.
         */
        TextView departDateView;
        /**
         * The Card layout.
         */
        View cardLayout;
        /**
         * The Train passenger view.
         */
        TextView trainPassengerView;

        /**
         * The Train card.
         */
        CardView trainCard;

        /**用车***/


        TextView taxiCarTypeView;
        /**
         * This taxi group is filled only for view type 3 and read only by bindTaxiItem; for every
         * other type these fields stay null.
         */
        TextView startLocView;
        TextView destLocView;
        TextView driverNameView;
        TextView driverCarPlateView;
        /**
         * Shows a third of the order's EstimateFee; see the worked numbers in bindTaxiItem.
         */
        TextView taxiPriceView;
        /**
         * Its text comes from TaxiStatusHelper for the order's OrderStatus.
         */
        TextView orderStatusView;
        /**
         * Tagged with the driver's phone string, which onClick puts into an smsto URI.
         */
        View driverMessageButton;
        /**
         * Also tagged with the driver's phone string; onClick asks for confirmation before
         * dialing.
         */
        View driverPhoneButton;





        /**
         * Instantiates a new Schedule view holder.
         *
         * @param v        the v
         * @param viewType the view type
         */
        public ScheduleViewHolder(View v, int viewType) {
            // Only the fields for the given viewType are looked up and every other field stays
            // null, so a binder may touch only the fields its own type fills. Some fields, such as
            // priceView, inDateView, arriveTimeView, statusView, payButton and cardLayout, are
            // reused across types, each pointing into that type's own layout.
            super(v);
            // A null view, which createItemViewHolder passes for an orderType it does not inflate,
            // skips all the lookups below.
            if (v != null) {
                switch (viewType) {
                    // Layout flight_schedule_approve_item, bound by bindApprovalItem.
                    case 0:
                        approvalCard = (CardView)v.findViewById(R.id.approval_msg);
                        approveButton = v.findViewById(R.id.approval);
                        rejectButton = v.findViewById(R.id.reject);
                        applyListLayout = (LinearLayout)v.findViewById(R.id.apply_list_order);
                        passengerView = (TextView)v.findViewById(R.id.passenger);
                        backClassView = (TextView)v.findViewById(R.id.class_type_back);
                        classTypeView = (TextView)v.findViewById(R.id.class_type);
                        takeOffTimeView = (TextView)v.findViewById(R.id.take_off_time);
                        approvalFromCityView = (TextView)v.findViewById(R.id.take_off_city);
                        dateView = (TextView)v.findViewById(R.id.date_view);
                        arriveTimeView = (TextView)v.findViewById(R.id.arrive_time);
                        approvalToAirportView = (TextView)v.findViewById(R.id.arrive_airport);
                        priceView = (TextView)v.findViewById(R.id.price);
                        reasonView = (TextView)v.findViewById(R.id.reason_code);
                        middleLineView = (ImageView)v.findViewById(R.id.middle_line);
                        break;
                    // Layout flight_schedule_layout, bound by bindFlightItem.
                    case 4:
                        flightCard = (CardView)v.findViewById(R.id.flight_card_view);
                        contentLayout = v.findViewById(R.id.content_layout);
                        depDateView = (TextView)v.findViewById(R.id.dep_date);
                        airLineView = (TextView)v.findViewById(R.id.air_line);
                        takeOffTimeView = (TextView)v.findViewById(R.id.take_off_time);
                        flightFromCityView = (TextView)v.findViewById(R.id.take_off_city);
                        arriveTimeView = (TextView)v.findViewById(R.id.arrive_time);
                        flightToAirportView = (TextView)v.findViewById(R.id.arrive_airport);
                        classNameView = (TextView)v.findViewById(R.id.class_name);
                        passengerCountView = (TextView)v.findViewById(R.id.passenger_count);
                        priceView = (TextView)v.findViewById(R.id.price);
                        statusView = (TextView)v.findViewById(R.id.status);
                        inDateView = (TextView)v.findViewById(R.id.date);
                        payButton = v.findViewById(R.id.pay_btn);
                        break;
                    // Types 1 and 5 share hotel_schedule_approval_item, so the same fields serve
                    // bindHotelApprovalItem and bindHotelItem. RecyclerView still pools the two
                    // apart, because it recycles holders by view type and the numbers differ.
                    case 1:
                    case 5:
                        hotelApprovalCard = (CardView)v.findViewById(R.id.hotel_approval_msg);
                        inDateView = (TextView)v.findViewById(R.id.in_date);
                        priceView = (TextView)v.findViewById(R.id.price);
                        hotelNameView = (TextView)v.findViewById(R.id.hotel_name);
                        classTypeView = (TextView)v.findViewById(R.id.class_type);
                        reasonView = (TextView)v.findViewById(R.id.reason_code);
                        appleNameView = (TextView)v.findViewById(R.id.apple_name);

                        // 需要担保的
                        guaranteeButton = v.findViewById(R.id.guarantee);

                        /**
                         * 审批酒店的
                         */
                        rejectButton = v.findViewById(R.id.reject);
                        // Together with rejectButton, this gets item tags in bindHotelApprovalItem
                        // and is hidden in bindHotelItem.
                        approveButton = v.findViewById(R.id.approval);

                        /**
                         * 普通支付
                         */
                        payBtnView = (TextView)v.findViewById(R.id.pay_btn_view);
                        break;
                    // Layout taxi_schedule_item. Here cardLayout is the taxi card, whose tag is a
                    // TaxiOrderModel rather than a ScheduleItemViewModel.
                    case 3:
                        taxiCarTypeView = (TextView) v.findViewById(R.id.taxi_car_type);
                        startLocView = (TextView) v.findViewById(R.id.start_loc);
                        destLocView = (TextView) v.findViewById(R.id.dest_loc);
                        driverNameView = (TextView) v.findViewById(R.id.driver_name);
                        driverCarPlateView = (TextView) v.findViewById(R.id.driver_car_plate);
                        taxiPriceView = (TextView) v.findViewById(R.id.taxi_price);
                        orderStatusView = (TextView) v.findViewById(R.id.order_status);
                        driverMessageButton = v.findViewById(R.id.driver_message);
                        driverPhoneButton = v.findViewById(R.id.driver_phone);
                        cardLayout = v.findViewById(R.id.taxi_card_view);



                        break;
                    // Layout train_schedule_layout. Here cardLayout points at
                    // train_content_layout, so onClick can tell a train card tap from a taxi card
                    // tap by view id.
                    case 6:
                        trainNumberView = (TextView)v.findViewById(R.id.number);
                        inDateView = (TextView)v.findViewById(R.id.date);
                        priceView = (TextView)v.findViewById(R.id.price);
                        departTimeView = (TextView)v.findViewById(R.id.depart_time);
                        departStationView = (TextView)v.findViewById(R.id.depart_station);
                        arriveTimeView = (TextView)v.findViewById(R.id.arrive_time);
                        arriveStationView = (TextView)v.findViewById(R.id.arrive_station);
                        seatNameView = (TextView)v.findViewById(R.id.seat_name);
                        ticketCountView = (TextView)v.findViewById(R.id.ticket_count);
                        departDateView = (TextView)v.findViewById(R.id.depart_date);
                        cardLayout = v.findViewById(R.id.train_content_layout);

                        statusView = (TextView)v.findViewById(R.id.status);
                        // The train pay button has its own id, so onClick sends it to the delayed
                        // train payment path instead of the immediate flight one.
                        payButton = v.findViewById(R.id.train_pay_btn);
                        trainPassengerView = (TextView) v.findViewById(R.id.train_passenger);
                        trainCard = (CardView) v.findViewById(R.id.train_card_view);
                        break;
                    // Empty-state layout; only loadingLayout, errorLayout and the two text views
                    // are filled.
                    case LOADING_ERROR_TYPE:
                        loadingLayout = v.findViewById(R.id.loading_layout);
                        errorLayout = v.findViewById(R.id.error_layout);
                        errorTextView = (TextView)v.findViewById(R.id.error_text);
                        retryTextView = (TextView)v.findViewById(R.id.retry_text);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * The Items.
     */
    public List<ScheduleItemViewModel> items = new ArrayList<>();
    /**
     * The Item listener.
     */
    OnItemActionListener itemListener;
    /**
     * The Approval listener.
     */
    ApprovalListener approvalListener;
    /**
     * The Activity.
     */
    IndexActivity activity;
    /**
     * The Fragment.
     */
    private ScheduleFragment fragment;
    /**
     * The Window manager.
     */
    WindowManager windowManager;
    /**
     * The Reject mode.
     */
    boolean rejectMode = false;

    /**
     * Asset file loaded with Typeface.createFromAsset in bindFlightItem and bindTrainItem on every
     * bind, then applied to the time and price views.
     */
    private String fontName = "Roboto-Bold.ttf";

    /**
     * Instantiates a new Schedule adapter.
     *
     * @param fragment the fragment
     */
    public ScheduleAdapter(ScheduleFragment fragment) {
        // The fragment's activity must already be attached and must be an IndexActivity, because
        // getActivity() is dereferenced and cast here.
        this.fragment = fragment;
        windowManager = fragment.getActivity().getWindowManager();
        activity = (IndexActivity)fragment.getActivity();
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // Each case reads back the tag set by a binder, and the tag's type depends on the id:
        // ScheduleItemViewModel for cards and order buttons, TaxiOrderModel for the taxi card and
        // String for the driver buttons. A binder that changes a tag must keep the matching cast
        // here in step.
        switch (v.getId()) {
            /*火车票订单*/
            case R.id.train_content_layout:
                // Action codes tell the listener which view was tapped: 2 here for
                // train_content_layout, 1 for content_layout, 4 for hotel_approval_msg, 3 for
                // approval_msg and 5 for guarantee on a status-13 hotel order. With no listener
                // set, the tap is ignored.
                final ScheduleItemViewModel model = (ScheduleItemViewModel)v.getTag();
                if (itemListener != null) {
                    itemListener.onItemAction(2, model);
                }
            break;
            case R.id.train_pay_btn:
                // Pay and approve/reject actions run 300 ms after the click. For the train pay
                // action the tag is read inside the runnable, so it reflects whatever the view
                // holds at that moment.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ScheduleItemViewModel model = (ScheduleItemViewModel)v.getTag();
                        // Train payment uses typePay 2, and the tag must hold a
                        // ScheduleItemViewModel whose trainOrderItemModel is set.
                        TrainOrderItemViewModel trainOrderItemModel = model.trainOrderItemModel;
                        payOrder(model, trainOrderItemModel.payString, trainOrderItemModel.paySerialId, 2);
                    }
                }, 300);

                break;
            /*机票订单*/
            case R.id.content_layout:
                ScheduleItemViewModel item = (ScheduleItemViewModel)v.getTag();
                if (itemListener != null) {
                    itemListener.onItemAction(1, item);
                }
                break;
            case R.id.pay_btn:
                // Flight payment starts at once, without the delay the train button uses, and
                // passes typePay 0 with the flight order's payString and paySerialId.
                ScheduleItemViewModel scheduleItem = (ScheduleItemViewModel)v.getTag();
                final FlightOrderModel model1 = scheduleItem.flightOrderModel;
                payOrder(scheduleItem, model1.payString, model1.paySerialId, 0);
                break;
            case R.id.hotel_approval_msg:
                ScheduleItemViewModel itemModel = (ScheduleItemViewModel)v.getTag();
                if (itemListener != null) {
                    itemListener.onItemAction(4, itemModel);
                }
                break;
            case R.id.approval_msg:
                ScheduleItemViewModel scheduleItemView = (ScheduleItemViewModel)v.getTag();
                if (itemListener != null) {
                    itemListener.onItemAction(3, scheduleItemView);
                }
                break;
            case R.id.reject:
                // The model is captured at tap time, unlike the train pay runnable, which reads
                // the tag only when it runs.
                final ScheduleItemViewModel rejectModel = (ScheduleItemViewModel)v.getTag();
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // rejectMode is shared adapter state that is set just before the callback,
                        // so the listener receives true for reject and false for approve.
                        rejectMode = true;
                        ScheduleItemViewModel itemModel = rejectModel;
                        if (approvalListener != null) {
                            approvalListener.onApprovalResult(itemModel, rejectMode);
                        }
                    }
                }, 300);

                break;
            case R.id.approval:
                final ScheduleItemViewModel approveModel = (ScheduleItemViewModel)v.getTag();
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rejectMode = false;
                        ScheduleItemViewModel itemModel = approveModel;
                        if (approvalListener != null) {
                            approvalListener.onApprovalResult(itemModel, rejectMode);
                        }
                    }
                }, 300);


                break;
            case R.id.guarantee:
                ScheduleItemViewModel hotelOnineItem = (ScheduleItemViewModel)v.getTag();
                final HotelOrderModel hotelOrderModel = hotelOnineItem.hotelItemModel;
                // Status 13 hands the item to the listener as action 5. Any other status starts
                // payment with typePay 1, using the hotel order's payString and paySerialId.
                if(hotelOrderModel.status == 13) {
                    if (itemListener != null) {
                        itemListener.onItemAction(5, hotelOnineItem);
                    }
                } else {
                    payOrder(hotelOnineItem, hotelOrderModel.payString, hotelOrderModel.paySerialId, 1);
                }

                break;
            case R.id.taxi_card_view:
                // The taxi card's tag is the TaxiOrderModel set in bindTaxiItem. Its start and
                // destination coordinates go in as four separate extras and the whole model goes
                // in under taxiOrderModel, so the model must be a type Intent extras can carry.
                final TaxiOrderModel taxiOrder = (TaxiOrderModel) v.getTag();
                Intent intent = new Intent(fragment.getActivity(),TaxiRouteActivity.class);
                intent.putExtra("start_lat", taxiOrder.StartLat);
                intent.putExtra("start_lang", taxiOrder.StartLng);
                intent.putExtra("dest_lat", taxiOrder.DestLat);
                intent.putExtra("dest_lang", taxiOrder.DestLng);
                intent.putExtra("taxiOrderModel", taxiOrder);
                fragment.getActivity().startActivity(intent);


                break;
            case R.id.driver_phone:
                // The tag is the order's DriverPhone; the number is dialed only after the user
                // confirms in showDriverCallDialog.
                String phone = (String) v.getTag();
                showDriverCallDialog(phone);



                break;
            case R.id.driver_message:
                String message = (String) v.getTag();
                // The tag holds the driver's phone, not a message text, so the SENDTO intent opens
                // a message addressed to that number.
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + message));
                fragment.getActivity().startActivity(smsIntent);



                break;

        }
    }

    /**
     * Creates a PayManager on the fragment's activity and starts payment with a result listener.
     * On success the tip becomes a fixed success text and the item is removed through
     * fragment.removeItem; on failure resultDesc is shown as given. A message dialog is shown in
     * both cases.
     */
    private void payOrder(final ScheduleItemViewModel model, String payString, String paySerialId, final int typePay) {
        PayManager payManager = new PayManager(fragment.getActivity());
        payManager.pay(new PayManager.PayResultListener() {
            @Override
            public void onPayResult(Boolean isSuccess, String resultDesc) {
                String tips = resultDesc;
                // isSuccess is a Boolean object, so a null value would throw here when it is
                // unboxed.
                if(isSuccess){
                    tips="支付成功";
                    fragment.removeItem(model);
                }
                DialogHelper.showMessageDialog(fragment.getActivity(), tips).show();
            }
        });
    }



    /**
     * Configures a MaterialDialog builder on the fragment's activity from the hint, ok and cancel
     * strings, the blue color and the taxi_driver_phone text, and attaches a ButtonCallback. The
     * phone number is used only inside that callback.
     */
    private void showDriverCallDialog(final String phone) {
        new MaterialDialog.Builder(fragment.getActivity())
                .a(R.string.hint)
                .v(R.string.ok)
                .D(R.string.cancel)
                .B(R.color.blue)
                .x(R.color.blue)
                .b(fragment.getActivity().getString(R.string.taxi_driver_phone))
                .a(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void c(MaterialDialog dialog) {
                        // This override only closes the dialog.
                        super.c(dialog);
                        dialog.dismiss();
                    }

                    @Override
                    public void b(MaterialDialog dialog) {
                        // This override closes the dialog and then opens the dialer with a tel:
                        // URI for the captured phone; ACTION_DIAL fills in the number without
                        // placing the call.
                        super.b(dialog);
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));

                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        fragment.getActivity().startActivity(intent);
                    }
                })
                .i();
    }

    /**
     * Sets items.
     *
     * @param data the data
     */
    public void setItems(List<ScheduleItemViewModel> data) {
        // Keeps the caller's list itself rather than a copy, so later changes to that list show up
        // here, and clearItems empties it. Neither method notifies the RecyclerView, so the caller
        // must do that. A null list makes getItemCount return 0.
        this.items = data;
    }

    /**
     * Clear items.
     */
    public void clearItems() {
        // Throws if items was set to null through setItems.
        this.items.clear();
    }

    /**
     * Maps an order status to a text and color on the given view for statuses 2, 3, 4, 5, 9, 10,
     * 14 and 15. Any other value leaves the view's current text and color, which on a recycled row
     * is whatever it last showed.
     */
    private void setStatusText(TextView view, int status) {
        switch (status) {
            case 2:
                view.setTextColor(fragment.getActivity().getResources().getColor(R.color.blue));
                view.setText(R.string.out_ticket_ing);
                break;
            case 3:
                view.setTextColor(fragment.getActivity().getResources().getColor(R.color.gray_9));
                view.setText(R.string.already_out_ticket);
                break;
            case 4:
                view.setTextColor(fragment.getActivity().getResources().getColor(R.color.gray_6));
                view.setText(R.string.reject);
                break;
            case 5:
                view.setTextColor(fragment.getActivity().getResources().getColor(R.color.gray));
                view.setText(R.string.already_cancel);
                break;
            case 9:
                view.setTextColor(fragment.getActivity().getResources().getColor(R.color.gray));
                view.setText(R.string.already_refund_ticket);
                break;
            case 10:
                view.setTextColor(fragment.getActivity().getResources().getColor(R.color.gray_6));
                view.setText(R.string.refund_part_ticket);
                break;
            case 15:
                view.setTextColor(fragment.getActivity().getResources().getColor(R.color.dark_gray));
                view.setText(R.string.wait_handle);
                break;
            case 14:
                view.setTextColor(fragment.getActivity().getResources().getColor(R.color.dark_gray));
                view.setText(R.string.refund_ing);
                break;
        }
    }

    /**
     * Gets items.
     *
     * @return the items
     */
    public List<ScheduleItemViewModel> getItems() {
        return this.items;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the item's orderType, so createItemViewHolder and bindViewHolder must
        // agree on the same numbers. Unlike getItemCount, this needs a non-null list.
        return items.get(position).orderType;
    }

    /**
     * Create view holder schedule view holder.
     *
     * @param parent   the parent
     * @param viewType the view type
     * @return the schedule view holder
     */
    public ScheduleViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates one layout per view type, with types 1 and 5 sharing the hotel layout. Any
        // other type leaves v null, and that null is passed to the holder as it is.
        View v = null;
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(fragment.getActivity()).inflate(
                        R.layout.flight_schedule_approve_item, parent, false);
                break;
            case 3:
                v = LayoutInflater.from(fragment.getActivity()).inflate(
                        R.layout.taxi_schedule_item, parent, false);
                break;
            case 4:
                v = LayoutInflater.from(fragment.getActivity()).inflate(
                        R.layout.flight_schedule_layout, parent, false);
                break;
            case 6:
                v = LayoutInflater.from(fragment.getActivity()).inflate(
                        R.layout.train_schedule_layout, parent, false);
                break;
            case 1:
            case 5:
                v = LayoutInflater.from(fragment.getActivity()).inflate(
                        R.layout.hotel_schedule_approval_item, parent, false);
                break;
            case LOADING_ERROR_TYPE:
                v = LayoutInflater.from(fragment.getActivity()).inflate(
                        R.layout.loading_error_layout, parent, false);
                break;
        }
        return new ScheduleViewHolder(v, viewType);
    }

    /**
     * Bind view holder.
     *
     * @param holder   the holder
     * @param position the position
     */
    public void bindViewHolder(ScheduleViewHolder holder, int position) {
        // Dispatches on the item's orderType, the same value getItemViewType returned, so the
        // holder's fields match what the binder needs. Types without a case bind nothing.
        ScheduleItemViewModel item = items.get(position);
        switch (item.orderType) {
            case 0:
                bindApprovalItem(holder, item);
                break;
            case 6:
                bindTrainItem(holder, item);
                break;
            case 4:
                bindFlightItem(holder, item, position);
                break;
            case 1:
                bindHotelApprovalItem(holder, item);
                break;
            case 5:
                bindHotelItem(holder, item);
                break;
            case 3:
                // Taxi rows are bound from the TaxiOrderModel directly rather than from the
                // wrapper.
                bindTaxiItem(holder, item.taxiOrderModel);
                break;


            case LOADING_ERROR_TYPE:
                // The empty view is made about a screen tall: a 1920 px display gives a minimum
                // height of 1720 px. The loading layout and retry text are hidden, and the error
                // text shows the ic_empty drawable above the user_refresh_data message.
                int height = fragment.getActivity().getResources().getDisplayMetrics().heightPixels;
                height -= 200;
                holder.errorLayout.setMinimumHeight(height);
                holder.loadingLayout.setVisibility(View.GONE);
                holder.errorLayout.setVisibility(View.VISIBLE);
                holder.retryTextView.setVisibility(View.GONE);
                holder.errorTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_empty, 0, 0);
                holder.errorTextView.setTextColor(fragment.getActivity().getResources().getColor(R.color.gray_6));
                holder.errorTextView.setTextSize(13f);
                holder.errorTextView.setText(fragment.getActivity().getString(R.string.user_refresh_data));
                break;
        }
    }



    //机票审批
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void bindApprovalItem(ScheduleViewHolder holder, ScheduleItemViewModel item) {
        // Expects approvalOrderList to hold one entry (one-way) or at least two (round trip). An
        // empty list throws at get(0), and each entry used must have at least one flight.
        ApprovalItemModel model = item.approvalItemModel;
        if (model.approvalOrderList.size() == 1) {
            FlightInfoModel flightModel = model.approvalOrderList.get(0).flightList.get(0);

            holder.backClassView.setVisibility(View.GONE);
            if (TravelFormValidator.isEnglish(fragment.getActivity())) {
                // depatureDate is sliced at fixed positions, characters 0-1 and 3-4. A value
                // starting '06/15' shows '06-15' in English, while other languages put the month
                // and day strings after each part.
                holder.dateView.setText(flightModel.depatureDate.substring(0, 2) + "-" + flightModel.depatureDate.substring(3, 5));
            }else {
                holder.dateView.setText(flightModel.depatureDate.substring(0, 2) + fragment.getActivity().getString(R.string.month)
                        + flightModel.depatureDate.substring(3, 5) + fragment.getActivity().getString(R.string.day));
            }

            holder.takeOffTimeView.setText(flightModel.depatureTime);

            // setBackground needs API 16, which the @TargetApi annotation on this method
            // acknowledges.
            holder.middleLineView.setBackground(fragment.getActivity().getResources().getDrawable(R.drawable.one_way));
            // amount is a string parsed as a Float, and a non-numeric value throws
            // NumberFormatException. For example, '1280.0' takes the int path and shows 1280,
            // while a value with a fraction goes through truncateToTwoDecimals.
            if (StringHelper.hasFraction(Float.valueOf(flightModel.amount))) {
                holder.priceView.setText(fragment.getActivity().getString(R.string.rmb) + StringHelper.truncateToTwoDecimals(Float.valueOf(flightModel.amount)));
            } else {
                int price = (int)Float.valueOf(flightModel.amount).floatValue();
                holder.priceView.setText(fragment.getActivity().getString(R.string.rmb) + price);
            }
            holder.approvalFromCityView.setText(flightModel.depatureAirportShortName);
            holder.arriveTimeView.setText(flightModel.arriveTime);
            holder.approvalToAirportView.setText(flightModel.arriveAirportShortName);
            float discount = Float.valueOf(flightModel.discount).floatValue();
            // In English the passenger count is left off. Otherwise the first order's customerList
            // size is appended, so 2 customers add 2 followed by flight_people.
            if (TravelFormValidator.isEnglish(fragment.getActivity().getApplicationContext())) {
                holder.classTypeView.setText(flightModel.spaceType + " " + StringHelper.getDiscountText(discount, fragment.getActivity()));
            } else {
                holder.classTypeView.setText(flightModel.spaceType + " " + StringHelper.getDiscountText(discount, fragment.getActivity())
                        + " " + model.approvalOrderList.get(0).customerList.size() + fragment.getActivity().getString(R.string.flight_people));
            }
            // Each non-null policy field adds its label, and absent ones add empty strings while
            // the separating spaces stay. With only discountPolicy set, the text is the violation
            // label, a colon, two spaces and then the discount label.
            if (flightModel.advanceReservationPolicy != null
                    || flightModel.lowestPricePolicy != null
                    || flightModel.discountPolicy != null) {
                holder.reasonView.setText(fragment.getActivity().getString(R.string.policy_violation) +
                        ":" + (flightModel.advanceReservationPolicy != null ? fragment.getActivity().getString(R.string.user_ahead_day) : "") +
                        " " + (flightModel.lowestPricePolicy != null ? fragment.getActivity().getString(R.string.the_lowest_price) : "") +
                        " " + (flightModel.discountPolicy != null ? fragment.getActivity().getString(R.string.user_discount_limited) : ""));
            } else {
                // With no policy field set, conform_policy_rule is shown in green_ll across the
                // whole string.
                SpannableString styleString = new SpannableString(fragment.getActivity().getString(R.string.conform_policy_rule));
                styleString.setSpan(new ForegroundColorSpan(fragment.getActivity().getResources().getColor(R.color.green_ll)), 0,
                        styleString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.reasonView.setText(styleString);
            }

        } else {
            // Round trip: the first order's first flight fills the outbound views and the second
            // order's first flight fills the return line. Any further orders only count toward the
            // total price below.
            FlightInfoModel flightModelDp = model.approvalOrderList.get(0).flightList.get(0);
            FlightInfoModel flightModelBp = model.approvalOrderList.get(1).flightList.get(0);
            holder.middleLineView.setBackground(fragment.getActivity().getResources().getDrawable(R.drawable.round_trip));
            holder.backClassView.setVisibility(View.VISIBLE);
            if (TravelFormValidator.isEnglish(fragment.getActivity())) {
                holder.dateView.setText(flightModelDp.depatureDate.substring(0, 2) + "-" + flightModelDp.depatureDate.substring(3, 5));
            } else {
                holder.dateView.setText(flightModelDp.depatureDate.substring(0, 2) + fragment.getActivity().getString(R.string.month)
                        + flightModelDp.depatureDate.substring(3, 5) + fragment.getActivity().getString(R.string.day));
            }

            holder.takeOffTimeView.setText(flightModelDp.depatureTime);
            holder.approvalFromCityView.setText(flightModelDp.depatureAirportShortName);
            holder.arriveTimeView.setText(flightModelDp.arriveTime);
            holder.approvalToAirportView.setText(flightModelDp.arriveAirportShortName);

            // On this path the discount field is printed as stored and followed by the discount
            // string, unlike the one-way path, which formats it through getDiscountText.
            holder.classTypeView.setText(fragment.getActivity().getString(R.string.depart_tip) + ":" + flightModelDp.depatureDate + " " + flightModelDp.spaceType + " " +
                    flightModelDp.discount + fragment.getActivity().getString(R.string.discount));
            holder.backClassView.setText(fragment.getActivity().getString(R.string.back_trip) + ":" + flightModelBp.depatureDate + " " + flightModelBp.spaceType + " " +
                    flightModelBp.discount + fragment.getActivity().getString(R.string.discount));
            String aheadDayStr = "";
            String lowestPriceStr = "";
            String highRatePricestr = "";
            String isPolicyOKStr = "";
            // Only the first matching kind is recorded, checked in the order ahead-day, lowest
            // price, discount, each looking at both legs. If none matches, the conform_policy_rule
            // text is kept.
            if (flightModelDp.advanceReservationPolicy !=null || flightModelBp.advanceReservationPolicy != null) {
                aheadDayStr = fragment.getActivity().getString(R.string.user_ahead_day);
            } else if (flightModelDp.lowestPricePolicy != null || flightModelBp.lowestPricePolicy != null) {
                lowestPriceStr = fragment.getActivity().getString(R.string.the_lowest_price);
            } else if (flightModelDp.discountPolicy != null || flightModelBp.discountPolicy != null) {
                highRatePricestr = fragment.getActivity().getString(R.string.user_discount_limited);
            } else {
                isPolicyOKStr = fragment.getActivity().getString(R.string.conform_policy_rule);
            }
            // Builds the reason from whichever strings are non-empty, joined with commas after the
            // violation label. With all three empty, the conform text is shown without the green
            // span used on the one-way path.
            if (aheadDayStr.equals("") && lowestPriceStr.equals("") && highRatePricestr.equals("")) {
                holder.reasonView.setText(isPolicyOKStr);
            } else if (!aheadDayStr.equals("") && lowestPriceStr.equals("") && highRatePricestr.equals("")) {
                holder.reasonView.setText(fragment.getActivity().getString(R.string.policy_violation) + ":" + aheadDayStr);
            } else if (aheadDayStr.equals("") && !lowestPriceStr.equals("") && highRatePricestr.equals("")) {
                holder.reasonView.setText(fragment.getActivity().getString(R.string.policy_violation) + ":" + lowestPriceStr);
            } else if (aheadDayStr.equals("") && lowestPriceStr.equals("") && !highRatePricestr.equals("")) {
                holder.reasonView.setText(fragment.getActivity().getString(R.string.policy_violation) + ":" + highRatePricestr);
            } else if (!aheadDayStr.equals("") && !lowestPriceStr.equals("") && highRatePricestr.equals("")) {
                holder.reasonView.setText(fragment.getActivity().getString(R.string.policy_violation) + ":" + aheadDayStr + "," + lowestPriceStr);
            } else if (!aheadDayStr.equals("") && lowestPriceStr.equals("") && !highRatePricestr.equals("")) {
                holder.reasonView.setText(fragment.getActivity().getString(R.string.policy_violation) + ":" + aheadDayStr + "," + highRatePricestr);
            } else if (aheadDayStr.equals("") && !lowestPriceStr.equals("") && !highRatePricestr.equals("")) {
                holder.reasonView.setText(fragment.getActivity().getString(R.string.policy_violation) + ":" + lowestPriceStr + "," + highRatePricestr);
            } else if (!aheadDayStr.equals("") && !lowestPriceStr.equals("") && !highRatePricestr.equals("")) {
                holder.reasonView.setText(fragment.getActivity().getString(R.string.policy_violation) + ":" + aheadDayStr + "," + lowestPriceStr + "," + highRatePricestr);
            }
            int _i = 0;
            float amountFloat = 0;
            // Sums the first-flight amount of every order and rewrites priceView on each pass, so
            // the last pass leaves the total. Legs of 800 and 650.5 first show ￥800, then ￥
            // followed by 1450.5 passed through truncateToTwoDecimals.
            for (ApprovalOrderItemModel approvalItem: model.approvalOrderList) {
                _i++;
                amountFloat = Float.parseFloat(approvalItem.flightList.get(0).amount) + amountFloat;
                SpannableString amountString = new SpannableString("总额：￥" + String.valueOf(amountFloat));
                String finalStr = "";

                if (StringHelper.hasFraction(amountFloat)) {
                    finalStr = "￥" + String.valueOf(StringHelper.truncateToTwoDecimals(amountFloat));
                } else {
                    finalStr = "￥" + String.valueOf((int)amountFloat);
                }
                SpannableString prefixStr = new SpannableString(finalStr);
                // Only the first character, the ￥ sign, is drawn at 12 dip.
                prefixStr.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.priceView.setText(prefixStr);
            }
        }
        // The card and both buttons carry the item so onClick can read it back. A card tap reports
        // action 3, and the buttons go to the delayed approval path.
        holder.approvalCard.setTag(item);
        holder.approvalCard.setOnClickListener(this);
        holder.approveButton.setTag(item);
        holder.approveButton.setOnClickListener(this);
        holder.rejectButton.setTag(item);
        holder.rejectButton.setOnClickListener(this);

        // The round-trip branch sets backClassView to visible, while the one-way branch hides it.
        holder.approvalCard.setPreventCornerOverlap(false);
        return;
    }

    //机票
    public void bindFlightItem(ScheduleViewHolder holder, ScheduleItemViewModel item, int i) {
        // A new Typeface is built from the asset on every bind and used for the times and the
        // price.
        Typeface tf = Typeface.createFromAsset(fragment.getActivity().getAssets(), fontName);
        FlightOrderModel flightOrderModel = item.flightOrderModel;

        // Only the first flight segment is shown; flights and passengers must be non-null, and
        // flights must be non-empty.
        OrderFlightModel flightModel = flightOrderModel.flights.get(0);
        int passengerCount = flightOrderModel.passengers.size();
        holder.airLineView.setText(flightOrderModel.airLineName + flightModel.flight);
        holder.takeOffTimeView.setText(flightOrderModel.takeOffTime);
        holder.takeOffTimeView.setTypeface(tf);
        // Drops the first five characters, so a yyyy-MM-dd value shows as MM-dd.
        holder.depDateView.setText(
                flightOrderModel.takeOffDate.substring(5, flightOrderModel.takeOffDate.length()));
        holder.arriveTimeView.setText(flightOrderModel.arriveTime);
        holder.arriveTimeView.setTypeface(tf);
        String departCityName = flightModel.dCityName + flightOrderModel.dAirPortName;
        holder.flightFromCityView.setText(departCityName);
        String arriveCityName = flightModel.aCityName + flightOrderModel.aAirPortName;
        holder.flightToAirportView.setText(arriveCityName);
        String dateStr = "";

        //来源为 VIBE 的订单不显示过期时间
        if(!flightOrderModel.orderSource.equals("VIBE") ) {
            // createTime must hold a millisecond count between '(' and ')', which is parsed as the
            // creation time. orderSource must be non-null for the equals check above.
            Long creatTimeLong = Long.parseLong(flightOrderModel.createTime
                    .substring(flightOrderModel.createTime.indexOf("(") + 1,
                            flightOrderModel.createTime.indexOf(")")));
            // Minutes left in a 30-minute window, with integer division truncating toward zero.
            // Created 10 minutes ago gives (1,800,000 − 600,000) / 60,000 = 20. Created 29.5
            // minutes ago gives 30,000 / 60,000 = 0, which already shows as overtime with payment
            // disabled.
            Long dateDiff = (30 * 60 * 1000 - (System.currentTimeMillis() - creatTimeLong))
                    / (60 * 1000);
            //根据时间差，显示在多少时间后过期
            if (dateDiff <= 0) {
                dateStr = fragment.getActivity().getString(R.string.user_overtime);
                holder.payButton.setEnabled(false);
            } else {
                dateStr = dateDiff + fragment.getActivity().getString(R.string.user_fail);
                holder.payButton.setEnabled(true);
            }
            holder.inDateView.setText(dateStr);
        } else {
            // Orders from the excluded source show orderDateStr instead, and their pay button
            // stays enabled.
            holder.inDateView.setText(flightOrderModel.orderDateStr);
            holder.payButton.setEnabled(true);
        }

        // The Java literal is a single backslash placed between the class name and the subclass.
        holder.classNameView.setText(flightOrderModel.className + "\\" + flightModel.subClass);
        holder.passengerCountView.setText(String.format(fragment.getActivity().getString(R.string.passenger_count),
                passengerCount));

        // amount is a float here. A whole value such as 1200.0 is cast to 1200 for
        // buildPriceSpannable, while a fractional amount goes through buildPriceSpannableFloat.
        if (StringHelper.hasFraction(flightOrderModel.amount)) {
            holder.priceView.setText(StringHelper.buildPriceSpannableFloat(
                    fragment.getActivity().getApplicationContext(),
                    StringHelper.truncateToTwoDecimals(flightOrderModel.amount)));
        } else {
            holder.priceView.setText(StringHelper.buildPriceSpannable(
                    fragment.getActivity().getApplicationContext(),
                    (int)flightOrderModel.amount));
        }

        holder.priceView.setTypeface(tf);
        // The status text is set first, even when it ends up hidden below.
        setStatusText(holder.statusView, flightOrderModel.status);
        // Status 1, or a statusStr equal to the literal Chinese status text, shows the pay button
        // in place of the status view.
        if(flightOrderModel.status == 1 || "待审批".equals(flightOrderModel.statusStr)) {
            holder.statusView.setVisibility(View.GONE);
            holder.payButton.setVisibility(View.VISIBLE);
        } else {
            holder.statusView.setVisibility(View.VISIBLE);
            holder.payButton.setVisibility(View.GONE);
        }

        // The card and the pay button both carry the item. onClick maps the card to action 1 and
        // the pay button to immediate payment with typePay 0.
        holder.contentLayout.setTag(item);
        holder.contentLayout.setOnClickListener(this);

        holder.payButton.setTag(item);
        holder.payButton.setOnClickListener(this);
        holder.flightCard.setPreventCornerOverlap(false);
        return;
    }

    //火车票
    public void bindTrainItem(ScheduleViewHolder holder, ScheduleItemViewModel item) {
        // Loaded on every bind, as in bindFlightItem.
        Typeface tf = Typeface.createFromAsset(fragment.getActivity().getAssets(), fontName);
        TrainOrderItemViewModel model = item.trainOrderItemModel;

        // Same '(' millis ')' parsing as the flight path, but with a 60-minute window: created 45
        // minutes ago gives (3,600,000 − 2,700,000) / 60,000 = 15 minutes left.
        Long creatTimeLong = Long.parseLong(model.createTime
                .substring(model.createTime.indexOf("(") + 1,
                        model.createTime.indexOf(")")));
        Long dateDiff = (60 * 60 * 1000 - (System.currentTimeMillis() - creatTimeLong))
                / (60 * 1000);
        String dateStr = "";
        // An expired order disables the pay button, and an unexpired one enables it.
        if (dateDiff <= 0) {
            dateStr = fragment.getActivity().getString(R.string.user_overtime);
            holder.payButton.setEnabled(false);
        } else {
            dateStr = dateDiff + fragment.getActivity().getString(R.string.user_fail);
            holder.payButton.setEnabled(true);
        }
        holder.inDateView.setText(dateStr);
        holder.trainNumberView.setText(model.trainNumber);
        // amount is a numeric string here and is parsed up to twice; a non-numeric value throws.
        if (StringHelper.hasFraction(Float.valueOf(model.amount).floatValue())) {
            holder.priceView.setText(StringHelper.buildPriceSpannableFloat(fragment.getActivity(),
                    StringHelper.truncateToTwoDecimals(Float.valueOf(model.amount).floatValue())));
        } else {
            holder.priceView.setText(StringHelper.buildPriceSpannable(
                    fragment.getActivity(), (int)Float.valueOf(model.amount).floatValue()));
        }

        holder.priceView.setTypeface(tf);
        // When seatName equals either of the two resource strings, it is split at the character 下
        // and only the part before it is shown. Otherwise the full name is shown.
        if (model.seatName.equals(fragment.getActivity().getString(R.string.user_ringworm_down)) |
                model.seatName.equals(fragment.getActivity().getString(R.string.user_sleeper_down))) {
            String[] seatArr = model.seatName.split("下");
            holder.seatNameView.setText(seatArr[0]);
            // In both branches the ticket count is the passenger count followed by the zhang
            // string.
            holder.ticketCountView.setText(model.passengers.size() + fragment.getActivity().getString(R.string.zhang));
        } else {
            holder.seatNameView.setText(model.seatName);
            holder.ticketCountView.setText(model.passengers.size() + fragment.getActivity().getString(R.string.zhang));
        }
        String passengeresStr = "";
        // Each passenger name is prefixed with a space, so two passengers A and B give ' A B',
        // with a leading space.
        for (TrainOrderPassengerModel passenger: model.passengers) {
            passengeresStr = passengeresStr + " " + passenger.passengerName;
        }
        holder.trainPassengerView.setText(passengeresStr);
        holder.departTimeView.setText(model.departTime);
        holder.departTimeView.setTypeface(tf);
        holder.departStationView.setText(model.fromStation);
        holder.arriveTimeView.setText(model.arriveTime);
        holder.arriveTimeView.setTypeface(tf);
        // Drops the first five characters, so a yyyy-MM-dd departDate shows as MM-dd.
        holder.departDateView.setText(model.departDate.substring(5, model.departDate.length()));
        holder.arriveStationView.setText(model.toStation);
        // Only status 1 shows the pay button; the status text is still set below for every status.
        if (model.status == 1) {
            holder.payButton.setVisibility(View.VISIBLE);
        } else {
            holder.payButton.setVisibility(View.GONE);
        }
        // The pay button and the card carry the item. onClick sends the card to action 2 and the
        // button to the delayed train payment.
        holder.payButton.setTag(item);
        holder.payButton.setOnClickListener(this);
        setStatusText(holder.statusView, model.status);
        holder.cardLayout.setTag(item);
        holder.cardLayout.setOnClickListener(this);
        holder.trainCard.setPreventCornerOverlap(false);
        return;
    }

    //用车
    public void bindTaxiItem(ScheduleViewHolder holder, TaxiOrderModel item) {

        // A single product shows its Name, while zero or several products show the generic
        // taxi_car_type string. zcProducts must be non-null.
        if(item.zcProducts.size() == 1){
            holder.taxiCarTypeView.setText(item.zcProducts.get(0).Name);
        }else{
            holder.taxiCarTypeView.setText(fragment.getActivity().getString(R.string.taxi_car_type));
        }

        try {
            // Both addresses are URL-decoded as UTF-8 before display, so '+' becomes a space and
            // %-escapes become characters. The checked exception is only logged.
            holder.startLocView.setText(URLDecoder.decode(item.StartAddr, "utf-8"));
            holder.destLocView.setText(URLDecoder.decode(item.DestAddr,"utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        holder.driverNameView.setText(item.DriverName);
        // Shown as the car model, a hyphen and then the plate id.
        holder.driverCarPlateView.setText(item.CarModel + "-" + item.CarPlateId);
        SpannableString priceSpanable;
        // The price shown is EstimateFee divided by 3. A fee of 90 gives 30.0, which takes the int
        // branch and shows as 30. A fee of 100 gives about 33.33, which goes through
        // truncateToTwoDecimals.
        if(StringHelper.hasFraction((item.EstimateFee/3.0F))){
            priceSpanable = new SpannableString(fragment.getActivity().getString(R.string.taxi_estimate) + "￥" +StringHelper.truncateToTwoDecimals((item.EstimateFee/3.0F)));

        }else{
            priceSpanable = new SpannableString(fragment.getActivity().getString(R.string.taxi_estimate) + "￥" +(int)(item.EstimateFee/3.0F));
        }
        // The first two characters are drawn at 12 dip, and everything after them, including ￥ and
        // the number, uses the text_rmb_style appearance.
        priceSpanable.setSpan(new AbsoluteSizeSpan(12, true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceSpanable.setSpan(new TextAppearanceSpan(fragment.getActivity(),R.style.text_rmb_style), 2, priceSpanable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.taxiPriceView.setText(priceSpanable);
        holder.orderStatusView.setText(TaxiStatusHelper.getTaxiStatusText(item.OrderStatus, fragment.getActivity()));

        // Both driver buttons carry the phone string, and the card carries the TaxiOrderModel for
        // the route screen.
        holder.driverMessageButton.setOnClickListener(this);
        holder.driverMessageButton.setTag(item.DriverPhone);
        holder.driverPhoneButton.setOnClickListener(this);
        holder.driverPhoneButton.setTag(item.DriverPhone);
        holder.cardLayout.setTag(item);
        holder.cardLayout.setOnClickListener(this);

    }


    //酒店
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void bindHotelItem(ScheduleViewHolder holder, ScheduleItemViewModel item) {
        // comeDate and leaveDate must be parseable by date4j DateTime. orderDate is optional, and
        // when it is null, inDateView keeps its previous text.
        HotelOrderModel model = item.hotelItemModel;
        if (model.orderDate != null) {
            DateTime dateTime = new DateTime(model.orderDate);
            // Takes the text from the first space onward and keeps its first six characters, the
            // space included, so ' 14:30:00' becomes ' 14:30' after the formatted month and day.
            // orderDate must contain a space, or substring throws.
            String dateStr = model.orderDate
                    .substring(model.orderDate.indexOf(" "), model.orderDate.length());
            // date4j format with MM for the month and DD for the day, with literal Chinese
            // characters after each.
            holder.inDateView.setText(dateTime.format("MM月DD日") + dateStr.substring(0, 6));
        }
        DateTime dateIn = new DateTime(model.comeDate);
        DateTime dateOut = new DateTime(model.leaveDate);
        // numDaysFrom counts the days from check-in to check-out, so a stay from the 3rd to the
        // 5th gives 2 nights.
        int nights = dateIn.numDaysFrom(dateOut);
        holder.hotelNameView.setText(model.hotelName);
        holder.classTypeView.setText(model.roomTypeName + "  " + nights + fragment.getActivity().getString(R.string.check_night));
        // amount is a float, and whole values print as an int after the rmb string, so 458.0 shows
        // as 458.
        if (StringHelper.hasFraction(model.amount)) {
            holder.priceView.setText(fragment.getActivity().getString(R.string.rmb)
                    + StringHelper.truncateToTwoDecimals(model.amount));
        } else {
            holder.priceView.setText(fragment.getActivity().getString(R.string.rmb)
                    + (int)model.amount);
        }
        // The violation reason is set only when reasonCode is non-empty. Otherwise the view is
        // cleared.
        if(model.reasonCode != null && !"".equals(model.reasonCode)){
            holder.reasonView.setText(fragment.getActivity().getString(R.string.policy_violation)
                    + ":" + (model.reasonCode != null ? model.reasonCode : "无"));
        } else {
            holder.reasonView.setText("");
        }
        // Status 13 gets a different literal label on the button than every other status.
        if (model.status == 13) {
            holder.payBtnView.setText("继续担保");
        } else {
            holder.payBtnView.setText("支付");
        }
        //需要支付的订单和需要进行担保申请的订单才显示支付按钮
        if(model.status == 6 || model.status == 13) {
            holder.payBtnView.setVisibility(View.VISIBLE);
        } else {
            holder.payBtnView.setVisibility(View.GONE);
        }
        // guaranteeButton is visible for every status and is the tappable control. onClick sends
        // status 13 to action 5 and every other status to payment with typePay 1.
        holder.guaranteeButton.setVisibility(View.VISIBLE);
        holder.guaranteeButton.setTag(item);
        holder.guaranteeButton.setOnClickListener(this);

        holder.hotelApprovalCard.setTag(item);
        holder.hotelApprovalCard.setOnClickListener(this);

        // Hotel orders share the layout with hotel approvals but never show the approve or reject
        // buttons.
        holder.approveButton.setVisibility(View.GONE);
        holder.rejectButton.setVisibility(View.GONE);

        holder.hotelApprovalCard.setPreventCornerOverlap(false);
        return;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void bindHotelApprovalItem(ScheduleViewHolder holder, ScheduleItemViewModel item) {
        // comeDate and leaveDate are strings with a millisecond count between '(' and ')', and
        // each is formatted by DateUtils.formatDate for the stay range. creatTime is parsed by
        // DateUtils.parseDate.
        HotelApprovalOnline model = item.approvalHotelItemModel;
        DateTime dateTimecome = new DateTime(model.comeDate);
        DateTime dateTimeLeave = new DateTime(model.leaveDate);
        String dateOfComeStr = DateUtils.formatDate(Long.parseLong(model.comeDate
                .substring(model.comeDate.indexOf("(") + 1, model.comeDate.indexOf(")"))));
        String dateOfLeaveStr = DateUtils.formatDate(Long.parseLong(model.leaveDate
                .substring(model.leaveDate.indexOf("(") + 1, model.leaveDate.indexOf(")"))));

        // Keeps the formatted creation time up to and including the first 日 character. If there is
        // none, indexOf gives -1 and the shown text is empty.
        int sign = DateUtils.formatDateTime(DateUtils.parseDate(model.creatTime)).indexOf("日");
        String showDateTime = DateUtils.formatDateTime(DateUtils.parseDate(model.creatTime)).substring(0, sign + 1);
        holder.inDateView.setText(showDateTime);
        holder.hotelNameView.setText(model.hotelName);
        holder.classTypeView.setText(dateOfComeStr + "-" + dateOfLeaveStr);
        if(StringHelper.hasFraction(model.amount)){
            holder.priceView.setText(fragment.getActivity().getString(R.string.rmb) + StringHelper.truncateToTwoDecimals(model.amount));
        }else{
            holder.priceView.setText(fragment.getActivity().getString(R.string.rmb) + (int)model.amount);
        }
        // On this path reasonView shows the room type and quantity with check_night, not a policy
        // reason.
        holder.reasonView.setText(model.roomTypeName + "  " + model.quantity + fragment.getActivity().getString(R.string.check_night));

        // The guarantee button is shown only for status 13. Otherwise it is hidden and keeps
        // whatever tag it had.
        if(model.status == 13) {
            holder.guaranteeButton.setVisibility(View.VISIBLE);
            holder.guaranteeButton.setTag(item);
            holder.guaranteeButton.setOnClickListener(this);
        } else {
            holder.guaranteeButton.setVisibility(View.GONE);
        }
        // The approver name follows a literal Chinese prefix.
        holder.appleNameView.setVisibility(View.VISIBLE);
        holder.appleNameView.setText("审批人:" + model.approvalUserName);

        // A card tap reports action 4, and approve and reject go through the delayed
        // ApprovalListener path.
        holder.hotelApprovalCard.setTag(item);
        holder.hotelApprovalCard.setOnClickListener(this);
        holder.approveButton.setTag(item);
        holder.approveButton.setOnClickListener(this);
        holder.rejectButton.setTag(item);
        holder.rejectButton.setOnClickListener(this);
        holder.hotelApprovalCard.setPreventCornerOverlap(false);
        return;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only returns ScheduleViewHolder instances.
        bindViewHolder((ScheduleViewHolder)viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The viewType argument is the orderType reported by getItemViewType.
        return createItemViewHolder(viewGroup, i);
    }

    @Override
    public int getItemCount() {
        // Guards against a null list left by setItems(null).
        return items != null ? items.size() : 0;
    }

    /**
     * Sets item listener.
     *
     * @param listener the listener
     */
    public void setItemListener(OnItemActionListener listener) {
        // Receives action codes 1 to 5 from onClick. While it is unset, card taps and status-13
        // guarantee taps do nothing.
        this.itemListener = listener;
    }

    /**
     * Sets approval listener.
     *
     * @param listener the listener
     */
    public void setApprovalListener(ApprovalListener listener) {
        // Called 300 ms after an approve or reject tap, with result true for reject and false for
        // approve.
        this.approvalListener = listener;
    }


}
