/*
 * Supports a flight-order detail screen. Call setOrderData first, because the text builders read
 * flightOrder, orderFlight and context. The network actions for cost centers, cancellation and
 * refund keep their results or error messages in public fields and then post a fixed string event
 * on the default Bus, so listeners read those fields after the event. buildPassengers needs
 * costCenterInfo from loadCostCenters. The three violation getters cache their text in fields, and
 * hasViolation reads only those cached values.
 */
package com.veltatro.android.user.change;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.R;
import com.veltatro.android.account.PassengerState;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.api.BaseResponse;
import com.veltatro.android.business.account.CorpCostRequest;
import com.veltatro.android.business.account.CorpCostResponse;
import com.syvovio.android.business.account.CostCenterSelectItem;
import com.syvovio.android.business.account.PersonModel;
import com.veltatro.android.business.flight.CancelOrderRequest2;
import com.veltatro.android.business.flight.CancelOrderResponse2;
import com.veltatro.android.business.flight.ChangeModel;
import com.veltatro.android.business.flight.FlightOrderModel;
import com.veltatro.android.business.flight.OrderFlightModel;
import com.veltatro.android.business.flight.SaveApplyRefundRequest2;
import com.veltatro.android.fragment.ProgressDialogFragment;
import com.veltatro.android.flight.api.FlightApi;
import com.veltatro.android.helper.FlightHelper;
import com.veltatro.android.helper.LocalDataStore;
import com.veltatro.android.helper.PassengerValidator;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.service.UserApi;
import com.veltatro.android.util.StringUtils;
import com.mcxiaoke.bus.Bus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import rx.functions.Action1;

public class OrderDetailHelper {
    /**
     * Set by loadCostCenters from the memory cache or the network. buildPassengers returns null
     * while this is null.
     */
    public CorpCostResponse costCenterInfo;
    /**
     * Set only for RequestErrorThrowable failures. Other failures leave the previous text, which
     * starts out empty.
     */
    public String cancelErrorMessage = "";
    /**
     * Set only for RequestErrorThrowable refund failures. Otherwise it keeps its previous value.
     */
    public String refundErrorMessage = "";
    /**
     * Assigned before "flightCancelOrderSuccess" is posted, so listeners can read it in the event
     * handler.
     */
    public CancelOrderResponse2 cancelResult;
    FlightOrderModel flightOrder;
    OrderFlightModel orderFlight;

    // violation
    String daysViolationText = "";
    /**
     * These caches are written by the matching getters. hasViolation treats any non-empty one as a
     * violation.
     */
    String priceViolationText = "";
    String rateViolationText = "";

    private Context context;

    /**
     * The text getters use the orderFlight passed here. buildPassengers instead uses the first
     * entry of flightOrder.flights.
     */
    public void setOrderData(FlightOrderModel flightOrder, OrderFlightModel orderFlight, Context context) {
        this.flightOrder = flightOrder;
        this.orderFlight = orderFlight;
        this.context = context;
    }

    public void loadCostCenters(int corpId) {
        // The cache is keyed by the response class name. On a hit the network is skipped and the
        // event is posted during this call, so listeners must be registered beforehand.
        BaseResponse cached = ResponseCache.getInstance().getFromMemory(CorpCostResponse.class.getName());
        if (cached != null) {
            costCenterInfo = (CorpCostResponse) cached;
            // Both paths post the same event, so listeners cannot tell a cached result from a
            // fresh one.
            Bus.getDefault().post("flightDetailCost");
        } else {
            final CorpCostRequest request = new CorpCostRequest();
            request.corpId = corpId;
            UserApi.getCorpCost(request).subscribe(new Action1<CorpCostResponse>() {
                @Override
                public void call(CorpCostResponse o) {
                    onCostCenters(o);
                }

                public void onCostCenters(CorpCostResponse costCenterInfo) {
                    OrderDetailHelper.this.costCenterInfo = costCenterInfo;
                    Bus.getDefault().post("flightDetailCost");
                }

            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable o) {
                    onError(o);
                }

                // Errors are swallowed. No event is posted and costCenterInfo stays as it was.
                public void onError(Throwable error) {

                }
            });
        }
    }

    /**
     * reasonid is sent as text in the reason field. The dialog must not be null, because every
     * outcome dismisses it before posting an event.
     */
    public void cancelOrder(String orderID, String reasonid, final ProgressDialogFragment dialog) {
        // flight request
        CancelOrderRequest2 requestPost = new CancelOrderRequest2();
        requestPost.orderId = orderID;
        requestPost.reason = reasonid;
        FlightApi.requestCancelOrder(requestPost).subscribe(new Action1<CancelOrderResponse2>() {
            @Override
            public void call(CancelOrderResponse2 o) {
                onCancelSuccess(o);
            }

            public void onCancelSuccess(CancelOrderResponse2 response) {
                // Dismisses the dialog, stores the result and then posts the event, in that order,
                // so listeners see cancelResult already set.
                dialog.dismissAllowingStateLoss();
                cancelResult = response;
                Bus.getDefault().post("flightCancelOrderSuccess");
            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable o) {
                onCancelError(o);
            }

            public void onCancelError(Throwable error) {
                // Only server-reported errors update cancelErrorMessage. Other failures post the
                // same failure event with the old message still in the field.
                if (error instanceof RequestErrorThrowable) {
                    RequestErrorThrowable errorThrowable = (RequestErrorThrowable) error;
                    cancelErrorMessage = errorThrowable.getMessage();
                    dialog.dismiss();
                    Bus.getDefault().post("flightCancelOrderFailed");
                } else {
                    dialog.dismissAllowingStateLoss();
                    Bus.getDefault().post("flightCancelOrderFailed");
                }
            }

        });
    }

    /**
     * Closes both dialogs on success. On failure it always closes the progress dialog but closes
     * materialDialog only for a RequestErrorThrowable, so for other errors that dialog stays open.
     */
    public void refundTicket(SaveApplyRefundRequest2 requestPost, final ProgressDialogFragment dialog, final MaterialDialog materialDialog) {
        FlightApi.requestSaveApplyRefund(requestPost).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer o) {
                onRefundSuccess(o);
            }

            // The Integer result is not used. Only the event tells listeners that the refund
            // succeeded.
            public void onRefundSuccess(Integer result) {
                dialog.dismissAllowingStateLoss();
                materialDialog.dismiss();
                Bus.getDefault().post("flightRefundTicketSuccess");
            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable o) {
                onRefundError(o);
            }

            public void onRefundError(Throwable error) {
                dialog.dismissAllowingStateLoss();
                if (error instanceof RequestErrorThrowable) {
                    RequestErrorThrowable errorThrowable = (RequestErrorThrowable) error;
                    refundErrorMessage = errorThrowable.getMessage();
                    materialDialog.dismiss();
                }
                // The failure event is posted for every error type, after refundErrorMessage has
                // been updated where it applies.
                Bus.getDefault().post("flightRefundTicketFailed");
            }
        });
    }

    /**
     * Turns each passenger of flightOrder into a PersonModel with approval type, name and matched
     * cost center. It returns null until costCenterInfo is loaded. It also expects at least one
     * flight and one cost group, or get(0) throws.
     */
    public ArrayList<PersonModel> buildPassengers() {
        if (costCenterInfo == null) {
            return null;
        }

        final ArrayList<PersonModel> persons = new ArrayList<PersonModel>();
        // This local variable hides the orderFlight field, so the violation checks below read the
        // order's first flight rather than the one passed to setOrderData.
        final OrderFlightModel orderFlight = flightOrder.flights.get(0);

        for (int i = 0; i < flightOrder.passengers.size(); i++) {
            PersonModel model = new PersonModel();
            model.approvalType = flightOrder.passengers.get(i).approvalType;
            model.userName = flightOrder.passengers.get(i).passengerName;
            model.costCenter = new CostCenterSelectItem();

            // Compares the passenger's costCenterID with each item id in the first cost group. If
            // no item matches, costCenter stays an empty item and costId keeps its default. If two
            // items share an id, the later one wins.
            for (int j = 0; j < costCenterInfo.costs.get(0).selecteItems.size(); j++) {
                CostCenterSelectItem item = costCenterInfo.costs.get(0).selecteItems.get(j);
                if (flightOrder.passengers.get(i).costCenterID == item.id) {
                    model.costCenter.costHeads = item.costHeads;
                    model.costId = item.id;
                }

                // The shared PassengerState singleton is cleared and possibly changed once for
                // each cost item, so this global state is touched each time, and not at all when
                // selecteItems is empty.
                PassengerState state = PassengerState.getInstance();
                state.clearSelection();

                // violation
                if (orderFlight.rCofDaysCode != null && !orderFlight.rCofDaysCode.equals("")) {
                    // Any non-empty violation code forces defaultFlag to false. Nothing in this
                    // method sets it back to true.
                    state.defaultFlag = false;
                }

                if (orderFlight.rCofPriceCode != null && !orderFlight.rCofPriceCode.equals("")) {
                    state.defaultFlag = false;
                }

                if (orderFlight.rCofRateCode != null && !orderFlight.rCofRateCode.equals("")) {
                    state.defaultFlag = false;
                }
            }

            persons.add(model);
        }

        return persons;
    }

    /**
     * Joins refund, cDate and transfer with newlines and skips empty values. It also skips a value
     * equal to the one listed just before it. For example, refund "A", cDate "A" and transfer "B"
     * give "A\nB\n". Because transfer is compared only with cDate, "A", "B", "A" gives
     * "A\nB\nA\n".
     */
    public String getRefundDescription() {
        // refund description
        StringBuilder sb = new StringBuilder();
        String refund = orderFlight.refund;
        if (!StringUtils.isEmpty(refund)) {
            sb.append(refund).append("\n");
        }

        String cDate = orderFlight.cDate;
        if (!StringUtils.isEmpty(cDate) && !cDate.equals(refund)) {
            sb.append(cDate).append("\n");
        }

        String transfer = orderFlight.transfer;
        if (!StringUtils.isEmpty(transfer) && !transfer.equals(cDate)) {
            sb.append(transfer).append("\n");
        }
        return sb.toString();
    }

    public String getDeliveryInfo() {
        String info;
        // A deliverType of -1 produces only the no_delvery text.
        if (flightOrder.contactor.deliverType != -1) {
            LocalDataStore dataStore = new LocalDataStore(context);
            // City and district names are looked up by their ids, turned into strings, and stored
            // in LocalDataStore.
            String mDeliverCityName = dataStore.getAirDeliveryCityName(String.valueOf(flightOrder.contactor.deliverCity));
            String mDeliverDistrictsName = dataStore.getAirDeliveryCantonName(String.valueOf(flightOrder.contactor.deliverDistricts));

            String sendTypeInfo;
            String receiveInfo;
            String contactorInfo;
            if (flightOrder.contactor.deliverType != 2) {
                //  0 prompt ; 1 regular
                if (flightOrder.contactor.deliverType == 0) {
                    sendTypeInfo = context.getString(R.string.prompt_delivery);
                } else {
                    sendTypeInfo = context.getString(R.string.regular_delivery);
                }

                receiveInfo = context.getString(R.string.receiver_label) + ": " + flightOrder.contactor.receiveName
                        + "\n" + context.getString(R.string.receiver_phone) + ": ";
                // The mobile number is preferred and the landline is the fallback. If both are
                // null, the text ends in "null".
                if (flightOrder.contactor.receiveMobile != null) {
                    receiveInfo += flightOrder.contactor.receiveMobile;
                } else {
                    receiveInfo += flightOrder.contactor.receivePhone;
                }

                contactorInfo = context.getString(R.string.delivery_status) + ": ";  // 0 ,wait delivery ; 1 , finish delivery
                if (flightOrder.contactor.deliverStatus == 0) {
                    contactorInfo += context.getString(R.string.user_waiting_delivery);
                } else {
                    contactorInfo += context.getString(R.string.user_already_delivery);
                }
            } else {
                // For deliverType 2, the text shows only the mobile number and no status line.
                // With no mobile, an empty value is appended.
                sendTypeInfo = context.getString(R.string.user_itinerary_own);
                receiveInfo = context.getString(R.string.receiver_phone) + ": ";
                if (flightOrder.contactor.receiveMobile != null) {
                    receiveInfo += flightOrder.contactor.receiveMobile;
                } else {
                    receiveInfo += "";
                }
                contactorInfo = "";
            }

            info = context.getString(R.string.delivery_type) + ": " + sendTypeInfo + "\n"
                    + context.getString(R.string.delivery_address) + ": " + mDeliverCityName
                    + mDeliverDistrictsName + flightOrder.contactor.deliverAddress + "\n"
                    + receiveInfo + "\n" + contactorInfo;

            // trim removes the trailing newline that an empty contactorInfo leaves behind in the
            // deliverType 2 case.
            info = info.trim();
        } else {
            info = context.getString(R.string.no_delvery);
        }

        return info;
    }

    /**
     * Builds the advance-booking violation text only when rCofDaysCode is non-empty, and resets
     * the cache to "" otherwise. If parsing fails, the stack trace is printed and the previous
     * cached text is returned.
     */
    public String getDaysViolationText() {
        if (orderFlight.rCofDaysCode != null && !orderFlight.rCofDaysCode.equals("")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // The + "" turns a null date into "null", which fails to parse. DateFormat.parse
                // reads only a leading match, so any text after the yyyy-MM-dd part is ignored.
                Date orderDate = sdf.parse(flightOrder.orderDate + "");
                Date takeOffDate = sdf.parse(flightOrder.takeOffDate + "");
                long orderTime = orderDate.getTime();
                long takeOffTime = takeOffDate.getTime();
                long result = takeOffTime - orderTime;
                // Whole days by integer division by 86,400,000 ms. A gap of 172,800,000 ms gives
                // 2, and a gap of 47 hours truncates to 1.
                long days = result / (1000 * 60 * 60 * 24);
                daysViolationText = context.getString(R.string.user_violation_type)
                        + context.getString(R.string.user_advance_Reservation) + "\n"
                        + context.getString(R.string.user_violation_standard) + orderFlight.rCofDays + context.getString(R.string.user_day) + "    "
                        + context.getString(R.string.user_actual_situation) + days + context.getString(R.string.user_day) + "\n"
                        + context.getString(R.string.select_reason1) + ":" + orderFlight.rCofDaysCode
                        + ((orderFlight.rCofDaysRemark != null && !orderFlight.rCofDaysRemark.equals("")) ? "\n" + context.getString(R.string.user_violation_memo) + orderFlight.rCofDaysRemark : "");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            daysViolationText = "";
        }

        return daysViolationText;
    }

    /**
     * Compares the price standard rCofPrice with the actual price, both in yuan. When the code is
     * empty, the field is not reset, so the last built text or the initial "" is returned.
     */
    public String getPriceViolationText() {
        if (orderFlight.rCofPriceCode != null && !orderFlight.rCofPriceCode.equals("")) {
            priceViolationText = context.getString(R.string.user_violation_type)
                    + context.getString(R.string.user_price_reminder) + "\n"
                    + context.getString(R.string.user_violation_standard) + orderFlight.rCofPrice + context.getString(R.string.yuan) + "    "
                    + context.getString(R.string.user_actual_situation) + orderFlight.price + context.getString(R.string.yuan) + "\n"
                    + context.getString(R.string.select_reason1) + ":" + orderFlight.rCofPriceCode
                    + ((orderFlight.rCofPriceRemark != null && !orderFlight.rCofPriceRemark.equals("")) ? "\n" + context.getString(R.string.user_violation_memo) + orderFlight.rCofPriceRemark : "");
        }
        return priceViolationText;
    }

    /**
     * Same layout as the price text, but compares rCofRate with privceRate in discount units. This
     * field is also kept, not reset, when the code is empty.
     */
    public String getRateViolationText() {
        if (orderFlight.rCofRateCode != null && !orderFlight.rCofRateCode.equals("")) {
            rateViolationText = context.getString(R.string.user_violation_type)
                    + context.getString(R.string.user_discount_limited) + "\n"
                    + context.getString(R.string.user_violation_standard) + orderFlight.rCofRate + context.getString(R.string.discount) + "    "
                    + context.getString(R.string.user_actual_situation) + orderFlight.privceRate + context.getString(R.string.discount) + "\n"
                    + context.getString(R.string.select_reason1) + ":" + orderFlight.rCofRateCode
                    + ((orderFlight.rCofRateRemark != null && !orderFlight.rCofRateRemark.equals("")) ? "\n" + context.getString(R.string.user_violation_memo) + orderFlight.rCofRateRemark : "");
        }
        return rateViolationText;
    }

    /**
     * This reads only the cached fields, so it reflects only violation getters already called for
     * the current order.
     */
    public boolean hasViolation() {
        return !"".equals(daysViolationText) || !"".equals(priceViolationText) || !"".equals(rateViolationText);
    }

    /**
     * "Y" maps to coach and "F" to first class. Any other non-null class maps to business, and
     * null gives an empty prefix. Then a single backslash and the sub-class follow. For example,
     * "F" with sub-class "A" gives the first-class text plus "\A", and a null sub-class appends
     * "null".
     */
    public String getChangeClassText(ChangeModel model) {
        String text = "";
        if (model.changeClass != null) {
            switch (model.changeClass) {
                case "Y":
                    text = context.getString(R.string.coach_class);
                    break;
                case "F":
                    text = context.getString(R.string.first_class_cabin);
                    break;
                default:
                    text = context.getString(R.string.business_class);
                    break;
            }
        }

        text += "\\";
        text += model.changeSubClass;
        return text;
    }

    public String getChangedFlightNo(ChangeModel model) {
        String from = "";
        if (model.changedFltNo != null) {
            // The first two characters serve as the airline code. A shorter number is used whole.
            from = model.changedFltNo.length() >= 2 ? model.changedFltNo.substring(0, 2) : model.changedFltNo;
        }
        String flightNo = FlightHelper.getAirlineFullName(from);
        // The full flight number is appended after the airline name. For example, "XY123" gives
        // getAirlineFullName("XY") + "XY123".
        flightNo += model.changedFltNo;
        return flightNo;
    }

    /**
     * Values 0, 1 and 2 map to waiting, passed and failed. Any other value gives an empty string.
     */
    public String getApprovalStatusText(int usage) {
        String approvalText = "";
        switch (usage) {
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

    public SpannableStringBuilder getClassNameWithRate() {
        String rate = orderFlight.privceRate;
        // Drops the last character of privceRate and parses the rest. For instance, "7.5x" would
        // give 7.5. An empty value throws StringIndexOutOfBoundsException, and non-numeric text
        // throws NumberFormatException.
        float discount = Float.valueOf(rate.substring(0, rate.length() - 1));
        String flightText = "";
        flightText = flightOrder.className + " " + StringUtils.formatDiscount(discount, context);
        SpannableStringBuilder classNameStyle = new SpannableStringBuilder(flightText);
        // The span colors everything from the first space to the end. EXCLUSIVE_INCLUSIVE lets
        // text appended at the end take on the same color.
        int spaceIndex = flightText.indexOf(" ");
        // The gray styling is applied only when the locale check says the app is not in English.
        if (!PassengerValidator.isEnglish(context)) {
            classNameStyle.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black_9)), spaceIndex, flightText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return classNameStyle;
    }

    /**
     * The label is followed by the expected time. If the time is null or empty, the hotel_star_one
     * string is used instead.
     */
    public String getExpectTimeText(ChangeModel model) {
        String info = "";
        if (model.expTime != null && !"".equals(model.expTime)) {
            info = context.getString(R.string.user_expectations_time) + model.expTime;
        } else {
            info = context.getString(R.string.user_expectations_time) + context.getString(R.string.hotel_star_one);
        }
        return info;
    }

    /**
     * Same fallback rule as the expected time, applied to the preferred airline.
     */
    public String getExpectAirlineText(ChangeModel model) {
        String info = "";
        if (model.expAirline != null && !"".equals(model.expAirline)) {
            info = context.getString(R.string.user_hope_airline) + model.expAirline;
        } else {
            info = context.getString(R.string.user_hope_airline) + context.getString(R.string.hotel_star_one);
        }
        return info;
    }

    /**
     * Same fallback rule again, applied to the preferred cabin class.
     */
    public String getExpectClassText(ChangeModel model) {
        String info = "";
        if (model.expClass != null && !"".equals(model.expClass)) {
            info = context.getString(R.string.user_hope_class) + model.expClass;
        } else {
            info = context.getString(R.string.user_hope_class) + context.getString(R.string.hotel_star_one);
        }
        return info;
    }
}
