/*
 * Prepares and submits a train ticket order for the passengers held in the PassengerState
 * singleton. It can fill that list with the logged-in user, assign cost centers, validate, price,
 * and turn everything into an AddOrderRequest sent through TrainApi. User info is read from
 * ResponseCache once, in the constructor, and reused when building passengers and contacts. The
 * two fee fields are shared state: calculateTotalPrice and the formatPrice overloads write them,
 * and buildOrderRequest reads them, so one of those writers must run before a request is built.
 * Error messages and the back confirmation are shown as dialogs on the owning Activity.
 */
package com.veltatro.android.train.adapter2;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.R;
import com.veltatro.android.account.PassengerState;
import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.api.BaseResponse;
import com.veltatro.android.business.account.ContactModel;
import com.veltatro.android.business.account.CorpCostRequest;
import com.veltatro.android.business.account.CorpCostResponse;
import com.veltatro.android.business.account.CorpNoteToolTipResponse;
import com.veltatro.android.business.account.CorpPolicyResponse;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.business.comm.GetCostCenterModel;
import com.veltatro.android.business.train.AddOrderRequest;
import com.veltatro.android.business.train.CcItemModel;
import com.veltatro.android.business.train.ContactInfo;
import com.veltatro.android.business.train.PassengerInfo;
import com.veltatro.android.business.train.SeatModel;
import com.veltatro.android.business.train.TrainListModel;
import com.veltatro.android.business.train.TrainPayResponse;
import com.veltatro.android.business.train.TrainSeatDetail;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.veltatro.android.helper.PassengerValidator;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.train.api.TrainApi;
import com.veltatro.android.train.model.TrainConditionModel;
import com.veltatro.android.user.service.UserApi;
import com.veltatro.android.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import rx.Observable;
import rx.functions.Action1;

public class TrainOrderManager {

    public CorpNoteToolTipResponse orderPolicy;
    /**
     * Set by loadCorpCost, from the memory cache or from the network, before its callback reports
     * success.
     */
    public CorpCostResponse corpCost;

    Activity activity;
    UserInfoResponse userInfo;
    /**
     * Fees written by calculateTotalPrice and the formatPrice overloads. buildOrderRequest sends
     * corpServiceFee as each passenger's insuranceUnitPrice.
     */
    float serviceFee;
    String corpServiceFee;

    public TrainOrderManager(Activity activity) {
        this.activity = activity;
        userInfo = ResponseCache.getInstance().getUserInfo(activity.getApplicationContext());
    }

    /**
     * When a CorpCostResponse is cached in memory, uses it and reports success at once, with no
     * network call. Otherwise it requests the response for the stored corp id. Only
     * RequestErrorThrowable failures reach the callback, carrying their message; any other
     * throwable leaves the callback uncalled. The callback may be null.
     */
    public void loadCorpCost(final OrderCallback callback) {
        BaseResponse baseResponse = ResponseCache.getInstance().getFromMemory(CorpCostResponse.class.getName());
        if (baseResponse != null) {
            corpCost = (CorpCostResponse) baseResponse;
            if (callback != null) {
                callback.onResult(true, "");
            }
            return;
        }
        final CorpCostRequest request = new CorpCostRequest();
        request.corpId = PrefsStore.getCropId(activity.getApplicationContext());
        UserApi.getCorpCost(request).subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleCorpCost((CorpCostResponse) o);
                    }

                    public void handleCorpCost(CorpCostResponse msg) {
                        corpCost = msg;
                        if (callback != null) {
                            callback.onResult(true, "");
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable t) {
                        if (t instanceof RequestErrorThrowable) {
                            RequestErrorThrowable throwable = (RequestErrorThrowable) t;
                            if (callback != null) {
                                callback.onResult(false, throwable.getMessage());
                            }
                        }
                    }
                });
    }

    public Observable<TrainPayResponse> submitOrder(
            TrainListModel trainItem, SeatModel seatItem, TrainConditionModel condition, ContactModel contact) {
        AddOrderRequest request = buildOrderRequest(trainItem, seatItem, condition, contact);
        return TrainApi.addNewOrder(request);
    }

    /**
     * Maps the chosen train, seat, search condition and contact into one order request. The
     * request has a single route and one passenger entry per person in PassengerState.
     */
    public AddOrderRequest buildOrderRequest(
            TrainListModel trainItem, SeatModel seatItem, TrainConditionModel condition, ContactModel contact) {
        AddOrderRequest request = new AddOrderRequest();
        // Train Infos
        request.departCities = new String[]{trainItem.fromStationName, trainItem.fromStationPin};
        request.arriveCities = new String[]{trainItem.toStationName, trainItem.toStationPin};
        request.departDate = condition.travelDate.format("MM月DD日");
        request.travelCode = condition.filterStation;
        request.travelRemark = condition.filterTrainType;
        // User and Passenger Infos
        if (condition.includeHighSpeed) {
            // With includeHighSpeed set, the fee type is PUB and the policy id and corp uid come
            // from the selected passenger, so selectedPassenger must be non-null in that case.
            // Otherwise the fee type is OWN, with policy id "0" and an empty uid.
            request.feeType = "PUB";
            PersonModel self = PassengerState.getInstance().selectedPassenger;
            request.policyId = "" + self.policyId;
            request.policyUid = self.corpUID;
        } else {
            request.feeType = "OWN";
            request.policyId = "0";
            request.policyUid = "";
        }
        if (condition.includeOther) {
            // includeOther true maps to bookingType "self", and false maps to "other".
            request.bookingType = "self";
        } else {
            request.bookingType = "other";
        }
        // Contact Info
        request.contacts = new ContactInfo();
        request.contacts.contactId = contact.passengerID;
        request.contacts.userName = contact.userName;
        request.contacts.mobilePhone = contact.mobilephone;
        // Seat Info
        request.firstRoute = new TrainSeatDetail();
        request.firstRoute.trainNumber = trainItem.trainNumber;
        request.firstRoute.trainTypeName = trainItem.trainTypeName;
        request.firstRoute.fromStationName = trainItem.fromStationName;
        request.firstRoute.fromStationPin = trainItem.fromStationPin;
        request.firstRoute.depTime = trainItem.depTime;
        request.firstRoute.arriveTime = trainItem.arriveTime;
        request.firstRoute.toStationName = trainItem.toStationName;
        request.firstRoute.toStationPin = trainItem.toStationPin;
        request.firstRoute.runTime = "" + trainItem.runTime;
        request.firstRoute.depDate = trainItem.depDate;
        request.firstRoute.arrDate = trainItem.arrDate;
        request.firstRoute.seatId = seatItem.seatId;
        request.firstRoute.seatName = seatItem.seatName;
        request.firstRoute.seatPrice = seatItem.seatPrice;
        // The condition's startTime goes into rcCode1. validateOrder requires it to be non-empty
        // whenever a policy is present.
        request.rcCode1 = condition.startTime;
        // Passenger Info
        request.passengers = new ArrayList();
        request.moreRemarkOne = trainItem.moreRemarkOne;
        request.moreRemarkTwo = trainItem.moreRemarkTwo;
        request.moreRemarkThree = trainItem.moreRemarkThree;
        request.moreRemarkOneTitle = trainItem.noteTipOne;
        request.moreRemarkTwoTitle = trainItem.noteTipTwo;
        request.moreRemarkThreeTitle = trainItem.noteTipThree;
        for (PersonModel person : PassengerState.getInstance().passengers) {
            PassengerInfo passenger = new PassengerInfo();
            passenger.passengerId = person.passengerId;
            // Name choice: applyUserName wins when set, then the plain user name for card type 0,
            // and otherwise a last/first form. For example, lastName "A", firstName "B" and an
            // empty middle name give "A/B " with a trailing space.
            if (person.applyUserName != null) {
                passenger.name = person.applyUserName;
            } else if (person.mSelectedCard.cardType == 0) {
                passenger.name = person.userName;
            } else {
                passenger.name = person.lastName + "/" + person.firstName + " " + (StringUtils.isEmpty(person.middleName) ? "" : person.middleName);
            }
            passenger.isSend = person.isSend;
            passenger.passengerMobile = person.mobile;
            passenger.birthDate = person.birthday;
            passenger.cardType = StringUtils.getIdTypeText(person.mSelectedCard.cardType);
            passenger.cardNumber = person.mSelectedCard.cardNumber;
            passenger.corpUid = person.corpUID;
            // Each passenger gets one unit of insurance type 0, priced at the current
            // corpServiceFee text.
            passenger.insuranceNum = 1;
            passenger.insuranceType = 0;
            passenger.insuranceUnitPrice = corpServiceFee;
            // At most one cost-center item is attached, always at index 1, taken from the person's
            // chosen cost center.
            if (person.costCenterModel != null) {
                CcItemModel item = new CcItemModel();
                item.ccId = person.costCenterModel.CostCenterListId;
                item.ccIndex = 1;
                item.ccValue = person.costCenterModel.CostCenterListName;
                passenger.costCenterItems.add(item);
            }

            request.passengers.add(passenger);
        }
        return request;
    }

    /**
     * Reads both fees from the Activity's launching intent, overwriting any values set by
     * formatPrice. It then returns the passenger count times (seat price + corp fee + service
     * fee). For example, 2 passengers, seat "100.5", corp fee "10" and service fee 5 give 2 ×
     * 115.5 = 231.0 before formatDecimal.
     */
    public String calculateTotalPrice(SeatModel seatItem) {
        int count = PassengerState.getInstance().passengers.size();
        corpServiceFee = activity.getIntent().getStringExtra("corpServiceFee");
        serviceFee = activity.getIntent().getFloatExtra("serviceFee", 0f);
        return StringUtils.formatDecimal(count * (StringUtils.parseDoubleSafe(seatItem.seatPrice)
                + Float.valueOf(corpServiceFee)
                + serviceFee));
    }

    /**
     * Runs its checks in a fixed order and stops at the first failure, showing a dialog and
     * returning false. The order is: passenger details; then the booking block for a non-"T"
     * ticket type with includeHighSpeed and a policy; then a required startTime under a policy;
     * then per-passenger cost-center and mobile checks; and finally the contact. When all earlier
     * checks pass, it returns the contact check's result.
     */
    public boolean validateOrder(TrainConditionModel condition, ContactModel contact, CorpPolicyResponse policy) {
        boolean isValid = false;
        isValid = PassengerValidator.validatePassengers(activity, PassengerState.getInstance().passengers, PassengerValidator.TYPE_TRAIN);
        if (!isValid) {
            return isValid;
        }
        if (!"T".equals(condition.ticketType) && condition.includeHighSpeed && policy != null) {
            isValid = false;
            MessageDialogFragment dialog = new MessageDialogFragment();
            dialog.setMessage(activity.getString(R.string.can_not_booking));
            dialog.show(activity.getFragmentManager(), "");
            return isValid;
        }
        if (policy != null) {
            if (StringUtils.isEmpty(condition.startTime)) {
                isValid = false;
                showMessage(activity.getString(R.string.select_reason2));
                return isValid;
            }
        }
        // A passenger without a cost center fails only when includeHighSpeed is set. A passenger
        // whose isSend is "0" needs a non-empty mobile number.
        for (int i = 0; i < PassengerState.getInstance().passengers.size(); i++) {
            PersonModel person = PassengerState.getInstance().passengers.get(i);
            if (person.costCenterModel == null && condition.includeHighSpeed) {
                isValid = false;
                MessageDialogFragment dialog = new MessageDialogFragment();
                dialog.setMessage(person.userName + activity.getString(R.string.select_costCenter));
                dialog.show(activity.getFragmentManager(), "");
                return isValid;
            }
            if (StringUtils.isEmpty(person.mobile) && person.isSend.equals("0")) {
                isValid = false;
                MessageDialogFragment dialog = new MessageDialogFragment();
                dialog.setMessage(person.userName + "请填写手机号码");
                dialog.show(activity.getFragmentManager(), "");
                return isValid;
            }
        }
        isValid = PassengerValidator.validateContact(activity, contact);
        return isValid;
    }

    /**
     * Besides formatting, stores the given text in corpServiceFee, which buildOrderRequest sends
     * as insuranceUnitPrice. The span shrinks only the leading currency sign, index 0 to 1, to
     * 12dp.
     */
    public SpannableString formatPrice(String seatPrice) {
        this.corpServiceFee = seatPrice;
        StringBuilder price = new StringBuilder();
        String priceTxt = price.append("￥").append(seatPrice).toString();
        SpannableString spannableString = new SpannableString(priceTxt);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Stores the fee in serviceFee and renders it with the float's default text, so 5f shows as
     * "￥5.0". The currency sign is shrunk the same way as in the String overload.
     */
    public SpannableString formatPrice(float serviceFee) {
        this.serviceFee = serviceFee;
        StringBuilder price = new StringBuilder();
        String priceTxt = price.append("￥").append(serviceFee).toString();
        SpannableString spannableString = new SpannableString(priceTxt);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Replaces the passenger list with a single entry built from the cached user info and makes
     * that entry the selected passenger, which buildOrderRequest reads for policy data. Because
     * applyUserName is set, the order uses the user name directly. Because isEmployee is true,
     * getPassengerIds and assignCostCenters key this passenger on corpUID.
     */
    public void fillPassengersFromUser() {
        PassengerState stateManager = PassengerState.getInstance();
        if (stateManager.passengers != null) {
            stateManager.passengers.clear();
        }
        PersonModel person = new PersonModel();
        person.userName = userInfo.userName;
        person.applyUserName = userInfo.userName;
        person.email = userInfo.userEmail;
        person.firstName = userInfo.firstName;
        person.birthday = userInfo.birthday;
        person.middleName = userInfo.middleName;
        person.lastName = userInfo.lastName;
        person.mobile = userInfo.mobile;
        person.policyId = userInfo.policyID;
        person.corpUID = "" + userInfo.uid;
        person.cardList = userInfo.cardList;
        person.defaultCostCenter = userInfo.defaultCostCenter;
        person.isEmployee = true;

        // A new list is created only if none exists; otherwise the existing list, cleared above,
        // is reused.
        if (stateManager.passengers == null) {
            stateManager.passengers = new ArrayList<>();
        }
        stateManager.passengers.add(person);
        stateManager.selectedPassenger = person;
    }

    /**
     * Returns a new contact that holds the cached user's name, mobile number and uid.
     */
    public ContactModel buildContact(ContactModel contact) {
        ContactModel model = new ContactModel();
        model.userName = userInfo.userName;
        model.mobilephone = userInfo.mobile;
        model.uId = userInfo.uid;
        return model;
    }

    /**
     * Shows the dialog and returns false at once, before the user chooses. Leaving the screen
     * happens later, in onPositive.
     */
    public boolean showBackConfirmDialog(final Toolbar toolbar) {
        View back_layout = LayoutInflater.from(activity).inflate(
                R.layout.back_layout, null, false);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(R.string.hint);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.customView(back_layout, false);

        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                dialog.dismiss();
                // Restores the toolbar background to full opacity (alpha 255) before the Activity
                // finishes.
                toolbar.getBackground().setAlpha(255);
                activity.finish();
            }
        });

        builder.show();

        return false;
    }

    /**
     * Falls back to a generic submit-failure string when the message is empty.
     */
    public void showSubmitError(String message) {
        if (StringUtils.isEmpty(message)) {
            message = activity.getString(R.string.submit_order_failed);
        }
        showMessage(message);
    }

    public void showMessage(String message) {
        final MessageDialogFragment dialog = new MessageDialogFragment();
        dialog.setMessage(message);
        dialog.show(activity.getFragmentManager(), "");
    }

    // Returns true when no character of the text is matched by isSpecialChar
    public boolean hasNoSpecialChars(String str) {
        // Checks each character on its own, because isSpecialChar matches only a string that is
        // exactly one listed character. An empty string yields true.
        boolean hasSpecialChars = false;
        int len = str.length();
        for (int i = 0; i < len; i++) {
            if (isSpecialChar(String.valueOf(str.charAt(i)))) {
                hasSpecialChars = true;
                break;
            }
        }
        return !hasSpecialChars;
    }

    /**
     * String.matches needs the whole input to match, and the pattern is a single character class.
     * So only a one-character string from the listed ASCII and full-width punctuation can return
     * true.
     */
    public boolean isSpecialChar(String str) {
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        return str.matches(regEx);
    }

    /**
     * Collects the ids to query cost centers for: employees use their corpUID, and everyone else
     * shares defaultId. The set drops duplicates, so two employees with uid "7" plus one guest
     * give {"7", defaultId}, in no fixed order.
     */
    public String[] getPassengerIds(String defaultId) {
        Set<String> ids = new HashSet();
        for (PersonModel person : PassengerState.getInstance().passengers) {
            if (person.isEmployee) {
                ids.add(person.corpUID);
            } else {
                ids.add(defaultId);
            }
        }

        return ids.toArray(new String[ids.size()]);
    }

    /**
     * Looks up each passenger's centers with the same keys that getPassengerIds produces. A
     * non-zero defaultCostCenter preselects the first center whose id equals it; zero leaves
     * costCenterModel unchanged.
     */
    public void assignCostCenters(HashMap<String, GetCostCenterModel[]> centerMap, String defaultId) {
        for (PersonModel person : PassengerState.getInstance().passengers) {
            if (person.isEmployee) {
                person.getCostCenterModels = centerMap.get(person.corpUID);
            } else {
                person.getCostCenterModels = centerMap.get(defaultId);
            }
            if (person.defaultCostCenter != 0) {
                for (GetCostCenterModel center : person.getCostCenterModels) {
                    if (person.defaultCostCenter == center.CostCenterListId) {
                        person.costCenterModel = center;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Result reported by loadCorpCost: success true with an empty message, or false with the
     * request error's message.
     */
    public interface OrderCallback {
        void onResult(boolean success, String message);
    }
}
