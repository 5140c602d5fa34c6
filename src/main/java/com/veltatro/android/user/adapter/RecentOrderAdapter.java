/*
 * Renders a mixed list of recent travel orders in a RecyclerView, where each entry is a flight,
 * hotel, train, taxi or parking order. All rows use one layout that holds five cards.
 * bindOrderItem reads the entry's numeric type, casts its data to the matching model, fills that
 * card and shows only it. Clicks on a card's ripple wrappers go to one OnItemClickListener with
 * the row position. Both the view holders and the ripple wrappers are built once per row and then
 * reused, so each bind must reset every piece of visibility it touches.
 */
package com.veltatro.android.user.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.veltatro.android.R;
import com.veltatro.android.business.epark.FindModel;
import com.veltatro.android.business.flight.FlightOrderShortModel;
import com.veltatro.android.business.hotel.OrderInfo;
import com.veltatro.android.business.taxi.TaxiOrderNewModel;
import com.veltatro.android.helper.PassengerValidator;
import com.veltatro.android.helper.TaxiStatusHelper;
import com.veltatro.android.user.model.TrainOrderItemViewModel;
import com.veltatro.android.util.DateUtils;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.MaterialRippleLayout;

import hirondelle.date4j.DateTime;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RecentOrderAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied, so clear() and any change the caller makes act on the same
     * list. Each entry's type value (0 to 4) selects the branch in bindOrderItem.
     */
    private ArrayList<RecentOrderAdapter.OrderItem> orders;
    /**
     * May be null or replaced at any time; click handlers read this field when the click happens,
     * not when the row is bound.
     */
    private OnItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever produces OrderViewHolder instances.
        bindOrderItem((OrderViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used to pick a layout; every row inflates the same combined layout, and
        // bindOrderItem chooses which card to show.
        return inflateViewHolder(parent, viewType);
    }

    /**
     * The inflater comes from the given context, and the same context later supplies the string
     * resources, assets and styles used during binding.
     */
    public RecentOrderAdapter(Context ctx, ArrayList<RecentOrderAdapter.OrderItem> list) {
        this.context = ctx;
        inflater = LayoutInflater.from(context);
        this.orders = list;

    }

    /**
     * Only empties the shared list; the caller still has to notify the adapter before the
     * RecyclerView drops the old rows.
     */
    public void clear() {
        if (orders != null) {
            orders.clear();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Inflates with attachToRoot false so RecyclerView can add the view itself; the holder
     * constructor then looks up all child views and builds the ripple wrappers.
     */
    public OrderViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater
                .inflate(R.layout.recent_order_item, parent, false);
        OrderViewHolder holder = new OrderViewHolder(view);
        return holder;
    }

    /**
     * Fills one recycled row for the order at position. Each branch casts the entry's data to its
     * model, formats dates, status and price, sets the card visibilities, and attaches click
     * handlers to that card's ripple wrappers. Missing or badly shaped strings throw at run time,
     * because the substring, split and number parsing here are not guarded.
     */
    public void bindOrderItem(final OrderViewHolder holder, final int position) {

        // The bold typeface is loaded from assets again on every bind, and only the time and price
        // views in the flight, hotel and train branches receive it.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf");
        // There is no default branch, so a type outside 0 to 4 leaves the recycled row exactly as
        // the last bind left it.
        switch (orders.get(position).type) {
            case 0:
                // The cast throws ClassCastException if an entry's type does not match the class
                // of its data.
                FlightOrderShortModel flightOrder = (FlightOrderShortModel) orders.get(position).data;
                if (PassengerValidator.isEnglish(context.getApplicationContext())) {
                    // Assumes takeOffTimeStr starts with yyyy-MM-dd: characters 5 to 6 are the
                    // month and 8 to 9 are the day, so the English form reads MM-dd, while the
                    // other form puts localized month and day units after each number.
                    holder.flightDate.setText(flightOrder.takeOffTimeStr.substring(5, 7) + "-" + flightOrder.takeOffTimeStr.substring(8, 10));
                } else {
                    holder.flightDate.setText(flightOrder.takeOffTimeStr.substring(5, 7) + context.getString(R.string.month) +
                            flightOrder.takeOffTimeStr.substring(8, 10) + context.getString(R.string.day));
                }
                // Splitting on a single space yields the date and the time, and index 1 is the
                // time shown; a string with no space makes index 1 throw.
                String[] takeOffTimes = flightOrder.takeOffTimeStr.split(" ");
                String[] arrivalTimes = flightOrder.arrivalTimeStr.split(" ");
                holder.airLine.setText(flightOrder.airLineName + flightOrder.FlightNum);
                holder.flightTakeOffTime.setText(takeOffTimes[1]);
                holder.flightTakeOffTime.setTypeface(typeface);
                holder.flightArriveTime.setText(arrivalTimes[1]);
                holder.flightArriveTime.setTypeface(typeface);
                String departAirport = flightOrder.dPortName + flightOrder.DepartAirportBuilding;
                holder.flightTakeOffCity.setText(departAirport);
                String arriveAirport = flightOrder.aPortName + flightOrder.ArriveAirportBuilding;
                holder.flightArriveCity.setText(arriveAirport);
                holder.flightClass.setText(flightOrder.className);
                // A pending confirmation overrides the server status text with the pay_confirm
                // string.
                holder.flightStatus.setText(flightOrder.isExistPending ? context.getString(R.string.pay_confirm) : flightOrder.statusStr);
                // Fractional prices go through the two-decimal float formatter, and whole prices
                // are cast to int so that no ".0" is shown.
                if (StringUtils.hasFraction(flightOrder.parPrice)) {
                    holder.flightPrice.setText(StringUtils.formatPriceFloat(context, StringUtils.keepTwoDecimals(flightOrder.parPrice)));
                } else {
                    holder.flightPrice.setText(StringUtils.formatPriceInt(context, (int) flightOrder.parPrice));
                }
                holder.flightPrice.setTypeface(typeface);
                // The pay button and its spacer are always hidden for flights; they are still
                // reset here because the row may have been used for another card before.
                holder.flightPay.setVisibility(View.GONE);
                holder.flightSpace.setVisibility(View.GONE);
                // Exactly one of the five cards is made visible and the other four are set to
                // GONE; each branch repeats this so that a recycled row never shows two cards.
                holder.flightCard.setVisibility(View.VISIBLE);
                holder.hotelCard.setVisibility(View.GONE);
                holder.trainCard.setVisibility(View.GONE);
                holder.taxiCard.setVisibility(View.GONE);
                holder.parkCard.setVisibility(View.GONE);
                // Only the card's body ripple receives a handler here, because flightPayRipple is
                // given no handler in this branch.
                attachClickListener(holder.flightRipple, position);

                break;
            case 1:
                OrderInfo hotelOrder = (OrderInfo) orders.get(position).data;
                // comeDate and leaveDate are given to date4j, which parses them into check-in and
                // check-out values.
                DateTime ci = new DateTime(hotelOrder.comeDate);
                DateTime co = new DateTime(hotelOrder.leaveDate);
                if (PassengerValidator.isEnglish(context.getApplicationContext())) {
                    // The English form uses unpadded day/month/year, and the other form uses
                    // zero-padded month and day followed by CJK unit characters, joined by a dash.
                    holder.hotelBookDate.setText(ci.format("D/M/YYYY") + "-" + co.format("D/M/YYYY"));
                } else {
                    holder.hotelBookDate.setText(ci.format("MM月DD日") + "-" + co.format("MM月DD日"));
                }
                holder.hotelName.setText(hotelOrder.hotelName);
                // Room type names longer than six characters are cut to the first six and followed
                // by "...", so a nine-character name shows six characters plus the ellipsis.
                if (hotelOrder.roomTypeName.length() > 6) {
                    holder.roomName.setText(hotelOrder.roomTypeName.substring(0, 6) + "...");
                } else {
                    holder.roomName.setText(hotelOrder.roomTypeName);
                }
                // The leading space separates the count from the room name shown next to it; the
                // suffix is a fixed literal rather than a string resource.
                holder.roomNum.setText(" " + hotelOrder.roomNumber + "间");
                // A checked order shows pay_confirm; otherwise hotelStatusText maps the numeric
                // status, and an unmapped status gives an empty label.
                holder.hotelStatus.setText(hotelOrder.checked ? context.getString(R.string.pay_confirm) : hotelStatusText(hotelOrder.status));
                String price = "";
                // The amount is turned into a string and then parsed as a float, so a non-numeric
                // amount throws NumberFormatException here.
                if (StringUtils.hasFraction(Float.valueOf(hotelOrder.amount + ""))) {
                    float prices = Float.valueOf(hotelOrder.amount + "");
                    price = StringUtils.keepTwoDecimals(prices) + "";
                } else {
                    int prices = (int) Float.valueOf(hotelOrder.amount).floatValue();
                    price = prices + "";
                }
                // Both branches produce a plain number string, and formatPriceString wraps it for
                // display.
                holder.hotelPrice.setText(StringUtils.formatPriceString(context, price));
                holder.hotelPrice.setTypeface(typeface);
                holder.hotelPay.setVisibility(View.GONE);
                holder.hotelSpace.setVisibility(View.GONE);
                holder.flightCard.setVisibility(View.GONE);
                holder.hotelCard.setVisibility(View.VISIBLE);
                holder.trainCard.setVisibility(View.GONE);
                holder.taxiCard.setVisibility(View.GONE);
                holder.parkCard.setVisibility(View.GONE);

                // The body and the pay button both report the same position to the listener, so
                // the listener has to tell them apart by the clicked view.
                attachClickListener(holder.hotelRipple, position);
                attachClickListener(holder.hotelPayRipple, position);

                break;
            case 2:
                TrainOrderItemViewModel trainOrderItemViewModel = (TrainOrderItemViewModel) orders.get(position).data;
                if (PassengerValidator.isEnglish(context.getApplicationContext())) {
                    // As with flights, departDate must begin with yyyy-MM-dd, since the month and
                    // day are taken from fixed character positions.
                    holder.trainDate.setText(trainOrderItemViewModel.departDate.substring(5, 7) + "-" + trainOrderItemViewModel.departDate.substring(8, 10));
                } else {
                    holder.trainDate.setText(trainOrderItemViewModel.departDate.substring(5, 7) + context.getString(R.string.month) +
                            trainOrderItemViewModel.departDate.substring(8, 10) + context.getString(R.string.day));
                }

                holder.trainNumber.setText(trainOrderItemViewModel.trainNumber);
                holder.trainTakeOffTime.setText(trainOrderItemViewModel.departTime);
                holder.trainTakeOffTime.setTypeface(typeface);
                holder.trainTakeOffCity.setText(trainOrderItemViewModel.fromStation);
                holder.trainArriveTime.setText(trainOrderItemViewModel.arriveTime);
                holder.trainArriveTime.setTypeface(typeface);
                holder.trainArriveCity.setText(trainOrderItemViewModel.toStation);
                // Only when seatName equals one of the two lower-berth resource strings is it
                // split on the character 下, keeping the part before it so that the berth position
                // is dropped.
                if (trainOrderItemViewModel.seatName.equals(context.getString(R.string.user_ringworm_down)) | trainOrderItemViewModel.seatName.equals(context.getString(R.string.user_sleeper_down))) {
                    String[] seatName = trainOrderItemViewModel.seatName.split("下");
                    holder.seatName.setText(seatName[0]);
                } else {
                    holder.seatName.setText(trainOrderItemViewModel.seatName);
                }
                holder.trainStatus.setText(trainOrderItemViewModel.isExistPending ? context.getString(R.string.pay_confirm) : trainStatusText(trainOrderItemViewModel.status));
                // the amount carries a trailing unit character
                String amount = trainOrderItemViewModel.amount.substring(0, (trainOrderItemViewModel.amount.length() - 1));
                // The amount is the model string with its last character removed, so a
                // four-character amount is parsed from its first three; an empty amount makes the
                // substring above throw before this line.
                if (StringUtils.hasFraction(Float.valueOf(amount))) {
                    holder.trainPrice.setText(StringUtils.formatPriceFloat(context, StringUtils.keepTwoDecimals(Float.valueOf(amount))));
                } else {
                    float prices = Float.valueOf(amount);
                    holder.trainPrice.setText(StringUtils.formatPriceInt(context, (int) prices));
                }
                holder.trainPrice.setTypeface(typeface);
                if (trainOrderItemViewModel.status == 1) {
                    holder.trainPay.setVisibility(View.GONE);
                    holder.trainSpace.setVisibility(View.GONE);
                } else {
                    holder.trainPay.setVisibility(View.GONE);
                    holder.trainSpace.setVisibility(View.GONE);
                }
                // Same invariant as the other branches: only trainCard stays visible.
                holder.flightCard.setVisibility(View.GONE);
                holder.hotelCard.setVisibility(View.GONE);
                holder.trainCard.setVisibility(View.VISIBLE);
                holder.taxiCard.setVisibility(View.GONE);
                holder.parkCard.setVisibility(View.GONE);

                // The train pay ripple gets a handler even though trainPay was just hidden, so it
                // can only fire if something else shows it again.
                attachClickListener(holder.trainRipple, position);
                attachClickListener(holder.trainPayRipple, position);

                break;
            case 3:

                // OrderType 2 takes both its timestamp and its date format from OrderTime; every
                // other OrderType uses CreateTime.
                TaxiOrderNewModel taxi = (TaxiOrderNewModel) orders.get(position).data;
                // the timestamp is the number between the parentheses
                long orderTime = Long.parseLong(taxi.OrderType == 2 ? taxi.OrderTime.substring(taxi.OrderTime.indexOf("(") + 1, taxi.OrderTime.indexOf(")")) : taxi.CreateTime.substring(taxi.CreateTime.indexOf("(") + 1, taxi.CreateTime.indexOf(")")));
                if (PassengerValidator.isEnglish(context)) {
                    // The four branches cut different ranges from the same formatDateTime result:
                    // the OrderType 2 ranges are longer than the others, and each non-English
                    // range is one character longer than its English counterpart.
                    if (taxi.OrderType == 2) {
                        holder.taxiDate.setText(DateUtils.formatDateTime(orderTime, context).substring(5, 16));
                    } else {
                        holder.taxiDate.setText(DateUtils.formatDateTime(orderTime, context).substring(5, 10));
                    }
                } else {
                    if (taxi.OrderType == 2) {
                        holder.taxiDate.setText(DateUtils.formatDateTime(orderTime, context).substring(5, 17));
                    } else {
                        holder.taxiDate.setText(DateUtils.formatDateTime(orderTime, context).substring(5, 11));
                    }
                }

                // INVISIBLE keeps the label's space in the layout, while VISIBLE restores it for
                // other order types.
                if (taxi.OrderType == 2) {

                    holder.taxiUseType.setVisibility(View.INVISIBLE);
                } else {

                    holder.taxiUseType.setVisibility(View.VISIBLE);
                }
                String carTypeNames = "";
                // A comma-separated car type list is replaced by a single fixed label; a single
                // name, or null, is passed through unchanged.
                if (taxi.carTypeName != null && taxi.carTypeName.contains(",")) {
                    carTypeNames = "多车型";
                } else {
                    carTypeNames = taxi.carTypeName;
                }
                // Without an assigned driver, the car type text goes into taxiOrderType; with a
                // driver, the driver and car fields are filled instead.
                if (taxi.DriverName == null) {
                    if (taxi.OrderType == 2) {
                        holder.taxiUseType.setVisibility(View.INVISIBLE);
                    } else {
                        holder.taxiUseType.setVisibility(View.VISIBLE);
                    }
                    holder.taxiOrderType.setText(carTypeNames);
                } else {

                    holder.driverName.setText(taxi.DriverName + "  " + taxi.DriverPhone);
                    holder.taxiType.setText(taxi.CarModel + "  "
                            + taxi.CarPlateId);
                }

                // pay_confirm overrides the status text from TaxiStatusHelper when a confirmation
                // is pending.
                holder.taxiStatus.setText(taxi.isExistPending ? context.getString(R.string.pay_confirm) : TaxiStatusHelper.getStatusText(taxi.OrderStatus, context));
                // Status 51 or 43 selects the actual-fee label, and the fee block further down
                // uses the same test to choose PayFee over EstimateFee.
                if (taxi.OrderStatus == 51 || taxi.OrderStatus == 43) {
                    holder.priceText.setText("实际费用");
                } else {
                    holder.priceText.setText("预估费用");
                }
                // Both addresses arrive URL-encoded in UTF-8, so "%20" and "+" both decode to a
                // space.
                try {
                    holder.taxiDepartPlace.setText(URLDecoder.decode(taxi.StartAddr, "utf-8"));
                    holder.taxiArrivePlace.setText(URLDecoder.decode(taxi.DestAddr, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // The driver and plate views, together with their labels, swap visibility with the
                // order-type pair, so exactly one of the two groups is shown.
                if (taxi.DriverName != null) {
                    holder.driverName.setText(taxi.DriverName);
                    holder.taxiType.setText(taxi.CarModel + "  "
                            + taxi.CarPlateId);

                    holder.driverNameLabel.setVisibility(View.VISIBLE);
                    holder.taxiTypeLabel.setVisibility(View.VISIBLE);
                    holder.driverName.setVisibility(View.VISIBLE);
                    holder.taxiType.setVisibility(View.VISIBLE);
                    holder.taxiOrderTypeLabel.setVisibility(View.GONE);
                    holder.taxiOrderType.setVisibility(View.GONE);
                } else {
                    holder.driverNameLabel.setVisibility(View.GONE);

                    holder.taxiTypeLabel.setVisibility(View.GONE);
                    holder.driverName.setVisibility(View.GONE);
                    holder.taxiType.setVisibility(View.GONE);
                    holder.taxiOrderTypeLabel.setVisibility(View.VISIBLE);
                    holder.taxiOrderType.setVisibility(View.VISIBLE);
                    holder.taxiOrderType.setText(carTypeNames);
                }
                SpannableString mSpanString;
                // In both branches the price string starts with the yuan sign, and spans then give
                // the sign a smaller size than the digits.
                if (taxi.OrderStatus == 51 || taxi.OrderStatus == 43) {
                    if (StringUtils.hasFraction(taxi.PayFee)) {
                        mSpanString = new SpannableString("￥" + StringUtils.keepTwoDecimals(taxi.PayFee));
                    } else {
                        mSpanString = new SpannableString("￥" + (int) (taxi.PayFee));
                    }
                    // The style span covers the whole string. The first size span covers only the
                    // sign at index 0, and the second covers the digits, so "￥35" renders ￥ at
                    // 12dp and "35" at 18dp.
                    mSpanString.setSpan(new TextAppearanceSpan(context, R.style.text_rmb_style), 0, mSpanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mSpanString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mSpanString.setSpan(new AbsoluteSizeSpan(18, true), 1, mSpanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.taxiPrice.setText(mSpanString);
                } else {

                    if (StringUtils.hasFraction(taxi.EstimateFee)) {
                        mSpanString = new SpannableString("￥" + StringUtils.keepTwoDecimals(taxi.EstimateFee));
                    } else {
                        mSpanString = new SpannableString("￥" + (int) (taxi.EstimateFee));
                    }
                    // The sign's index is looked up instead of assumed; because the string is
                    // built starting with the sign, it is 0, and the 14dp span before it then
                    // covers no characters.
                    int rmbLable = mSpanString.toString().indexOf("￥");
                    mSpanString.setSpan(new AbsoluteSizeSpan(14, true), 0, rmbLable, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mSpanString.setSpan(new TextAppearanceSpan(context, R.style.text_rmb_style), rmbLable, mSpanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mSpanString.setSpan(new AbsoluteSizeSpan(12, true), rmbLable, rmbLable + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The digits after the sign get 18dp, so the estimated fee renders the same
                    // way as the actual fee above.
                    mSpanString.setSpan(new AbsoluteSizeSpan(18, true), rmbLable + 1, mSpanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.taxiPrice.setText(mSpanString);
                }

                holder.taxiPay.setVisibility(View.GONE);
                // The call-driver button and its spacer are shown together, only when a driver is
                // assigned and the status is 35 or 37.
                if (taxi.DriverName != null && (taxi.OrderStatus == 35 || taxi.OrderStatus == 37)) {
                    holder.callDriver.setVisibility(View.VISIBLE);
                } else {
                    holder.callDriver.setVisibility(View.GONE);
                }
                if (taxi.DriverName != null && (taxi.OrderStatus == 35 || taxi.OrderStatus == 37)) {
                    holder.taxiSpace.setVisibility(View.VISIBLE);
                } else {
                    holder.taxiSpace.setVisibility(View.GONE);
                }
                holder.flightCard.setVisibility(View.GONE);
                holder.hotelCard.setVisibility(View.GONE);
                holder.trainCard.setVisibility(View.GONE);
                holder.taxiCard.setVisibility(View.VISIBLE);
                holder.parkCard.setVisibility(View.GONE);

                attachClickListener(holder.taxiRipple, position);
                // The call-driver ripple reports the same position as the card body, so the
                // listener must check the view to know which was tapped.
                attachClickListener(holder.callDriverRipple, position);

                break;
            case 4: //停车
                // Parking rows set only the airport, the time and the status, and never touch the
                // pay buttons or spacers.
                FindModel findModel = (FindModel) orders.get(position).data;
                holder.parkAirport.setText(findModel.parkedAirport + findModel.terminal);
                // These six status codes show the parking appointment time, and every other code
                // shows the car pickup appointment.
                if (findModel.statusCode == 12 || findModel.statusCode == 120 || findModel.statusCode == 13 ||
                        findModel.statusCode == 14 || findModel.statusCode == 15 || findModel.statusCode == 70) {
                    holder.parkTime.setText(context.getString(R.string.subTime) + ":" + normalizeDateTime(findModel.parkedAppointment));
                } else {
                    holder.parkTime.setText(context.getString(R.string.subTime) + ":" + normalizeDateTime(findModel.takeCarAppointment));
                }
                // The status text is shown directly from the model, with no mapping.
                holder.parkStatus.setText(findModel.orderStatus);

                holder.flightCard.setVisibility(View.GONE);
                holder.hotelCard.setVisibility(View.GONE);
                holder.trainCard.setVisibility(View.GONE);
                holder.taxiCard.setVisibility(View.GONE);
                holder.parkCard.setVisibility(View.VISIBLE);

                attachClickListener(holder.parkRipple, position);

                break;

        }
    }

    /**
     * Every ripple is configured the same way, with a delayed click so that the ripple animation
     * can play before the click is delivered.
     */
    private MaterialRippleLayout createRipple(View view) {
        return MaterialRippleLayout.on(view)
                .rippleColor(0xD3D3D3)
                .rippleAlpha(0.8f)
                .rippleHover(true)
                .rippleOverlay(true)
                .rippleDelayClick(true)
                .rippleDuration(280)
                .rippleFadeDuration(100)
                .create();
    }

    /**
     * The position is captured when the row is bound, so if the list changes without a rebind,
     * clicks report the old position. The listener field is read at click time, so a null listener
     * simply ignores the tap.
     */
    public void attachClickListener(MaterialRippleLayout materialRippleLayout, final int position) {
        materialRippleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(v, position);
            }
        });
    }

    /**
     * Applies the same status mapping as hotelStatusText directly to a view; a status outside 1 to
     * 13 leaves the view's existing text unchanged.
     */
    private void applyHotelStatus(TextView view, int status) {
        switch (status) {
            case 1:
                view.setText(R.string.handle_ing);
                break;
            case 2:
                view.setText(R.string.already_cancel);
                break;
            case 3:
                view.setText(R.string.hotel_confirm);
                break;
            case 4:
                view.setText(R.string.consumer_in);
                break;
            case 5:
                view.setText(R.string.consumer_already_in);
                break;
            case 6:
                view.setText(R.string.temporary_storage);
                break;
            case 7:
                view.setText(R.string.already_pay);
                break;
            case 8:
                view.setText(R.string.refund_money_ing);
                break;
            case 9:
                view.setText(R.string.already_refund_money);
                break;
            case 10:
                view.setText(R.string.already_del);
                break;
            case 11:
                view.setText(R.string.refund_money_failed);
                break;
            case 12:
                view.setText("待审批");
                break;
            case 13:
                view.setText("待担保");
                break;
        }
    }

    /**
     * Maps hotel status codes 1 to 13 to labels. Codes 1 to 11 come from string resources and 12
     * and 13 are fixed literals; any other code returns an empty string.
     */
    private String hotelStatusText(int status) {
        String txt = "";
        switch (status) {
            case 1:
                txt = context.getString(R.string.handle_ing);
                break;
            case 2:
                txt = context.getString(R.string.already_cancel);
                break;
            case 3:
                txt = context.getString(R.string.hotel_confirm);
                break;
            case 4:
                txt = context.getString(R.string.consumer_in);
                break;
            case 5:
                txt = context.getString(R.string.consumer_already_in);
                break;
            case 6:
                txt = context.getString(R.string.temporary_storage);
                break;
            case 7:
                txt = context.getString(R.string.already_pay);
                break;
            case 8:
                txt = context.getString(R.string.refund_money_ing);
                break;
            case 9:
                txt = context.getString(R.string.already_refund_money);
                break;
            case 10:
                txt = context.getString(R.string.already_del);
                break;
            case 11:
                txt = context.getString(R.string.refund_money_failed);
                break;
            case 12:
                txt = "待审批";
                break;
            case 13:
                txt = "待担保";
                break;
        }
        return txt;
    }

    /**
     * Maps train status codes 1, 2 and 4 to 11 to string resources; 3 and any other code return an
     * empty string.
     */
    private String trainStatusText(int status) {
        String txt = "";
        switch (status) {
            case 1:
                txt = context.getString(R.string.wait_pay);
                break;
            case 2:
                txt = context.getString(R.string.already_pay);
                break;
            case 4:
                txt = context.getString(R.string.already_out_ticket1);
                break;
            case 5:
                txt = context.getString(R.string.cancel_handle_ing);
                break;
            case 6:
                txt = context.getString(R.string.already_cancel);
                break;
            case 7:
                txt = context.getString(R.string.already_refund_ticket);
                break;
            case 8:
                txt = context.getString(R.string.refund_handle_ing);
                break;
            case 9:
                txt = context.getString(R.string.buy_ticket_failed);
                break;
            case 10:
                txt = context.getString(R.string.refund_part_ticket);
                break;
            case 11:
                txt = context.getString(R.string.refund_part_ticket_handle_ing);
                break;
        }
        return txt;
    }

    /**
     * Returns "" for null or empty input, and otherwise the input reformatted to yyyy-MM-dd HH:mm.
     * Input that cannot be parsed is returned unchanged.
     */
    public String normalizeDateTime(String datetime) {
        if (StringUtils.isEmpty(datetime)) {
            datetime = "";
        } else {
            // The same pattern is used to parse and to format, using the default locale and time
            // zone.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                // DateFormat.parse(String) stops at the end of the pattern, so input carrying
                // extra ":ss" seconds still parses, and the formatted result drops them.
                Date parsed = df.parse(datetime);
                datetime = df.format(parsed);
            } catch (ParseException e) {
                // After this, datetime still holds the original text, so the caller shows the raw
                // value.
                e.printStackTrace();
            }
        }
        return datetime;
    }

    /**
     * Relies on orders being non-null; the null check in clear() does not cover this method.
     */
    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * position is the adapter position captured at bind time, and view is the ripple wrapper that
     * was tapped.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Holds every view of the five-card layout, so each row can switch between card types without
     * inflating again.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public TextView flightDate;
        public ImageView icon;
        public TextView airLine;
        public TextView flightTakeOffTime;
        public TextView flightTakeOffCity;
        public TextView flightArriveTime;
        public TextView flightArriveCity;
        public TextView flightClass;
        public TextView flightStatus;
        public TextView flightPrice;
        public TextView flightPay;

        public TextView trainDate;
        public TextView trainNumber;
        public TextView trainTakeOffTime;
        public TextView trainTakeOffCity;
        public TextView trainArriveTime;
        public TextView trainArriveCity;
        public TextView seatName;
        public TextView trainStatus;
        public TextView trainPrice;
        public TextView trainPay;

        public TextView hotelBookDate;
        public TextView hotelName;
        public TextView roomName;
        public TextView roomNum;
        public TextView hotelStatus;
        public TextView hotelPrice;
        public TextView hotelPay;

        public TextView taxiDate;
        public TextView taxiUseType;
        public TextView priceText;
        public TextView taxiStatus;
        public TextView taxiDepartPlace;
        public TextView taxiArrivePlace;
        public TextView driverNameLabel;
        public TextView taxiTypeLabel;
        public TextView driverName;
        public TextView taxiType;
        public TextView taxiPrice;
        public TextView taxiPay;
        public TextView callDriver;

        public TextView taxiOrderTypeLabel;
        public TextView taxiOrderType;

        public TextView parkAirport;
        public TextView parkTime;
        public TextView parkStatus;


        public CardView flightCard;
        public CardView hotelCard;
        public CardView trainCard;
        public CardView taxiCard;
        public CardView parkCard;

        public LinearLayout flightItemLayout;
        public LinearLayout hotelItemLayout;
        public LinearLayout trainItemLayout;
        public LinearLayout taxiItemLayout;
        public LinearLayout parkItemLayout;

        public MaterialRippleLayout flightRipple;
        public MaterialRippleLayout hotelRipple;
        public MaterialRippleLayout trainRipple;
        public MaterialRippleLayout taxiRipple;
        public MaterialRippleLayout parkRipple;
        public MaterialRippleLayout flightPayRipple;
        public MaterialRippleLayout hotelPayRipple;
        public MaterialRippleLayout trainPayRipple;
        public MaterialRippleLayout taxiPayRipple;
        public MaterialRippleLayout callDriverRipple;

        public Space flightSpace;
        public Space hotelSpace;
        public Space trainSpace;
        public Space taxiSpace;

        /**
         * Every lookup runs once per holder; views missing from the layout come back null and
         * would fail later when bound.
         */
        public OrderViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
            flightDate = (TextView) itemView.findViewById(R.id.flight_date);
            airLine = (TextView) itemView.findViewById(R.id.air_line);
            flightTakeOffTime = (TextView) itemView.findViewById(R.id.flight_take_off_time);
            flightTakeOffCity = (TextView) itemView.findViewById(R.id.flight_take_off_city);
            flightArriveTime = (TextView) itemView.findViewById(R.id.flight_arrive_time);
            flightArriveCity = (TextView) itemView.findViewById(R.id.flight_arrive_city);
            flightClass = (TextView) itemView.findViewById(R.id.flight_class);
            flightStatus = (TextView) itemView.findViewById(R.id.flight_status);
            flightPrice = (TextView) itemView.findViewById(R.id.flight_price);
            flightPay = (TextView) itemView.findViewById(R.id.flight_pay);


            trainDate = (TextView) itemView.findViewById(R.id.train_date);
            trainNumber = (TextView) itemView.findViewById(R.id.train_number);
            trainTakeOffTime = (TextView) itemView.findViewById(R.id.train_take_off_time);
            trainTakeOffCity = (TextView) itemView.findViewById(R.id.train_take_off_city);
            trainArriveTime = (TextView) itemView.findViewById(R.id.train_arrive_time);
            trainArriveCity = (TextView) itemView.findViewById(R.id.train_arrive_city);
            seatName = (TextView) itemView.findViewById(R.id.seat_name);
            trainStatus = (TextView) itemView.findViewById(R.id.train_status);
            trainPrice = (TextView) itemView.findViewById(R.id.train_price);
            trainPay = (TextView) itemView.findViewById(R.id.train_pay);

            hotelBookDate = (TextView) itemView.findViewById(R.id.hotel_book_date);
            hotelName = (TextView) itemView.findViewById(R.id.hotel_name);
            roomName = (TextView) itemView.findViewById(R.id.room_name);
            roomNum = (TextView) itemView.findViewById(R.id.room_num);
            hotelStatus = (TextView) itemView.findViewById(R.id.hotel_status);
            hotelPrice = (TextView) itemView.findViewById(R.id.hotel_price);
            hotelPay = (TextView) itemView.findViewById(R.id.hotel_pay);

            taxiDate = (TextView) itemView.findViewById(R.id.taxi_date);
            taxiUseType = (TextView) itemView.findViewById(R.id.taxi_use_type);
            priceText = (TextView) itemView.findViewById(R.id.price_text);
            taxiStatus = (TextView) itemView.findViewById(R.id.taxi_status);
            taxiDepartPlace = (TextView) itemView.findViewById(R.id.taxi_depart_place);
            taxiArrivePlace = (TextView) itemView.findViewById(R.id.taxi_arrive_place);
            driverNameLabel = (TextView) itemView.findViewById(R.id.driver_name_textview);
            taxiTypeLabel = (TextView) itemView.findViewById(R.id.taxi_type_textview);
            driverName = (TextView) itemView.findViewById(R.id.driver_name);
            taxiType = (TextView) itemView.findViewById(R.id.taxi_type);
            taxiPrice = (TextView) itemView.findViewById(R.id.taxi_price);
            taxiPay = (TextView) itemView.findViewById(R.id.taxi_pay);
            callDriver = (TextView) itemView.findViewById(R.id.call_driver);
            taxiOrderTypeLabel = (TextView) itemView.findViewById(R.id.taxi_order_type_textview);
            taxiOrderType = (TextView) itemView.findViewById(R.id.taxi_order_type);

            parkAirport = (TextView) itemView.findViewById(R.id.park_airport);
            parkTime = (TextView) itemView.findViewById(R.id.park_time);
            parkStatus = (TextView) itemView.findViewById(R.id.park_status);


            // The cards are found through ids ending in _item_layout, while the matching inner
            // LinearLayouts use the _linearlayout ids below.
            flightCard = (CardView) itemView.findViewById(R.id.flight_item_layout);
            hotelCard = (CardView) itemView.findViewById(R.id.hotel_item_layout);
            trainCard = (CardView) itemView.findViewById(R.id.train_item_layout);
            taxiCard = (CardView) itemView.findViewById(R.id.taxi_item_layout);
            parkCard = (CardView) itemView.findViewById(R.id.park_item_layout);

            flightItemLayout = (LinearLayout) itemView.findViewById(R.id.flight_item_linearlayout);
            hotelItemLayout = (LinearLayout) itemView.findViewById(R.id.hotel_item_linearlayout);
            trainItemLayout = (LinearLayout) itemView.findViewById(R.id.train_item_linearlayout);
            taxiItemLayout = (LinearLayout) itemView.findViewById(R.id.taxi_item_linearlayout);
            parkItemLayout = (LinearLayout) itemView.findViewById(R.id.park_item_linear_layout);

            // The body ripples wrap each card's inner LinearLayout, and bindOrderItem puts click
            // handlers on these wrappers rather than on the inner views.
            flightRipple = createRipple(flightItemLayout);
            hotelRipple = createRipple(hotelItemLayout);
            trainRipple = createRipple(trainItemLayout);
            taxiRipple = createRipple(taxiItemLayout);
            parkRipple = createRipple(parkItemLayout);

            // The pay and call-driver views each get their own ripple wrapper, separate from the
            // card body wrapper.
            flightPayRipple = createRipple(flightPay);
            hotelPayRipple = createRipple(hotelPay);
            trainPayRipple = createRipple(trainPay);
            taxiPayRipple = createRipple(taxiPay);
            callDriverRipple = createRipple(callDriver);


            // The spacers are toggled together with the pay or call-driver buttons during binding;
            // there is no spacer for parking.
            flightSpace = (Space) itemView.findViewById(R.id.flight_space);
            hotelSpace = (Space) itemView.findViewById(R.id.hotel_space);
            trainSpace = (Space) itemView.findViewById(R.id.train_space);
            taxiSpace = (Space) itemView.findViewById(R.id.taxi_space);
        }
    }

    /**
     * One list entry: type chooses the card and the cast in bindOrderItem, and data must be of the
     * model class for that type.
     */
    public static class OrderItem {
        /**
         * 0 is flight, 1 hotel, 2 train, 3 taxi and 4 parking, following the switch in
         * bindOrderItem.
         */
        public int type = 0;
        public String label;
        /**
         * Left untyped and cast during binding, so a mismatch with type shows up only when the row
         * is bound.
         */
        public Object data;

        public OrderItem(int type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

}
