/*
 * Shows one mixed list of schedule entries in a RecyclerView: taxi, flight and train orders, hotel
 * orders, hotel and flight approval requests, and an empty-list row. Each ScheduleItemViewModel's
 * orderType is used directly as the view type. The create step inflates a layout for that type and
 * the holder looks up only that layout's views. The bind step then calls the fill method for the
 * same type. The adapter is also every row's click listener. Fill methods store a model, a
 * TaxiOrderModel or a phone string as a view tag, and onClick reads it back by view id to call a
 * listener, open a screen or start payment.
 */
package com.syvovio.android.user.adapter;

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
import com.syvovio.android.R;
import com.syvovio.android.business.account.ApprovalItemModel;
import com.syvovio.android.business.account.ApprovalOrderItemModel;
import com.syvovio.android.business.flight.FlightInfoModel;
import com.syvovio.android.business.flight.FlightOrderModel;
import com.syvovio.android.business.flight.OrderFlightModel;
import com.syvovio.android.business.hotel.HotelApprovalOnline;
import com.syvovio.android.business.hotel.HotelOrderModel;
import com.syvovio.android.business.taxi.TaxiOrderModel;
import com.syvovio.android.business.train.TrainOrderPassengerModel;
import com.syvovio.android.fragment.ScheduleFragment;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.helper.PassengerValidator;
import com.syvovio.android.helper.TaxiOrderStatusHelper;
import com.syvovio.android.home.activity.IndexActivity;
import com.syvovio.android.payment.PayManager;
import com.syvovio.android.taxi.activity.TaxiRouteActivity;
import com.syvovio.android.user.model.ScheduleItemViewModel;
import com.syvovio.android.user.model.TrainOrderItemViewModel;
import com.syvovio.android.util.DateUtils;
import com.syvovio.android.util.StringUtils;

import hirondelle.date4j.DateTime;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class ScheduleAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Backing list of rows. It starts empty and setItems replaces it with the caller's own list.
     * Positions from RecyclerView index straight into it, so any change to it must be followed by
     * a notify call on the adapter.
     */
    public List<ScheduleItemViewModel> items = new ArrayList<ScheduleItemViewModel>();

    /**
     * Receives approve and reject clicks from both approval layouts. It may stay null, and every
     * call site checks for that first.
     */
    OnApprovalListener approvalListener;
    /**
     * Receives row and button actions as an int code plus the row model. It may be null, and every
     * call site checks for that.
     */
    OnItemActionListener itemListener;

    /**
     * Set just before each approval callback fires, so it always holds the choice from the most
     * recent approve or reject that has run.
     */
    boolean isReject = false;

    WindowManager windowManager;

    /**
     * Supplies the Activity for inflating, resources and strings, and is called back to drop a row
     * after a successful payment.
     */
    private ScheduleFragment scheduleFragment;
    IndexActivity indexActivity;
    /**
     * Asset path read by Typeface.createFromAsset in the flight and train fill methods. The font
     * is loaded again on every bind of those rows.
     */
    private String boldFontFile = "Roboto-Bold.ttf";

    /**
     * View type for the empty or refresh row. It must not match any real orderType, because
     * getItemViewType returns orderType unchanged.
     */
    public static final int ERROR_VIEW_TYPE = 9;


    /**
     * The fragment must already be attached, because getActivity() is used right away. Its
     * Activity must be an IndexActivity, or the cast throws ClassCastException.
     */
    public ScheduleAdapter(ScheduleFragment _scheduleFragment) {
        scheduleFragment = _scheduleFragment;
        windowManager = _scheduleFragment.getActivity().getWindowManager();
        indexActivity = (IndexActivity) _scheduleFragment.getActivity();
        scheduleFragment=scheduleFragment;
    }

    /**
     * The model's orderType is both the view type and the key for choosing the bind method. The
     * two switches below must therefore list the same values.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).orderType;
    }

    /**
     * Chooses a layout per view type. Types 1 and 5 share the hotel card, which holds both the
     * pay/guarantee controls and the approve/reject buttons. For any orderType not listed here,
     * the view stays null and is passed to the holder unchanged.
     */
    public ScheduleViewHolder createScheduleViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        switch (viewType) {
            case 3:
                view = LayoutInflater.from(scheduleFragment.getActivity()).inflate(R.layout.taxi_schedule_item, parent,
                        false);
                break;
            case 4:
                view = LayoutInflater.from(scheduleFragment.getActivity()).inflate(R.layout.flight_schedule_layout,
                        parent, false);
                break;
            case 1:
            case 5:
                view = LayoutInflater.from(scheduleFragment.getActivity()).inflate(R.layout.hotel_schedule_approval_item,
                        parent, false);
                break;
            case 0:
                view = LayoutInflater.from(scheduleFragment.getActivity()).inflate(R.layout.flight_schedule_approve_item,
                        parent, false);
                break;
            case 6:
                view = LayoutInflater.from(scheduleFragment.getActivity()).inflate(R.layout.train_schedule_layout,
                        parent, false);
                break;
            case ScheduleAdapter.ERROR_VIEW_TYPE:
                view = LayoutInflater.from(scheduleFragment.getActivity()).inflate(R.layout.loading_error_layout,
                        parent, false);
                break;

        }

        return new ScheduleViewHolder(view, viewType);
    }


    /**
     * Chooses the fill method from the model's orderType instead of the holder's type. The two
     * always match, because RecyclerView only reuses holders of the same view type. Types 1 and 5
     * use the same layout but different fill methods.
     */
    public void bindViewHolder(ScheduleViewHolder holder, int position) {

        final ScheduleItemViewModel model = items.get(position);

        switch (model.orderType) {
            case 3:
                bindTaxiItem(holder, model.taxiOrderModel);
                break;
            case 4:
                bindFlightItem(holder, model, position);
                break;
            case 5:
                bindHotelItem(holder, model);
                break;
            case 1:
                bindHotelApprovalItem(holder, model);
                break;
            case 0:
                bindFlightApprovalItem(holder, model);
                break;
            case 6:
                bindTrainItem(holder, model);
                break;
            case ScheduleAdapter.ERROR_VIEW_TYPE:

                // Uses the screen height in pixels minus a fixed 200 px, so the message roughly
                // fills the list area. For example, a 1920 px tall screen gives a minimum height
                // of 1720 px.
                int height = scheduleFragment.getActivity().getResources().getDisplayMetrics().heightPixels - 200;

                holder.errorLayout.setMinimumHeight(height);
                // The shared error layout is reused as a plain empty-state message. The loading
                // view and the retry link are hidden, and the icon and text are set to the refresh
                // hint.
                holder.loadingLayout.setVisibility(View.GONE);
                holder.errorLayout.setVisibility(View.VISIBLE);
                holder.retryText.setVisibility(View.GONE);
                holder.errorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_empty, 0, 0);
                holder.errorText.setTextColor(scheduleFragment.getActivity().getResources().getColor(R.color.gray_6));
                holder.errorText.setTextSize(13);
                holder.errorText.setText(scheduleFragment.getActivity().getString(R.string.user_refresh_data));

                break;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createScheduleViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ScheduleViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {

        // Returns 0 when setItems was given null, so the list draws empty and does not crash.
        return items != null ? items.size() : 0;
    }



    /**
     * Fills a booked-flight card. Only the first entry of the order's flights list supplies the
     * flight number, cities and sub-class. The list must have at least one entry, or get(0)
     * throws.
     */
    public void bindFlightItem(ScheduleViewHolder holder, final ScheduleItemViewModel model, int position) {
        Typeface type = Typeface.createFromAsset(scheduleFragment.getActivity().getAssets(), boldFontFile);

        FlightOrderModel orderModel = model.flightOrderModel;
        OrderFlightModel flightItem = orderModel.flights.get(0);
        int passengerSize = orderModel.passengers.size();

        holder.airLineText.setText(orderModel.airLineName + flightItem.flight);
        holder.takeOffTimeText.setText(orderModel.takeOffTime);
        holder.takeOffTimeText.setTypeface(type);

        // Drops the first five characters of the date text. For a value shaped like yyyy-MM-dd,
        // only MM-dd is left.
        String takeOffDate = orderModel.takeOffDate.substring(5, orderModel.takeOffDate.length());
        holder.depDateText.setText(takeOffDate);

        holder.arriveTimeText.setText(orderModel.arriveTime);
        holder.arriveTimeText.setTypeface(type);

        String takeOffCityName = flightItem.dCityName + orderModel.dAirPortName;

        holder.takeOffCityText.setText(takeOffCityName);

        String arriveCityName = flightItem.aCityName + orderModel.aAirPortName;
        holder.flightArriveAirportText.setText(arriveCityName);


        // Orders whose source is the literal "VIBE" show their stored order date. All others show
        // a payment countdown measured from createTime.
        if (!(orderModel.orderSource.equals("VIBE"))) {

            // Takes the text between the first "(" and the first ")" of createTime, which must be
            // a millisecond timestamp. If either bracket is missing, substring throws. If the text
            // is not a number, parseLong throws.
            String dateStr = orderModel.createTime.substring(
                    orderModel.createTime.indexOf("(") + 1, orderModel.createTime.indexOf(")"));

            // The payment window is 30 minutes, or 1,800,000 ms.
            long alarmTime = 30 * 60 * 1000l;

            long recodeTime = System.currentTimeMillis() - Long.parseLong(dateStr);

            // Whole minutes left, found by integer division that truncates toward zero. Example:
            // created 12 minutes ago, (1,800,000 − 720,000) / 60,000 = 18. Created 29.5 minutes
            // ago, 30,000 / 60,000 = 0, which already counts as overtime.
            long lastTime = (alarmTime - recodeTime) / (60 * 1000l);

            String lastTimeStr = null;

            // At zero or below, the pay button is disabled. Otherwise it is enabled again, so a
            // recycled holder does not keep a disabled button.
            if (lastTime <= 0) {

                lastTimeStr = scheduleFragment.getActivity().getString(R.string.user_overtime);
                holder.payButton.setEnabled(false);

            } else {

                lastTimeStr = lastTime + scheduleFragment.getActivity().getString(R.string.user_fail);
                holder.payButton.setEnabled(true);
            }

            holder.inDateText.setText(lastTimeStr);
        } else {
            holder.inDateText.setText(orderModel.orderDateStr);
            holder.payButton.setEnabled(true);
        }


        // The Java literal "\\" is a single backslash, so the view shows the class name, one
        // backslash, then the sub-class.
        holder.classNameText.setText(orderModel.className + "\\" + flightItem.subClass);
        holder.passengerCountText
                .setText(String.format(scheduleFragment.getActivity().getString(R.string.passenger_count), passengerSize));


        // Chooses between the float and int price span helpers. StringUtils.hasFraction decides
        // whether the amount has a fractional part.
        if (StringUtils.hasFraction(orderModel.amount)) {

            float intPrice = StringUtils.truncateToTwoDecimals(orderModel.amount);

            holder.priceText.setText(StringUtils.priceSpanFloat(scheduleFragment.getActivity().getApplicationContext(),
                    intPrice));
        } else {

            int floatPrice = (int) orderModel.amount;

            holder.priceText.setText(StringUtils.priceSpanInt(scheduleFragment.getActivity().getApplicationContext(),
                    floatPrice));
        }

        holder.priceText.setTypeface(type);
        // Sets the status label's colour and text for the known status codes. For any other code
        // the label keeps whatever an earlier bind put there.
        applyStatusStyle(holder.statusText, orderModel.status);

        // Status 1, or a statusStr equal to that exact literal text, replaces the status label
        // with the pay button. Any other order shows the label and hides the button.
        if (orderModel.status == 1 || "待审批".equals(orderModel.statusStr)) {

            holder.statusText.setVisibility(View.GONE);
            holder.payButton.setVisibility(View.VISIBLE);

        } else {

            holder.statusText.setVisibility(View.VISIBLE);
            holder.payButton.setVisibility(View.GONE);
        }

        // The row model is stored as a tag on both views. onClick reads it back for content_layout
        // (action 1) and pay_btn (payment).
        holder.contentLayout.setTag(model);
        holder.contentLayout.setOnClickListener(this);
        holder.payButton.setTag(model);
        holder.payButton.setOnClickListener(this);
        holder.flightCard.setPreventCornerOverlap(false);
    }

    /**
     * Sends each click by view id. The payload comes from the view's tag, and its type depends on
     * the id. Taxi card clicks carry a TaxiOrderModel, driver buttons carry a phone String, and
     * all other ids carry a ScheduleItemViewModel.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            // Flight approval card: action code 3.
            case R.id.approval_msg:

                final ScheduleItemViewModel model1 = (ScheduleItemViewModel) v.getTag();
                if (itemListener != null) {
                    itemListener.onItemAction(3, model1);
                }

                break;
            // The approval listener runs 300 ms later, on the view's message queue. The tag is
            // read inside the Runnable, so the model is whatever the view holds at that moment,
            // not at the moment of the click.
            case R.id.reject:

                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isReject = true;
                        ScheduleItemViewModel model = (ScheduleItemViewModel) v.getTag();
                        if (approvalListener != null) {
                            approvalListener.onApprovalAction(model, isReject);
                        }

                    }
                },300);

                break;
            // Same delayed path as reject, but it sets isReject to false before the listener is
            // called.
            case R.id.approval:

                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isReject = false;
                        ScheduleItemViewModel model = (ScheduleItemViewModel) v.getTag();
                        if (approvalListener != null) {
                            approvalListener.onApprovalAction(model, isReject);
                        }

                    }
                }, 300);


                break;
            // The hotel guarantee/pay control. Status 13 goes to the item listener as action 5.
            // Every other status goes into the payment path with payMode 1.
            case R.id.guarantee:

                ScheduleItemViewModel model = (ScheduleItemViewModel) v.getTag();

                HotelOrderModel itemModel = model.hotelItemModel;

                if(itemModel.status==13)
                {
                    if (itemListener != null) {
                        itemListener.onItemAction(5, model);
                    }

                }else {
                    startPayment(model,itemModel.payString,itemModel.paySerialId,1);
                }

                break;

            // Hotel approval card: action code 4.
            case R.id.hotel_approval_msg:

                ScheduleItemViewModel m2 = (ScheduleItemViewModel) v.getTag();
                if (itemListener != null) {
                    itemListener.onItemAction(4, m2);
                }

                break;

            // This card's tag is the raw TaxiOrderModel, not a ScheduleItemViewModel. The start
            // and destination coordinates go in as separate extras, and the whole model goes in as
            // "taxiOrderModel".
            case R.id.taxi_card_view:

                TaxiOrderModel taxiModel = (TaxiOrderModel) v.getTag();

                Intent intent = new Intent(scheduleFragment.getActivity(), TaxiRouteActivity.class);
                intent.putExtra("start_lat", taxiModel.StartLat);
                intent.putExtra("start_lang", taxiModel.StartLng);
                intent.putExtra("dest_lat", taxiModel.DestLat);
                intent.putExtra("dest_lang", taxiModel.DestLng);
                intent.putExtra("taxiOrderModel", taxiModel);
                scheduleFragment.getActivity().startActivity(intent);

                break;


            // Shows a confirm dialog first. Dialling only happens from that dialog's callback.
            case R.id.driver_phone:

                String phoneNumber = (String) v.getTag();

                callDriver(phoneNumber);
                break;


            // An ACTION_SENDTO intent with a smsto: URI opens a messaging app addressed to the
            // driver's number.
            case R.id.driver_message:

                String phone = (String) v.getTag();

                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
                scheduleFragment.getActivity().startActivity(intent);

                break;

            // Flight content area: action code 1.
            case R.id.content_layout:
                final ScheduleItemViewModel model2 = (ScheduleItemViewModel) v.getTag();
                if (itemListener != null) {
                    itemListener.onItemAction(1, model2);
                }

                break;

            // Flight pay button, using payMode 0 with the flight order's payString and
            // paySerialId.
            case R.id.pay_btn:

                ScheduleItemViewModel model3 = (ScheduleItemViewModel) v.getTag();

                FlightOrderModel orderModel = model3.flightOrderModel;

                startPayment(model3,orderModel.payString,orderModel.paySerialId,0);

                break;
            // Train content area: action code 2. The train fill method sets this listener on the
            // view stored in the holder's taxiCard field.
            case R.id.train_content_layout:

                final ScheduleItemViewModel trainModel = (ScheduleItemViewModel) v.getTag();
                if (itemListener != null) {
                    itemListener.onItemAction(2, trainModel);
                }

                break;
            // The train pay button waits 300 ms like the approval buttons, then reads its tag and
            // uses payMode 2.
            case R.id.train_pay_btn:


                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        final ScheduleItemViewModel model = (ScheduleItemViewModel) v.getTag();

                        TrainOrderItemViewModel trainOrderItemModel = model.trainOrderItemModel;

                        startPayment(model, trainOrderItemModel.payString, trainOrderItemModel.paySerialId, 2);
                    }
                }, 300);


                break;

        }
    }

    /**
     * Builds a PayManager for the fragment's Activity and sets its result callback. Whatever
     * PayManager reports is shown in a message dialog.
     */
    private void startPayment(final ScheduleItemViewModel item, String orderString, String payType, int payMode) {

        final PayManager payManager = new PayManager(scheduleFragment.getActivity());
        payManager.setResultCallback(new PayManager.PayResultCallback() {

            @Override
            public void onResult(Boolean isSuccess, String msg) {
                // On success, the reported message is replaced by a fixed success text and the row
                // is removed through the fragment. On failure, the row stays and the message from
                // PayManager is shown as is.
                if(isSuccess)
                {
                    msg="支付成功";
                    scheduleFragment.removeItem(item);
                }

                DialogHelper.createMessageDialog(scheduleFragment.getActivity(), msg).show();
            }
        });
    }

    /**
     * Fills a train order card. It must bind the pay button's enabled state, visibility, tag and
     * listener each time, because recycled holders keep these from earlier rows.
     */
    public void bindTrainItem(ScheduleViewHolder holder, ScheduleItemViewModel model) {

        Typeface type = Typeface.createFromAsset(scheduleFragment.getActivity().getAssets(), boldFontFile);

        TrainOrderItemViewModel itemModel = model.trainOrderItemModel;

        // Takes the text between the first "(" and the first ")" of createTime as a millisecond
        // timestamp, the same way the flight card does. Missing brackets or non-numeric text
        // throw.
        String dateStr = itemModel.createTime.substring(
                itemModel.createTime.indexOf("(") + 1, itemModel.createTime.indexOf(")"));

        // Train orders get a 60-minute payment window, or 3,600,000 ms. Example: created 45
        // minutes ago, (3,600,000 − 2,700,000) / 60,000 = 15 minutes left.
        long alarmTime = 3600 * 1000l;

        long recodeTime = System.currentTimeMillis() - Long.parseLong(dateStr);

        long lastTime = (alarmTime - recodeTime) / (60 * 1000l);

        String lastTimeStr = null;

        if (lastTime <= 0) {

            lastTimeStr = scheduleFragment.getActivity().getString(R.string.user_overtime);
            holder.payButton.setEnabled(false);

        } else {

            lastTimeStr = lastTime + scheduleFragment.getActivity().getString(R.string.user_fail);
            holder.payButton.setEnabled(true);
        }

        holder.inDateText.setText(lastTimeStr);

        holder.trainNumberText.setText(itemModel.trainNumber);

        // The amount is a String here, so Float.valueOf parses it on each use. A non-numeric
        // amount throws NumberFormatException.
        if (StringUtils.hasFraction(Float.valueOf(itemModel.amount))) {

            float intPrice = StringUtils.truncateToTwoDecimals(Float.valueOf(itemModel.amount));

            holder.priceText.setText(StringUtils.priceSpanFloat(scheduleFragment.getActivity(), intPrice));
        } else {

            int floatPrice = (int) Float.valueOf(itemModel.amount).floatValue();

            holder.priceText.setText(StringUtils.priceSpanInt(scheduleFragment.getActivity(), floatPrice));
        }


        holder.priceText.setTypeface(type);

        // For the two seat names held in those string resources, only the text before the first
        // "下" is shown. The single bitwise | means both equals() calls always run.
        if (itemModel.seatName.equals(scheduleFragment.getActivity().getString(R.string.user_ringworm_down))
                | itemModel.seatName.equals(scheduleFragment.getActivity().getString(R.string.user_sleeper_down))) {
            String[] nameArray = itemModel.seatName.split("下");

            holder.seatNameText.setText(nameArray[0]);
            holder.ticketCountText.setText(itemModel.passengers.size() + scheduleFragment.getActivity().getString(R.string.zhang));
        } else {

            holder.seatNameText.setText(itemModel.seatName);
            holder.ticketCountText.setText(itemModel.passengers.size() + scheduleFragment.getActivity().getString(R.string.zhang));
        }

        // Each passenger name is added after a space, so the text starts with a space. An empty
        // passenger list leaves it as "".
        String pass_list = "";

        for (TrainOrderPassengerModel trainPassModel : itemModel.passengers) {
            pass_list += " " + trainPassModel.passengerName;
        }

        holder.trainPassengerText.setText(pass_list);

        holder.departTimeText.setText(itemModel.departTime);
        holder.departTimeText.setTypeface(type);

        holder.departStationText.setText(itemModel.fromStation);
        holder.arriveTimeText.setText(itemModel.arriveTime);
        holder.arriveTimeText.setTypeface(type);

        // Drops the first five characters of departDate. For a value shaped like yyyy-MM-dd, MM-dd
        // is left.
        holder.departDateText.setText(itemModel.departDate.substring(5, itemModel.departDate.length()));
        holder.arriveStationText.setText(itemModel.toStation);

        // The pay button appears only for status 1, and applyStatusStyle below sets the label for
        // the other codes it knows.
        if (itemModel.status == 1) {
            holder.payButton.setVisibility(View.VISIBLE);
        } else {
            holder.payButton.setVisibility(View.GONE);
        }

        holder.payButton.setTag(model);
        holder.payButton.setOnClickListener(this);

        applyStatusStyle(holder.statusText, itemModel.status);

        // taxiCard holds the train_content_layout view in train holders. Its tag and listener lead
        // to action code 2 in onClick.
        holder.taxiCard.setTag(model);
        holder.taxiCard.setOnClickListener(this);

        holder.trainCard.setPreventCornerOverlap(false);
    }

    /**
     * Fills a booked-hotel card in the layout shared with hotel approvals. The approve and reject
     * buttons are hidden, and the guarantee control is always shown.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void bindHotelItem(ScheduleViewHolder holder, ScheduleItemViewModel model) {


        HotelOrderModel itemModel = model.hotelItemModel;

        // When orderDate is null the date view is not touched, so a recycled holder may keep an
        // older date.
        if (itemModel.orderDate != null) {

            DateTime dateTime = new DateTime(itemModel.orderDate);

            String timeStr = itemModel.orderDate;
            // Takes everything from the first space of orderDate onward, space included.
            // substring(0, 6) then keeps that space plus five characters, so a time part shaped
            // like HH:mm:ss shows as " HH:mm". Text without a space makes indexOf return −1, and
            // substring throws.
            String sub = timeStr.substring(timeStr.indexOf(" "), timeStr.length());

            holder.inDateText.setText(dateTime.format("MM月DD日") + sub.substring(0, 6));
        }

        int nights;

        DateTime comeDateTime = new DateTime(itemModel.comeDate);
        DateTime leaveDateTime = new DateTime(itemModel.leaveDate);
        // date4j's numDaysFrom counts calendar days from the check-in date to the check-out date.
        // A stay from the 10th to the 12th gives 2 nights.
        nights = comeDateTime.numDaysFrom(leaveDateTime);

        holder.hotelNameText.setText(itemModel.hotelName);
        holder.classTypeText.setText(itemModel.roomTypeName + "  " + nights + scheduleFragment.getActivity().getString(R.string.check_night));


        // The amount is shown as plain text after the currency string, with no span. StringUtils
        // decides whether it is shown as a float or an int.
        if (StringUtils.hasFraction(itemModel.amount)) {
            float intPrice = StringUtils.truncateToTwoDecimals(itemModel.amount);
            holder.priceText.setText(scheduleFragment.getActivity().getString(R.string.rmb) + intPrice);
        } else {
            int floatPrice = (int) itemModel.amount;
            holder.priceText.setText(scheduleFragment.getActivity().getString(R.string.rmb) + floatPrice);
        }


        // The reason line is set only when a code exists. Otherwise it is cleared, so a recycled
        // view shows no previous text.
        if (itemModel.reasonCode != null&&!"".equals(itemModel.reasonCode)) {
            String reason=itemModel.reasonCode != null ? itemModel.reasonCode : "无";
            holder.reasonText.setText(scheduleFragment.getActivity().getString(R.string.policy_violation) + ":" +
            reason);
        } else {
            holder.reasonText.setText("");
        }

        // Status 13 shows the literal continue-guarantee label, and every other status shows the
        // literal pay label. Status 13 also changes what the click does in onClick.
        if (itemModel.status == 13) {
            holder.payButtonText.setText("继续担保");
        } else {

            holder.payButtonText.setText("支付");
        }

        // The label shows only for status 6 or 13. The guarantee view below is always visible and
        // clickable, even when its label is hidden.
        if(itemModel.status==6||itemModel.status==13){
            holder.payButtonText.setVisibility(View.VISIBLE);
        }else {
            holder.payButtonText.setVisibility(View.GONE);
        }


        holder.guaranteeButton.setVisibility(View.VISIBLE);
        holder.guaranteeButton.setTag(model);
        holder.guaranteeButton.setOnClickListener(this);

        holder.hotelApprovalCard.setTag(model);
        holder.hotelApprovalCard.setOnClickListener(this);

        holder.rejectButton.setVisibility(View.GONE);
        holder.approveButton.setVisibility(View.GONE);
        holder.hotelApprovalCard.setPreventCornerOverlap(false);


    }

    /**
     * Fills a hotel approval request in the shared hotel layout. The approve, reject and card
     * views get the model as tag, and the guarantee view is shown only for status 13.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void bindHotelApprovalItem(ScheduleViewHolder holder, ScheduleItemViewModel model) {
        HotelApprovalOnline itemModel = model.approvalHotelItemModel;

        DateTime comeDateTime = new DateTime(itemModel.comeDate);
        DateTime leaveDateTime = new DateTime(itemModel.leaveDate);


        // comeDate and leaveDate hold a millisecond timestamp between "(" and ")". The number is
        // cut out and formatted by DateUtils.formatMillis for the stay range.
        String dateStr = itemModel.comeDate.substring(
                itemModel.comeDate.indexOf("(") + 1, itemModel.comeDate.indexOf(")"));

        String departDateStr = DateUtils.formatMillis(Long.parseLong(dateStr));

        String dateStr2 = itemModel.leaveDate.substring(
                itemModel.leaveDate.indexOf("(") + 1, itemModel.leaveDate.indexOf(")"));


        String leaveDateStr = DateUtils.formatMillis(Long.parseLong(dateStr2));

        // The creation time is parsed and formatted as a Chinese date. The text is then cut after
        // the first "日".
        String timeStr = DateUtils.formatChineseDate(DateUtils.parseDate(itemModel.creatTime));

        // If "日" is not present, indexOf returns −1. substring(0, 0) then gives an empty string,
        // so the date view shows nothing.
        int position = timeStr.indexOf("日");

        String dateStr1 = DateUtils.formatChineseDate(DateUtils.parseDate(itemModel.creatTime)).substring(0, position + 1);

        holder.inDateText.setText(dateStr1);
        holder.hotelNameText.setText(itemModel.hotelName);
        holder.classTypeText.setText(departDateStr + "-" + leaveDateStr);


        if (StringUtils.hasFraction(itemModel.amount)) {
            float intPrice = StringUtils.truncateToTwoDecimals(itemModel.amount);
            holder.priceText.setText(scheduleFragment.getActivity().getString(R.string.rmb) + intPrice);
        } else {
            int floatPrice = (int) itemModel.amount;
            holder.priceText.setText(scheduleFragment.getActivity().getString(R.string.rmb) + floatPrice);
        }

        // In this layout the reason view holds the room type and the room quantity, followed by
        // the night string.
        holder.reasonText.setText(itemModel.roomTypeName + "  " + itemModel.quantity + scheduleFragment.getActivity().getString(R.string.check_night));


        // This card only sets the guarantee tag and listener when the view is shown. A recycled
        // holder showing a different status keeps the view hidden.
        if (itemModel.status == 13) {

            holder.guaranteeButton.setVisibility(View.VISIBLE);
            holder.guaranteeButton.setTag(model);
            holder.guaranteeButton.setOnClickListener(this);

        } else {

            holder.guaranteeButton.setVisibility(View.GONE);
        }
        // The approver's name sits behind a fixed literal prefix. The view is made visible every
        // time, because booked-hotel rows never set it.
        holder.applicantNameText.setVisibility(View.VISIBLE);
        String applyName="审批人:" + itemModel.approvalUserName;

        holder.applicantNameText.setText(applyName);

        holder.hotelApprovalCard.setTag(model);
        holder.hotelApprovalCard.setOnClickListener(this);
        holder.approveButton.setTag(model);
        holder.approveButton.setOnClickListener(this);

        holder.rejectButton.setTag(model);
        holder.rejectButton.setOnClickListener(this);

        holder.hotelApprovalCard.setPreventCornerOverlap(false);

    }

    /**
     * Fills a flight approval request. An approvalOrderList of exactly one order is shown as a
     * one-way trip. Any other size uses the first two orders as outbound and return legs, and only
     * the total price takes every order into account.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void bindFlightApprovalItem(ScheduleViewHolder holder, ScheduleItemViewModel model) {
        ApprovalItemModel itemModel = model.approvalItemModel;

        if (itemModel.approvalOrderList.size() == 1) {
            // The one-way view uses the first flight of the first order. Both lists must be
            // non-empty.
            FlightInfoModel approvalModel = itemModel.approvalOrderList.get(0).flightList.get(0);

            holder.backClassText.setVisibility(View.GONE);


            // depatureDate characters 0–1 and 3–4 are read as month and day. English locales show
            // them joined by "-", and other locales add the month and day strings.
            if (PassengerValidator.isEnglishLocale(scheduleFragment.getActivity())) {

                holder.approvalDateText
                        .setText(approvalModel.depatureDate.substring(0, 2) + "-" + approvalModel.depatureDate
                                .substring(3, 5));
            } else {

                holder.approvalDateText
                        .setText(approvalModel.depatureDate.substring(0, 2) + scheduleFragment.getActivity().getString(R.string.month) + approvalModel.depatureDate
                                .substring(3, 5) + scheduleFragment.getActivity().getString(R.string.day));
            }

            holder.takeOffTimeText.setText(approvalModel.depatureTime);

            // The one-way drawable marks this card. Getting a Drawable through
            // getResources().getDrawable and View.setBackground is why the method has the
            // JELLY_BEAN target.
            holder.middleLine.setBackground(scheduleFragment.getActivity().getResources().getDrawable(R.drawable.one_way));
            if (StringUtils.hasFraction(Float.valueOf(approvalModel.amount))) {
                float intPrice = StringUtils.truncateToTwoDecimals(Float.valueOf(approvalModel.amount));
                holder.priceText.setText(scheduleFragment.getActivity().getString(R.string.rmb) + intPrice);
            } else {
                int floatPrice = (int) Float.valueOf(approvalModel.amount).floatValue();
                holder.priceText.setText(scheduleFragment.getActivity().getString(R.string.rmb) + floatPrice);
            }
            holder.approvalTakeOffCityText.setText(approvalModel.depatureAirportShortName);


            holder.arriveTimeText.setText(approvalModel.arriveTime);

            holder.approvalArriveAirportText.setText(approvalModel.arriveAirportShortName);


            float discount = Float.valueOf(approvalModel.discount);

            // Only non-English locales add the passenger count, the size of the first order's
            // customer list.
            if (PassengerValidator.isEnglishLocale(scheduleFragment.getActivity().getApplicationContext())) {

                holder.classTypeText.setText(approvalModel.spaceType + " " + StringUtils
                        .formatDiscount(discount, scheduleFragment.getActivity()));

            } else {
                holder.classTypeText.setText(approvalModel.spaceType + " " + StringUtils
                        .formatDiscount(discount, scheduleFragment.getActivity()) + " " + itemModel.approvalOrderList.get(0).customerList.size()+scheduleFragment.getActivity().getString(R.string.flight_people));
            }


            // No policy fields set means the trip follows policy. The whole conform text is then
            // coloured green by a span covering its full length.
            if (approvalModel.advanceReservationPolicy == null && approvalModel.lowestPricePolicy == null
                    && approvalModel.discountPolicy == null) {

                SpannableString spannableString = new SpannableString(
                        scheduleFragment.getActivity().getString(R.string.conform_policy_rule));
                spannableString
                        .setSpan(new ForegroundColorSpan(scheduleFragment.getActivity().getResources().getColor(R.color.green_ll)),
                                0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.reasonText.setText(spannableString);

            } else {

                // each policy slot is always separated by a space, even when empty
                String content4 = "";


                if (approvalModel.advanceReservationPolicy != null) {

                    content4 = scheduleFragment.getActivity().getString(R.string.user_ahead_day);
                }

                // A space is always added after each slot, even when the slot is empty. For
                // example, if only the lowest-price rule is set, the text after the colon is a
                // space, the lowest-price text, then another space.
                content4 += " ";

                if (approvalModel.lowestPricePolicy != null) {

                    content4 += scheduleFragment.getActivity().getString(R.string.the_lowest_price);
                }

                content4 += " ";

                if (approvalModel.discountPolicy != null) {

                    content4 += scheduleFragment.getActivity().getString(R.string.user_discount_limited);
                }

                holder.reasonText
                        .setText(scheduleFragment.getActivity().getString(R.string.policy_violation) + ":" + content4);

            }

        } else {

            // The round trip reads the first flight of orders 0 and 1. The list must have at least
            // two orders, so an empty list reaches this branch and throws.
            FlightInfoModel departModel = itemModel.approvalOrderList.get(0).flightList.get(0);
            FlightInfoModel backModel = itemModel.approvalOrderList.get(1).flightList.get(0);

            holder.middleLine.setBackground(scheduleFragment.getActivity().getResources().getDrawable(R.drawable.round_trip));

            if (PassengerValidator.isEnglishLocale(scheduleFragment.getActivity())) {

                holder.approvalDateText
                        .setText(departModel.depatureDate.substring(0, 2) + "-" + departModel.depatureDate
                                .substring(3, 5));
            } else {

                holder.approvalDateText
                        .setText(departModel.depatureDate.substring(0, 2) + scheduleFragment.getActivity().getString(R.string.month) + departModel.depatureDate
                                .substring(3, 5) + scheduleFragment.getActivity().getString(R.string.day));
            }

            holder.takeOffTimeText.setText(departModel.depatureTime);

            holder.approvalTakeOffCityText.setText(departModel.depatureAirportShortName);


            holder.arriveTimeText.setText(departModel.arriveTime);

            holder.approvalArriveAirportText.setText(departModel.arriveAirportShortName);

            // Each leg line shows its raw depatureDate, space type and discount value, then the
            // discount string. No locale branch applies.
            holder.classTypeText.setText(scheduleFragment.getActivity().getString(R.string.depart_tip) + ":" + departModel.depatureDate + " " + departModel.spaceType + " " + departModel.discount + scheduleFragment.getActivity().getString(R.string.discount));

            holder.backClassText.setText(scheduleFragment.getActivity().getString(R.string.back_trip) + ":" + backModel.depatureDate + " " + backModel.spaceType + " " + backModel.discount + scheduleFragment.getActivity().getString(R.string.discount));


            String content1 = "";
            String content2 = "";
            String content3 = "";
            String content4 = "";


            // The nested checks look at one rule at a time, in this order: advance booking, then
            // lowest price, then discount. A rule counts when either leg has it. Only the first
            // rule found is recorded, so at most one of content1, content2 or content3 ends up
            // non-empty.
            if (departModel.advanceReservationPolicy == null && backModel.advanceReservationPolicy == null) {

                if (departModel.lowestPricePolicy == null && backModel.lowestPricePolicy == null) {

                    if (departModel.discountPolicy == null && backModel.discountPolicy == null) {

                        content4 = scheduleFragment.getActivity().getString(R.string.conform_policy_rule);
                    } else {
                        if (departModel.discountPolicy != null) {
                            content3 = scheduleFragment.getActivity().getString(R.string.user_discount_limited);
                        } else if (backModel.discountPolicy != null) {
                            content3 = scheduleFragment.getActivity().getString(R.string.user_discount_limited);
                        }


                    }
                } else {
                    if (departModel.lowestPricePolicy != null) {
                        content2 = scheduleFragment.getActivity().getString(R.string.the_lowest_price);
                    } else if (backModel.lowestPricePolicy != null) {
                        content2 = scheduleFragment.getActivity().getString(R.string.the_lowest_price);
                    }


                }
            } else {
                if (departModel.advanceReservationPolicy != null) {
                    content1 = scheduleFragment.getActivity().getString(R.string.user_ahead_day);
                } else if (backModel.advanceReservationPolicy != null) {
                    content1 = scheduleFragment.getActivity().getString(R.string.user_ahead_day);
                }


            }


            // With nothing recorded, content4 holds the conform text set above, and it is shown
            // without the violation prefix and with no green span. Otherwise the prefix, a colon
            // and the recorded text are shown.
            if (content1.equals("") && content2.equals("") && content3.equals("")) {

                holder.reasonText.setText(content4);
            } else if (!content1.equals("") && content2.equals("") && content3.equals("")) {

                holder.reasonText.setText(scheduleFragment.getActivity().getString(R.string.policy_violation) + ":" + content1);

            } else if (content1.equals("") && !content2.equals("") && content3.equals("")) {

                holder.reasonText.setText(scheduleFragment.getActivity().getString(R.string.policy_violation) + ":" + content2);

            } else if (content1.equals("") && content2.equals("") && !content3.equals("")) {

                holder.reasonText.setText(scheduleFragment.getActivity().getString(R.string.policy_violation) + ":" + content3);

            } else if (!content1.equals("") && !content2.equals("") && content3.equals("")) {

                holder.reasonText.setText(scheduleFragment.getActivity().getString(R.string.policy_violation) + ":" + content1 + "," + content2);

            } else if (!content1.equals("") && content2.equals("") && !content3.equals("")) {

                holder.reasonText.setText(scheduleFragment.getActivity().getString(R.string.policy_violation) + ":" + content1 + "," + content3);

            } else if (content1.equals("") && !content2.equals("") && !content3.equals("")) {

                holder.reasonText.setText(scheduleFragment.getActivity().getString(R.string.policy_violation) + ":" + content2 + "," + content3);

            } else if (!content1.equals("") && !content2.equals("") && !content3.equals("")) {


                holder.reasonText.setText(
                        scheduleFragment.getActivity().getString(R.string.policy_violation) + ":" + content1 + "," + content2 + "," + content3);
            }


            // subCount counts the orders, but only amountFloat affects what is displayed.
            int subCount = 0;
            float amountFloat = 0.0F;


            // running total of all legs; the price view ends up with the full sum
            for (ApprovalOrderItemModel itemModel1 : itemModel.approvalOrderList) {
                subCount++;

                // Each order adds its first flight's amount to the sum. A non-numeric amount
                // throws. For example, 500 then 300 gives 800, shown as "￥800" when hasFraction
                // reports no fraction.
                amountFloat = Float.parseFloat(itemModel1.flightList.get(0).amount) + amountFloat;

                String totalPrice = "总额：￥" + String.valueOf(amountFloat);


                String priceText11 = "";

                if (StringUtils.hasFraction(amountFloat)) {

                    float price2 = StringUtils.truncateToTwoDecimals(amountFloat);


                    priceText11 = "￥" + String.valueOf(price2);
                } else {

                    int price2 = (int) amountFloat;
                    priceText11 = "￥" + String.valueOf(price2);

                }


                // Only the first character, the currency sign, is set to 12 dip. The price is set
                // on every pass, so the last pass leaves the full total.
                SpannableString spannableString = new SpannableString(priceText11);
                spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned
                        .SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.priceText.setText(spannableString);

            }


        }


        // The tags let onClick find this row for the card (action 3) and for the delayed approve
        // and reject callbacks.
        holder.approvalCard.setTag(model);
        holder.approvalCard.setOnClickListener(this);
        holder.approveButton.setTag(model);
        holder.approveButton.setOnClickListener(this);

        holder.rejectButton.setTag(model);
        holder.rejectButton.setOnClickListener(this);

        holder.approvalCard.setPreventCornerOverlap(false);

    }


    /**
     * Fills a taxi order card. Clicks are wired to the driver buttons, which carry the phone
     * number as tag, and to the card, which carries the TaxiOrderModel itself.
     */
    public void bindTaxiItem(ScheduleViewHolder holder, TaxiOrderModel taxiModel) {

        // The product name is shown only when there is exactly one product. Zero or several
        // products show the generic car-type string.
        if (taxiModel.zcProducts.size() == 1) {

            holder.taxiCarTypeText.setText(taxiModel.zcProducts.get(0).Name);
        } else {

            holder.taxiCarTypeText.setText(scheduleFragment.getActivity().getString(R.string.taxi_car_type));
        }

        // The addresses are stored URL-encoded and are decoded here. Java requires UTF-8 to be
        // supported, so the catch should not run in practice.
        try {
            holder.startLocText.setText(URLDecoder.decode(taxiModel.StartAddr, "utf-8"));
            holder.destLocText.setText(URLDecoder.decode(taxiModel.DestAddr, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        holder.driverNameText.setText(taxiModel.DriverName);
        String plate = taxiModel.CarModel + "-" + taxiModel.CarPlateId;

        holder.driverCarPlateText.setText(plate);

        SpannableString priceText = null;
        // The shown estimate is EstimateFee divided by 3. hasFraction then decides between a
        // two-decimal float form and an int cast.
        if(StringUtils.hasFraction((taxiModel.EstimateFee) / 3.0F)){
            priceText = new SpannableString(
                    scheduleFragment.getActivity().getString(R.string.taxi_estimate) + "￥" + StringUtils.truncateToTwoDecimals((taxiModel.EstimateFee) / 3.0F));

        }else {
            priceText = new SpannableString(
                    scheduleFragment.getActivity().getString(R.string.taxi_estimate) + "￥" + (int) (taxiModel.EstimateFee / 3.0F));

        }
        // The first two characters of the price text get 12 dip. Everything from index 2 to the
        // end gets text_rmb_style. These ranges are fixed offsets and do not depend on the length
        // of the estimate label.
        priceText.setSpan(new AbsoluteSizeSpan(12, true), 0, 2, Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);

        priceText.setSpan(new TextAppearanceSpan(scheduleFragment.getActivity(), R.style.text_rmb_style), 2, priceText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.taxiPriceText.setText(priceText);

        // The status label text comes from TaxiOrderStatusHelper, keyed by the raw OrderStatus.
        holder.orderStatusText.setText(TaxiOrderStatusHelper.getTaxiOrderStatusText(taxiModel.OrderStatus,
                scheduleFragment.getActivity()));

        // Both driver buttons carry the same phone number. onClick picks the SMS or the dial path
        // by view id.
        holder.driverMessageButton.setOnClickListener(this);
        holder.driverMessageButton.setTag(taxiModel.DriverPhone);

        holder.driverPhoneButton.setOnClickListener(this);
        holder.driverPhoneButton.setTag(taxiModel.DriverPhone);

        holder.taxiCard.setTag(taxiModel);
        holder.taxiCard.setOnClickListener(this);
    }

    /**
     * Asks for confirmation before dialling. The builder collects the strings, colours and
     * callback, and its final call shows the dialog.
     */
    private void callDriver(final String phone) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(scheduleFragment.getActivity());
        builder.a(R.string.hint);

        builder.v(R.string.ok);
        builder.D(R.string.cancel);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.b(scheduleFragment.getActivity().getString(R.string.taxi_driver_phone));
        builder.a(new MaterialDialog.ButtonCallback() {

            // This override only dismisses the dialog.
            @Override
            public void c(MaterialDialog dialog) {
                super.c(dialog);
                dialog.dismiss();
            }

            // This override dismisses the dialog, then opens the dialer with a tel: URI.
            // ACTION_DIAL fills in the number but does not place the call.
            @Override
            public void b(MaterialDialog dialog) {
                super.b(dialog);
                dialog.dismiss();

                Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));

                // NEW_TASK lets the dialer start as its own task.
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                scheduleFragment.getActivity().startActivity(intent1);
            }
        });
        builder.i();
    }


    /**
     * Stores the given list itself, not a copy. It does not notify RecyclerView, so the caller
     * must do that. Passing null makes the list count as empty.
     */
    public void setItems(List<ScheduleItemViewModel> _items) {

        items = _items;
    }

    /**
     * Empties the current list in place, so a list given through setItems is emptied for its owner
     * too.
     */
    public void clear() {

        items.clear();
    }

    /**
     * Shared by the flight and train cards. Each listed status sets both colour and text.
     */
    private void applyStatusStyle(TextView textView, int status) {

        switch (status) {

            case 2:
                textView.setTextColor(scheduleFragment.getActivity().getResources().getColor(R.color.blue));
                textView.setText(R.string.out_ticket_ing);
                break;
            case 3:
                textView.setTextColor(scheduleFragment.getActivity().getResources().getColor(R.color.gray_9));
                textView.setText(R.string.already_out_ticket);
                break;
            case 4:
                textView.setTextColor(scheduleFragment.getActivity().getResources().getColor(R.color.gray_6));
                textView.setText(R.string.reject);
                break;
            case 5:
                textView.setTextColor(scheduleFragment.getActivity().getResources().getColor(R.color.gray));
                textView.setText(R.string.already_cancel);
                break;
            case 9:
                textView.setTextColor(scheduleFragment.getActivity().getResources().getColor(R.color.gray));
                textView.setText(R.string.already_refund_ticket);
                break;
            case 10:
                textView.setTextColor(scheduleFragment.getActivity().getResources().getColor(R.color.gray_6));
                textView.setText(R.string.refund_part_ticket);
                break;
            case 15:
                textView.setTextColor(scheduleFragment.getActivity().getResources().getColor(R.color.dark_gray));
                textView.setText(R.string.wait_handle);
                break;
            case 14:
                textView.setTextColor(scheduleFragment.getActivity().getResources().getColor(R.color.dark_gray));
                textView.setText(R.string.refund_ing);
                break;
            // Any other status, including 1, leaves the view's colour and text as they were.
            default:
                break;
        }

    }

    /**
     * Despite its name, this sets the approval listener that approve and reject clicks use.
     */
    public void setItemListener(OnApprovalListener _listener) {

        approvalListener = _listener;
    }

    /**
     * Sets the receiver of action codes 1 to 5 from onClick.
     */
    public void setOnItemActionListener(OnItemActionListener _listener) {

        itemListener = _listener;
    }

    /**
     * Returns the live backing list. Changes to it change what the adapter shows after a notify
     * call.
     */
    public List<ScheduleItemViewModel> getItems() {

        return items;

    }

    /**
     * Called 300 ms after an approve or reject click, with the tagged row and true for reject.
     */
    public interface OnApprovalListener {

        public void onApprovalAction(ScheduleItemViewModel model, boolean isReject);
    }

    /**
     * The type codes come from onClick. 1 is the flight content, 2 the train content, 3 the flight
     * approval card, 4 the hotel approval card and 5 the hotel guarantee at status 13.
     */
    public interface OnItemActionListener {

        public void onItemAction(int type, ScheduleItemViewModel model);
    }

    /**
     * One holder class serves every layout. Its constructor fills only the fields for its
     * orderType, and the rest stay null. A fill method must therefore touch only the fields its
     * layout provides.
     */
    public static class ScheduleViewHolder extends RecyclerView.ViewHolder {

        //Approval
        CardView approvalCard;
        View approveButton;
        View rejectButton;
        LinearLayout applyListLayout;
        TextView passengerText;
        TextView backClassText;
        TextView classTypeText;
        TextView takeOffTimeText;
        TextView approvalTakeOffCityText;
        TextView approvalDateText;
        TextView arriveTimeText;
        TextView approvalArriveAirportText;
        /**
         * Also filled for hotel, flight and train layouts from the same price id, so priceText is
         * shared across view types.
         */
        TextView priceText;
        TextView reasonText;

        ImageView middleLine;

        //flight
        CardView flightCard;
        View contentLayout;
        TextView depDateText;
        TextView airLineText;
        TextView takeOffCityText;
        TextView flightArriveAirportText;
        TextView classNameText;
        TextView passengerCountText;

        /**
         * Filled for the flight and train layouts, and passed to applyStatusStyle by both fill
         * methods.
         */
        TextView statusText;
        TextView inDateText;
        View payButton;

        //hotel
        CardView hotelApprovalCard;

        TextView hotelNameText;
        TextView applicantNameText;

        View guaranteeButton;
        TextView payButtonText;

        //common
        TextView titleText;
        TextView subtitleText;
        View loadingLayout;
        View errorLayout;
        TextView errorText;
        TextView retryText;

        //train
        TextView trainNumberText;
        TextView departTimeText;
        TextView departStationText;
        TextView arriveStationText;
        TextView seatNameText;
        TextView ticketCountText;
        TextView departDateText;
        /**
         * Despite its name, in train holders this field holds train_content_layout. Taxi holders
         * hold taxi_card_view here.
         */
        View taxiCard;

        TextView trainPassengerText;
        CardView trainCard;

        //Taxi
        TextView taxiCarTypeText;
        TextView startLocText;
        TextView destLocText;
        TextView driverNameText;
        TextView driverCarPlateText;
        TextView taxiPriceText;
        TextView orderStatusText;
        View driverMessageButton;
        View driverPhoneButton;

        TextView detailText;
        TextView summaryText;
        TextView infoText;
        TextView noteText;
        ImageView iconView;

        /**
         * orderType must be the value the view was inflated for, because each case looks up ids
         * from one layout only.
         */
        public ScheduleViewHolder(View itemView, int orderType) {
            super(itemView);

            if (itemView == null) {
                return;
            }


            // Each case uses findViewById on this itemView once. Fill methods then use the stored
            // references and never search the view again.
            switch (orderType) {
                case 3:

                    taxiCarTypeText = (TextView) itemView.findViewById(R.id.taxi_car_type);
                    startLocText = (TextView) itemView.findViewById(R.id.start_loc);
                    destLocText = (TextView) itemView.findViewById(R.id.dest_loc);
                    driverNameText = (TextView) itemView.findViewById(R.id.driver_name);
                    driverCarPlateText = (TextView) itemView.findViewById(R.id.driver_car_plate);
                    taxiPriceText = (TextView) itemView.findViewById(R.id.taxi_price);
                    orderStatusText = (TextView) itemView.findViewById(R.id.order_status);
                    driverMessageButton = itemView.findViewById(R.id.driver_message);
                    driverPhoneButton = itemView.findViewById(R.id.driver_phone);
                    taxiCard = itemView.findViewById(R.id.taxi_card_view);
                    break;

                case 0:

                    approvalCard = (CardView) itemView.findViewById(R.id.approval_msg);
                    approveButton = itemView.findViewById(R.id.approval);
                    rejectButton = itemView.findViewById(R.id.reject);
                    applyListLayout = (LinearLayout) itemView.findViewById(R.id.apply_list_order);

                    passengerText = (TextView) itemView.findViewById(R.id.passenger);

                    backClassText = (TextView) itemView.findViewById(R.id.class_type_back);

                    classTypeText = (TextView) itemView.findViewById(R.id.class_type);

                    takeOffTimeText = (TextView) itemView.findViewById(R.id.take_off_time);

                    approvalTakeOffCityText = (TextView) itemView.findViewById(R.id.take_off_city);

                    approvalDateText = (TextView) itemView.findViewById(R.id.date_view);

                    arriveTimeText = (TextView) itemView.findViewById(R.id.arrive_time);

                    approvalArriveAirportText = (TextView) itemView.findViewById(R.id.arrive_airport);

                    priceText = (TextView) itemView.findViewById(R.id.price);

                    reasonText = (TextView) itemView.findViewById(R.id.reason_code);


                    middleLine = (ImageView) itemView.findViewById(R.id.middle_line);

                    break;
                // Types 1 and 5 share the hotel layout, so both kinds of hotel row get the same
                // views, including approve, reject, guarantee and the pay label.
                case 1:
                case 5:

                    hotelApprovalCard = (CardView) itemView.findViewById(R.id.hotel_approval_msg);

                    inDateText = (TextView) itemView.findViewById(R.id.in_date);

                    priceText = (TextView) itemView.findViewById(R.id.price);

                    hotelNameText = (TextView) itemView.findViewById(R.id.hotel_name);

                    classTypeText = (TextView) itemView.findViewById(R.id.class_type);

                    reasonText = (TextView) itemView.findViewById(R.id.reason_code);

                    applicantNameText = (TextView) itemView.findViewById(R.id.apple_name);


                    guaranteeButton = itemView.findViewById(R.id.guarantee);
                    rejectButton = itemView.findViewById(R.id.reject);
                    approveButton = itemView.findViewById(R.id.approval);

                    payButtonText = (TextView) itemView.findViewById(R.id.pay_btn_view);

                    break;
                case 4:

                    flightCard = (CardView) itemView.findViewById(R.id.flight_card_view);

                    contentLayout = itemView.findViewById(R.id.content_layout);
                    depDateText = (TextView) itemView.findViewById(R.id.dep_date);
                    airLineText = (TextView) itemView.findViewById(R.id.air_line);
                    takeOffTimeText = (TextView) itemView.findViewById(R.id.take_off_time);
                    takeOffCityText = (TextView) itemView.findViewById(R.id.take_off_city);
                    arriveTimeText = (TextView) itemView.findViewById(R.id.arrive_time);
                    flightArriveAirportText = (TextView) itemView.findViewById(R.id.arrive_airport);
                    classNameText = (TextView) itemView.findViewById(R.id.class_name);
                    passengerCountText = (TextView) itemView.findViewById(R.id.passenger_count);
                    priceText = (TextView) itemView.findViewById(R.id.price);
                    statusText = (TextView) itemView.findViewById(R.id.status);
                    inDateText = (TextView) itemView.findViewById(R.id.date);
                    payButton = itemView.findViewById(R.id.pay_btn);

                    break;
                case 6:

                    trainNumberText = (TextView) itemView.findViewById(R.id.number);
                    inDateText = (TextView) itemView.findViewById(R.id.date);
                    priceText = (TextView) itemView.findViewById(R.id.price);
                    departTimeText = (TextView) itemView.findViewById(R.id.depart_time);
                    departStationText = (TextView) itemView.findViewById(R.id.depart_station);
                    arriveTimeText = (TextView) itemView.findViewById(R.id.arrive_time);
                    arriveStationText = (TextView) itemView.findViewById(R.id.arrive_station);
                    seatNameText = (TextView) itemView.findViewById(R.id.seat_name);
                    ticketCountText = (TextView) itemView.findViewById(R.id.ticket_count);
                    departDateText = (TextView) itemView.findViewById(R.id.depart_date);

                    // The train content area is stored in taxiCard. bindTrainItem gives it its tag
                    // and listener there.
                    taxiCard = itemView.findViewById(R.id.train_content_layout);
                    statusText = (TextView) itemView.findViewById(R.id.status);
                    payButton = itemView.findViewById(R.id.train_pay_btn);
                    trainPassengerText = (TextView) itemView.findViewById(R.id.train_passenger);
                    trainCard = (CardView) itemView.findViewById(R.id.train_card_view);

                    break;

                // Only the views the empty-state fill step uses are looked up.
                case ScheduleAdapter.ERROR_VIEW_TYPE:
                    loadingLayout = itemView.findViewById(R.id.loading_layout);
                    errorLayout = itemView.findViewById(R.id.error_layout);
                    errorText = (TextView) itemView.findViewById(R.id.error_text);
                    retryText = (TextView) itemView.findViewById(R.id.retry_text);

                    break;
            }
        }

    }

}
