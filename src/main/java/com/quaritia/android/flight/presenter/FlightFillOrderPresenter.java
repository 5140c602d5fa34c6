/*
 * Presenter for the flight order-filling screen. Its load methods fetch corporate cost, contact,
 * user and insurance data through AccountApi, store results in public fields and report each
 * outcome through the single FillOrderView callback. Its other methods read the shared
 * FlightBookingState and PassengerState singletons and FlightConfig flags to sum prices, build
 * styled price strings and validate the passengers before booking. getPersonNames produces the
 * corp-id keys that bindCostCenterLists later uses to look up cost center lists. The view must be
 * assigned before any load is started, because the callbacks call it directly.
 */
package com.quaritia.android.flight.presenter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.quaritia.android.R;
import com.quaritia.android.business.account.ContactRequest;
import com.quaritia.android.business.account.ContactResponse;
import com.quaritia.android.business.account.CorpCostRequest;
import com.quaritia.android.business.account.CorpCostResponse;
import com.quaritia.android.business.account.CorpNoteToolTipResponse;
import com.quaritia.android.business.account.CorpPolicyResponse;
import com.quaritia.android.business.account.CostCenterSelectItem;
import com.quaritia.android.business.account.GetInsuranceModel;
import com.quaritia.android.business.account.GetUserLoginInfoRequest;
import com.quaritia.android.business.account.InsuranceRequest;
import com.quaritia.android.business.account.InsuranceResponse;
import com.quaritia.android.business.account.PersonModel;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.business.comm.GetCostCenterModel;
import com.quaritia.android.business.flight.AddressDetail;
import com.quaritia.android.business.flight.CachedDeliveryTypesRequest;
import com.quaritia.android.business.flight.CorpAddressModel;
import com.quaritia.android.business.flight.DeliveryAddress;
import com.quaritia.android.business.flight.DeliveryMethodResponse;
import com.quaritia.android.business.flight.DeliveryModel;
import com.quaritia.android.business.flight.FlightClassModel;
import com.quaritia.android.business.flight.SaveOnlineOrderRequest2;
import com.quaritia.android.business.flight.SaveOnlineOrderResponse2;
import com.quaritia.android.common2.AppPreferences;
import com.quaritia.android.common2.FlightBookingState;
import com.quaritia.android.common2.PassengerState;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.flight.activity.FlightFillOrderActivity;
import com.quaritia.android.flight.api.FlightApi;
import com.quaritia.android.flight.model.FlightPolicyRuleModel;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.api.AccountApi;
import com.quaritia.android.util.StringHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.functions.Action1;

/**
 * Callers wait for onResult(true, null) and then read the public field that the finished load has
 * just filled.
 */
public class FlightFillOrderPresenter extends InjectablePresenter {

    /**
     * Only refreshApprovalFlag writes this flag, so it stays false until that method has run.
     */
    public boolean approvalRequired = false;

    @Override
    protected void inject() {
        getComponent().inject(this);
    }

    /**
     * Every success callback calls this view, and every reported error reaches it too, so a null
     * view would throw inside the Rx callback.
     */
    public FillOrderView view;

    public void loadCorpCost(FlightFillOrderActivity activity) {
        CorpCostRequest cr = new CorpCostRequest();
        // The corp id is read from the app preferences using the application context, so the
        // activity itself is not kept by the request.
        cr.corpId = AppPreferences.getCropId(activity.getApplicationContext());
        AccountApi.requestCorpCost(cr).subscribe(new Action1<CorpCostResponse>() {
            @Override
            public void call(CorpCostResponse o) {
                onSuccess(o);
            }

            public void onSuccess(CorpCostResponse response) {
                // The response is stored before the view is notified, so the view can read
                // userInfo from inside onResult.
                userInfo = response;
                view.onResult(true, null);
            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable o) {
                onError(o);
            }

            public void onError(Throwable e) {
                // Only RequestErrorThrowable is reported. Any other throwable produces no
                // callback, so the view never learns that this load ended.
                if (e instanceof RequestErrorThrowable) {
                    RequestErrorThrowable rt = (RequestErrorThrowable) e;
                    // The code is kept for the view to inspect after it receives onResult(false,
                    // message).
                    userErrorCode = rt.getErrorCode();
                    view.onResult(false, rt.getMessage());
                }
            }

        });

    }

    /**
     * contactId is sent as the request's contactIndex. On success the response goes into
     * personDetail.
     */
    public void loadContact(int contactId) {
        ContactRequest contactRequest = new ContactRequest();
        contactRequest.contactIndex = contactId;
        AccountApi.requestContact(contactRequest).subscribe(new Action1<ContactResponse>() {
            @Override
            public void call(ContactResponse o) {
                onSuccess(o);
            }

            public void onSuccess(ContactResponse response) {
                personDetail = response;
                view.onResult(true, null);
            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable o) {
                onError(o);
            }

            public void onError(Throwable e) {
                if (e instanceof RequestErrorThrowable) {
                    RequestErrorThrowable rt = (RequestErrorThrowable) e;
                    // Kept so the view can tell this failure apart from a corp cost failure, which
                    // sets userErrorCode instead.
                    personErrorCode = rt.getErrorCode();
                    view.onResult(false, rt.getMessage());
                }
            }

        });

    }

    /**
     * A single callback serves every load, and nothing in it says which request finished, so the
     * view must track what it has started. A success always passes a null message.
     */
    public interface FillOrderView {
        void onResult(boolean success, String message);
    }

    /**
     * Set by loadCorpCost on success and null until then.
     */
    public CorpCostResponse userInfo;

    public int userErrorCode;

    public ContactResponse personDetail;

    public int personErrorCode;

    /**
     * Set by loadInsurance on success. A later failed load does not clear it.
     */
    public InsuranceResponse insuranceInfo;

    public DeliveryAddress flightPolicyInfo;

    public AddressDetail flightInfo2;

    public DeliveryModel delivery;

    public CorpAddressModel corpAddress;

    /**
     * Returns the observable as it is, so subscribing and handling errors are left to the caller.
     */
    public Observable<DeliveryMethodResponse> getDeliveryMethods() {
        CachedDeliveryTypesRequest deliveryChange = new CachedDeliveryTypesRequest();
        deliveryChange.corpId = FlightBookingState.getInstance().departureFlightList.OTAType;
        return FlightApi.fetchChangeRules(deliveryChange);
    }

    public CorpNoteToolTipResponse policyInfo;

    public Observable<SaveOnlineOrderResponse2> saveOnlineOrder(SaveOnlineOrderRequest2 saveOnlineOrder) {
        return FlightApi.fetchInsurance(saveOnlineOrder);
    }

    /**
     * A success only signals the view and no field is assigned. Errors are reported only when they
     * are RequestErrorThrowable.
     */
    public void loadUserInfo() {
        GetUserLoginInfoRequest gr = new GetUserLoginInfoRequest();
        AccountApi.requestUserInfo(gr).subscribe(new Action1<UserInfoResponse>() {
            @Override
            public void call(UserInfoResponse o) {
                onSuccess(o);
            }

            public void onSuccess(UserInfoResponse response) {
                view.onResult(true, null);
            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable o) {
                onError(o);
            }

            public void onError(Throwable e) {
                if (e instanceof RequestErrorThrowable) {
                    RequestErrorThrowable rt = (RequestErrorThrowable) e;
                    view.onResult(false, rt.getMessage());
                }
            }

        });
    }

    public void loadInsurance() {
        InsuranceRequest ir = new InsuranceRequest();
        AccountApi.requestInsurance(ir).subscribe(new Action1<InsuranceResponse>() {
            @Override
            public void call(InsuranceResponse o) {
                onSuccess(o);
            }

            public void onSuccess(InsuranceResponse response) {
                insuranceInfo = response;
                view.onResult(true, null);
            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable o) {
                onError(o);
            }

            // A failure reaches the view, and insuranceInfo keeps its previous value.
            public void onError(Throwable e) {
                // Unlike the other loaders, this one also reports an error that is not a
                // RequestErrorThrowable, with a null message.
                view.onResult(false, e instanceof RequestErrorThrowable ? e.getMessage() : null);
            }

        });
    }

    /**
     * Matches each person's selected cost center to the list item with the same itemText, then
     * copies that item's costHeads and its id (into maxCount). Persons with no selection are
     * skipped. If several items share a text, the last one wins. The list is changed in place and
     * returned.
     */
    public ArrayList<PersonModel> bindCostCenters(ArrayList<PersonModel> ps, ArrayList<CostCenterSelectItem> items) {
        for (int i = 0; i < ps.size(); i++) {
            for (int j = 0; j < items.size(); j++) {
                if (ps.get(i).selectedCostCenter != null && ps.get(i).selectedCostCenter.itemText.equals(items.get(j).itemText)) {
                    ps.get(i).selectedCostCenter.costHeads = items.get(j).costHeads;
                    ps.get(i).maxCount = items.get(j).id;
                }
            }
        }
        return ps;
    }

    public SpannableString buildTotalPriceText(Context context, int serviceFeeSum, int insuranceFeeSum, DeliveryModel delivery, double deliveryPrice) {
        // The per-person fares below are multiplied by this passenger count.
        int size = PassengerState.getInstance().passengers.size();
        FlightBookingState fbs = FlightBookingState.getInstance();
        // The fare for one departure passenger is price plus tax plus service fee.
        float departFlightPrice = fbs.departureFlightClass.adultPrice + fbs.departureFlightClass.adultTax + fbs.departureFlightClass.serverFee;
        float returnFlightPrice = 0.0f;
        // returnFlightClass is read only for a round trip.
        if (!FlightConfig.isOneWay) {
            returnFlightPrice = fbs.returnFlightClass.adultPrice + fbs.returnFlightClass.adultTax + fbs.returnFlightClass.serverFee;
        }
        // Example: one way, 500 + 50 + 20 = 570 per person, two passengers = 1140, plus a service
        // sum of 40 and an insurance sum of 60 = 1240.
        float allPrice = (departFlightPrice + returnFlightPrice) * size + serviceFeeSum + insuranceFeeSum;

        if (delivery != null) {
            // The delivery price counts once per leg. In the one-way example, a delivery price of
            // 10 gives 1250. On a round trip it would add 20.
            allPrice += (!FlightConfig.isOneWay ? deliveryPrice * 2 : deliveryPrice);
        }

        StringBuilder allPricebd = new StringBuilder("");
        // The currency text from R.string.rmb comes first, followed by the total formatted to one
        // decimal.
        allPricebd.append(context.getString(R.string.rmb)).append(StringHelper.formatOneDecimal(Double.valueOf(allPrice)));

        SpannableString total_price_str = new SpannableString(allPricebd.toString());
        // Shrinks only the first character, the start of the currency prefix, to 12dp.
        total_price_str.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return total_price_str;

    }

    /**
     * The count of copies is not multiplied in. Example: buyInsuranceNumber 3 at 20 per copy on a
     * round trip returns 40. A count of zero or less returns 0.
     */
    public int insurancePrice(GetInsuranceModel ins) {
        if (ins.buyInsuranceNumber > 0) {
            return (!FlightConfig.isOneWay ? ins.insOnePrice * 2 : ins.insOnePrice);
        } else {
            return 0;
        }
    }

    /**
     * Sums one insurance copy per passenger who has an insurance model with a positive
     * buyInsuranceNumber, then doubles for a round trip. Example: two insured passengers at 20
     * each on a round trip give 80.
     */
    public int totalInsurancePrice() {
        int price = 0;
        for (PersonModel personModel : PassengerState.getInstance().passengers) {
            if (personModel.insuranceModel != null && personModel.insuranceModel.buyInsuranceNumber > 0) {
                price += personModel.insuranceModel.insOnePrice;
            }
        }
        return (FlightConfig.isOneWay ? 1 : 2) * price;
    }

    /**
     * Sets approvalRequired from the plugin flags. With no cost center, approval is always
     * required. With a cost center but no corp policy, it depends on the selected person. With a
     * corp policy, it depends on the cached policy and FlightConfig.approvalFlag.
     */
    public void refreshApprovalFlag() {
        // has no cost center plugin
        if (!FlightConfig.costCenterEnabled) {
            approvalRequired = true;
        } else if (!FlightConfig.corpPolicyEnabled) {
            // cost center plugin, no policy plugin
            if (PassengerState.getInstance().selectedPerson.policyId == 0) {
                approvalRequired = true;
            } else {
                // The comparison ignores case, so "t" counts as well.
                approvalRequired = "T".equalsIgnoreCase(PassengerState.getInstance().selectedPerson.insurance);
            }
        } else {
            // corp policy plugin
            if (ResponseCache.getInstance().getFromMemory(CorpPolicyResponse.class.getName()) == null) {
                approvalRequired = false;
            } else {
                approvalRequired = "T".equalsIgnoreCase(FlightConfig.approvalFlag);
            }
        }
    }

    public SpannableString taxPriceText(FlightClassModel classInfo, Context context) {
        // The int cast drops the fraction, so a tax of 55.9 shows as 55.
        int tax = (int) classInfo.adultTax;

        SpannableString total_price_str = new SpannableString("￥" + tax);
        total_price_str.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int indexStart = total_price_str.toString().lastIndexOf(context.getString(R.string.rmb));
        total_price_str.setSpan(new AbsoluteSizeSpan(12, true), indexStart, indexStart + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return total_price_str;
    }

    public SpannableString priceText(FlightClassModel classInfo) {
        // The fraction is dropped the same way: 899.5 shows as 899.
        int price = (int) classInfo.adultPrice;

        SpannableString total_price_str = new SpannableString("￥" + price);
        total_price_str.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return total_price_str;
    }

    public SpannableStringBuilder serviceFeeText(Context context, ArrayList<PersonModel> persons) {
        // Builds the currency symbol, the departure service fee and the "/份" unit suffix. The
        // first character is set to 12dp and the span from "/" to the end to 14dp.
        String price = "￥" + FlightBookingState.getInstance().departureFlightClass.serverFee + "/份";
        SpannableString total_price_str = new SpannableString(price);
        total_price_str.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int indexStart = price.lastIndexOf(context.getString(R.string.rmb));
        total_price_str.setSpan(new AbsoluteSizeSpan(12, true), indexStart, indexStart + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int indexEnd = price.lastIndexOf("/");
        total_price_str.setSpan(new AbsoluteSizeSpan(14, true), indexEnd, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder builder = new SpannableStringBuilder(total_price_str);
        // Colors only the "/份" unit. SPAN_EXCLUSIVE_INCLUSIVE lets text appended at the end take
        // the same color.
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.normal_day)), indexEnd, price.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        return builder;

    }

    public SpannableString peopleCountText(Context context) {
        // In this fixed text, index 4 is the "/", since "￥", "1", "." and "0" take indexes 0 to 3.
        // The color span from 4 therefore covers the slash and the people label.
        String countStr = "￥1.0/" + context.getString(R.string.flight_people);

        SpannableStringBuilder builder = new SpannableStringBuilder(countStr);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.normal_day));
        builder.setSpan(colorSpan, 4, builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        SpannableString statisticsIntroStr = new SpannableString(builder);
        statisticsIntroStr.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Rebuilt only to find the same "/" index for the 12dp size span on the unit.
        String price = "￥1.0/" + context.getString(R.string.flight_people);

        int indexEnd = price.lastIndexOf("/");

        SpannableString statisticsIntroStrText = new SpannableString(statisticsIntroStr);
        statisticsIntroStrText.setSpan(new AbsoluteSizeSpan(12, true), indexEnd, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return statisticsIntroStrText;
    }

    public SpannableString insurancePriceText(Context context, GetInsuranceModel insuranceModel) {
        // The same layout as peopleCountText, but with the model's per-copy price, so the "/"
        // index is found with lastIndexOf rather than fixed.
        String countStr = "￥" + insuranceModel.insOnePrice + "/" + context.getString(R.string.flight_copy);
        int indexEnd = countStr.lastIndexOf("/");
        SpannableStringBuilder builder = new SpannableStringBuilder(countStr);
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.normal_day)), indexEnd, countStr.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        SpannableString statisticsIntroStr = new SpannableString(builder);
        statisticsIntroStr.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString statisticsIntroStrText = new SpannableString(statisticsIntroStr);
        statisticsIntroStrText.setSpan(new AbsoluteSizeSpan(12, true), indexEnd, countStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return statisticsIntroStrText;
    }

    /**
     * Returns the first message that blocks the booking, or "" when every check passes. The order
     * of the checks decides which message the user sees first.
     */
    public String checkBookingReason(Context context, FlightPolicyRuleModel departureFlightPolicyData, FlightPolicyRuleModel returnFlightPolicyData,
                                     boolean isHasReturnFlight, PersonModel selectedPerson, int approvalType) {
        // Policy rules are checked only when both the cost center and the policy flags are on.
        if (FlightConfig.costCenterEnabled && FlightConfig.policyEnabled) {
            // departure
            FlightBookingState fbs1 = FlightBookingState.getInstance();
            if (departureFlightPolicyData != null) {
                // Each broken rule is allowed only if the matching reason in the booking state is
                // non-null: cancelReason for advance days, changeReason for price, refundReason
                // for discount.
                if (!departureFlightPolicyData.isPreDaysLegal && fbs1.cancelReason == null) {
                    return context.getString(R.string.reason_predays_title);
                } else if (!departureFlightPolicyData.isPriceLegal && fbs1.changeReason == null) {
                    return context.getString(R.string.reason_price_title);
                } else if (!departureFlightPolicyData.isDiscountLegal && fbs1.refundReason == null) {
                    return context.getString(R.string.reason_discount_title);
                } else if (!"T".equals(departureFlightPolicyData.isFltBooking)) {
                    return context.getString(R.string.can_not_booking);
                }
            }

            // return
            FlightBookingState fbs2 = FlightBookingState.getInstance();
            // The return leg is checked only when a return flight exists, using noShowReason,
            // rebookReason and otherReason for the same three rules.
            if (returnFlightPolicyData != null && isHasReturnFlight) {
                if (!returnFlightPolicyData.isPreDaysLegal && fbs2.noShowReason == null) {
                    return context.getString(R.string.reason_predays_title);
                } else if (!returnFlightPolicyData.isPriceLegal && fbs2.rebookReason == null) {
                    return context.getString(R.string.reason_price_title);
                } else if (!returnFlightPolicyData.isDiscountLegal && fbs2.otherReason == null) {
                    return context.getString(R.string.reason_discount_title);
                } else if (!"T".equals(returnFlightPolicyData.isFltBooking)) {
                    return context.getString(R.string.can_not_booking);
                }
            }
        }

        // Names the first passenger, in list order, whose cost center is still missing.
        if (FlightConfig.costCenterEnabled && !allPersonsHaveCostCenter()) {
            for (PersonModel p : PassengerState.getInstance().passengers) {
                if (p.costCenterModel == null) {
                    return p.insuranceTitle + context.getString(R.string.select_costCenter);
                }
            }

        } else if (FlightConfig.costCenterEnabled && selectedPerson == null && approvalType == 0) {
            return context.getString(R.string.select_approval1);

        } else {
            // The phone check runs only when neither cost center branch applied. It checks only
            // passengers with canCancel set.
            for (PersonModel ps : PassengerState.getInstance().passengers) {
                if (ps.canCancel && StringHelper.isEmpty(ps.mobilePhone)) {
                    return ps.insuranceTitle + " 请填写手机号码";
                }
            }

        }

        return "";
    }

    /**
     * Checks the name one char at a time and stops at the first special character. An empty name
     * returns true.
     */
    public boolean hasNoSpecialChars(String name) {
        for (int i = 0; i < name.length(); i++) {
            String str = String.valueOf(name.charAt(i));
            if (isSpecialChar(str)) {
                return false;
            }
        }
        return true;
    }

    public boolean isSpecialChar(String str) {
        // matches() requires the whole input to be one character from this class, so the method is
        // meant for single-character strings. The pattern is compiled again on every call.
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * Employees contribute their corpUid and everyone else contributes localCorpId. The set
     * collapses duplicates, so three non-employees give one entry. Because it is a HashSet, the
     * array order is not defined.
     */
    public String[] getPersonNames(String localCorpId) {
        Set<String> names = new HashSet<>();
        for (PersonModel p : PassengerState.getInstance().passengers) {
            if (p.isEmployee) {
                names.add(p.corpUid);
            } else {
                names.add(localCorpId);
            }
        }
        return names.toArray(new String[names.size()]);
    }

    /**
     * Expects data keyed by the same ids that getPersonNames returns: corpUid for employees and
     * localCorpId otherwise.
     */
    public void bindCostCenterLists(HashMap<String, GetCostCenterModel[]> data, String localCorpId) {
        for (PersonModel p : PassengerState.getInstance().passengers) {
            if (p.isEmployee) {
                p.costCenterModels = data.get(p.corpUid);
            } else {
                p.costCenterModels = data.get(localCorpId);
            }

            // A defaultCostCenter of 0 means there is no default. When no list entry has the
            // default's id, costCenterModel keeps its previous value.
            if (p.defaultCostCenter != 0) {
                for (GetCostCenterModel cm : p.costCenterModels) {
                    if (p.defaultCostCenter == cm.CostCenterListId) {
                        p.costCenterModel = cm;
                        break;
                    }
                }
            }

        }
    }

    /**
     * Collects passengers who have a cost center, drops some employees by approvalType, then keeps
     * only one passenger per cost center.
     */
    public ArrayList<PersonModel> getSelectedPersons(boolean filterDupPerson) {
        ArrayList<PersonModel> selectedPersons = new ArrayList<>();
        for (PersonModel p : PassengerState.getInstance().passengers) {
            if (p.costCenterModel != null) {

                // Employees with approvalType 2 are kept only when filterDupPerson is true.
                // Employees with approvalType 0 are always dropped. Non-employees are never
                // dropped here.
                if (p.approvalType == 2 && !filterDupPerson && p.isEmployee) {
                    continue;
                }

                if (p.approvalType == 0 && p.isEmployee) {
                    continue;
                }

                selectedPersons.add(p);
            }
        }
        // Two passengers are duplicates when both the list id and the list type match. The inner
        // loop runs backward, so removing j does not shift any index still to be visited. The
        // earliest passenger is kept: for A, B and C where C repeats A's center, A and B remain.
        for (int i = 0; i < selectedPersons.size() - 1; i++) {
            for (int j = selectedPersons.size() - 1; j > i; j--) {
                if (selectedPersons.get(j).costCenterModel.CostCenterListId == selectedPersons.get(i).costCenterModel.CostCenterListId
                        && selectedPersons.get(j).costCenterModel.CostCenterListType == selectedPersons.get(i).costCenterModel.CostCenterListType) {
                    selectedPersons.remove(j);
                }
            }
        }
        return selectedPersons;
    }

    /**
     * With no passengers this returns true, since 0 equals 0.
     */
    public boolean allPersonsHaveCostCenter() {
        int countWithCostCenter = 0;
        for (PersonModel p : PassengerState.getInstance().passengers) {
            if (p.costCenterModel != null) {
                countWithCostCenter++;
            }
        }
        return countWithCostCenter == PassengerState.getInstance().passengers.size();
    }

}
