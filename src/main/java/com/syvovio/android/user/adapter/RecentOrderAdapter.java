/*
 * Drives a RecyclerView list of recent orders of five kinds: flight, hotel, train, taxi and
 * airport parking. Every row inflates the same layout, which holds one card per kind, and binding
 * shows only the card that matches OrderItem.type (0 to 4), fills it from the model in
 * OrderItem.data, and hides the other four. OrderViewHolder looks up all views once and wraps the
 * clickable parts in MaterialRippleLayout instances. setClickListener forwards clicks on those
 * wrappers to a single OnItemClickListener with the bound position. Status codes are turned into
 * display text by the helper methods, and prices become styled spans with the currency symbol and
 * amount at different sizes.
 */
package com.syvovio.android.user.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.syvovio.android.R;
import com.syvovio.android.business.epark.FindModel;
import com.syvovio.android.business.flight.FlightOrderShortModel;
import com.syvovio.android.business.hotel.HotelOrdersListModel;
import com.syvovio.android.business.taxi.TaxiOrderNewModel;
import com.syvovio.android.helper.PassengerValidator;
import com.syvovio.android.helper.TaxiOrderStatusHelper;
import com.syvovio.android.user.model.TrainOrderItemViewModel;
import com.syvovio.android.util.DateUtils;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.MaterialRippleLayout;

import hirondelle.date4j.DateTime;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Every row uses one view type and one layout, so the per-row difference comes only from which
 * card bindOrderViewHolder makes visible.
 */
public class RecentOrderAdapter extends RecyclerView.Adapter {

    /**
     * Used for string resources, the font asset and text appearance spans. The inflater is created
     * from it once in the constructor.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * The list object passed to the constructor is held as is, so clear() and any change the
     * caller makes act on the same list.
     */
    private ArrayList<OrderItem> items;
    /**
     * May stay null; clicks are dropped until setListener supplies one.
     */
    private OnItemClickListener listener;

    /**
     * Pairs a model object with a kind code. The code decides both the cast in bindOrderViewHolder
     * and which card is shown, so data must be the matching model class or binding throws
     * ClassCastException.
     */
    public static class OrderItem {
        /**
         * 0 flight (FlightOrderShortModel), 1 hotel (HotelOrdersListModel), 2 train
         * (TrainOrderItemViewModel), 3 taxi (TaxiOrderNewModel), 4 parking (FindModel). Any other
         * value binds nothing.
         */
        public int type = 0;
        public Object data;
        public String label;

        public OrderItem(int type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    /**
     * Receives the clicked wrapper view and the adapter position captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    public RecentOrderAdapter(Context context, ArrayList<OrderItem> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * Empties the shared list in place but does not notify the RecyclerView; the caller must call
     * a notify method for the screen to refresh.
     */
    public void clear() {
        if (items != null) {
            items.clear();
        }
    }

    /**
     * Can be set before or after binding, because each click handler reads this field at click
     * time rather than at bind time.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * All rows share one layout, so viewType is passed through but does not change what is
     * inflated.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOrderViewHolder(parent, viewType);
    }

    /**
     * The cast holds because createOrderViewHolder is the only place holders are made.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindOrderViewHolder((OrderViewHolder) holder, position);
    }

    /**
     * Fills one recycled holder for the item at position. Because a holder may have shown another
     * kind before, each branch sets the visibility of all five cards and of the optional button
     * and spacer views it owns, so nothing from the earlier item stays on screen.
     */
    public void bindOrderViewHolder(final OrderViewHolder holder, final int position) {
        // Loaded from the app assets on each bind and applied to the time and price views of the
        // flight, hotel and train cards.
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf");
        TaxiOrderNewModel taxiOrder;
        FlightOrderShortModel flightOrder;
        HotelOrdersListModel hotelOrder;
        TrainOrderItemViewModel trainOrder;

        // Selects the branch by kind code. The default case leaves the holder exactly as its last
        // binding left it.
        switch (items.get(position).type) {
            case 0:
                flightOrder = (FlightOrderShortModel) items.get(position).data;
                if (PassengerValidator.isEnglishLocale(context.getApplicationContext())) {
                    // takeOffTimeStr is read by position. For a string shaped yyyy-MM-dd HH:mm,
                    // indices 5 to 6 hold the month and 8 to 9 the day, so the English form is
                    // MM-dd. A shorter string throws StringIndexOutOfBoundsException.
                    holder.flightDate.setText(flightOrder.takeOffTimeStr.substring(5, 7) + "-" + flightOrder.takeOffTimeStr.substring(8, 10));
                } else {
                    // The non-English form puts the month and day resource strings after each
                    // number instead of a dash.
                    holder.flightDate.setText(flightOrder.takeOffTimeStr.substring(5, 7) + context.getString(R.string.month) + flightOrder.takeOffTimeStr.substring(8, 10) + context.getString(R.string.day));
                }
                // Splitting on a space separates the date part from the clock part; index 1 is the
                // time shown below. A value with no space makes fromTime[1] throw
                // ArrayIndexOutOfBoundsException.
                String[] fromTime = flightOrder.takeOffTimeStr.split(" ");
                String[] toTime = flightOrder.arrivalTimeStr.split(" ");
                holder.airLine.setText(flightOrder.airLineName + flightOrder.FlightNum);
                holder.flightTakeOffTime.setText(fromTime[1]);
                holder.flightTakeOffTime.setTypeface(typeFace);
                holder.flightArriveTime.setText(toTime[1]);
                holder.flightArriveTime.setTypeface(typeFace);
                String fromAirLine = flightOrder.dPortName + flightOrder.DepartAirportBuilding;
                holder.flightTakeOffCity.setText(fromAirLine);
                String toAirLine = flightOrder.aPortName + flightOrder.ArriveAirportBuilding;
                holder.flightArriveCity.setText(toAirLine);
                holder.flightClass.setText(flightOrder.className);
                // A pending payment overrides the server status text with the pay-confirm string.
                holder.flightStatus.setText(flightOrder.isExistPending ? context.getString(R.string.pay_confirm) : flightOrder.statusStr);
                // Whole amounts are shown as an int, for example 1200.0 becomes 1200. Fractional
                // ones go through truncateToTwoDecimals before formatting.
                if (StringUtils.hasFraction(flightOrder.parPrice)) {//是否为小数
                    holder.flightPrice.setText(StringUtils.priceSpanFloat(context, StringUtils.truncateToTwoDecimals(flightOrder.parPrice)));
                } else {
                    holder.flightPrice.setText(StringUtils.priceSpanInt(context, (int) flightOrder.parPrice));
                }
                holder.flightPrice.setTypeface(typeFace);
                // The pay button and its spacer stay hidden for flights on every bind.
                holder.flightPay.setVisibility(View.GONE);
                holder.flightSpace.setVisibility(View.GONE);
                holder.flightItemCard.setVisibility(View.VISIBLE);
                holder.hotelItemCard.setVisibility(View.GONE);
                holder.trainItemCard.setVisibility(View.GONE);
                holder.taxiItemCard.setVisibility(View.GONE);
                holder.parkItemCard.setVisibility(View.GONE);
                // Only the card body wrapper of the flight card gets a click handler.
                setClickListener(holder.flightRipple, position);
                break;
            case 1:
                hotelOrder = (HotelOrdersListModel) items.get(position).data;
                // date4j DateTime is built from the raw strings. format is only called when the
                // text is set, so a malformed string fails at that point.
                DateTime comeDate = new DateTime(hotelOrder.comeDate);
                DateTime leaveDate = new DateTime(hotelOrder.leaveDate);
                if (PassengerValidator.isEnglishLocale(context.getApplicationContext())) {
                    // date4j tokens D and M print the day and month without padding, and YYYY
                    // prints four digits.
                    holder.hotelBookDate.setText(comeDate.format("D/M/YYYY") + "-" + leaveDate.format("D/M/YYYY"));
                } else {
                    // MM and DD are zero-padded to two digits, with the literal characters in
                    // between kept as written.
                    holder.hotelBookDate.setText(comeDate.format("MM月DD日") + "-" + leaveDate.format("MM月DD日"));
                }
                holder.hotelName.setText(hotelOrder.hotelName);
                // Names longer than six characters are cut to six plus an ellipsis. An
                // eight-character name shows its first six and "...", and a name of exactly six is
                // shown whole.
                if (hotelOrder.roomTypeName.length() > 6) {
                    holder.roomName.setText(hotelOrder.roomTypeName.substring(0, 6) + "...");
                } else {
                    holder.roomName.setText(hotelOrder.roomTypeName);
                }
                holder.roomNum.setText(" " + hotelOrder.roomNumber + "间");
                // Same pending override as the flight card, otherwise the numeric status is mapped
                // by getHotelStatusText, which yields an empty string for codes outside 1 to 13.
                holder.hotelStatus.setText(hotelOrder.isExistPending ? context.getString(R.string.pay_confirm) : getHotelStatusText(hotelOrder.status));
                // amount is converted through a string into a Float, so any type whose text is
                // numeric works. A fractional value such as 99.5 keeps up to two decimals, while
                // 300.0 becomes "300".
                String sumPrice = StringUtils.hasFraction(Float.valueOf(hotelOrder.amount + "")) ?
                        StringUtils.truncateToTwoDecimals(Float.valueOf(hotelOrder.amount + "")) + "" : (int) Float.valueOf(hotelOrder.amount).floatValue() + "";
                // The hotel price goes through the string variant of the span helper, unlike the
                // float and int variants used for flight and train.
                holder.hotelPrice.setText(StringUtils.priceSpanString(context, sumPrice));
                holder.hotelPrice.setTypeface(typeFace);
                holder.hotelPay.setVisibility(View.GONE);
                holder.hotelSpace.setVisibility(View.GONE);
                holder.flightItemCard.setVisibility(View.GONE);
                holder.hotelItemCard.setVisibility(View.VISIBLE);
                holder.trainItemCard.setVisibility(View.GONE);
                holder.taxiItemCard.setVisibility(View.GONE);
                holder.parkItemCard.setVisibility(View.GONE);
                setClickListener(holder.hotelRipple, position);
                // Both the card body and the pay button wrapper report the same position, so the
                // listener tells them apart by the view it receives.
                setClickListener(holder.hotelPayRipple, position);
                break;
            case 2:
                trainOrder = (TrainOrderItemViewModel) items.get(position).data;
                if (PassengerValidator.isEnglishLocale(context.getApplicationContext())) {
                    // departDate is sliced by the same fixed positions as the flight date, so it
                    // must be at least ten characters long.
                    holder.trainDate.setText(trainOrder.departDate.substring(5, 7) + "-" + trainOrder.departDate.substring(8, 10));
                } else {
                    holder.trainDate.setText(trainOrder.departDate.substring(5, 7) + context.getString(R.string.month) + trainOrder.departDate.substring(8, 10) + context.getString(R.string.day));
                }
                holder.trainNumber.setText(trainOrder.trainNumber);
                holder.trainTakeOffTime.setText(trainOrder.departTime);
                holder.trainTakeOffTime.setTypeface(typeFace);
                holder.trainTakeOffCity.setText(trainOrder.fromStation);
                holder.trainArriveTime.setText(trainOrder.arriveTime);
                holder.trainArriveTime.setTypeface(typeFace);
                holder.trainArriveCity.setText(trainOrder.toStation);
                // When the seat name equals either of the two resource strings, only the text
                // before the first occurrence of the character passed to split is shown. Every
                // other seat name is shown unchanged.
                if (trainOrder.seatName.equals(context.getString(R.string.user_ringworm_down))
                        | trainOrder.seatName.equals(context.getString(R.string.user_sleeper_down))) {
                    String[] temp = trainOrder.seatName.split("下");
                    holder.seatName.setText(temp[0]);
                } else {
                    holder.seatName.setText(trainOrder.seatName);
                }
                // Status codes not listed in getTrainStatusText, such as 3, show an empty status
                // unless a payment is pending.
                holder.trainStatus.setText(trainOrder.isExistPending ? context.getString(R.string.pay_confirm) : getTrainStatusText(trainOrder.status));
                // Drops the last character of amount and parses the rest as a number. For example,
                // a six-character value whose first five characters are 120.5 gives 120.5. An
                // empty amount makes substring throw, and a non-numeric remainder makes
                // Float.valueOf throw NumberFormatException.
                String prices = trainOrder.amount.substring(0, trainOrder.amount.length() - 1);//取出钱
                if (StringUtils.hasFraction(Float.valueOf(prices))) {//是否为小数
                    holder.trainPrice.setText(StringUtils.priceSpanFloat(context, StringUtils.truncateToTwoDecimals(Float.valueOf(prices))));
                } else {
                    holder.trainPrice.setText(StringUtils.priceSpanInt(context, (int) Float.valueOf(prices).floatValue()));
                }

                holder.trainPrice.setTypeface(typeFace);
                // Status 1 and all other statuses currently hide the pay button and spacer in the
                // same way.
                switch (trainOrder.status) {
                    case 1:
                        holder.trainPay.setVisibility(View.GONE);
                        holder.trainSpace.setVisibility(View.GONE);
                        break;
                    default:
                        holder.trainPay.setVisibility(View.GONE);
                        holder.trainSpace.setVisibility(View.GONE);
                        break;
                }
                holder.flightItemCard.setVisibility(View.GONE);
                holder.hotelItemCard.setVisibility(View.GONE);
                holder.trainItemCard.setVisibility(View.VISIBLE);
                holder.taxiItemCard.setVisibility(View.GONE);
                holder.parkItemCard.setVisibility(View.GONE);
                setClickListener(holder.trainRipple, position);
                // As with hotels, the pay button wrapper shares the row position with the card
                // body.
                setClickListener(holder.trainPayRipple, position);
                break;
            case 3:
                taxiOrder = (TaxiOrderNewModel) items.get(position).data;
                String taxiDate = null;
                // Type 2 orders take their time from OrderTime, other orders from CreateTime. In
                // both cases the digits between the first "(" and the first ")" are read as a
                // millisecond value. For an input shaped X(1234)Y this gives "1234". A string
                // without parentheses makes substring throw.
                if (taxiOrder.OrderType == 2) {//是否为预约订单
                    taxiDate = taxiOrder.OrderTime.substring(taxiOrder.OrderTime.indexOf("(") + 1, taxiOrder.OrderTime.indexOf(")"));//处理时间
                } else {//点送时的时间
                    taxiDate = taxiOrder.CreateTime.substring(taxiOrder.CreateTime.indexOf("(") + 1, taxiOrder.CreateTime.indexOf(")"));//处理时间
                }
                // Long.parseLong throws NumberFormatException if anything other than digits (with
                // an optional sign) sits inside the parentheses.
                String date = DateUtils.formatTimestamp(Long.parseLong(taxiDate), context);
                // Fixed slices of the formatted timestamp start at index 5. In English, type 2
                // keeps indices 5 to 15 and other types keep 5 to 9. The non-English slices each
                // keep one more character (5 to 16 and 5 to 10). Changing the output of
                // DateUtils.formatTimestamp shifts or breaks these ranges.
                if (PassengerValidator.isEnglishLocale(context)) {
                    if (taxiOrder.OrderType == 2) {
                        holder.taxiDate.setText(date.substring(5, 16));
                    } else {
                        holder.taxiDate.setText(date.substring(5, 10));
                    }
                } else {
                    if (taxiOrder.OrderType == 2) {
                        holder.taxiDate.setText(date.substring(5, 17));
                    } else {
                        holder.taxiDate.setText(date.substring(5, 11));
                    }
                }
                // The use-type label is hidden with INVISIBLE rather than GONE for type 2, so it
                // still holds its space in the layout.
                if (taxiOrder.OrderType == 2){
                    holder.taxiUseType.setVisibility(View.INVISIBLE);
                } else {
                    holder.taxiUseType.setVisibility(View.VISIBLE);
                }
                String carTypeName = null;
                // A comma-separated car type list is collapsed into one fixed label. A null or
                // single value is passed through as is.
                if (taxiOrder.carTypeName != null && taxiOrder.carTypeName.contains(",")) {//是否为多车型
                    carTypeName = "多车型";
                } else {
                    carTypeName = taxiOrder.carTypeName;
                }
                //处理司机信息 与  车辆类型 信息
                if (taxiOrder.DriverName == null) {//是否匹配司机
                    if (taxiOrder.OrderType == 2){
                        holder.taxiUseType.setVisibility(View.INVISIBLE);
                    } else {
                        holder.taxiUseType.setVisibility(View.VISIBLE);
                    }
                    holder.taxiOrderType.setText(carTypeName);
                } else {
                    // driverName gets name plus phone here, but the later driver block sets it
                    // again to the name alone, so the name is what finally shows.
                    holder.driverName.setText(taxiOrder.DriverName + "  " + taxiOrder.DriverPhone);
                    holder.taxiType.setText(taxiOrder.CarModel + "  " + taxiOrder.CarPlateId);
                }
                //显示状态
                holder.taxiStatus.setText(taxiOrder.isExistPending ? context.getString(R.string.pay_confirm) :
                        TaxiOrderStatusHelper.getTaxiOrderStatusText(taxiOrder.OrderStatus, context));
                //费用说明
                if (taxiOrder.OrderStatus == 51 || taxiOrder.OrderStatus == 43) {
                    // Statuses 51 and 43 label the amount as the actual fee and also select PayFee
                    // below. Every other status shows the estimate label and EstimateFee.
                    holder.priceText.setText("实际费用");
                } else {
                    holder.priceText.setText("预估费用");
                }
                //处理地点
                try {
                    // URLDecoder turns "+" into a space and decodes %XX sequences as UTF-8 bytes.
                    // A malformed % sequence throws IllegalArgumentException, which this catch
                    // does not handle.
                    holder.taxiDepartPlace.setText(URLDecoder.decode(taxiOrder.StartAddr, "utf-8"));//decode文字转码
                    holder.taxiArrivePlace.setText(URLDecoder.decode(taxiOrder.DestAddr, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // Decides which labels are visible: a matched driver shows the driver and vehicle
                // rows, while no driver shows the car-type row instead. All six views are set on
                // each bind so a recycled holder switches cleanly.
                if (taxiOrder.DriverName != null){//判断是否有司机  决定需不需要显示
                    holder.driverName.setText(taxiOrder.DriverName);//司机姓名
                    holder.taxiType.setText(taxiOrder.CarModel + "  " + taxiOrder.CarPlateId);//司机车辆信息
                    holder.driverNameTextView.setVisibility(View.VISIBLE);
                    holder.taxiTypeTextView.setVisibility(View.VISIBLE);
                    holder.driverName.setVisibility(View.VISIBLE);
                    holder.taxiType.setVisibility(View.VISIBLE);
                    holder.taxiOrderTypeTextView.setVisibility(View.GONE);
                    holder.taxiOrderType.setVisibility(View.GONE);
                } else {
                    holder.driverNameTextView.setVisibility(View.GONE);
                    holder.taxiTypeTextView.setVisibility(View.GONE);
                    holder.driverName.setVisibility(View.GONE);
                    holder.taxiType.setVisibility(View.GONE);
                    holder.taxiOrderTypeTextView.setVisibility(View.VISIBLE);
                    holder.taxiOrderType.setVisibility(View.VISIBLE);
                    holder.taxiOrderType.setText(carTypeName);//车辆类型
                }
                //处理价格
                if (taxiOrder.OrderStatus == 51 || taxiOrder.OrderStatus == 43) {
                    // The string starts with the currency symbol. The whole text gets the
                    // text_rmb_style appearance, then index 0 to 1 (the symbol) is sized 12sp and
                    // the rest 18sp. For "￥25" the amount span covers indices 1 to 3.
                    SpannableString ss = null;
                    if (StringUtils.hasFraction(taxiOrder.PayFee)) {
                        ss = new SpannableString("￥" + StringUtils.truncateToTwoDecimals(taxiOrder.PayFee));
                    } else {
                        ss = new SpannableString("￥" + (int) taxiOrder.PayFee);
                    }
                    ss.setSpan(new TextAppearanceSpan(context, R.style.text_rmb_style), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  //人民币格式
                    ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置人民币符号大小为 12sp
                    ss.setSpan(new AbsoluteSizeSpan(18, true), 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置金额大小为 18sp
                    holder.taxiPrice.setText(ss);
                } else {
                    // The estimate is built the same way from EstimateFee. Because the string
                    // starts with the symbol, mIndex is 0, so the later spans fall at the same
                    // offsets as in the branch above.
                    SpannableString ss = null;
                    if (StringUtils.hasFraction(taxiOrder.EstimateFee)) {
                        ss = new SpannableString("￥" + StringUtils.truncateToTwoDecimals(taxiOrder.EstimateFee));
                    } else {
                        ss = new SpannableString("￥" + (int) taxiOrder.EstimateFee);
                    }
                    int mIndex = ss.toString().indexOf("￥");
                    ss.setSpan(new AbsoluteSizeSpan(14, true), 0, mIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置预估费用大小为 14sp
                    ss.setSpan(new TextAppearanceSpan(context, R.style.text_rmb_style), mIndex, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  //人民币格式
                    ss.setSpan(new AbsoluteSizeSpan(12, true), mIndex, mIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置人民币符号大小为 12sp
                    ss.setSpan(new AbsoluteSizeSpan(18, true), mIndex + 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置金额大小为 18sp
                    holder.taxiPrice.setText(ss);
                }
                // 按钮显示
                holder.taxiPay.setVisibility(View.GONE);//支付不显示
                // The call button and its spacer appear only when a driver is assigned and the
                // status is 35 or 37. Both checks use the same condition so the button and its
                // space stay in step.
                if (taxiOrder.DriverName != null && (taxiOrder.OrderStatus == 35 || taxiOrder.OrderStatus == 37)){//根据司机信息和订单状态决定是否显示司机电话
                    holder.callDriver.setVisibility(View.VISIBLE);
                } else {
                    holder.callDriver.setVisibility(View.GONE);
                }
                if (taxiOrder.DriverName != null && (taxiOrder.OrderStatus == 35 || taxiOrder.OrderStatus == 37)) {//根据司机信息和订单状态决定是否显示拨打司机电话的空间
                    holder.taxiSpace.setVisibility(View.VISIBLE);
                } else {
                    holder.taxiSpace.setVisibility(View.GONE);
                }

                holder.flightItemCard.setVisibility(View.GONE);
                holder.hotelItemCard.setVisibility(View.GONE);
                holder.trainItemCard.setVisibility(View.GONE);
                holder.taxiItemCard.setVisibility(View.VISIBLE);
                holder.parkItemCard.setVisibility(View.GONE);
                // Both the card body and the call-driver button wrapper report this row's
                // position, so the listener can tell them apart by the view it receives.
                setClickListener(holder.taxiRipple, position);
                setClickListener(holder.callDriverRipple,position);
                break;
            case 4:
                FindModel parkOrder = (FindModel) items.get(position).data;
                holder.parkAirport.setText(parkOrder.parkedAirport + parkOrder.terminal);
                // For these six status codes the appointment time shown comes from
                // parkedAppointment; for every other code it comes from takeCarAppointment. Both
                // are normalised by formatDate, which returns an empty string for a blank value.
                if (parkOrder.statusCode == 12 || parkOrder.statusCode == 120 || parkOrder.statusCode == 13 || parkOrder.statusCode == 14 || parkOrder.statusCode == 15 || parkOrder.statusCode == 70) {
                    holder.parkTime.setText(context.getString(R.string.subTime) + ":" + formatDate(parkOrder.parkedAppointment));
                } else
                    holder.parkTime.setText(context.getString(R.string.subTime) + ":" + formatDate(parkOrder.takeCarAppointment));
                // orderStatus is already display text and is shown without mapping.
                holder.parkStatus.setText(parkOrder.orderStatus);

                holder.flightItemCard.setVisibility(View.GONE);
                holder.hotelItemCard.setVisibility(View.GONE);
                holder.trainItemCard.setVisibility(View.GONE);
                holder.taxiItemCard.setVisibility(View.GONE);
                holder.parkItemCard.setVisibility(View.VISIBLE);

                // The parking card has no pay or call button, so only its body wrapper is
                // clickable.
                setClickListener(holder.parkRipple, position);
                break;
            default:
                break;
        }

    }


    /**
     * Wraps the given view in a MaterialRippleLayout through the builder chain started by
     * MaterialRippleLayout.a(v) and returns the wrapper. Click handlers are then attached to this
     * wrapper rather than to v itself.
     */
    private MaterialRippleLayout createRippleLayout(View v) {
        return MaterialRippleLayout.a(v).a(0xd3d3d3).a(0.8f).b(true).a(true).
                c(true).c(280).d(100).a();
    }

    /**
     * pos is fixed when the row is bound. The handler is replaced on each bind, so a recycled
     * holder never reports its old position.
     */
    public void setClickListener(MaterialRippleLayout ripple, final int pos) {
        ripple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, pos);
                }
            }
        });
    }

    /**
     * Maps train status codes 1, 2 and 4 to 11 to resource strings. Any other code, including 3,
     * returns an empty string.
     */
    private String getTrainStatusText(int status) {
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
     * Writes the same hotel status text as getHotelStatusText straight into a TextView. For codes
     * outside 1 to 13 the view keeps whatever text it had.
     */
    private void setHotelStatusText(TextView textView, int status) {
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
                // Codes 12 and 13 use literal text rather than string resources, so they are not
                // localised.
                textView.setText("待审批");
                break;
            case 13:
                textView.setText("待担保");
                break;
        }
    }

    /**
     * Returns the hotel status text for codes 1 to 13, the last two as literal strings, and an
     * empty string for anything else.
     */
    private String getHotelStatusText(int status) {
        String statusText = "";
        switch (status) {
            case 1:
                statusText = context.getString(R.string.handle_ing);
                break;
            case 2:
                statusText = context.getString(R.string.already_cancel);
                break;
            case 3:
                statusText = context.getString(R.string.hotel_confirm);
                break;
            case 4:
                statusText = context.getString(R.string.consumer_in);
                break;
            case 5:
                statusText = context.getString(R.string.consumer_already_in);
                break;
            case 6:
                statusText = context.getString(R.string.temporary_storage);
                break;
            case 7:
                statusText = context.getString(R.string.already_pay);
                break;
            case 8:
                statusText = context.getString(R.string.refund_money_ing);
                break;
            case 9:
                statusText = context.getString(R.string.already_refund_money);
                break;
            case 10:
                statusText = context.getString(R.string.already_del);
                break;
            case 11:
                statusText = context.getString(R.string.refund_money_failed);
                break;
            case 12:
                statusText = "待审批";
                break;
            case 13:
                statusText = "待担保";
                break;
        }
        return statusText;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Always inflates recent_order_item with attachToRoot false; RecyclerView adds the view to the
     * parent itself.
     */
    public OrderViewHolder createOrderViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.recent_order_item, parent, false);
        OrderViewHolder vh = new OrderViewHolder(v);
        return vh;
    }

    /**
     * Normalises a time string to yyyy-MM-dd HH:mm. Blank input returns an empty string, and text
     * that fails to parse is returned unchanged.
     */
    public String formatDate(String time) {
        String formate = "";
        if (StringUtils.isBlank(time)) {
            return formate;
        } else {
            String MyFormat = "yyyy-MM-dd HH:mm";
            SimpleDateFormat sdf = new SimpleDateFormat(MyFormat);
            // 解析失败时返回原字符串
            formate = time;
            try {
                // SimpleDateFormat.parse reads from the start and ignores trailing text, so an
                // input with seconds keeps only the minutes, and format prints the result again in
                // the same pattern.
                formate = sdf.format(sdf.parse(time));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return formate;
        }
    }


    /**
     * Holds every view of all five cards, because each row inflates the full layout and binding
     * only toggles which card is visible. Non-static, so it can call the adapter's
     * createRippleLayout.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {
        //母布局
        public LinearLayout itemLayout;
        //飞机相关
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
        //列车相关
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
        //酒店相关
        public TextView hotelBookDate;
        public TextView hotelName;
        public TextView roomName;
        public TextView roomNum;
        public TextView hotelStatus;
        public TextView hotelPrice;
        public TextView hotelPay;
        //包车相关
        public TextView taxiDate;
        public TextView taxiUseType;
        public TextView priceText;
        public TextView taxiStatus;
        public TextView taxiDepartPlace;
        public TextView taxiArrivePlace;
        public TextView driverNameTextView;
        public TextView taxiTypeTextView;
        public TextView driverName;
        public TextView taxiType;
        public TextView taxiPrice;
        public TextView taxiPay;
        public TextView callDriver;
        public TextView taxiOrderTypeTextView;
        public TextView taxiOrderType;
        //停车相关
        public TextView parkAirport;
        public TextView parkTime;
        public TextView parkStatus;

        /**
         * Outer cards whose visibility selects the kind shown in the row.
         */
        public CardView flightItemCard;
        public CardView hotelItemCard;
        public CardView trainItemCard;
        public CardView taxiItemCard;
        public CardView parkItemCard;

        /**
         * Inner card bodies. They are wrapped in ripple layouts, and the wrappers, not these
         * layouts, receive the click handlers.
         */
        public LinearLayout flightItemLayout;
        public LinearLayout hotelItemLayout;
        public LinearLayout trainItemLayout;
        public LinearLayout taxiItemLayout;
        public LinearLayout parkItemLayout;

        public ImageView icon;

        // buttons
        public MaterialRippleLayout flightRipple;
        public MaterialRippleLayout hotelRipple;
        public MaterialRippleLayout trainRipple;
        public MaterialRippleLayout taxiRipple;
        public MaterialRippleLayout parkRipple;

        /**
         * Wrappers around the pay and call-driver text views. Only hotelPayRipple, trainPayRipple
         * and callDriverRipple get handlers during binding.
         */
        public MaterialRippleLayout flightPayRipple;
        public MaterialRippleLayout hotelPayRipple;
        public MaterialRippleLayout trainPayRipple;
        public MaterialRippleLayout taxiPayRipple;
        public MaterialRippleLayout callDriverRipple;

        /**
         * Spacers whose visibility the bind code sets together with the matching button.
         */
        public Space flightSpace;
        public Space hotelSpace;
        public Space trainSpace;
        public Space taxiSpace;


        /**
         * Looks up all views by id, then builds the ripple wrappers. The wrappers must be created
         * after the lookups because each one wraps a view found above.
         */
        public OrderViewHolder(View v) {
            super(v);
            itemLayout = (LinearLayout) v.findViewById(R.id.item_layout);
            //飞机相关的
            flightDate = (TextView) v.findViewById(R.id.flight_date);//日期
            airLine = (TextView) v.findViewById(R.id.air_line);
            flightTakeOffTime = (TextView) v.findViewById(R.id.flight_take_off_time);
            flightTakeOffCity = (TextView) v.findViewById(R.id.flight_take_off_city);
            flightArriveTime = (TextView) v.findViewById(R.id.flight_arrive_time);
            flightArriveCity = (TextView) v.findViewById(R.id.flight_arrive_city);
            flightClass = (TextView) v.findViewById(R.id.flight_class);
            flightStatus = (TextView) v.findViewById(R.id.flight_status);
            flightPrice = (TextView) v.findViewById(R.id.flight_price);
            flightPay = (TextView) v.findViewById(R.id.flight_pay);
            // 高铁相关的
            trainDate = (TextView) v.findViewById(R.id.train_date);
            trainNumber = (TextView) v.findViewById(R.id.train_number);
            trainTakeOffTime = (TextView) v.findViewById(R.id.train_take_off_time);
            trainTakeOffCity = (TextView) v.findViewById(R.id.train_take_off_city);
            trainArriveTime = (TextView) v.findViewById(R.id.train_arrive_time);
            trainArriveCity = (TextView) v.findViewById(R.id.train_arrive_city);
            seatName = (TextView) v.findViewById(R.id.seat_name);
            trainStatus = (TextView) v.findViewById(R.id.train_status);
            trainPrice = (TextView) v.findViewById(R.id.train_price);
            trainPay = (TextView) v.findViewById(R.id.train_pay);
            //酒店相关
            hotelBookDate = (TextView) v.findViewById(R.id.hotel_book_date);//日期
            hotelName = (TextView) v.findViewById(R.id.hotel_name);
            roomName = (TextView) v.findViewById(R.id.room_name);
            roomNum = (TextView) v.findViewById(R.id.room_num);
            hotelStatus = (TextView) v.findViewById(R.id.hotel_status);
            hotelPrice = (TextView) v.findViewById(R.id.hotel_price);
            hotelPay = (TextView) v.findViewById(R.id.hotel_pay);
            //包车相关
            taxiDate = (TextView) v.findViewById(R.id.taxi_date);
            taxiUseType = (TextView) v.findViewById(R.id.taxi_use_type);
            priceText = (TextView) v.findViewById(R.id.price_text);
            taxiStatus = (TextView) v.findViewById(R.id.taxi_status);
            taxiDepartPlace = (TextView) v.findViewById(R.id.taxi_depart_place);
            taxiArrivePlace = (TextView) v.findViewById(R.id.taxi_arrive_place);
            driverNameTextView = (TextView) v.findViewById(R.id.driver_name_textview);
            taxiTypeTextView = (TextView) v.findViewById(R.id.taxi_type_textview);
            driverName = (TextView) v.findViewById(R.id.driver_name);
            taxiType = (TextView) v.findViewById(R.id.taxi_type);
            taxiPrice = (TextView) v.findViewById(R.id.taxi_price);
            taxiPay = (TextView) v.findViewById(R.id.taxi_pay);
            callDriver = (TextView) v.findViewById(R.id.call_driver);
            taxiOrderTypeTextView = (TextView) v.findViewById(R.id.taxi_order_type_textview);
            taxiOrderType = (TextView) v.findViewById(R.id.taxi_order_type);
            //停车相关
            parkAirport = (TextView) v.findViewById(R.id.park_airport);
            parkTime = (TextView) v.findViewById(R.id.park_time);
            parkStatus = (TextView) v.findViewById(R.id.park_status);
            //资料块分母布局
            flightItemCard = (CardView) v.findViewById(R.id.flight_item_layout);
            hotelItemCard = (CardView) v.findViewById(R.id.hotel_item_layout);
            trainItemCard = (CardView) v.findViewById(R.id.train_item_layout);
            taxiItemCard = (CardView) v.findViewById(R.id.taxi_item_layout);
            parkItemCard = (CardView) v.findViewById(R.id.park_item_layout);
            //资料块子布局
            flightItemLayout = (LinearLayout) v.findViewById(R.id.flight_item_linearlayout);
            hotelItemLayout = (LinearLayout) v.findViewById(R.id.hotel_item_linearlayout);
            trainItemLayout = (LinearLayout) v.findViewById(R.id.train_item_linearlayout);
            taxiItemLayout = (LinearLayout) v.findViewById(R.id.taxi_item_linearlayout);
            parkItemLayout = (LinearLayout) v.findViewById(R.id.park_item_linear_layout);

            //水波纹点击效果
            flightRipple = createRippleLayout(flightItemLayout);
            hotelRipple = createRippleLayout(hotelItemLayout);
            trainRipple = createRippleLayout(trainItemLayout);
            taxiRipple = createRippleLayout(taxiItemLayout);
            parkRipple = createRippleLayout(parkItemLayout);

            flightPayRipple = createRippleLayout(flightPay);
            hotelPayRipple = createRippleLayout(hotelPay);
            trainPayRipple = createRippleLayout(trainPay);
            taxiPayRipple = createRippleLayout(taxiPay);
            callDriverRipple = createRippleLayout(callDriver);
            //用来隐藏底部按钮所占的空间的
            flightSpace = (Space) v.findViewById(R.id.flight_space);
            hotelSpace = (Space) v.findViewById(R.id.hotel_space);
            trainSpace = (Space) v.findViewById(R.id.train_space);
            taxiSpace = (Space) v.findViewById(R.id.taxi_space);

        }
    }

}
