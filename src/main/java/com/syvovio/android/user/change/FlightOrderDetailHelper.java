/*
 * Supports a flight order detail screen. It loads the corporate cost data, cancels orders and
 * applies for refunds, and builds the text shown for delivery, refund rules, policy violations,
 * changes and discounts. Network results are stored in public fields and then announced by posting
 * string events on the shared Bus, so listeners read the field after the event. setOrderData must
 * run before any text method, since they all read the stored order, flight and Context. The three
 * violation getters fill the fields that hasViolation checks, so they must run first.
 */
package com.syvovio.android.user.change;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syvovio.android.R;
import com.syvovio.android.api.CachedResponse;
import com.syvovio.android.business.account.CostCenterSelectItem;
import com.syvovio.android.business.account.GetCorpCostRequest;
import com.syvovio.android.business.account.GetCorpCostResponse;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.business.flight.CancelOrderRequest;
import com.syvovio.android.business.flight.CancelOrderResponse;
import com.syvovio.android.business.flight.ChangeModel;
import com.syvovio.android.business.flight.FlightOrderModel;
import com.syvovio.android.business.flight.OrderFlightModel;
import com.syvovio.android.business.flight.SaveApplyRefundRequest;
import com.syvovio.android.fragment.LoadingDialogFragment;
import com.syvovio.android.flight.api.FlightApi;
import com.syvovio.android.helper.CityDatabase;
import com.syvovio.android.helper.FlightHelper;
import com.syvovio.android.helper.PassengerValidator;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.session.PassengerState;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.user.account.AccountApi;
import com.syvovio.android.util.StringUtils;
import com.mcxiaoke.bus.Bus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import rx.functions.Action1;

public class FlightOrderDetailHelper {
    private Context context;
    /**
     * Both are set by setOrderData. The text methods read orderFlight, while buildPassengerModels
     * uses the first entry of flightOrder.flights instead.
     */
    FlightOrderModel flightOrder;
    OrderFlightModel orderFlight;
    public GetCorpCostResponse corpCostResponse;
    public CancelOrderResponse cancelOrderResponse;
    /**
     * Server message of the last cancel failure that came as a RequestErrorThrowable; other
     * failures leave it unchanged.
     */
    public String cancelError ="";
    /**
     * Server message of the last refund failure that came as a RequestErrorThrowable; other
     * failures leave it unchanged.
     */
    public String refundError ="";

    /**
     * Cached results of the three violation getters, starting empty; hasViolation tests these
     * fields rather than rebuilding the text.
     */
    String daysViolationText ="";
    String priceViolationText = "";
    String rateViolationText ="";

    public void setOrderData(FlightOrderModel flightOrder, OrderFlightModel orderFlight, Context context) {
        this.flightOrder = flightOrder;
        this.orderFlight = orderFlight;
        this.context = context;
    }

    public void loadCorpCost(int corpID) {
        // The in-memory cache is keyed by the response class name. Any cached GetCorpCostResponse
        // is therefore reused, whatever corpID is passed now.
        CachedResponse cachedResponse = ResponseCache.getInstance().getFromMemory(GetCorpCostResponse.class.getName());
        if(cachedResponse!=null){
            corpCostResponse = (GetCorpCostResponse) cachedResponse;
            // On a cache hit the event is posted synchronously, before loadCorpCost returns. On a
            // miss it is posted only when the network reply arrives.
            Bus.a().d("flightDetailCost");
        }else{

            GetCorpCostRequest request = new GetCorpCostRequest();
            request.corpId = corpID;

            AccountApi.getCorpCost(request)
                    .subscribe(new Action1<GetCorpCostResponse>() {
                        @Override
                        public void call(GetCorpCostResponse getCorpCostResponse) {
                            handleResponse(getCorpCostResponse);
                        }

                        public void handleResponse(GetCorpCostResponse getCorpCostResponse) {
                            // The field is filled before the event is posted, so a listener on
                            // flightDetailCost finds it set.
                            corpCostResponse = getCorpCostResponse;
                            Bus.a().d("flightDetailCost");
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable error) {
                            handleError(error);
                        }

                        public void handleError(Throwable throwable) {
                        }
                    });
        }
    }

    public void cancelOrder(String orderID,String reason, final LoadingDialogFragment loadingDialog){
        CancelOrderRequest request = new CancelOrderRequest();
        request.orderId = orderID;
        request.reason  = reason;

        FlightApi.cancelOrder(request) .subscribe(new Action1<CancelOrderResponse>() {
            @Override
            public void call(CancelOrderResponse cancelOrderResponse) {
                handleResponse(cancelOrderResponse);
            }

            public void handleResponse(CancelOrderResponse cancelOrderResponse){
                // dismissAllowingStateLoss lets the dialog close even when the hosting screen has
                // already saved its state by the time the reply arrives.
                loadingDialog.dismissAllowingStateLoss();
                // The response is stored before the success event is posted, so listeners can read
                // cancelOrderResponse.
                FlightOrderDetailHelper.this.cancelOrderResponse = cancelOrderResponse;
                Bus.a().d("flightCancelOrderSuccess");
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                handleError(error);
            }

            public void handleError(Throwable error){
                if (error instanceof RequestErrorThrowable) {
                    RequestErrorThrowable rce = (RequestErrorThrowable) error;
                    // cancelError is set only for request errors. Other failures post the same
                    // failure event but keep the previous message.
                    FlightOrderDetailHelper.this.cancelError = rce.getMessage();
                    loadingDialog.dismiss();
                    Bus.a().d("flightCancelOrderFailed");
                } else {
                    loadingDialog.dismissAllowingStateLoss();
                    Bus.a().d("flightCancelOrderFailed");
                }
            }
        });
    }

    public void refundTicket(SaveApplyRefundRequest request, final LoadingDialogFragment loadingDialog,
                             final  MaterialDialog dialog){
        FlightApi.saveApplyRefund(request).subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer stateCode) {
                        handleResponse(stateCode);
                    }
                    public void handleResponse(Integer stateCode) {
                        // Success closes both the loading dialog and the refund MaterialDialog
                        // before posting the success event.
                        loadingDialog.dismissAllowingStateLoss();
                        dialog.dismiss();
                        Bus.a().d("flightRefundTicketSuccess");
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        handleError(error);
                    }
                    public void handleError(Throwable error) {
                        // The loading dialog always closes on failure. The refund dialog closes
                        // and refundError is updated only for request errors, so other failures
                        // leave that dialog open and the old message in place.
                        loadingDialog.dismissAllowingStateLoss();
                        if (error instanceof RequestErrorThrowable) {
                            RequestErrorThrowable rce = (RequestErrorThrowable) error;
                            FlightOrderDetailHelper.this.refundError = rce.getMessage();
                            dialog.dismiss();
                        }
                        Bus.a().d("flightRefundTicketFailed");
                    }
                });
    }

    public ArrayList<PersonModel> buildPassengerModels() {
        // Returns null until loadCorpCost has set corpCostResponse, so callers must handle that
        // case.
        if(corpCostResponse==null){
            return null;
        }

        // Reads the order's first flight, shadowing the orderFlight field; an order without
        // flights makes get(0) throw.
        OrderFlightModel orderFlight = flightOrder.flights.get(0);
        ArrayList<PersonModel> selectedPassenger = new ArrayList<PersonModel>();
        PersonModel personModel;
        CostCenterSelectItem centerSelectItem;

        for (int i=0;i<flightOrder.passengers.size();i++) {
            personModel = new PersonModel();
            personModel.approvalType = flightOrder.passengers.get(i).approvalType;
            personModel.userName = flightOrder.passengers.get(i).passengerName;
            personModel.costCenter = new CostCenterSelectItem();

            // Matches the passenger's costCenterID against every item of the first cost center.
            // When several items match, the last one wins. With no match, costHeads and costId
            // stay at their defaults.
            for (int j=0;j<corpCostResponse.costCenters.get(0).selecteItems.size();j++) {
                centerSelectItem = corpCostResponse.costCenters.get(0).selecteItems.get(j);
                if(flightOrder.passengers.get(i).costCenterID==centerSelectItem.id){
                    personModel.costCenter.costHeads = centerSelectItem.costHeads;
                    personModel.costId = centerSelectItem.id;
                }

                // For each cost item visited, the shared PassengerState singleton is cleared.
                // selectAllFlag is then set to false if the flight has a non-empty days, price or
                // rate violation code. With no cost items this block does not run.
                PassengerState passengerState = PassengerState.getInstance();
                passengerState.clear();
                if(orderFlight.rCofDaysCode!=null&&
                        !orderFlight.rCofDaysCode.equals("")){
                    passengerState.selectAllFlag = false;
                }

                if(orderFlight.rCofPriceCode!=null&&
                        !orderFlight.rCofPriceCode.equals("")){
                    passengerState.selectAllFlag = false;
                }

                if(orderFlight.rCofRateCode!=null&&
                        !orderFlight.rCofRateCode.equals("")){
                    passengerState.selectAllFlag = false;
                }

            }
            // One PersonModel is added per passenger, in passenger order, whether or not a cost
            // center matched.
            selectedPassenger.add(personModel);
        }

        return selectedPassenger;
    }

    public String getRefundDescription() {
        StringBuilder builder = new StringBuilder();
        String refund = orderFlight.refund;
        // Each part is added with a trailing newline, and a part is skipped when it is blank or
        // equal to the part before it. So refund "A", cDate "A", transfer "B" gives "A\nB\n". "A",
        // "B", "A" gives "A\nB\nA\n", since only neighbours are compared.
        if(!StringUtils.isBlank(refund)){
            builder.append(refund).append("\n");
        }

        String cDate = orderFlight.cDate;
        if(!StringUtils.isBlank(cDate)&&!refund.equals(cDate)){
            builder.append(cDate).append("\n");
        }

        String transfer = orderFlight.transfer;
        if(!StringUtils.isBlank(transfer)&&!cDate.equals(transfer)){
            builder.append(transfer).append("\n");
        }

        return builder.toString();
    }

    /**
     * 获取配送信息
     */
    public String getDeliveryInfo(){
        String delivery = "";
        // deliverType -1 yields only the no_delvery string. Type 2 gives the user_itinerary_own
        // wording with a phone line and no status line. Type 0 picks prompt_delivery, and any
        // other value picks regular_delivery.
        if(flightOrder.contactor.deliverType!=-1){
            CityDatabase database = new CityDatabase(context);
            // City and district names come from CityDatabase lookups keyed by the numeric codes
            // turned into strings. They are joined to the street address without separators.
            String city= database.getCityFullName(String.valueOf(flightOrder.contactor.deliverCity));
            String district = database.getCantonName(String.valueOf(flightOrder.contactor.deliverDistricts));
            String deliverType;
            String deliverInfo;
            String deliverStatus = "";
            if(flightOrder.contactor.deliverType!=2){
                deliverType = flightOrder.contactor.deliverType == 0 ? context.getString(R.string.prompt_delivery) : context.getString(R.string.regular_delivery);
                // The mobile number is shown when it is not null, otherwise the landline. In the
                // type 2 branch a null mobile shows as an empty string.
                deliverInfo= context.getString(R.string.receiver_label)+": "+flightOrder.contactor.receiveName+"\n"+context.getString(R.string.receiver_phone)+
                        ": "+(flightOrder.contactor.receiveMobile!=null?flightOrder.contactor.receiveMobile:flightOrder.contactor.receivePhone);
                // deliverStatus 0 shows the waiting wording; any other value shows the
                // already-delivered wording.
                deliverStatus = context.getString(R.string.delivery_status)+": "+(flightOrder.contactor.deliverStatus==0?context.getString(R.string.user_waiting_delivery):context.getString(R.string.user_already_delivery));
            }else{
                deliverType = context.getString(R.string.user_itinerary_own);
                deliverInfo = context.getString(R.string.receiver_phone)+": "+(flightOrder.contactor.receiveMobile!=null?flightOrder.contactor.receiveMobile:"");
            }
            delivery = context.getString(R.string.delivery_type)+": "+deliverType+"\n"+context.getString(R.string.delivery_address)
                    +": "+city+district+flightOrder.contactor.deliverAddress+"\n"+deliverInfo+"\n"+deliverStatus;
            // drop the trailing line break left when there is no status line
            if(delivery.endsWith("\n")){
                delivery = delivery.substring(0,delivery.length()-1);
            }
        }else{
            delivery = context.getString(R.string.no_delvery);
        }

        return delivery;
    }

    public String getDaysViolationText() {
        if(orderFlight.rCofDaysCode!=null&&
                !orderFlight.rCofDaysCode.equals("")){
            // Only the yyyy-MM-dd prefix is parsed, because DateFormat.parse(String) reads from
            // the start and ignores trailing text, so times of day do not count.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date orderDate;
            long days = 0 ;
            try {
                orderDate = formatter.parse(""+flightOrder.orderDate);
                // The millisecond gap is divided by 86,400,000 with integer division. For example,
                // dates three calendar days apart give 259,200,000 / 86,400,000 = 3.
                days = (formatter.parse(""+flightOrder.takeOffDate).getTime()-orderDate.getTime())/(1000*3600*24);
                daysViolationText = context.getString(R.string.user_violation_type)+
                        context.getString(R.string.user_advance_Reservation)+"\n"+
                        context.getString(R.string.user_violation_standard)+orderFlight.rCofDays+context.getString(R.string.user_day)+"    "+
                        context.getString(R.string.user_actual_situation)+days+context.getString(R.string.user_day)+"\n"+context.getString(R.string.select_reason1)+":"+orderFlight.rCofDaysCode+
                        ((orderFlight.rCofDaysRemark!=null&&!orderFlight.rCofDaysRemark.equals(""))?"\n"+context.getString(R.string.user_violation_memo)+orderFlight.rCofDaysRemark:"");
            } catch (ParseException e) {
                // If either date fails to parse, the stack trace is printed and daysViolationText
                // keeps whatever it held before.
                e.printStackTrace();
            }
        }else{
            // An empty days code clears the cached text, so hasViolation stops counting it.
            daysViolationText = "";
        }
        return daysViolationText;
    }

    public String getPriceViolationText() {
        if(orderFlight.rCofPriceCode!=null&&
                !orderFlight.rCofPriceCode.equals("")){
            // The text is rebuilt whenever a price code is present. With an empty code the field
            // is not reset and keeps its previous value, which is "" unless an earlier call built
            // text.
            priceViolationText= context.getString(R.string.user_violation_type)+
                    context.getString(R.string.user_price_reminder)+"\n"+
                    context.getString(R.string.user_violation_standard)+orderFlight.rCofPrice+context.getString(R.string.yuan)+"    "+
                    context.getString(R.string.user_actual_situation)+orderFlight.price+context.getString(R.string.yuan)+"\n"+context.getString(R.string.select_reason1)+":"+orderFlight.rCofPriceCode+
                    ((orderFlight.rCofPriceRemark!=null&&!orderFlight.rCofPriceRemark.equals(""))?"\n"+context.getString(R.string.user_violation_memo)+orderFlight.rCofPriceRemark:"");

        }
        return priceViolationText;
    }

    public String getRateViolationText() {
        if(orderFlight.rCofRateCode!=null&&
                !orderFlight.rCofRateCode.equals("")){
            // Same layout as the price text, but with the discount unit and privceRate. As there,
            // an empty code leaves the field unchanged.
            rateViolationText = context.getString(R.string.user_violation_type)+
                    context.getString(R.string.user_discount_limited) +"\n"+
                    context.getString(R.string.user_violation_standard)+orderFlight.rCofRate+context.getString(R.string.discount)+"    "+
                    context.getString(R.string.user_actual_situation)+orderFlight.privceRate+context.getString(R.string.discount)+"\n"+context.getString(R.string.select_reason1)+":"+orderFlight.rCofRateCode+
                    ((orderFlight.rCofRateRemark!=null&&!orderFlight.rCofRateRemark.equals(""))?"\n"+context.getString(R.string.user_violation_memo)+orderFlight.rCofRateRemark:"");

        }
        return rateViolationText;
    }

    public boolean hasViolation() {
        // Reads only the cached fields, so it reflects violations only after the three getters
        // have run for this order.
        return !"".equals(daysViolationText)||!"".equals(priceViolationText)||!"".equals(rateViolationText);
    }

    public String getChangeClassText(ChangeModel changeModel) {
        String classText = "";
        if(changeModel.changeClass!=null){
            // Y maps to coach, F to first class, and any other non-null code to business. A null
            // class leaves the class part empty.
            switch (changeModel.changeClass){
                case "Y":
                    classText = context.getString(R.string.coach_class);
                    break;
                case "F":
                    classText =  context.getString(R.string.first_class_cabin);
                    break;
                default:
                    classText =  context.getString(R.string.business_class);
                    break;
            }

        }

        // The Java literal "\\" is a single backslash, so class Y with sub-class B gives the coach
        // text, a backslash, then B.
        return classText+"\\"+changeModel.changeSubClass;
    }

    public String getChangedFlightText(ChangeModel changeModel) {
        String airlineCode = "";
        if(changeModel.changedFltNo!=null){
            // The airline code is the first two characters of the flight number, so "AB123" gives
            // "AB". Shorter numbers are used whole, and a null number gives an empty code.
            if(changeModel.changedFltNo.length()>=2)
                airlineCode = changeModel.changedFltNo.substring(0,2);
            else
                airlineCode = changeModel.changedFltNo;
        }
        return FlightHelper.getAirlineFullName(airlineCode)+changeModel.changedFltNo;
    }

    public String getApprovalStatusText(int status) {
        String approvalText = "";
        // Statuses 0, 1 and 2 map to the waiting, passed and failed wording; any other status
        // returns an empty string.
        switch (status) {
            case 0:
                approvalText = context.getString(R.string.user_wait_approve);
                break;
            case 1:
                approvalText = context.getString(R.string.user_pass_approve);
                break;
            case 2:
                approvalText = context.getString(R.string.user_failed_approve);
                break;
        }
        return approvalText;
    }

    public SpannableStringBuilder getDiscountTitle() {
        String discountValue = orderFlight.privceRate;
        // Drops the last character of privceRate and parses the rest as a float, so "7.5x" gives
        // 7.5. An empty value makes substring throw.
        float value = Float.valueOf(discountValue.substring(0,discountValue.length()-1));
        String discountTitle = flightOrder.className+" "+ StringUtils.formatDiscount(value,context);
        SpannableStringBuilder builder = new SpannableStringBuilder(discountTitle);
        // The colour span runs from the first space to the end, so it covers just the discount
        // part only while className itself contains no space.
        int position = discountTitle.indexOf(" ");
        // In an English locale no span is added and the whole title keeps the default colour.
        if(!PassengerValidator.isEnglishLocale(context))
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black_9)),
                    position,discountTitle.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    public String getExpTimeText(ChangeModel changeModel) {
        // A null or empty expected time falls back to the hotel_star_one string after the label.
        // The airline and class getters below follow the same rule.
        return changeModel.expTime != null && !"".equals(changeModel.expTime)  ?
                context.getString(R.string.user_expectations_time) + changeModel.expTime :
                context.getString(R.string.user_expectations_time) + context.getString(R.string.hotel_star_one);
    }

    public String getExpAirlineText(ChangeModel changeModel) {


        return changeModel.expAirline != null && !"".equals(changeModel.expAirline) ?
                context.getString(R.string.user_hope_airline) + changeModel.expAirline :
                context.getString(R.string.user_hope_airline) + context.getString(R.string.hotel_star_one);
    }

    public String getExpClassText(ChangeModel changeModel) {


        return changeModel.expClass != null && !"".equals(changeModel.expClass) ?
                context.getString(R.string.user_hope_class) + changeModel.expClass :
                context.getString(R.string.user_hope_class) + context.getString(R.string.hotel_star_one);
    }
}
