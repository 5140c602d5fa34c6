/*
 * Fills a RecyclerView of recent travel orders: each row inflates one layout holding five cards
 * (flight, hotel, train, taxi, parking) and shows only the card that matches the row's OrderItem
 * type. onCreateViewHolder builds an OrderViewHolder that looks up the views of every card and
 * wraps the clickable areas in MaterialRippleLayout instances. onBindViewHolder casts the row's
 * payload to the model class for its type, then writes dates, status text and styled prices into
 * that card. Ripple clicks go to the single OnItemClickListener along with the row position. The
 * list is held by reference, so the caller and the adapter see each other's changes.
 */
package com.quaritia.android.user.adapter;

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

import com.quaritia.android.R;
import com.quaritia.android.business.epark.FindModel;
import com.quaritia.android.business.flight.FlightOrderShortModel;
import com.quaritia.android.business.hotel.HotelOrderModel2;
import com.quaritia.android.business.taxi.TaxiOrderNewModel;
import com.quaritia.android.helper.TaxiStatusHelper;
import com.quaritia.android.helper.TravelFormValidator;
import com.quaritia.android.user.model.TrainOrderItemViewModel;
import com.quaritia.android.util.DateUtils;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.widget.MaterialRippleLayout;

import hirondelle.date4j.DateTime;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Extends the raw RecyclerView.Adapter, so the framework hands back plain ViewHolders.
 * onBindViewHolder casts them to OrderViewHolder, which is safe only because onCreateViewHolder
 * creates nothing else.
 */
public class RecentOrderAdapter extends RecyclerView.Adapter {

    /**
     * Used for string resources, the font asset, the language check and TextAppearanceSpan styles
     * while binding.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's own list instance, not a copy. getItemCount and every bind read it directly, so
     * it must not be null and it must not change between a notification and the next layout pass.
     */
    private ArrayList<OrderItem> orderItems;

    /**
     * Creates the inflater once from the given context so each onCreateViewHolder call can reuse
     * it.
     */
    public RecentOrderAdapter(Context context, ArrayList<OrderItem> orderItems) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.orderItems = orderItems;
    }

    /**
     * Empties the shared list in place, so the caller's reference is emptied as well. A null list
     * is skipped here.
     */
    public void clearItems() {
        if (orderItems != null) {
            orderItems.clear();
        }
    }

    /**
     * Read when a click happens, not at bind time, so a listener set after rows are bound still
     * receives clicks. While it is null, clicks are ignored.
     */
    private OnItemClickListener listener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Every view type gets the same combined layout. Which card is visible is decided later in
     * bindItemView, so viewType is ignored here.
     */
    public OrderViewHolder createOrderViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the layout params from the item XML
        // apply while leaving attachment to the RecyclerView.
        View view = inflater.inflate(R.layout.recent_order_item, parent, false);
        OrderViewHolder orderViewHolder = new OrderViewHolder(view);
        return orderViewHolder;
    }

    /**
     * Switches on the row's type, casts the payload to that type's model class, fills the card and
     * sets the visibility of all five cards. Holders are recycled across types, so each case must
     * reset every card, and every view it changes on some rows, or a recycled row keeps leftovers
     * from its previous type. A payload of the wrong class throws ClassCastException. A type
     * matching no case leaves the holder exactly as it was.
     */
    public void bindItemView(OrderViewHolder holder, final int position) {
        // Loaded from assets on every bind and applied only to time and price fields. A missing
        // asset file makes this call fail.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf");
        switch (orderItems.get(position).type) {
            case OrderItem.FLIGHT:
                FlightOrderShortModel item = (FlightOrderShortModel) orderItems.get(position).payload;
                String takeOffDateText;
                // Both branches use fixed positions in takeOffTimeStr: characters 5–6 are read as
                // the month and 8–9 as the day. English shows "MM-DD". Other locales put the month
                // and day resource strings after each number. A string shorter than ten characters
                // throws StringIndexOutOfBoundsException.
                if (TravelFormValidator.isEnglish(context.getApplicationContext())) {
                    takeOffDateText = item.takeOffTimeStr.substring(5, 7) + "-" + item.takeOffTimeStr.substring(8, 10);
                    holder.flightDate.setText(takeOffDateText);
                } else {
                    takeOffDateText = item.takeOffTimeStr.substring(5, 7) + context.getString(R.string.month) + item.takeOffTimeStr.substring(8, 10) + context.getString(R.string.day);
                    holder.flightDate.setText(takeOffDateText);
                }
                // Index 1 of each split is the part after the first space, used as the clock time.
                // A time string with no space has no index 1 and throws
                // ArrayIndexOutOfBoundsException.
                String[] takeOffTime = item.takeOffTimeStr.split(" ");
                String[] arriveTime = item.arrivalTimeStr.split(" ");
                // Airline name and flight number are joined with no separator, and the city fields
                // below join port name and terminal the same way.
                holder.airLine.setText(item.airLineName + item.FlightNum);
                holder.flightTakeOffTime.setText(takeOffTime[1]);
                holder.flightTakeOffTime.setTypeface(typeface);
                holder.flightArriveTime.setText(arriveTime[1]);
                holder.flightArriveTime.setTypeface(typeface);
                String takeOffCity = item.dPortName + item.DepartAirportBuilding;
                holder.flightTakeOffCity.setText(takeOffCity);
                String arriveCity = item.aPortName + item.ArriveAirportBuilding;
                holder.flightArriveCity.setText(arriveCity);
                holder.flightClass.setText(item.className);
                // 筛选支付中状态显示为支付确认
                holder.flightStatus.setText(item.isExistPending ? context.getString(R.string.pay_confirm) : item.statusStr);

                // A value with a fractional part goes through the two-decimal helper and the float
                // span builder. A whole value is cast to int first, so 350.0 shows as 350 and not
                // 350.0.
                if (StringHelper.hasFraction(item.parPrice)) {
                    holder.flightPrice.setText(StringHelper.buildPriceSpannableFloat(context, StringHelper.truncateToTwoDecimals(item.parPrice)));
                } else {
                    holder.flightPrice.setText(StringHelper.buildPriceSpannable(context, (int) item.parPrice));
                }
                holder.flightPrice.setTypeface(typeface);
                // The pay button and its spacer are hidden on flight cards. Their visibility is
                // set on every bind because the holder may come from another row.
                holder.flightPay.setVisibility(View.GONE);
                holder.flightSpace.setVisibility(View.GONE);
                holder.flightCard.setVisibility(View.VISIBLE);
                holder.hotelCard.setVisibility(View.GONE);
                holder.trainCard.setVisibility(View.GONE);
                holder.taxiCard.setVisibility(View.GONE);
                holder.parkCard.setVisibility(View.GONE);
                // Only the card's own ripple gets a listener here. The flight pay ripple gets none
                // in this method.
                setRippleClickListener(holder.flightRipple, position);
                break;
            case OrderItem.HOTEL:
                HotelOrderModel2 model = (HotelOrderModel2) orderItems.get(position).payload;
                // date4j DateTime is built straight from the model's date strings. Formatting
                // below parses them, so an unparseable value fails at format time rather than
                // here.
                DateTime comeDate = new DateTime(model.comeDate);
                DateTime leaveDate = new DateTime(model.leaveDate);
                String bookDateText;
                if (TravelFormValidator.isEnglish(context.getApplicationContext())) {
                    // In date4j, "D/M/YYYY" prints day and month without zero padding, while
                    // "MM月DD日" pads both to two digits. The stay is shown as check-in date, a
                    // dash, then check-out date.
                    bookDateText = comeDate.format("D/M/YYYY") + "-" + leaveDate.format("D/M/YYYY");
                    holder.hotelBookDate.setText(bookDateText);
                } else {
                    bookDateText = comeDate.format("MM月DD日") + "-" + leaveDate.format("MM月DD日");
                    holder.hotelBookDate.setText(bookDateText);
                }
                holder.hotelName.setText(model.hotelName);
                // Room type names over six characters are cut to their first six plus "...". For
                // example, an eight-character name shows six characters and the ellipsis, while a
                // name of exactly six is shown whole.
                if (model.roomTypeName.length() > 6) {
                    String substring = model.roomTypeName.substring(0, 6) + "...";
                    holder.roomName.setText(substring);
                } else {
                    holder.roomName.setText(model.roomTypeName);
                }
                // The room count gets a leading space and a fixed 间 suffix that does not come from
                // resources.
                holder.roomNum.setText(" " + model.roomNumber + "间");
                // When isSelected is set, the pay-confirm text replaces the mapped status.
                // Otherwise getHotelStatusText gives an empty string for codes outside 1–13.
                holder.hotelStatus.setText(model.isSelected ? context.getString(R.string.pay_confirm) : getHotelStatusText(model.status));

                // amount is converted to text and parsed as a Float, so it works whether amount is
                // numeric or a numeric string. A fractional value keeps up to two decimals through
                // the helper, while a whole one like 420.0 becomes "420". A non-numeric amount
                // throws NumberFormatException.
                String hotelPrice = StringHelper.hasFraction(Float.valueOf(model.amount + "")) ? StringHelper.truncateToTwoDecimals(Float.valueOf(model.amount + "")) + "" : (int)Float.valueOf(model.amount) + "";
                holder.hotelPrice.setText(StringHelper.buildPriceSpannableString(context, hotelPrice));
                holder.hotelPrice.setTypeface(typeface);
                holder.hotelPay.setVisibility(View.GONE);
                holder.hotelSpace.setVisibility(View.GONE);
                holder.flightCard.setVisibility(View.GONE);
                holder.hotelCard.setVisibility(View.VISIBLE);
                holder.trainCard.setVisibility(View.GONE);
                holder.taxiCard.setVisibility(View.GONE);
                holder.parkCard.setVisibility(View.GONE);
                setRippleClickListener(holder.hotelRipple, position);
                // The hotel pay ripple reports the same position as the card, so the listener
                // tells them apart by the clicked view, not the position.
                setRippleClickListener(holder.hotelPayRipple, position);
                break;
            case OrderItem.TRAIN:
                TrainOrderItemViewModel trainViewModel = (TrainOrderItemViewModel) orderItems.get(position).payload;
                String trainDateText;
                if (TravelFormValidator.isEnglish(context.getApplicationContext())) {
                    // Same fixed-position month/day extraction as the flight date, applied to
                    // departDate; it needs at least ten characters.
                    trainDateText = trainViewModel.departDate.substring(5, 7) + "-" + trainViewModel.departDate.substring(8, 10);
                    holder.trainDate.setText(trainDateText);
                } else {
                    trainDateText = trainViewModel.departDate.substring(5, 7) + context.getString(R.string.month) + trainViewModel.departDate.substring(8, 10) + context.getString(R.string.day);
                    holder.trainDate.setText(trainDateText);
                }
                holder.trainNumber.setText(trainViewModel.trainNumber);
                holder.trainDepartTime.setText(trainViewModel.departTime);
                holder.trainDepartTime.setTypeface(typeface);
                holder.trainDepartCity.setText(trainViewModel.fromStation);
                holder.trainArriveTime.setText(trainViewModel.arriveTime);
                holder.trainArriveTime.setTypeface(typeface);
                holder.trainArriveCity.setText(trainViewModel.toStation);
                // When the seat name equals one of the two resource strings, it is cut at the
                // first 下 and only the text before it is shown. Any other seat name is shown
                // unchanged.
                if (trainViewModel.seatName.equals(context.getString(R.string.user_ringworm_down)) | trainViewModel.seatName.equals(context.getString(R.string.user_sleeper_down))){
                    String[] split = trainViewModel.seatName.split("下");
                    holder.seatName.setText(split[0]);
                }else {
                    holder.seatName.setText(trainViewModel.seatName);
                }
                //如果筛选支付中状态显示为支付确认
                holder.trainStatus.setText(trainViewModel.isExistPending ? context.getString(R.string.pay_confirm) : getPayStatusText(trainViewModel.status));
                // The last character of amount is dropped before parsing. For example, "88.50x"
                // becomes "88.50", which then takes the fractional branch. An empty amount throws
                // StringIndexOutOfBoundsException, and leftover non-numeric text throws
                // NumberFormatException.
                String trainPrice = trainViewModel.amount.substring(0, trainViewModel.amount.length() - 1);
                // Float.valueOf is called again in each branch on the same text, so both branches
                // see the same parsed value.
                if (StringHelper.hasFraction(Float.valueOf(trainPrice))) {
                    holder.trainPrice.setText(StringHelper.buildPriceSpannableFloat(context, StringHelper.truncateToTwoDecimals(Float.valueOf(trainPrice))));
                } else {
                    float price = Float.valueOf(trainPrice);
                    holder.trainPrice.setText(StringHelper.buildPriceSpannable(context, (int) price));
                }
                holder.trainPrice.setTypeface(typeface);
                if (trainViewModel.status == 1) {
                    holder.trainPay.setVisibility(View.GONE);
                    holder.trainSpace.setVisibility(View.GONE);
                } else {
                    holder.trainPay.setVisibility(View.GONE);
                    holder.trainSpace.setVisibility(View.GONE);
                }
                holder.flightCard.setVisibility(View.GONE);
                holder.hotelCard.setVisibility(View.GONE);
                holder.trainCard.setVisibility(View.VISIBLE);
                holder.taxiCard.setVisibility(View.GONE);
                holder.parkCard.setVisibility(View.GONE);
                setRippleClickListener(holder.trainRipple, position);
                // The train pay ripple shares this row's position with the train card ripple.
                setRippleClickListener(holder.trainPayRipple, position);
                break;
            case OrderItem.TAXI:
                TaxiOrderNewModel taxiModel = (TaxiOrderNewModel) orderItems.get(position).payload;
                long taxiCreateTime = 0L;
                // The timestamp comes from the text between the first "(" and the first ")". For
                // example, "x(1500)y" gives 1500. OrderType 2 reads OrderTime and every other type
                // reads CreateTime. A missing bracket makes substring fail, and non-digit content
                // makes parseLong throw NumberFormatException.
                if (taxiModel.OrderType == 2) {
                    taxiCreateTime = Long.parseLong(taxiModel.OrderTime.substring(taxiModel.OrderTime.indexOf("(") + 1, taxiModel.OrderTime.indexOf(")")));
                } else {
                    taxiCreateTime = Long.parseLong(taxiModel.CreateTime.substring(taxiModel.CreateTime.indexOf("(") + 1, taxiModel.CreateTime.indexOf(")")));
                }
                String taxiDateResult;
                // The same formatted timestamp is cut differently by language and order type.
                // English keeps 11 characters from index 5 for type 2 and 5 characters otherwise.
                // Other languages keep 12 and 6. The result of formatTimestamp must be long enough
                // for the chosen end index, or substring throws.
                if (TravelFormValidator.isEnglish(context)) {
                    if (taxiModel.OrderType == 2) {
                        taxiDateResult = DateUtils.formatTimestamp(taxiCreateTime, context).substring(5, 16);
                    } else {
                        taxiDateResult = DateUtils.formatTimestamp(taxiCreateTime, context).substring(5, 10);
                    }
                    holder.taxiDate.setText(taxiDateResult);
                } else {
                    if (taxiModel.OrderType == 2) {
                        taxiDateResult = DateUtils.formatTimestamp(taxiCreateTime, context).substring(5, 17);
                    } else {
                        taxiDateResult = DateUtils.formatTimestamp(taxiCreateTime, context).substring(5, 11);
                    }
                    holder.taxiDate.setText(taxiDateResult);
                }
                // The use-type label is hidden with INVISIBLE for OrderType 2, so it keeps its
                // space in the layout. For other types it is made visible again, because the
                // holder may be recycled.
                if (taxiModel.OrderType == 2) {
                    holder.taxiUseType.setVisibility(View.INVISIBLE);
                } else {
                    holder.taxiUseType.setVisibility(View.VISIBLE);
                }
                String carTypeName;
                // Any car type text containing a comma is shown as the fixed 多车型 text. A null
                // carTypeName stays null and later shows as empty text.
                if (taxiModel.carTypeName != null && taxiModel.carTypeName.contains(",")) {
                    carTypeName = "多车型";
                } else {
                    carTypeName = taxiModel.carTypeName;
                }
                // With no driver yet, the order-type field shows the car type. With a driver, the
                // driver and car details are filled instead. The visibility block further down
                // decides which pair of fields is actually visible.
                if (taxiModel.DriverName == null) {
                    if (taxiModel.OrderType == 2) {
                        holder.taxiUseType.setVisibility(View.INVISIBLE);
                    } else {
                        holder.taxiUseType.setVisibility(View.VISIBLE);
                    }
                    holder.taxiOrderType.setText(carTypeName);
                } else {
                    holder.driverName.setText(taxiModel.DriverName + "  " + taxiModel.DriverPhone);
                    holder.taxiType.setText(taxiModel.CarModel + "  " + taxiModel.CarPlateId);
                }
                holder.taxiStatus.setText(taxiModel.isExistPending ? context.getString(R.string.pay_confirm) : TaxiStatusHelper.getTaxiStatusText(taxiModel.OrderStatus, context));
                // Statuses 51 and 43 show the actual-fee label and, further down, PayFee. Every
                // other status shows the estimate label and EstimateFee. Both label strings are
                // fixed text, not resources.
                if (taxiModel.OrderStatus == 51 || taxiModel.OrderStatus == 43) {
                    holder.priceText.setText("实际费用");
                } else {
                    holder.priceText.setText("预估费用");
                }
                // Addresses are stored URL-encoded and decoded as UTF-8. If the first decode
                // throws, the destination is not set, and the exception is only printed.
                try {
                    holder.taxiDepartPlace.setText(java.net.URLDecoder.decode(taxiModel.StartAddr, "utf-8"));
                    holder.taxiArrivePlace.setText(java.net.URLDecoder.decode(taxiModel.DestAddr, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // This block runs after the one above and sets driverName again to the name alone,
                // so the phone number set earlier is not what the row finally shows. It also swaps
                // which label/value pair is visible.
                if (taxiModel.DriverName != null) {
                    holder.driverName.setText(taxiModel.DriverName);
                    holder.taxiType.setText(taxiModel.CarModel + "  " + taxiModel.CarPlateId);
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
                    holder.taxiOrderType.setText(carTypeName);
                }
                // The estimate string always starts with ￥, so UCpicindex is 0. The symbol gets
                // 12sp and the digits 18sp (the true flag means dip units), and the rmb text style
                // covers the whole string. For example, an EstimateFee of 36.0 renders as ￥36.
                if (taxiModel.OrderStatus != 51 && taxiModel.OrderStatus != 43) {
                    SpannableString UCPrice;
                    if (StringHelper.hasFraction(taxiModel.EstimateFee)) {
                        UCPrice = new SpannableString("￥" + StringHelper.truncateToTwoDecimals(taxiModel.EstimateFee));
                    } else {
                        UCPrice = new SpannableString("￥" + (int) taxiModel.EstimateFee);
                    }
                    String UCPricetext = UCPrice.toString();
                    int UCpicindex = UCPricetext.indexOf("￥");
                    UCPrice.setSpan(new AbsoluteSizeSpan(14, true), 0, UCpicindex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    UCPrice.setSpan(new TextAppearanceSpan(context, R.style.text_rmb_style), UCpicindex, UCPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    UCPrice.setSpan(new AbsoluteSizeSpan(12, true), UCpicindex, UCpicindex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    UCPrice.setSpan(new AbsoluteSizeSpan(18, true), UCpicindex + 1, UCPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.taxiPrice.setText(UCPrice);
                } else {
                    // The actual-fee branch applies the same styling with fixed offsets: the rmb
                    // style over the whole text, 12sp on the ￥ at index 0, and 18sp from index 1
                    // to the end.
                    SpannableString UCPrice;
                    if (StringHelper.hasFraction(taxiModel.PayFee)) {
                        UCPrice = new SpannableString("￥" + StringHelper.truncateToTwoDecimals(taxiModel.PayFee));
                    } else {
                        UCPrice = new SpannableString("￥" + (int) taxiModel.PayFee);
                    }
                    UCPrice.setSpan(new TextAppearanceSpan(context, R.style.text_rmb_style), 0, UCPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    UCPrice.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    UCPrice.setSpan(new AbsoluteSizeSpan(18, true), 1, UCPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.taxiPrice.setText(UCPrice);
                }
                holder.taxiPay.setVisibility(View.GONE);
                // The call-driver button and its spacer share one condition: a driver is assigned
                // and the status is 35 or 37. They appear and disappear together.
                if (taxiModel.DriverName != null && (taxiModel.OrderStatus == 35 || taxiModel.OrderStatus == 37)) {
                    holder.callDriver.setVisibility(View.VISIBLE);
                } else {
                    holder.callDriver.setVisibility(View.GONE);
                }
                if (taxiModel.DriverName != null && (taxiModel.OrderStatus == 35 || taxiModel.OrderStatus == 37)) {
                    holder.taxiSpace.setVisibility(View.VISIBLE);
                } else {
                    holder.taxiSpace.setVisibility(View.GONE);
                }
                holder.flightCard.setVisibility(View.GONE);
                holder.hotelCard.setVisibility(View.GONE);
                holder.trainCard.setVisibility(View.GONE);
                holder.taxiCard.setVisibility(View.VISIBLE);
                holder.parkCard.setVisibility(View.GONE);
                // callDriverRipple reports the same position as the card, so the listener must
                // check the clicked view to tell a call request from an ordinary row click.
                setRippleClickListener(holder.taxiRipple, position);
                setRippleClickListener(holder.callDriverRipple, position);
                break;
            case OrderItem.PARK:
                FindModel findModel = (FindModel) orderItems.get(position).payload;
                // Airport name and terminal are joined with no separator.
                holder.parkAirport.setText(findModel.parkedAirport + findModel.terminal);
                // Statuses 70, 12, 120, 13, 14 and 15 show the parked appointment time. Every
                // other status falls through to the pick-up appointment. Both are shown after the
                // same subTime label and are reformatted by formatDateTime.
                switch (findModel.statusCode) {
                    case 70:
                    case 12:
                    case 120:
                    case 13:
                    case 14:
                    case 15:
                        holder.parkTime.setText(context.getString(R.string.subTime) + ":" + formatDateTime(findModel.parkedAppointment));
                        break;
                    default://其他状态只显示取车时间
                        holder.parkTime.setText(context.getString(R.string.subTime) + ":" + formatDateTime(findModel.takeCarAppointment));
                        break;
                }

                // Park rows show the model's own status text, with no pay-confirm substitution and
                // no code lookup.
                holder.parkStatus.setText(findModel.orderStatus);
                holder.flightCard.setVisibility(View.GONE);
                holder.hotelCard.setVisibility(View.GONE);
                holder.trainCard.setVisibility(View.GONE);
                holder.taxiCard.setVisibility(View.GONE);
                holder.parkCard.setVisibility(View.VISIBLE);
                setRippleClickListener(holder.parkRipple, position);
                break;
        }
    }

    /**
     * Wraps the given view in a MaterialRippleLayout through a fixed builder chain, so every card
     * and button ripple is configured the same way. It is called from the holder's constructor,
     * once per wrapped view.
     */
    private MaterialRippleLayout createRipple(View view) {
        return MaterialRippleLayout.a(view)
                .a(13882323)
                .a(0.8f)
                .b(true)
                .a(true)
                .c(true)
                .c(280)
                .d(100)
                .a();
    }

    /**
     * Captures the position passed in at bind time, so a click reports the index the row had when
     * it was last bound. The listener field is read when the click happens.
     */
    public void setRippleClickListener(MaterialRippleLayout ripple, final int position) {
        ripple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    /**
     * Maps a train order status code to a localized string. Codes outside 1, 2 and 4–11 (for
     * example 3 or 0) return an empty string, which leaves the status field blank.
     */
    private String getPayStatusText(int status) {
        String result = "";
        switch (status) {
            case 1://待付款
                result =  context.getString(R.string.wait_pay);
                break;
            case 2://已付款
                result =  context.getString(R.string.already_pay);
                break;
            case 5://取消处理中
                result =  context.getString(R.string.cancel_handle_ing);
                break;
            case 6://已取消
                result =  context.getString(R.string.already_cancel);
                break;
            case 4://已出票
                result =  context.getString(R.string.already_out_ticket1);
                break;
            case 9://出票失败
                result =  context.getString(R.string.buy_ticket_failed);
                break;
            case 8://退票处理中
                result =  context.getString(R.string.refund_handle_ing);
                break;
            case 7://已退票
                result =  context.getString(R.string.already_refund_ticket);
                break;
            case 10://部分退票
                result =  context.getString(R.string.refund_part_ticket);
                break;
            case 11://部分退票处理中
                result =  context.getString(R.string.refund_part_ticket_handle_ing);
                break;
        }
        return result;
    }


    /**
     * Writes the status text straight into the given view using the same code table as
     * getHotelStatusText. For an unlisted code, the view's current text is left unchanged, not
     * cleared.
     */
    private void setStatusText(TextView tv, int status) {
        switch (status) {
            case 1://订单处理中
                tv.setText(R.string.handle_ing);
                break;
            case 2:
                tv.setText(R.string.already_cancel);
                break;
            case 3://酒店确认
                tv.setText(R.string.hotel_confirm);
                break;
            case 4://入住
                tv.setText(R.string.consumer_in);
                break;
            case 5://已经入住
                tv.setText(R.string.consumer_already_in);
                break;
            case 6:
                tv.setText(R.string.temporary_storage);
                break;
            case 7://已经付款
                tv.setText(R.string.already_pay);
                break;
            case 8://退款中
                tv.setText(R.string.refund_money_ing);
                break;
            case 9://已经退款
                tv.setText(R.string.already_refund_money);
                break;
            case 10:
                tv.setText(R.string.already_del);
                break;
            case 11://退款失败
                tv.setText(R.string.refund_money_failed);
                break;
            case 12:
                tv.setText("待审批");
                break;
            case 13:
                tv.setText("待担保");
                break;
            default:
                break;
        }
    }

    /**
     * Maps a hotel order status code to display text: codes 1–11 come from string resources, while
     * 12 and 13 return fixed Chinese text that is not localized. Any other code returns an empty
     * string.
     */
    private String getHotelStatusText(int status) {
        String result = "";
        switch (status) {
            case 1://订单处理中
                result = context.getString(R.string.handle_ing);
                break;
            case 2:
                result = context.getString(R.string.already_cancel);
                break;
            case 3://酒店确认
                result = context.getString(R.string.hotel_confirm);
                break;
            case 4://入住
                result = context.getString(R.string.consumer_in);
                break;
            case 5://已经入住
                result = context.getString(R.string.consumer_already_in);
                break;
            case 6:
                result = context.getString(R.string.temporary_storage);
                break;
            case 7://已经付款
                result = context.getString(R.string.already_pay);
                break;
            case 8://退款中
                result = context.getString(R.string.refund_money_ing);
                break;
            case 9://已经退款
                result = context.getString(R.string.already_refund_money);
                break;
            case 10:
                result = context.getString(R.string.already_del);
                break;
            case 11://退款失败
                result = context.getString(R.string.refund_money_failed);
                break;
            case 12:
                result = "待审批";
                break;
            case 13:
                result = "待担保";
                break;
        }
        return result;
    }

    @Override
    public int getItemCount() {
        // Reads the shared list's size directly, so the list must be non-null from construction
        // onward.
        return orderItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates to the public builder so the same holder creation can also be called directly.
        return createOrderViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns OrderViewHolder.
        bindItemView((OrderViewHolder) holder, position);
    }

    /**
     * Inner class rather than static, because its constructor calls the adapter's createRipple.
     * All views for all five cards are looked up once here, so binding never has to search the
     * tree.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout itemLayout;
        public ImageView icon;
        public TextView flightDate;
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
        public TextView trainDepartTime;
        public TextView trainDepartCity;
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
         * The IDs belong to the recent_order_item layout. An ID missing from that layout leaves
         * its field null, and binding then fails when that card's type is shown.
         */
        public OrderViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
            //flight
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
            //train
            trainDate = (TextView) itemView.findViewById(R.id.train_date);
            trainNumber = (TextView) itemView.findViewById(R.id.train_number);
            trainDepartTime = (TextView) itemView.findViewById(R.id.train_take_off_time);
            trainDepartCity = (TextView) itemView.findViewById(R.id.train_take_off_city);
            trainArriveTime = (TextView) itemView.findViewById(R.id.train_arrive_time);
            trainArriveCity = (TextView) itemView.findViewById(R.id.train_arrive_city);
            seatName = (TextView) itemView.findViewById(R.id.seat_name);
            trainStatus = (TextView) itemView.findViewById(R.id.train_status);
            trainPrice = (TextView) itemView.findViewById(R.id.train_price);
            trainPay = (TextView) itemView.findViewById(R.id.train_pay);
            //hotel
            hotelBookDate = (TextView) itemView.findViewById(R.id.hotel_book_date);
            hotelName = (TextView) itemView.findViewById(R.id.hotel_name);
            roomName = (TextView) itemView.findViewById(R.id.room_name);
            roomNum = (TextView) itemView.findViewById(R.id.room_num);
            hotelStatus = (TextView) itemView.findViewById(R.id.hotel_status);
            hotelPrice = (TextView) itemView.findViewById(R.id.hotel_price);
            hotelPay = (TextView) itemView.findViewById(R.id.hotel_pay);
            //taxi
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
            callDriver = (TextView) itemView.findViewById(R.id.call_driver);//联系司机
            taxiOrderTypeLabel = (TextView) itemView.findViewById(R.id.taxi_order_type_textview);
            taxiOrderType = (TextView) itemView.findViewById(R.id.taxi_order_type);

            //park
            parkAirport = (TextView) itemView.findViewById(R.id.park_airport);
            parkTime = (TextView) itemView.findViewById(R.id.park_time);
            parkStatus = (TextView) itemView.findViewById(R.id.park_status);
            //layout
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
            //ripple
            flightRipple = createRipple(flightItemLayout);//水波纹Item
            hotelRipple = createRipple(hotelItemLayout);
            trainRipple = createRipple(trainItemLayout);
            taxiRipple = createRipple(taxiItemLayout);
            parkRipple = createRipple(parkItemLayout);
            flightPayRipple = createRipple(flightPay);//水波纹支付
            hotelPayRipple = createRipple(hotelPay);
            trainPayRipple = createRipple(trainPay);
            taxiPayRipple = createRipple(taxiPay);
            callDriverRipple = createRipple(callDriver);
            //Space
            flightSpace = (Space) itemView.findViewById(R.id.flight_space);
            hotelSpace = (Space) itemView.findViewById(R.id.hotel_space);
            trainSpace = (Space) itemView.findViewById(R.id.train_space);
            taxiSpace = (Space) itemView.findViewById(R.id.taxi_space);
        }
    }

    /**
     * Pairs a type constant with an untyped payload. The payload must be the model class that
     * bindItemView casts to for that type: FLIGHT FlightOrderShortModel, HOTEL HotelOrderModel2,
     * TRAIN TrainOrderItemViewModel, TAXI TaxiOrderNewModel, PARK FindModel.
     */
    public static class OrderItem {
        public static final int FLIGHT = 0;
        public static final int HOTEL = 1;
        public static final int TRAIN = 2;
        public static final int TAXI = 3;
        public static final int PARK = 4;

        /**
         * The FLIGHT default is always overwritten by the constructor, the only one the class has.
         */
        public int type = FLIGHT;
        public String label;
        public Object payload;

        public OrderItem(int type, Object payload) {
            this.type = type;
            this.payload = payload;
        }
    }

    /**
     * Receives the clicked view and the row position captured at bind time. Rows with several
     * ripples report the same position for each, so implementations tell them apart by the clicked
     * view.
     */
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    //改变时间格式
    public String formatDateTime(String dateTime) {
        // An empty input (as judged by StringHelper.isEmpty) returns "". If parsing fails, the
        // input is returned unchanged and the exception is only printed.
        String result = dateTime;
        if (StringHelper.isEmpty(dateTime)) {
            result = "";
        } else {
            // A new formatter is made on each call, so no SimpleDateFormat instance is shared
            // between calls.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                // The text is parsed and reformatted with the same pattern. parse(String) ignores
                // text after a successful match, so a value with trailing seconds comes back as
                // just "yyyy-MM-dd HH:mm". Lenient parsing also rolls out-of-range fields over
                // into valid ones.
                result = format.format(format.parse(dateTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
