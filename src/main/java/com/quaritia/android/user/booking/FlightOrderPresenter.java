/*
 * Builds display text for one flight order and runs its cost-center load, cancel and refund calls.
 * setOrderData must come first, because most text methods read flightOrder, orderFlight or
 * context. Network results go into public fields (costCenterInfo, cancelResult,
 * cancelErrorMessage, refundErrorMessage), followed by a Bus.a().d call with a tag naming the
 * outcome; code reacting to that call should read the fields then. The three violation getters
 * cache their text in fields, and hasViolation checks those fields, so it reflects only getters
 * already called.
 */
package com.quaritia.android.user.booking;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.R;
import com.quaritia.android.api.CacheItem;
import com.quaritia.android.business.account.CorpCostRequest;
import com.quaritia.android.business.account.CorpCostResponse;
import com.quaritia.android.business.account.CostCenterSelectItem;
import com.quaritia.android.business.account.PersonModel;
import com.quaritia.android.business.flight.CancelOrderRequest2;
import com.quaritia.android.business.flight.CancelOrderResponse3;
import com.quaritia.android.business.flight.ChangeModel;
import com.quaritia.android.business.flight.FlightOrderModel;
import com.quaritia.android.business.flight.OrderFlightModel;
import com.quaritia.android.business.flight.SaveApplyRefundRequest2;
import com.quaritia.android.common2.PassengerState;
import com.quaritia.android.flight.api.FlightApi;
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.helper.AirlineHelper;
import com.quaritia.android.helper.RegionHelper;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.api.AccountApi;
import com.quaritia.android.util.StringHelper;
import com.mcxiaoke.bus.Bus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import rx.functions.Action1;

public class FlightOrderPresenter {

    /**
     * Set only on a successful cancel, before the success tag call; after a failure it keeps the
     * previous response.
     */
    public com.quaritia.android.business.flight.CancelOrderResponse3 cancelResult; //响应内容
    /**
     * Filled only when a cancel fails with a RequestErrorThrowable; other failures leave the last
     * message in place.
     */
    public String cancelErrorMessage = "";
    public String refundErrorMessage = "";
    FlightOrderModel flightOrder;
    OrderFlightModel orderFlight;
    public CorpCostResponse costCenterInfo;     //公司成本中心信息
    private Context context;
    /**
     * Cached output of the three violation getters, read by hasViolation; each stays empty until
     * its getter runs with a non-empty code.
     */
    String dayViolationText = "";
    String priceViolationText = "";  //价格违反信息
    String rateViolationText = "";  //折扣相关的违反信息

    //订单、订单中航班数据
    public void setOrderData(FlightOrderModel order, OrderFlightModel flight, Context paramContext) {
        flightOrder = order;    //订单
        orderFlight = flight;   //订单中航班数据
        context = paramContext;
    }

    /**
     * 获取成本中心信息
     *
     * @param orderId 请求的ID
     */
    public void loadCostCenter(int orderId) {
        // A CorpCostResponse already in the in-memory cache is used without a network call. The
        // cache key is the class name, so a hit does not depend on orderId.
        CacheItem cache = com.quaritia.android.common2.ResponseCache.getInstance().getFromMemory(CorpCostResponse.class.getName());    //从内存中取成本中心信息
        if (cache != null) {
            costCenterInfo = (CorpCostResponse) cache;
            // Same tag call as the network path, so both paths can be handled the same way.
            Bus.a().d("flightDetailCost");
        } else {
            CorpCostRequest request = new CorpCostRequest();
            // The orderId parameter is sent as the corpId of the cost request.
            request.corpId = orderId;
            AccountApi.fetchCorpCost(request).subscribe(new Action1<CorpCostResponse>() {
                @Override
                public void call(CorpCostResponse datas) {
                    costCenterInfo = datas;
                    Bus.a().d("flightDetailCost");
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable error) {
                }
            });
        }
    }

    /**
     * 取消订单
     *
     * @param orderId  订单ID
     * @param orderID  原因
     * @param progress 对话框
     */
    public void cancelOrder(String orderId, String orderID, final ProgressDialogFragment progress) {
        final CancelOrderRequest2 request = new CancelOrderRequest2();
        request.orderId = orderId;
        // The second String parameter is sent as the cancel reason.
        request.reason = orderID;
        FlightApi.fetchPriceDetail(request).subscribe(new Action1<com.quaritia.android.business.flight.CancelOrderResponse3>() {
            @Override
            public void call(CancelOrderResponse3 datas) {
                // The progress dialog is dismissed before the result is stored and the success tag
                // call is made.
                progress.dismissAllowingStateLoss();
                cancelResult = datas;
                Bus.a().d("flightCancelOrderSuccess");
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                if (error instanceof RequestErrorThrowable) {
                    RequestErrorThrowable e = (RequestErrorThrowable) error;
                    // A request error keeps its message for display and closes the dialog with
                    // dismiss(). Other errors use dismissAllowingStateLoss and leave
                    // cancelErrorMessage unchanged.
                    cancelErrorMessage = e.getMessage();
                    progress.dismiss();
                    Bus.a().d("flightCancelOrderFailed");
                } else {
                    progress.dismissAllowingStateLoss();
                    Bus.a().d("flightCancelOrderFailed");
                }
            }
        });
    }

    /**
     * 航班退票
     *
     * @param request  请求
     * @param progress 对话框
     */
    public void refundTicket(SaveApplyRefundRequest2 request, final ProgressDialogFragment progress, final MaterialDialog materialDialog) {
        FlightApi.fetchPassengerCount(request).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer datas) {
                // Success closes both the progress dialog and the MaterialDialog; the Integer
                // value itself is not used.
                progress.dismissAllowingStateLoss();
                materialDialog.dismiss();
                Bus.a().d("flightRefundTicketSuccess");
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                // Every failure closes the progress dialog and makes the failure tag call. The
                // MaterialDialog closes and refundErrorMessage is set only for a
                // RequestErrorThrowable.
                progress.dismissAllowingStateLoss();
                if (error instanceof RequestErrorThrowable) {
                    RequestErrorThrowable e = (RequestErrorThrowable) error;
                    refundErrorMessage = e.getMessage();
                    materialDialog.dismiss();
                }
                Bus.a().d("flightRefundTicketFailed");
            }
        });

    }

    /**
     * 返回订单的乘机人信息
     */
    public ArrayList<PersonModel> buildPassengers() {
        // Returns null, not an empty list, until loadCostCenter has set costCenterInfo.
        if (costCenterInfo == null) {  //如果没有成本中心的信息，就无法生成这些数据
            return null;
        }
        ArrayList<PersonModel> passengers = new ArrayList<>();  //乘机人信息集合
        // Only the first flight of the order is checked for violation codes; an order with no
        // flights throws here.
        OrderFlightModel flight = flightOrder.flights.get(0);

        for (int i = 0; i < flightOrder.passengers.size(); i++) {  //遍历所有乘机人
            PersonModel p = new PersonModel();              //数据模型
            p.approvalType = flightOrder.passengers.get(i).approvalType;    //审批信息
            p.userName = flightOrder.passengers.get(i).passengerName;       //乘机人名称
            p.selectedCostCenter = new CostCenterSelectItem();          //选中的消费中心信息

            // Only the first entry of costs is searched, and each passenger's costCenterID is
            // compared with every item, so with duplicate ids the last match wins. With no match,
            // selectedCostCenter stays an empty item and maxCount keeps its default; a match
            // copies costHeads and puts the item's id into maxCount.
            for (int j = 0; j < costCenterInfo.costs.get(0).selecteItems.size(); j++) {     //遍历所有消费中心
                CostCenterSelectItem item = costCenterInfo.costs.get(0).selecteItems.get(j);    //获取成本中心
                if (flightOrder.passengers.get(i).costCenterID == item.id) {     //消费中心ID相同
                    p.selectedCostCenter.costHeads = item.costHeads;
                    p.maxCount = item.id;
                }
                // The shared PassengerState singleton is cleared and re-marked on every inner
                // pass. Any non-empty days, price or rate code on the first flight sets isDefault
                // to false. If the cost list has no items, this block never runs.
                PassengerState state = PassengerState.getInstance();        //乘机人状态
                state.clearAll();
                if (flight.rCofDaysCode != null && !flight.rCofDaysCode.equals("")) {       //时间
                    state.isDefault = false;
                }
                if (flight.rCofPriceCode != null && !flight.rCofPriceCode.equals("")) {     //价格
                    state.isDefault = false;
                }
                if (flight.rCofRateCode != null && !flight.rCofRateCode.equals("")) {       //折扣
                    state.isDefault = false;
                }
            }
            passengers.add(p);
        }
        return passengers;
    }

    /**
     * 订单的注意事项
     *
     * @return 字符串
     */
    public String getRemarkText() {
        StringBuilder builder = new StringBuilder();
        String refund = orderFlight.refund;
        // Each note goes on its own line and empty ones are skipped. Example: refund "A", cDate
        // "A", transfer "B" gives "A\nB\n", because cDate equals refund and is dropped.
        if (!StringHelper.isEmpty(refund)) {
            builder.append(refund).append("\n");
        }
        String cdate = orderFlight.cDate;
        if (!StringHelper.isEmpty(cdate) && !cdate.equals(refund)) {    //不等于退票文字
            builder.append(cdate).append("\n");
        }
        String transfer = orderFlight.transfer;
        // transfer is compared only with cDate, so a transfer equal to refund is still added when
        // cDate differs.
        if (!StringHelper.isEmpty(transfer) && !transfer.equals(cdate)) {
            builder.append(transfer).append("\n");
        }
        return builder.toString();
    }

    /**
     * 获取配送文本信息
     *
     * @return 字符串
     */
    public String getDeliveryText() {
        String delivery = "";
        // Any deliverType other than -1 builds the multi-line block. Inside it, 2 has its own
        // branch, 0 picks prompt_delivery and every other value picks regular_delivery.
        if (flightOrder.contactor.deliverType != -1) {      //-1：无配送，2：行程单自取
            RegionHelper cache = new RegionHelper(context);
            // The numeric city and district codes are turned into strings for RegionHelper. The
            // two names are later joined directly before deliverAddress with no separator.
            String prov = cache.getCityName(String.valueOf(flightOrder.contactor.deliverCity));
            String city = cache.getDistrictName(String.valueOf(flightOrder.contactor.deliverDistricts));

            String status;
            String linkMan;
            if (flightOrder.contactor.deliverType == 2) {   //自己打印行程单（自取）
                status = context.getString(R.string.user_itinerary_own);
                linkMan = context.getString(R.string.receiver_phone) + ": " + (flightOrder.contactor.receiveMobile != null ? flightOrder.contactor.receiveMobile : "");
                // Self-collection shows only the phone line and no status, so delivery is empty
                // and the built text ends with "\n".
                delivery = "";
            } else {
                status = flightOrder.contactor.deliverType == 0 ? context.getString(R.string.prompt_delivery) : context.getString(R.string.regular_delivery);
                linkMan = context.getString(R.string.receiver_label) +
                        ": " +
                        flightOrder.contactor.receiveName + "\n" +
                        context.getString(R.string.receiver_phone) +
                        ": " + (flightOrder.contactor.receiveMobile != null ? flightOrder.contactor.receiveMobile : flightOrder.contactor.receivePhone);
                delivery = context.getString(R.string.delivery_status) + ": " +
                        (flightOrder.contactor.deliverStatus == 0 ? context.getString(R.string.user_waiting_delivery) : context.getString(R.string.user_already_delivery));
            }
            String delv = context.getString(R.string.delivery_type) +
                    ": " + status +
                    "\n" +
                    context.getString(R.string.delivery_address) +
                    ": " + prov + city + flightOrder.contactor.deliverAddress + "\n" +
                    linkMan +
                    "\n" +
                    delivery;
            // Removes one trailing newline, which occurs in the self-collection case where
            // delivery is empty.
            delivery = delv.endsWith("\n") ? delv.substring(0, delv.length() - 1) : delv;
        } else {
            delivery = context.getString(R.string.no_delvery);
        }
        return delivery;
    }

    /**
     * 获取时间文字信息
     */
    public String getDaysViolationText() {
        if (orderFlight.rCofDaysCode != null && !orderFlight.rCofDaysCode.equals("")) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Date orderDate = null;//下单日期
            try {
                // The "" + concatenation turns the field into text that is parsed as yyyy-MM-dd;
                // parsing reads from the start, so the value must begin with that pattern.
                orderDate = df.parse("" + flightOrder.orderDate);
                Long orderTime = orderDate.getTime();//下单的毫秒数
                Date takeOffDate = df.parse("" + flightOrder.takeOffDate);
                Long takeOffTime = takeOffDate.getTime();//起飞的毫秒数
                // Whole days between order and take-off, truncated. Example: 259,200,000 ms
                // divided by 86,400,000 gives 3. 1000 * 60 * 60 * 24 fits in an int.
                Long time = (takeOffTime - orderTime) / (1000 * 60 * 60 * 24);//计算天数
                dayViolationText = context.getString(R.string.user_violation_type) +
                        context.getString(R.string.user_advance_Reservation) +
                        "\n" +
                        context.getString(R.string.user_violation_standard) +
                        orderFlight.rCofDays +
                        context.getString(R.string.user_day) +
                        "    " +
                        context.getString(R.string.user_actual_situation) +
                        time +
                        context.getString(R.string.user_day) +
                        "\n" +
                        context.getString(R.string.select_reason1) +
                        ":" +
                        orderFlight.rCofDaysCode +
                        (orderFlight.rCofDaysRemark != null && !orderFlight.rCofDaysRemark.equals("") ? "\n" + context.getString(R.string.user_violation_memo) + orderFlight.rCofDaysRemark : "");
            } catch (ParseException e) {
                // On a parse failure the exception is only printed, and the previous
                // dayViolationText is returned.
                e.printStackTrace();
            }
        } else {
            dayViolationText = "";
        }
        return dayViolationText;
    }

    /**
     * 获取价格文字信息
     */
    public String getPriceViolationText() {
        // Unlike the days getter, an empty code does not reset the field; it returns whatever text
        // was built before, "" at first. getRateViolationText behaves the same way.
        if (orderFlight.rCofPriceCode != null && !orderFlight.rCofPriceCode.equals("")) {
            priceViolationText = context.getString(R.string.user_violation_type) +
                    context.getString(R.string.user_price_reminder) +
                    "\n" +
                    context.getString(R.string.user_violation_standard) +
                    orderFlight.rCofPrice +
                    context.getString(R.string.yuan) +
                    "    " +
                    context.getString(R.string.user_actual_situation) +
                    orderFlight.price +
                    context.getString(R.string.yuan) +
                    "\n" +
                    context.getString(R.string.select_reason1) +
                    ":" +
                    orderFlight.rCofPriceCode +
                    (orderFlight.rCofPriceRemark != null && !orderFlight.rCofPriceRemark.equals("") ? "\n" + context.getString(R.string.user_violation_memo) + orderFlight.rCofPriceRemark : "");
        }
        return priceViolationText;
    }

    /**
     * 获取折扣文字信息
     */
    public String getRateViolationText() {
        if (orderFlight.rCofRateCode != null && !orderFlight.rCofRateCode.equals("")) {
            rateViolationText = context.getString(R.string.user_violation_type) +
                    context.getString(R.string.user_discount_limited) +
                    "\n" +
                    context.getString(R.string.user_violation_standard) +
                    orderFlight.rCofRate +
                    context.getString(R.string.discount) +
                    "    " +
                    context.getString(R.string.user_actual_situation) +
                    orderFlight.privceRate +
                    context.getString(R.string.discount) +
                    "\n" +
                    context.getString(R.string.select_reason1) +
                    ":" +
                    orderFlight.rCofRateCode +
                    (orderFlight.rCofRateRemark != null && !orderFlight.rCofRateRemark.equals("") ? "\n" + context.getString(R.string.user_violation_memo) + orderFlight.rCofRateRemark : "");
        }
        return rateViolationText;
    }

    public boolean hasViolation() {
        // True if any of the three cached texts is non-empty. It calls none of the getters, so run
        // them first.
        return !"".equals(dayViolationText) || !"".equals(priceViolationText) || !"".equals(rateViolationText);
    }

    /**
     * 改签用户乘机人舱位文字
     *
     * @param model 改签model
     * @return String
     */
    public String getChangeClassText(ChangeModel model) {
        String mainClass = "";
        // A null changeClass leaves the class name empty. "F" and "Y" have their own strings, and
        // any other code is shown as business_class.
        if (model.changeClass != null) {
            switch (model.changeClass) {
                case "F":
                    mainClass = context.getString(R.string.first_class_cabin);
                    break;
                case "Y":
                    mainClass = context.getString(R.string.coach_class);
                    break;
                default:
                    mainClass = context.getString(R.string.business_class);
                    break;
            }
        }
        // The sub-class follows a single backslash; e.g. "Y" with sub-class "B" gives the
        // coach_class text then \B. A null sub-class appends "null".
        mainClass += "\\" + model.changeSubClass;
        return mainClass;
    }

    /**
     * 改签用户改后航班文字
     *
     * @param model 改签model
     * @return String
     */
    public String getChangedFlightText(ChangeModel model) {
        String flightCode = "";
        if (model.changedFltNo != null) {
            // The airline is looked up from the first two characters, e.g. "AB1234" looks up "AB".
            // Shorter numbers are used whole, and a null number uses an empty code but is still
            // appended as "null".
            flightCode = model.changedFltNo.length() >= 2 ? model.changedFltNo.substring(0, 2) : model.changedFltNo;
        }
        String airline = AirlineHelper.getAirlineName(flightCode);
        airline += model.changedFltNo;
        return airline;
    }

    public String getApproveStatusText(int status) {
        String approveStatus = "";
        switch (status) {
            // Statuses other than 0, 1 and 2 give an empty string.
            case 0:
                approveStatus = context.getString(R.string.user_wait_approve);
                break;
            case 1:
                approveStatus = context.getString(R.string.user_pass_approve);
                break;
            case 2:
                approveStatus = context.getString(R.string.user_failed_approve);
                break;
            default:
                break;
        }
        return approveStatus;
    }

    /**
     * 获得折扣信息
     */
    public SpannableStringBuilder getDiscountSpan() {
        String discountStr = orderFlight.privceRate;
        // The last character of privceRate is cut off and the rest is parsed as a float, e.g.
        // "85%" gives 85.0. An empty or non-numeric value throws.
        float discount = Float.valueOf(discountStr.substring(0, discountStr.length() - 1));
        String discountText = "";
        discountText = flightOrder.className + " " + StringHelper.getDiscountText(discount, context);
        SpannableStringBuilder ssbDis = new SpannableStringBuilder(discountText);
        // The coloured span starts at the first space, right after className unless className
        // itself contains a space, and runs to the end of the text.
        int disStart = discountText.indexOf(" ");
        if (!com.quaritia.android.helper.LanguageHelper.isEnglish(context)) {    //如果不是英文界面，则单独设置颜色
            ssbDis.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black_9)), disStart, discountText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return ssbDis;
    }

    public String getExpectTimeText(ChangeModel model) {
        String expTime;
        // A null or empty expTime is replaced by the hotel_star_one string after the same prefix;
        // getExpectAirlineText and getExpectClassText follow the same rule.
        if (model.expTime != null && !"".equals(model.expTime)) {
            expTime = context.getString(R.string.user_expectations_time) + model.expTime;
        } else {
            expTime = context.getString(R.string.user_expectations_time) + context.getString(R.string.hotel_star_one);
        }
        return expTime;
    }

    public String getExpectAirlineText(ChangeModel model) {
        String expAirline;
        if (model.expAirline != null && !"".equals(model.expAirline)) {
            expAirline = context.getString(R.string.user_hope_airline) + model.expAirline;
        } else {
            expAirline = context.getString(R.string.user_hope_airline) + context.getString(R.string.hotel_star_one);
        }
        return expAirline;
    }

    public String getExpectClassText(ChangeModel model) {
        String expClass;
        if (model.expClass != null && !"".equals(model.expClass)) {
            expClass = context.getString(R.string.user_hope_class) + model.expClass;
        } else {
            expClass = context.getString(R.string.user_hope_class) + context.getString(R.string.hotel_star_one);
        }
        return expClass;
    }
}
