/*
 * Backs the flight order-filling screen. It fetches corporate cost, contact, user and insurance
 * data through UserApi and reports each outcome to one shared callback, and hands delivery types
 * and order saving back to the caller as observables. It also works out prices, policy status,
 * validation messages and cost-center choices from the BookingState and PassengerState singletons
 * and the inherited flightModel. The callback must be assigned before any load method runs,
 * because the handlers call it without a null check. The pricing and validation methods read
 * whatever passengers and flight classes the singletons hold when they are called. bindCostCenters
 * expects a map keyed by the names getCostCenterNames returns.
 */
package com.veltatro.android.flight.presenter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.veltatro.android.R;
import com.veltatro.android.account.BookingState;
import com.veltatro.android.account.PassengerState;
import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.business.account.ContactRequest;
import com.veltatro.android.business.account.ContactResponse;
import com.veltatro.android.business.account.CorpCostRequest;
import com.veltatro.android.business.account.CorpCostResponse;
import com.veltatro.android.business.account.CorpNoteToolTipResponse;
import com.veltatro.android.business.account.CorpPolicyResponse;
import com.syvovio.android.business.account.CostCenterSelectItem;
import com.syvovio.android.business.account.GetInsuranceModel;
import com.veltatro.android.business.account.GetUserLoginInfo;
import com.veltatro.android.business.account.InsuranceRequest;
import com.veltatro.android.business.account.InsuranceResponse;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.business.comm.GetCostCenterModel;
import com.veltatro.android.business.flight.CachedDeliveryTypesRequest;
import com.veltatro.android.business.flight.CorpAddressModel;
import com.veltatro.android.business.flight.ContactAddress;
import com.veltatro.android.business.flight.DeliveryAddress;
import com.veltatro.android.business.flight.DeliveryListResponse;
import com.veltatro.android.business.flight.DeliveryModel;
import com.veltatro.android.business.flight.FlightClassModel;
import com.veltatro.android.business.flight.SaveOnlineOrderRequest2;
import com.veltatro.android.business.flight.SaveOnlineOrderResponse2;
import com.veltatro.android.flight.activity.FlightFillOrderActivity;
import com.veltatro.android.flight.api.FlightApi;
import com.syvovio.android.flight.model.FlightPolicyRuleModel;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.service.UserApi;
import com.veltatro.android.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.functions.Action1;

public class FlightFillOrderPresenter extends BaseFlightPresenter {
    public interface ResultCallback {
        /**
         * Called once per finished load. isSuccess is false on failure, and errorMsg is then the
         * request error message or null; on success it is null.
         */
        void onResult(boolean isSuccess, String errorMsg);
    }

    /**
     * Set only when loadCorpCost fails with a RequestErrorThrowable; a later success does not
     * reset it.
     */
    public int corpCostErrorCode;
    /**
     * Set only when loadPassengerDetail fails with a RequestErrorThrowable; it keeps its old value
     * after a success.
     */
    public int passengerErrorCode;
    public CorpCostResponse corpCost;
    public CorpAddressModel corpAddress;
    public ContactResponse passengerDetail;
    public CorpNoteToolTipResponse contactInfo;
    public ContactAddress fareRule;
    public DeliveryAddress deliveryDetail;
    public DeliveryModel deliveryRate;
    public InsuranceResponse insuranceResponse;
	/**
	 * 政策标识，布尔变量
	 */
	public boolean policyEnabled = false;

	
    /**
     * Shared by every load method, so one listener receives the results of all of them and cannot
     * tell them apart except by which fields changed.
     */
    public ResultCallback callback;

	@Override
    protected void inject() {
        getComponent().inject(this);
    }

    /**
     * The corp id is read from PrefsStore through the activity's application context. On success
     * the response is stored before the callback runs. A failure that is not a
     * RequestErrorThrowable reaches neither the callback nor the error code.
     */
    public void loadCorpCost(FlightFillOrderActivity activity) {
        CorpCostRequest request = new CorpCostRequest();
        request.corpId = PrefsStore.getCropId(activity.getApplicationContext());
        UserApi.getCorpCost(request).subscribe(new Action1<CorpCostResponse>() {
            @Override
            public void call(CorpCostResponse response) {
                corpCost = response;
                callback.onResult(true, null);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable rt = (RequestErrorThrowable) throwable;
                    corpCostErrorCode = rt.getErrorCode();
                    callback.onResult(false, rt.getMessage());
                }
            }
        });
    }

    /**
     * Fetches one contact by id into passengerDetail. Failure handling matches loadCorpCost: only
     * a RequestErrorThrowable records passengerErrorCode and calls the callback.
     */
    public void loadPassengerDetail(int passengerId) {
        ContactRequest request = new ContactRequest();
        request.contactId = passengerId;
        UserApi.getContact(request).subscribe(new Action1<ContactResponse>() {
            @Override
            public void call(ContactResponse response) {
                passengerDetail = response;
                callback.onResult(true, null);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable rt = (RequestErrorThrowable) throwable;
                    passengerErrorCode = rt.getErrorCode();
                    callback.onResult(false, rt.getMessage());
                }
            }
        });
    }

    /**
     * Requires BookingState's departFlight to be set, because its OTAType selects the delivery
     * types. Nothing is stored here; the caller subscribes and handles the list.
     */
    public Observable<DeliveryListResponse> loadDeliveryTypes() {
        CachedDeliveryTypesRequest request = new CachedDeliveryTypesRequest();
        request.type = BookingState.getInstance().departFlight.OTAType;
        return FlightApi.requestDeliveryTypesV2(request);
    }

    /**
     * Passes the request straight to FlightApi; the caller subscribes and reads the response.
     */
    public Observable<SaveOnlineOrderResponse2> saveOnlineOrder(SaveOnlineOrderRequest2 orderRequest) {
        return FlightApi.requestSaveOnlineOrder(orderRequest);
    }

    public void loadUserInfo() {
        GetUserLoginInfo request = new GetUserLoginInfo();
        // The response itself is not kept; success only signals the callback.
        UserApi.getUserInfo(request).subscribe(new Action1<UserInfoResponse>() {
            @Override
            public void call(UserInfoResponse response) {
                callback.onResult(true, null);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable rt = (RequestErrorThrowable) throwable;
                    callback.onResult(false, rt.getMessage());
                }
            }
        });
    }

    /**
     * On success the response is stored before the callback runs. A failure calls the callback
     * with false.
     */
    public void loadInsurance() {
        InsuranceRequest iRequest = new InsuranceRequest();
        UserApi.getInsurance(iRequest).subscribe(new Action1<InsuranceResponse>() {
            @Override
            public void call(InsuranceResponse response) {
                insuranceResponse = response;
                callback.onResult(true, null);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                callback.onResult(false, throwable instanceof RequestErrorThrowable ? throwable.getMessage() : null);
            }
        });

    }

    /**
     * Changes the given passengers in place and returns the same list. A passenger's cost center
     * is matched by itemText against every status item. When several items share that text, the
     * last one's costHeads and id win. Passengers without a costCenter are left alone.
     */
    public ArrayList<PersonModel> mergeCostCenters(ArrayList<PersonModel> passengers, ArrayList<CostCenterSelectItem> costStatus) {
        for (int i = 0; i < passengers.size(); i++) {
            for (int j = 0; j < costStatus.size(); j++) {
                if (passengers.get(i).costCenter != null && passengers.get(i).costCenter.itemText.equals(costStatus.get(j).itemText)) {
                    passengers.get(i).costCenter.costHeads = costStatus.get(j).costHeads;
                    passengers.get(i).costId = costStatus.get(j).id;
                }
            }
        }
        return passengers;
    }

    /**
     * Each leg's per-person fare is adultPrice plus adultTax plus serverFee, multiplied by the
     * passenger count. insurancePrice and booksNumber are then added as plain amounts. For
     * example, a one-way fare of 800+50+20 for 2 passengers gives 1740; adding 60 insurance, 0
     * books and a delivery with airCargoPrice 10 gives 1810.
     */
    public SpannableString buildTotalPriceText(Context context, int insurancePrice, int booksNumber, DeliveryModel delivery, double airCargoPrice) {
        int passengerCount = PassengerState.getInstance().passengers.size();
        BookingState bookingState = BookingState.getInstance();
        float price = bookingState.departClass.adultPrice + bookingState.departClass.adultTax + bookingState.departClass.serverFee;
        float retPrice = 0.0F;
        if (!flightModel.isSingleTrip) {
            retPrice = bookingState.returnClass.adultPrice + bookingState.returnClass.adultTax + bookingState.returnClass.serverFee;
        }
        float priceCount = (price + retPrice) * passengerCount + insurancePrice + booksNumber;
        // airCargoPrice counts only when a delivery is chosen, and it is doubled on a round trip.
        if (delivery != null) {
            if (flightModel.isSingleTrip) {
                priceCount += airCargoPrice;
            } else {
                priceCount += (airCargoPrice * 2);
            }
        }
        String priceText = context.getString(R.string.rmb) + StringUtils.formatDecimal(Double.valueOf(priceCount));
        SpannableString priceSpan = new SpannableString(priceText);
        // Shrinks only the first character, the currency prefix from the rmb string, to 12sp.
        priceSpan.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return priceSpan;
    }

    /**
     * Requires a non-null model. Returns a single insOnePrice, not multiplied by
     * buyInsuranceNumber, and doubled on a round trip. A price of 30 gives 30 one way or 60 round
     * trip; buyInsuranceNumber 0 gives 0.
     */
    public int calcInsurancePrice(GetInsuranceModel selectedInsure) {
        int insurePrice = 0;
        if (selectedInsure.buyInsuranceNumber > 0) {
            if (flightModel.isSingleTrip) {
                insurePrice = selectedInsure.insOnePrice;
            } else {
                insurePrice = selectedInsure.insOnePrice * 2;
            }
        }
        return insurePrice;
    }

    /**
     * Adds insOnePrice for every passenger with an insurance model and a positive
     * buyInsuranceNumber, then doubles the sum for a round trip. Three insured passengers at 30
     * give 90 one way and 180 round trip. No passengers gives 0.
     */
    public int totalInsurancePrice() {
        int insurancePrice = 0;
        for (PersonModel person : PassengerState.getInstance().passengers) {
            if (person.insurance != null && person.insurance.buyInsuranceNumber > 0) {
                insurancePrice += person.insurance.insOnePrice;
            }
        }
        if (flightModel.isSingleTrip) {
            return insurancePrice;
        } else {
            return insurancePrice * 2;
        }
    }

    /**
     * The checks run in order and the first that applies wins. With no corporate policy, booking
     * is always allowed. Without cost centers, it is allowed when policyType is 0, and otherwise
     * the booking state's policyFlag decides. Otherwise a cached CorpPolicyResponse must exist and
     * flightModel.insuranceRc must be "T", ignoring case.
     */
    public void updatePolicyFlag() {
        if (!flightModel.isCorpExpense) {
            policyEnabled = true;
            return;
        }

        // Non-self bookings look only at the selected passenger. A policyId of 0 enables the
        // policy outright; otherwise that passenger's insuranceRc must be "T", ignoring case.
        if (!flightModel.isSelfBooking) {
            if (PassengerState.getInstance().selectedPassenger.policyId == 0) {
                policyEnabled = true;
            } else {
                policyEnabled = "T".equalsIgnoreCase(PassengerState.getInstance().selectedPassenger.insuranceRc);
            }
            return;
        }
		
		// Self bookings need a CorpPolicyResponse cached in memory under its class name and a
		// flightModel.insuranceRc of "T", ignoring case; both must hold.
		policyEnabled = !(ResponseCache.getInstance().getFromMemory(CorpPolicyResponse.class.getName()) == null) && "T".equalsIgnoreCase(flightModel.insuranceRc);
    }

    public SpannableString buildTaxText(FlightClassModel fc, Context context) {
        // The cast drops the fraction, so a tax of 50.9 shows as ￥50.
        String tax = "￥" + (int) fc.adultTax;
        SpannableString priceSpan = new SpannableString(tax);
        priceSpan.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The second span targets the last occurrence of the rmb resource text in the tax string.
        // That text must be present, because setSpan rejects a negative start.
        int index = tax.lastIndexOf(context.getString(R.string.rmb));
        priceSpan.setSpan(new AbsoluteSizeSpan(12, true), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return priceSpan;
    }

    public SpannableString buildPriceText(FlightClassModel fc) {
        // The int cast truncates, so an adultPrice of 899.9 renders as ￥899.
        String price = "￥" + (int) fc.adultPrice;
        SpannableString priceSpan = new SpannableString(price);
        priceSpan.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return priceSpan;
    }

    public SpannableStringBuilder buildServiceFeeText(Context context, ArrayList<PersonModel> passengers) {
        // Uses the depart class fee only, printed as a float. A fee of 20 gives "￥20.0/份", with
        // the slash at index 5.
        String serverFee = "￥" + BookingState.getInstance().departClass.serverFee + "/份";
        SpannableString priceSpan = new SpannableString(serverFee);
        priceSpan.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int index = serverFee.lastIndexOf(context.getString(R.string.rmb));
        priceSpan.setSpan(new AbsoluteSizeSpan(12, true), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int start = serverFee.lastIndexOf("/");
        // Gives everything from the slash onward, the per-unit suffix, 14sp, while the prefix
        // stays 12sp.
        priceSpan.setSpan(new AbsoluteSizeSpan(14, true), start, serverFee.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder builder = new SpannableStringBuilder(priceSpan);
        // The color span is EXCLUSIVE_INCLUSIVE, so text later appended at the end of the builder
        // takes the same color.
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.normal_day)), start, serverFee.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return builder;
    }

    public SpannableString buildBoardingCheckPriceText(Context context) {
        SpannableStringBuilder builder = new SpannableStringBuilder("￥1.0/" + context.getString(R.string.flight_people));
        // Index 4 is the slash in "￥1.0/", so the color starts at the per-person suffix.
        int start = 4;
        int end = builder.length();
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.normal_day)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Copying into a SpannableString keeps the color span already set on the builder.
        SpannableString serverFee = new SpannableString(builder);
        serverFee.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Rebuilds the same text only to find the slash again, so start1 is also 4.
        String serverStr = "￥1.0/" + context.getString(R.string.flight_people);
        int start1 = serverStr.lastIndexOf("/");
        SpannableString serverFee1 = new SpannableString(serverFee);
        serverFee1.setSpan(new AbsoluteSizeSpan(12, true), start1, serverStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return serverFee1;
    }

    public SpannableString buildInsuranceText(Context context, GetInsuranceModel selectedInsure) {
        // With insOnePrice 30 the text is "￥30/" followed by the copy label. The slash is at index
        // 3, and the suffix from it to the end gets both the color and 12sp.
        String text = "￥" + selectedInsure.insOnePrice + "/" + context.getString(R.string.flight_copy);
        int start = text.lastIndexOf("/");
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.normal_day)), start, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        SpannableString serverFee = new SpannableString(builder);
        serverFee.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString serverFee1 = new SpannableString(serverFee);
        serverFee1.setSpan(new AbsoluteSizeSpan(12, true), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return serverFee1;
    }

    /**
     * Returns the first failed check's message, or an empty string when everything passes. The
     * order matters, because the user sees only the first problem. Fare rule checks run only for
     * corporate expense with needPolicyCheck set.
     */
    public String checkPolicyViolation(Context context, FlightPolicyRuleModel rule, FlightPolicyRuleModel retRule,
                                       boolean hasReturnTrip, PersonModel selectedCostCenterItem, int selectedCostCenterPos) {
        if (flightModel.isCorpExpense && flightModel.needPolicyCheck) {
            BookingState st = BookingState.getInstance();
            if (rule != null) {
                // Each illegal depart rule passes only if the matching first, second or third
                // reason has been chosen in BookingState.
                if (!rule.isPreDaysLegal && st.firstReason == null)
                    return context.getString(R.string.reason_predays_title);
                if (!rule.isPriceLegal && st.secondReason == null)
                    return context.getString(R.string.reason_price_title);
                if (!rule.isDiscountLegal && st.thirdReason == null)
                    return context.getString(R.string.reason_discount_title);
                // isFltBooking must be exactly "T", case-sensitive; any other value, null
                // included, blocks booking.
                if (!"T".equals(rule.isFltBooking)) {
                    return context.getString(R.string.can_not_booking);
                }
            }
            // The return rule is checked only when hasReturnTrip is true, with the fourth to sixth
            // reasons standing in for the depart ones.
            if (retRule != null && hasReturnTrip) {
                BookingState state = BookingState.getInstance();
                if (!retRule.isPreDaysLegal && state.fourthReason == null)
                    return context.getString(R.string.reason_predays_title);
                if (!retRule.isPriceLegal && state.fifthReason == null)
                    return context.getString(R.string.reason_price_title);
                if (!retRule.isDiscountLegal && state.sixthReason == null)
                    return context.getString(R.string.reason_discount_title);
                if (!"T".equals(retRule.isFltBooking)) {
                    return context.getString(R.string.can_not_booking);
                }
            }
        }
        if (flightModel.isCorpExpense) {
            // For corporate expense, every passenger needs a costCenterModel. The message names
            // the first passenger without one.
            for (PersonModel person : PassengerState.getInstance().passengers) {
                if (person.costCenterModel == null) {
                    return person.applyUserName + context.getString(R.string.select_costCenter);
                }
            }
        }
        // An approval must be chosen. A null item at position 0 counts as nothing selected.
        if (flightModel.isCorpExpense && selectedCostCenterItem == null && selectedCostCenterPos == 0) {
            return context.getString(R.string.select_approval1);
        }
        // Applies to all bookings: any passenger marked for SMS needs a non-empty mobile. The
        // message is that passenger's name followed by a fixed prompt.
        for (PersonModel person : PassengerState.getInstance().passengers) {
            if (person.isSendSMS) {
                if (StringUtils.isEmpty(person.mobile)) {
                    return person.applyUserName + " 请填写手机号码";
                }
            }
        }
        return "";
    }

    /**
     * Tests one character at a time and stops at the first special one. An empty string returns
     * true, and a null input throws.
     */
    public boolean hasNoSpecialChars(String input) {
        boolean flag = true;
        for (int i = 0; i < input.length(); i++) {
            if (containsSpecialChar(String.valueOf(input.charAt(i)))) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    public boolean containsSpecialChar(String str) {
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        // matches() needs the whole string to be one character from the class, so it is meant for
        // single-character input as hasNoSpecialChars passes it.
        return m.matches();
    }

    /**
     * Employees contribute their corpUID and everyone else contributes companyName. The set
     * removes duplicates, so two employees with the same corpUID plus one guest give two names, in
     * no fixed order.
     */
    public String[] getCostCenterNames(String companyName) {
        Set<String> costNameSet = new HashSet<>();
        for (PersonModel passenger : PassengerState.getInstance().passengers) {
            if (passenger.isEmployee)
                costNameSet.add(passenger.corpUID);
            else
                costNameSet.add(companyName);
        }
        return costNameSet.toArray(new String[costNameSet.size()]);
    }

    /**
     * Each passenger gets the model array stored under its corpUID or under companyName, keyed as
     * in getCostCenterNames.
     */
    public void bindCostCenters(HashMap<String, GetCostCenterModel[]> costCenterModels, String companyName) {
        for (PersonModel passenger : PassengerState.getInstance().passengers) {
            if (passenger.isEmployee) {
                passenger.getCostCenterModels = costCenterModels.get(passenger.corpUID);
            } else {
                passenger.getCostCenterModels = costCenterModels.get(companyName);
            }
            // A defaultCostCenter of 0 means no preset, and any existing costCenterModel is left
            // as it is. Otherwise the array must exist, and the first model with a matching
            // CostCenterListId becomes the selection.
            if (passenger.defaultCostCenter != 0) {
                for (GetCostCenterModel costModel : passenger.getCostCenterModels) {
                    if (passenger.defaultCostCenter == costModel.CostCenterListId) {
                        passenger.costCenterModel = costModel;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Only passengers with a chosen cost center are considered. approvalType 2 admits everyone
     * when member is true and only non-employees otherwise. Type 0 admits only non-employees. Any
     * other type admits everyone.
     */
    public ArrayList<PersonModel> getSelectableCostCenters(boolean member) {
        ArrayList<PersonModel> select = new ArrayList<>();
        for (PersonModel p : PassengerState.getInstance().passengers) {
            if (p.costCenterModel != null) {
                if (p.approvalType == 2) {
                    if (member) {
                        select.add(p);
                    } else if (!p.isEmployee) {
                        select.add(p);
                    }
                } else if (p.approvalType == 0) {
                    if (!p.isEmployee) {
                        select.add(p);
                    }
                } else {
                    select.add(p);
                }
            }
        }

        // Removes later entries with the same CostCenterListId and CostCenterListType, keeping the
        // first. The inner loop walks backward so removals do not shift indices still to be
        // visited. For example, A(5,1), B(5,1), C(7,1) become A and C.
        for (int i = 0; i < select.size() - 1; i++) {
            for (int j = select.size() - 1; j > i; j--) {
                //去重
                if (select.get(j).costCenterModel.CostCenterListId == select.get(i).costCenterModel.CostCenterListId
                        && select.get(j).costCenterModel.CostCenterListType == select.get(i).costCenterModel.CostCenterListType) {
                    select.remove(j);
                }
            }
        }
        return select;
    }

    /**
     * True when every passenger has a costCenterModel. An empty passenger list also gives true,
     * because 0 equals 0.
     */
    public boolean isAllCostCentersSet() {
        int nonNullCostCenterCount = 0;
        for(PersonModel p : PassengerState.getInstance().passengers) {
            if(p.costCenterModel != null) {
                nonNullCostCenterCount++;
            }
        }
        return nonNullCostCenterCount == PassengerState.getInstance().passengers.size();
    }
}
