/*
 * Supports the flight order-filling screen. The `load*` methods call `AccountApi`, store the
 * responses and error codes in public fields, and report each outcome through the single shared
 * `callback`. The pricing helpers read the `FlightOrderState` and `PassengerState` singletons and
 * the `FlightConfig` flags, then build totals and styled `Spannable` price labels.
 * `updatePolicyState` and `getViolationMessage` decide whether booking may go ahead. The
 * cost-center helpers map passengers to user ids, attach cost-center models to them and remove
 * duplicates.
 */
package com.syvovio.android.flight.presenter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.syvovio.android.R;
import com.syvovio.android.business.account.CorpPolicyResponse;
import com.syvovio.android.business.account.CostCenterSelectItem;
import com.syvovio.android.business.account.GetContactRequest;
import com.syvovio.android.business.account.GetContactResponse;
import com.syvovio.android.business.account.GetCorpCostRequest;
import com.syvovio.android.business.account.GetCorpCostResponse;
import com.syvovio.android.business.account.GetCorpNoteToolTipResponse;
import com.syvovio.android.business.account.GetInsuranceModel;
import com.syvovio.android.business.account.GetInsuranceRequest;
import com.syvovio.android.business.account.GetInsuranceResponse;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.business.account.UserInfoRequest;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.business.comm.GetCostCenterModel;
import com.syvovio.android.business.flight.CommonDeliveryAddressModel;
import com.syvovio.android.business.flight.CorpAddressModel;
import com.syvovio.android.business.flight.DeliveryModel;
import com.syvovio.android.business.flight.FlightClassModel;
import com.syvovio.android.business.flight.GetDeliveryTypesRequest;
import com.syvovio.android.business.flight.GetDeliveryTypesResponse;
import com.syvovio.android.business.flight.SaveOnlineOrderRequest;
import com.syvovio.android.business.flight.SaveOnlineOrderResponse;
import com.syvovio.android.business.flight.ZQAddressModel;
import com.syvovio.android.flight.activity.FlightFillOrderActivity;
import com.syvovio.android.flight.api.FlightApi;
import com.syvovio.android.flight.model.FlightPolicyRuleModel;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.session.FlightOrderState;
import com.syvovio.android.session.PassengerState;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.session.SharedPrefs;
import com.syvovio.android.user.account.AccountApi;
import com.syvovio.android.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import rx.Observable;
import rx.functions.Action1;

/**
 * 填写订单页
 */
public class FillOrderPresenter extends FlightBasePresenter {

    /**
     * Shared by every `load*` method. Success is reported as `(true, null)` and failure as `false`
     * with the request error's message.
     */
    public interface Callback {
        void onResult(boolean success, String msg);
    }

    //机票子页面产生的数据 收集起来
    public GetCorpCostResponse corpCostResponse;
    public GetInsuranceResponse insuranceResponse;
    public GetContactResponse contactResponse;
    /**
     * Each code is written only when the matching request fails with a `RequestErrorThrowable`. It
     * keeps its last value across later successful loads.
     */
    public int contactErrorCode, corpErrorCode;

    public DeliveryModel deliveryModel;
    public CommonDeliveryAddressModel commonDeliveryAddress;
    public ZQAddressModel zqAddress;
    public CorpAddressModel corpAddress;

    public GetCorpNoteToolTipResponse corpNoteToolTip;
    /**
     * Written by `updatePolicyState`. It stays false until that method runs.
     */
    public boolean policyBlocked = false;
    /**
     * Must be assigned before any `load*` call, because every success handler calls it without a
     * null check.
     */
    public Callback callback;

    @Override
    protected void injectDependencies() {
        getComponent().inject(this);
    }

    /**
     * Reads the corp id through the view's application context. On success it stores the response
     * and reports success. Errors that are not `RequestErrorThrowable` reach neither the callback
     * nor `corpErrorCode`.
     */
    public void loadCorpCost(final FlightFillOrderActivity view) {//获取企业成本中心
        GetCorpCostRequest costRequest = new GetCorpCostRequest();
        costRequest.corpId = SharedPrefs.getCropId(view.getApplicationContext());
        AccountApi.getCorpCost(costRequest)
                .subscribe(new Action1<GetCorpCostResponse>() {
                    @Override
                    public void call(GetCorpCostResponse response) {
                        corpCostResponse = response;
                        callback.onResult(true, null);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (e instanceof RequestErrorThrowable) {
                            RequestErrorThrowable er = (RequestErrorThrowable) e;
                            corpErrorCode = er.getErrorCode();
                            callback.onResult(false, er.getMessage());
                        }
                    }
                });
    }


    /**
     * The `userId` argument goes into the request's `CorpID` field. Success and error handling
     * follow the same pattern as `loadCorpCost`, with `contactErrorCode` recording the failure
     * code.
     */
    public void loadContact(int userId) {//获取个人联系人信息
        GetContactRequest contactRequest = new GetContactRequest();
        contactRequest.CorpID = userId;
        AccountApi.getContact(contactRequest)
                .subscribe(new Action1<GetContactResponse>() {
                    @Override
                    public void call(GetContactResponse response) {
                        contactResponse = response;
                        callback.onResult(true, null);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (e instanceof RequestErrorThrowable) {
                            RequestErrorThrowable er = (RequestErrorThrowable) e;
                            contactErrorCode = er.getErrorCode();
                            callback.onResult(false, er.getMessage());
                        }
                    }
                });
    }

    /**
     * Takes `OTAType` from `departFlightList` in the shared order state, so the departure flight
     * list must already be set. Nothing is subscribed here; the caller subscribes to the returned
     * observable.
     */
    public Observable<GetDeliveryTypesResponse> getDeliveryTypes() {//获取取票方式
        GetDeliveryTypesRequest deliveryTypesRequest = new GetDeliveryTypesRequest();
        deliveryTypesRequest.oTAType = FlightOrderState.getInstance().departFlightList.OTAType;
        return FlightApi.getDeliveryTypes(deliveryTypesRequest);
    }

    public Observable<SaveOnlineOrderResponse> saveOnlineOrder(SaveOnlineOrderRequest saveRequest) {
        return FlightApi.saveOnlineOrder(saveRequest);
    }

    /**
     * The user-info response is discarded, and only the success or failure signal reaches the
     * callback.
     */
    public void loadUserInfo() {//获取员工信息
        AccountApi.getUserInfo(new UserInfoRequest())
                .subscribe(new Action1<UserInfoResponse>() {
                    @Override
                    public void call(UserInfoResponse response) {
                        callback.onResult(true, null);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (e instanceof RequestErrorThrowable) {
                            RequestErrorThrowable er = (RequestErrorThrowable) e;
                            callback.onResult(false, er.getMessage());
                        }
                    }
                });
    }

    /**
     * Unlike the other loaders, every error reaches the callback. The message is passed only for a
     * `RequestErrorThrowable` and is null otherwise.
     */
    public void loadInsurance() {//获取个人保险
        AccountApi.getInsurance(new GetInsuranceRequest())
                .subscribe(new Action1<GetInsuranceResponse>() {
                    @Override
                    public void call(GetInsuranceResponse response) {
                        insuranceResponse = response;
                        callback.onResult(true, null);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        callback.onResult(false, e instanceof RequestErrorThrowable ? e.getMessage() : null);
                    }
                });
    }


    /**
     * Updates the given persons in place and returns the same list. A person is matched by
     * `costCenter.itemText` against every item, without breaking on a match, so when several items
     * share a text the last one wins. Persons with a null `costCenter` are left unchanged.
     */
    public ArrayList<PersonModel> bindCostCenters(ArrayList<PersonModel> selectedPersons, ArrayList<CostCenterSelectItem> costCenterList) {
        for (int j = 0; j < selectedPersons.size(); j++) {
            for (int k = 0; k < costCenterList.size(); k++) {
                if (selectedPersons.get(j).costCenter != null && selectedPersons.get(j).costCenter.itemText.equals(costCenterList.get(k).itemText)) {
                    selectedPersons.get(j).costCenter.costHeads = costCenterList.get(k).costHeads;
                    selectedPersons.get(j).costId = costCenterList.get(k).id;
                }
            }
        }
        return selectedPersons;
    }


    /***
     * 计算订单总价
     */

    public SpannableString buildTotalPrice(Context context, int insCount, int approvalFloatCount, DeliveryModel deliveryTypeItem, double deliveryPrice) {
        //(去程价格 + 返程价格) * 乘机人个数 + insCount + approvalFloatCount
        int passCount = PassengerState.getInstance().passengers.size();

        // Each leg costs `adultPrice` + `adultTax` + `serverFee` per passenger. The two count
        // arguments are added once, not per passenger. Example: a departure of 500+50+20=570 and a
        // return of 430+50+20=500, with 2 passengers and `insCount` 60, give 1070*2+60=2200.
        final FlightOrderState bookOrder = FlightOrderState.getInstance();
        //单程价格
        final FlightClassModel goFlightClass = bookOrder.departFlightClass;
        float f = goFlightClass.adultPrice + goFlightClass.adultTax + goFlightClass.serverFee;

        // Stays 0 on one-way trips, so only the departure leg is counted.
        float r = 0;
        if (!FlightConfig.isOneWay) {
            //返程价格
            final FlightClassModel backFlightClass = bookOrder.returnFlightClass;
            r = backFlightClass.adultPrice + backFlightClass.adultTax + backFlightClass.serverFee;
        }
        float total = (f + r)
                * passCount +
                insCount +
                approvalFloatCount;

        //若有邮寄费
        if (deliveryTypeItem != null) {
            //往返邮寄费用*2
            if (!FlightConfig.isOneWay) {
                // Delivery is added only when a delivery type is chosen, and is charged once per
                // leg. A price of 15 becomes 30 on a round trip, turning the example total of 2200
                // into 2230.
                deliveryPrice *= 2;
            }
            total += deliveryPrice;
        }

        String price = context.getString(R.string.rmb) + StringUtils.formatOneDecimal(Double.valueOf(total));
        SpannableString str = new SpannableString(price);
        // Shrinks only index 0, the first character of the `R.string.rmb` prefix, to 12dp.
        str.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return str;
    }

    /***
     * 计算单人保险价格
     *
     * @return 单人保险价格，往返时乘2
     */
    public int getInsurancePrice(GetInsuranceModel insurance) {
        // `buildInsuranceSpan` displays the same unit price. `buyInsuranceNumber` only switches
        // the charge on and does not multiply it. Example: 3 copies at an `insOnePrice` of 20 on a
        // round trip give 40.
        int insuranceItemPrice = 0;
        if (insurance.buyInsuranceNumber > 0) {
            insuranceItemPrice += FlightConfig.isOneWay ? insurance.insOnePrice : insurance.insOnePrice * 2;
        }
        return insuranceItemPrice;
    }

    /***
     * 计算保险总价
     *
     * @return 保险总价
     */
    public int getInsuranceTotal() {
        //个人保险总表单费用
        int insuranceTotal = 0;
        // Passengers with null insurance are skipped. Example: three passengers, two of them
        // buying at 20, on a round trip give (20+20)*2=80.
        for (PersonModel person : PassengerState.getInstance().passengers) {
            if (person.insurance != null && person.insurance.buyInsuranceNumber > 0) {
                // Adds one unit price per passenger with a positive buyInsuranceNumber, and
                // doubles the sum on round trips.
                insuranceTotal += person.insurance.insOnePrice;
            }
        }
        //往返时乘2
        return insuranceTotal * (FlightConfig.isOneWay ? 1 : 2);
    }


    /***
     * 检查差旅政策
     */
    public void updatePolicyState() {
        //1.公司开启差旅
        if (!FlightConfig.isCorpMode) {
            // Checks run in this order, and the first one that decides sets the flag and returns:
            // non-corp mode, then non-rule mode based on the selected person, then rule mode based
            // on the cache. Outside corp mode the flag is always blocked.
            policyBlocked = true;
            return;
        }
        //2.用户有政策
        final PassengerState passengerState = PassengerState.getInstance();
        if (!FlightConfig.isPolicyRuleMode) {

            // `selectedPerson` must be non-null here. A `policyId` of 0 means the person has no
            // policy, which blocks booking.
            if (passengerState.selectedPerson.policyId == 0) {
                policyBlocked = true;
                return;
            }
            policyBlocked = "T".equalsIgnoreCase(passengerState.selectedPerson.insuranceRc);
            return;
        }
        // Only the presence of the cached response is checked, not its content. With no cached
        // response booking is not blocked; otherwise the decision comes from `corpPolicyFlag`,
        // compared case-insensitively.
        CorpPolicyResponse corpPolicyResponse1 = ResponseCache.getInstance().getFromMemory(CorpPolicyResponse.class.getName());
        if (corpPolicyResponse1 == null) {
            policyBlocked = false;
            return;
        }
        policyBlocked = "T".equalsIgnoreCase(FlightConfig.corpPolicyFlag);
    }

    /***
     * 生成机建燃油税价格
     */
    public SpannableString buildTaxSpan(FlightClassModel flightClass, Context context) {
        // The int cast truncates the tax, so 50.9 shows as "￥50". The second span relies on
        // `R.string.rmb` occurring in the text, because a -1 index makes `setSpan` throw.
        String taxFormat2 = "￥" + (int) (flightClass.adultTax);
        SpannableString taxSpan2 = new SpannableString(taxFormat2);
        taxSpan2.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int index = taxFormat2.lastIndexOf(context.getString(R.string.rmb));
        taxSpan2.setSpan(new AbsoluteSizeSpan(12, true), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return taxSpan2;
    }

    public SpannableString buildPriceSpan(FlightClassModel flightClass) {
        // Same truncation as the tax label, with only the leading sign shrunk.
        String taxFormat2 = "￥" + (int) (flightClass.adultPrice);
        SpannableString taxSpan2 = new SpannableString(taxFormat2);
        taxSpan2.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return taxSpan2;
    }

    public SpannableStringBuilder buildServiceFeeSpan(Context context, ArrayList<PersonModel> selectedPassengers) {

        // The fee always comes from the departure class and prints as a float. For example, a fee
        // of 20 produces "￥20.0/份", where the slash is at index 5 and the 14dp size and color span
        // runs from 5 to 7.
        String serviceFeeStr = "￥" + FlightOrderState.getInstance().departFlightClass.serverFee + "/" + "份";
        SpannableString baoxian = new SpannableString(serviceFeeStr);
        baoxian.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int index = serviceFeeStr.lastIndexOf(context.getString(R.string.rmb));

        baoxian.setSpan(new AbsoluteSizeSpan(12, true), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int slashIndex = serviceFeeStr.lastIndexOf("/");
        baoxian.setSpan(new AbsoluteSizeSpan(14, true), slashIndex, serviceFeeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder builder = new SpannableStringBuilder(baoxian);
        // `SPAN_EXCLUSIVE_INCLUSIVE` makes the color extend to any text appended at the end of the
        // builder.
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.normal_day)), slashIndex, serviceFeeStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return builder;
    }

    public SpannableString buildPeopleSpan(Context context) {
        // The price is a fixed "1.0". Index 4 is the slash in "￥1.0/", so the color starts at the
        // slash and runs to the end.
        SpannableStringBuilder builder = new SpannableStringBuilder("￥" + "1.0" + "/" + context.getString(R.string.flight_people));
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.normal_day)), 4, builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // Wrapping the builder in a new `SpannableString` carries the color span over, and the
        // size spans are then layered on top.
        SpannableString baoxian = new SpannableString(builder);
        baoxian.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String serviceFeeStr1 = "￥" + "1.0" + "/" + context.getString(R.string.flight_people);
        // This index is recomputed from an identical string, so it equals the start index of the
        // color span, 4.
        int slashIndex = serviceFeeStr1.lastIndexOf("/");
        SpannableString baoxian1 = new SpannableString(baoxian);
        baoxian1.setSpan(new AbsoluteSizeSpan(12, true), slashIndex, serviceFeeStr1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return baoxian1;
    }

    public SpannableString buildInsuranceSpan(Context context, GetInsuranceModel insuranceItem) {
        // The unit part, from the slash to the end, gets the `normal_day` color and a 12dp size.
        // The leading sign is also set to 12dp. Each new `SpannableString` keeps the spans set
        // before it.
        String serviceFeeStr = "￥" + insuranceItem.insOnePrice + "/" + context.getString(R.string.flight_copy);
        int slashIndex = serviceFeeStr.lastIndexOf("/");
        SpannableStringBuilder builder = new SpannableStringBuilder(serviceFeeStr);
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.normal_day)), slashIndex, serviceFeeStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        SpannableString insuranceSpan = new SpannableString(builder);
        insuranceSpan.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString insuranceSpan1 = new SpannableString(insuranceSpan);
        insuranceSpan1.setSpan(new AbsoluteSizeSpan(12, true), slashIndex, serviceFeeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return insuranceSpan1;
    }


    /***
     * @return 如果没有违反任何政策 返回空串
     */
    public String getViolationMessage(Context context, FlightPolicyRuleModel bookRule, FlightPolicyRuleModel bookRuleReturn, boolean isReturn, PersonModel person, int personIndex) {
        //是否允许订座
        {
            // Returns the first failure found, in this order: outbound rule, return rule, a
            // missing cost center for any passenger, a missing approver, then a missing mobile
            // number. Rule checks run only in corp plus approval mode. A failed pre-days, price or
            // discount check passes once its reason field is non-null.
            if (FlightConfig.isCorpMode && FlightConfig.isApprovalMode) {
                FlightOrderState state = FlightOrderState.getInstance();
                if (bookRule != null) {
                    if (!bookRule.isPreDaysLegal && state.reason1 == null) {
                        return context.getString(R.string.reason_predays_title);
                    }
                    if (!bookRule.isPriceLegal && state.reason2 == null) {
                        return context.getString(R.string.reason_price_title);
                    }
                    if (!bookRule.isDiscountLegal && state.reason3 == null) {
                        return context.getString(R.string.reason_discount_title);
                    }
                    // Booking requires exactly "T". This comparison is case-sensitive, unlike the
                    // one in `updatePolicyState`.
                    if (!"T".equals(bookRule.isFltBooking)) {
                        return context.getString(R.string.can_not_booking);
                    }

                }
                // The return leg is checked only when `isReturn` is set, and it uses its own
                // reason fields, `reason4` to `reason6`.
                if (bookRuleReturn != null && isReturn) {
                    FlightOrderState bookOrder = FlightOrderState.getInstance();
                    //回程是否差标
                    if (!bookRuleReturn.isPreDaysLegal && bookOrder.reason4 == null) {
                        return context.getString(R.string.reason_predays_title);
                    }
                    if (!bookRuleReturn.isPriceLegal && bookOrder.reason5 == null) {
                        return context.getString(R.string.reason_price_title);
                    }
                    // On the return leg, the booking flag is checked the same way as the
                    // departure leg.
                    if (!bookRuleReturn.isDiscountLegal && bookOrder.reason6 == null) {
                        return context.getString(R.string.reason_discount_title);
                    }
                    if (!"T".equals(bookRuleReturn.isFltBooking)) {
                        return context.getString(R.string.can_not_booking);
                    }
                }
            }
        }
        //无论是否在差标内，所有人都要填成本中心
        if (FlightConfig.isCorpMode) {
            // Runs whether or not the trip is within policy, and names the first passenger lacking
            // a cost-center model.
            for (PersonModel personModel : PassengerState.getInstance().passengers) {
                if (personModel.costCenterModel == null) {
                    return personModel.applyUserName + context.getString(R.string.select_costCenter);
                }
            }
        }
        {
            if (FlightConfig.isCorpMode) {
                // Only a null approver at index 0 triggers this message.
                if (person == null && personIndex == 0) {
                    return context.getString(R.string.select_approval1);
                }

            }

        }
        // This check applies in every mode, not only corp mode.
        for (PersonModel person1 : PassengerState.getInstance().passengers) {
            if (person1.isSendSMS && StringUtils.isBlank(person1.mobile)) {
                return person1.applyUserName + " 请填写手机号码";
            }
        }

        return "";
    }


    /**
     * Tests each character separately and stops at the first symbol. An empty string returns true,
     * and a null input throws.
     */
    public boolean isPlainText(String input) {
        boolean flag = true;
        for (int i = 0; i < input.length(); i++) {
            String str = String.valueOf(input.charAt(i));
            flag = !containsSymbol(str);
            if (flag == false)
                return flag;
        }
        return flag;
    }

    public boolean containsSymbol(String target) {
        // `matches` must cover the whole target, and the pattern is a single bracketed character
        // set. So only a one-character string can return true.
        return target.matches("[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
    }

    public String[] collectCorpUids(String currentUid) {
        // Employees contribute their `corpUID` and all other passengers contribute `currentUid`.
        // The `HashSet` removes duplicates, so two employees "A" plus one guest yield {"A",
        // currentUid} in no fixed order.
        Set<String> uidArray = new HashSet<>();
        for (PersonModel personModel : PassengerState.getInstance().passengers) {
            if (personModel.isEmployee) {
                uidArray.add(personModel.corpUID);
            } else {
                uidArray.add(currentUid);
            }
        }
        return uidArray.toArray(new String[uidArray.size()]);
    }

    public void bindCostCenterModels(HashMap<String, GetCostCenterModel[]> costCenterMap, String currentUid) {
        // Uses the same key rule as `collectCorpUids`. Whenever `defaultCostCenter` is nonzero,
        // the map needs an entry for the passenger's key, because a for-each over a null array
        // throws.
        for (PersonModel person : PassengerState.getInstance().passengers) {
            if (person.isEmployee) {
                person.getCostCenterModels = costCenterMap.get(person.corpUID);
            } else {
                person.getCostCenterModels = costCenterMap.get(currentUid);
            }
            // A value of 0 means no default. When no model matches, the current `costCenterModel`
            // is left as it was.
            if (person.defaultCostCenter != 0) {
                for (GetCostCenterModel costCenterModel1 : person.getCostCenterModels) {
                    if (person.defaultCostCenter == costCenterModel1.CostCenterListId) {
                        person.costCenterModel = costCenterModel1;
                        break;
                    }
                }
            }
        }
    }

    /***
     *
     * @param showOuterApproval  是否加入审批类型为2的员工
     * @return 成本中心去重后的乘客列表
     */
    public ArrayList<PersonModel> getApprovedPersons(boolean showOuterApproval) {

        // Passengers without a cost-center model are dropped. Of the rest, non-employees are
        // always kept, while employees are dropped when their approval type is 0, or when it is 2
        // and `showOuterApproval` is false.
        ArrayList<PersonModel> approvedPersons = new ArrayList<>();
        for (PersonModel person : PassengerState.getInstance().passengers) {

            //没有设置成本中心的不要加入
            if (person.costCenterModel == null) {
                continue;
            }

            //审批类型为2的员工，仅在showOuterApproval时加入
            if (person.approvalType == 2 && (!showOuterApproval && person.isEmployee)) {
                continue;
            }
            //审批类型为0的员工不加入
            if (person.approvalType == 0 && person.isEmployee) {
                continue;
            }
            approvedPersons.add(person);
        }
        //合并成本中心相同的联系人
        for (int i = 0; i < approvedPersons.size() - 1; i++) {
            for (int j = approvedPersons.size() - 1; j > i; j--) {
                if (approvedPersons.get(j).costCenterModel.CostCenterListId == approvedPersons.get(i).costCenterModel.CostCenterListId && approvedPersons.get(j).costCenterModel.CostCenterListType == approvedPersons.get(i).costCenterModel.CostCenterListType) {
                    approvedPersons.remove(j);
                }
            }
        }
        return approvedPersons;
    }

    /**
     * Returns true when the passenger list is empty, because 0 equals 0.
     */
    public boolean allHaveCostCenter() {
        int scount = 0;
        for (PersonModel person : PassengerState.getInstance().passengers) {
            if (person.costCenterModel != null) {
                scount++;
            }
        }
        return scount == PassengerState.getInstance().passengers.size();
    }
}
