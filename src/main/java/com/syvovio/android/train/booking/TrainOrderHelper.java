/*
 * Prepares and submits train ticket orders for the passengers held in the shared PassengerState
 * singleton. The constructor loads the cached user info, and addSelfAsPassenger and buildContact
 * copy it into a passenger and a contact. loadCorpCost fills corpCostResponse from the in-memory
 * cache or from the network. calcTotalFee and the two formatPrice overloads set corpServiceFee and
 * serviceFee, and buildOrderRequest later reads corpServiceFee as each passenger's insurance
 * price, so a price must be computed or formatted before an order is built. checkBookingAllowed
 * runs the passenger, policy, cost center, mobile and contact checks, stopping at the first
 * failure, before createOrder turns the shared state into an AddNewOrderRequest.
 */
package com.syvovio.android.train.booking;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syvovio.android.R;
import com.syvovio.android.api.CachedResponse;
import com.syvovio.android.business.account.ContactModel;
import com.syvovio.android.business.account.CorpPolicyResponse;
import com.syvovio.android.business.account.GetCorpCostRequest;
import com.syvovio.android.business.account.GetCorpCostResponse;
import com.syvovio.android.business.account.GetCorpNoteToolTipResponse;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.business.comm.GetCostCenterModel;
import com.syvovio.android.business.train.AddNewOrderRequest;
import com.syvovio.android.business.train.AddNewOrderResponse;
import com.syvovio.android.business.train.SeatModel;
import com.syvovio.android.business.train.TrainCostCenterItem;
import com.syvovio.android.business.train.TrainListModel;
import com.syvovio.android.business.train.TrainOrderContactor;
import com.syvovio.android.business.train.TrainOrderRoute;
import com.syvovio.android.business.train.TrainPassengerModel;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.syvovio.android.helper.PassengerValidator;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.session.PassengerState;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.session.SharedPrefs;
import com.syvovio.android.train.api.TrainOrderApi;
import com.syvovio.android.train.model.TrainConditionModel;
import com.syvovio.android.user.account.AccountApi;
import com.syvovio.android.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import rx.b_2;

public class TrainOrderHelper {

    Activity activity;

    UserInfoResponse userInfo;
    public GetCorpNoteToolTipResponse corpNoteTip;
    public GetCorpCostResponse corpCostResponse;


    /**
     * Written by calcTotalFee from an intent extra and by formatPrice(String). buildOrderRequest
     * copies it into every passenger's insuranceUnitPrice.
     */
    String corpServiceFee;
    /**
     * Written by calcTotalFee and by formatPrice(float). calcTotalFee adds it once per passenger.
     */
    float serviceFee;

    /**
     * On success, error is the empty string. On failure, it is the message of the
     * RequestErrorThrowable.
     */
    public interface CorpCostCallback{
        void onResult(boolean success, String error);
    }

    public TrainOrderHelper(Activity context){
        this.activity = context;
        // Loaded once per helper. addSelfAsPassenger and buildContact read every field they copy
        // from this object.
        this.userInfo = ResponseCache.getInstance().loadUserInfo(
                context.getApplicationContext());
    }


    public void loadCorpCost(final CorpCostCallback  callback){
        // The cache is keyed by the response class name. On a hit, the callback runs before
        // loadCorpCost returns; on a miss, it runs later from the request callbacks.
        CachedResponse response = ResponseCache.getInstance().getFromMemory(
                GetCorpCostResponse.class.getName());
        if(response!=null){
            this.corpCostResponse = (GetCorpCostResponse)response;
            if(callback!=null) {
                callback.onResult(true, "");
            }
        }
        else {
            GetCorpCostRequest request = new GetCorpCostRequest();
            request.corpId = SharedPrefs.getCropId(activity
                    .getApplicationContext());

            // Two handlers are passed to b. The first receives the object cast to
            // GetCorpCostResponse, and the second receives it cast to Throwable.
            AccountApi.getCorpCost(request).b(new rx.b.c() {
                @Override
                public void call(Object o) {
                    onCorpCostLoaded((GetCorpCostResponse) o);
                }

                public void onCorpCostLoaded(GetCorpCostResponse response){
                    corpCostResponse = response;
                    if (callback != null) {
                        callback.onResult(true, "");
                    }
                };
            }, new rx.b.c() {
                @Override
                public void call(Object o) {
                    onCorpCostError((Throwable) o);
                }

                public void onCorpCostError(Throwable e){
                    // Only a RequestErrorThrowable is reported to the callback. Other Throwable
                    // types go through this handler without a call.
                    if(e instanceof RequestErrorThrowable){
                        RequestErrorThrowable throwable = (RequestErrorThrowable)e;
                        if (callback != null) {
                            callback.onResult(false, throwable.getMessage());
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the request with buildOrderRequest and returns TrainOrderApi.addNewOrder's result
     * unchanged for the caller to handle.
     */
    public b_2<AddNewOrderResponse> createOrder(TrainListModel train, SeatModel seat,
                                            TrainConditionModel trainCon, ContactModel tempContact){
        AddNewOrderRequest request = buildOrderRequest(train, seat, trainCon, tempContact);
        b_2<AddNewOrderResponse> observable = TrainOrderApi.addNewOrder(request);
        return observable;
    }

    public AddNewOrderRequest buildOrderRequest(TrainListModel train, SeatModel seat,
                                           TrainConditionModel trainCon, ContactModel tempContact) {
        AddNewOrderRequest request = new AddNewOrderRequest();

        // Each city array pairs the station display name with its pinyin code, in that order.
        request.departCity = new String[]{train.fromStationName,
                train.fromStationPin};
        request.arriveCity = new String[]{train.toStationName,
                train.toStationPin};
        // Uses a month and day pattern, unlike the year-month-day pattern used by the search
        // requests.
        request.departDate = trainCon.travelDate.format("MM月DD日");
        request.travelCode = trainCon.passengerType;
        request.travelRemark = trainCon.ticketType;
        // showHighSpeed chooses the fee type. With it, the fee type is "PUB" and the policy comes
        // from PassengerState.selectedPerson, which must be non-null, for example after
        // addSelfAsPassenger. Without it, the fee type is "OWN" with policy "0" and an empty UID.
        if (trainCon.showHighSpeed) {
            request.feeType = "PUB";
            PersonModel personModel = PassengerState.getInstance().selectedPerson;
            request.policyID = personModel.policyId + "";
            request.policyUID = personModel.corpUID;
        } else {
            request.feeType = "OWN";
            request.policyID = "0";
            request.policyUID = "";
        }
        if (trainCon.showNormalSpeed) {
            request.bookingType = "self";
        } else {
            request.bookingType = "other";
        }

        request.contactor = new TrainOrderContactor();
        request.contactor.contactID = tempContact.passengerID;
        request.contactor.userName = tempContact.userName;
        request.contactor.mobilephone = tempContact.mobilephone;

        request.route = new TrainOrderRoute();
        request.route.trainNumber = train.trainNumber;
        request.route.trainTypeName = train.trainType;
        request.route.fromStationName = train.fromStationName;
        request.route.fromStationPin = train.fromStationPin;
        request.route.depTime = train.departTime;
        request.route.arriveTime = train.arriveTime;
        request.route.toStationName = train.toStationName;
        request.route.toStationPin = train.toStationPin;
        request.route.runTime = train.runTime + "";
        request.route.depDate = train.departDate;
        request.route.arrDate = train.arriveDate;
        request.route.seatId = seat.seatId;
        request.route.seatName = seat.seatName;
        request.route.seatPrice = seat.seatPrice;

        // rCCode1 carries trainCon.trainType. checkBookingAllowed requires this to be non-blank
        // whenever a policy response exists.
        request.rCCode1 = trainCon.trainType;
        request.passengers = new ArrayList<TrainPassengerModel>();

        request.moreRemarkOne = train.moreRemarkOne;
        request.moreRemarkTwo = train.moreRemarkTwo;
        request.moreRemarkThree = train.moreRemarkThree;

        request.noteTooLTipOne = train.noteTooLTipOne;
        request.noteTooLTipTwo = train.noteTooLTipTwo;
        request.noteTooLTipThree = train.noteTooLTipThree;

        int count = PassengerState.getInstance().passengers.size();
        for (int i = 0; i < count; i++) {
            PersonModel person = PassengerState.getInstance().passengers.get(i);
            TrainPassengerModel passengerModel = new TrainPassengerModel();
            passengerModel.passengerId = person.passengerId;
            // The name is chosen in this order: applyUserName if set; otherwise userName for card
            // type 0; otherwise "last/first middle". Example: lastName "LI", firstName "MING",
            // blank middle gives "LI/MING " with a trailing space.
            if (person.applyUserName != null) {
                passengerModel.name = person.applyUserName;
            } else {
                if (person.mSelectedCard.cardType == 0) {
                    passengerModel.name = person.userName;
                } else {
                    passengerModel.name = person.lastName + "/"
                            +person.firstName + " "
                            + (StringUtils.isBlank(person.middleName) ? "" : person.middleName);
                }
            }
            passengerModel.isSend = person.isSend;
            passengerModel.passengerMobile = person.mobile;
            passengerModel.birthDate = person.birthday;
            passengerModel.cardType = StringUtils.getCertificateTypeLabel(person.mSelectedCard.cardType);
            passengerModel.cardNumber = person.mSelectedCard.cardNumber;
            passengerModel.corpUID = person.corpUID;
            // Every passenger gets one insurance unit of type 0, priced at corpServiceFee. This is
            // null unless calcTotalFee or formatPrice(String) ran first.
            passengerModel.insuranceNum = 1;
            passengerModel.insuranceType = 0;
            passengerModel.insuranceUnitPrice = corpServiceFee;

            // A cost center item is added only when costCenterModel is set, for example by
            // applyCostCenters. Its index is always 1.
            if (person.costCenterModel != null) {
                TrainCostCenterItem item = new TrainCostCenterItem();
                item.ccId = person.costCenterModel.CostCenterListId;
                item.ccIndex = 1;
                item.ccValue = person.costCenterModel.CostCenterListName;
                passengerModel.costCenterItems.add(item);
            }

            request.passengers.add(passengerModel);
        }

        return request;
    }


    /**
     * Computes passengers × (seat price + corp service fee + service fee), taking both fees from
     * the activity intent. Example: 2 passengers, seatPrice "100.5", corpServiceFee "5",
     * serviceFee 2 gives 2 × 107.5 = 215 before StringUtils.formatOneDecimal formats it. It also
     * overwrites any values stored earlier by formatPrice.
     */
    public String calcTotalFee(SeatModel seat){
        int count = PassengerState.getInstance().passengers.size();

        this.corpServiceFee = activity.getIntent()
                .getStringExtra("corpServiceFee");
        // serviceFee falls back to 0 when the extra is absent.
        this.serviceFee = activity.getIntent().getFloatExtra("serviceFee", 0);

        double total = count
                * (StringUtils.parseDoubleSafe(seat.seatPrice)
                + Float.valueOf(corpServiceFee) + serviceFee);
        String totalString = StringUtils.formatOneDecimal(total);

        return totalString;
    }


    public boolean checkBookingAllowed(TrainConditionModel trainCon, ContactModel tempContact,
                                       CorpPolicyResponse policyResponse){
        // Passenger validation runs first; the 2 is passed through to PassengerValidator
        // unchanged.
        boolean success = PassengerValidator.validatePassengers(activity,
                PassengerState.getInstance().passengers, 2);
        if (!success) {
            return false;
        }

        // Booking is refused when showHighSpeed is set, a policy response exists, and sortBy is
        // anything other than "T".
        if (!"T".equals(trainCon.sortBy) && trainCon.showHighSpeed && policyResponse != null) {
            MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
            messageDialogFragment.setMessage(activity.getString(R.string.can_not_booking));
            messageDialogFragment.show(activity.getFragmentManager(), "");
            return false;
        }

        // With a policy in force, a trainType reason must be chosen before booking.
        if (policyResponse != null && StringUtils.isBlank(trainCon.trainType)) {
            showMessageDialog(activity.getString(R.string.select_reason2));
            return false;
        }

        // Passengers are checked in list order, and the first one missing a required value ends
        // the check. A cost center is required only under showHighSpeed.
        for (int i = 0; i < PassengerState.getInstance().passengers.size(); i++) {
            PersonModel personModel = PassengerState.getInstance().passengers.get(i);
            if (personModel.costCenterModel == null) {
                if (trainCon.showHighSpeed) {
                    MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
                    messageDialogFragment.setMessage(personModel.userName
                            + activity.getString(R.string.select_costCenter));
                    messageDialogFragment.show(activity.getFragmentManager(), "");
                    return false;
                }
            }

            // A mobile number is required when isSend equals "0". isSend must be non-null because
            // equals is called on it.
            if (StringUtils.isBlank(personModel.mobile)
                    && personModel.isSend.equals("0")) {
                MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
                messageDialogFragment.setMessage(personModel.userName + "请填写手机号码");
                messageDialogFragment.show(activity.getFragmentManager(), "");
                return false;
            }
        }

        // The contact is validated only after every passenger passes.
        if(!PassengerValidator.validateContact(activity, tempContact)){
            return false;
        }

        // success is necessarily true here, since a false value returned earlier.
        return success;
    }

    /**
     * Prefixes the yuan sign and shrinks only that first character to 12dp. It also stores
     * sumPrice in corpServiceFee, which buildOrderRequest later reads.
     */
    public SpannableString formatPrice(String sumPrice) {
        this.corpServiceFee = sumPrice;
        String temp = "￥" + sumPrice;
        SpannableString spannableString = new SpannableString(temp);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(12, true);
        spannableString.setSpan(absoluteSizeSpan, 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;

    }

    /* 服务费 */
    public SpannableString formatPrice(float serviceFee) {
        // String concatenation of a float keeps the decimal part, so 2f is shown as "￥2.0".
        this.serviceFee = serviceFee;
        String temp = "￥" + serviceFee;
        SpannableString spannableString = new SpannableString(temp);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(12, true);
        spannableString.setSpan(absoluteSizeSpan, 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Replaces the passenger list with a single employee built from userInfo and makes it
     * selectedPerson. Because isEmployee is true, getCorpUids and applyCostCenters use its own
     * corpUID.
     */
    public void addSelfAsPassenger() {
        PassengerState passengerState = PassengerState.getInstance();
        if (passengerState.passengers != null) {
            // An existing list is cleared in place; a new list is created only when none exists.
            passengerState.passengers.clear();
        }

        PersonModel person = new PersonModel();
        person.userName = userInfo.userName;
        person.email = userInfo.userEmail;
        person.firstName = userInfo.firstName;
        person.birthday = userInfo.birthday;
        person.middleName = userInfo.middleName;
        person.lastName = userInfo.lastName;
        person.mobile = userInfo.mobile;
        person.policyId = userInfo.policyID;
        person.corpUID = userInfo.uid + "";
        person.cardList = userInfo.cardList;
        person.defaultCostCenter = userInfo.defaultCostCenter;
        person.isEmployee = true;
        if (passengerState.passengers == null) {
            passengerState.passengers = new ArrayList<PersonModel>();
        }

        passengerState.passengers.add(person);
        passengerState.selectedPerson = person;
    }

    /**
     * The contact's name, mobile and uid are copied from the cached userInfo.
     */
    public ContactModel buildContact(ContactModel temp){
        ContactModel tempContact = new ContactModel();
        tempContact.userName = userInfo.userName;
        tempContact.mobilephone = userInfo.mobile;
        tempContact.uId = userInfo.uid;

        return tempContact;
    }




    /**
     * Shows a confirmation built from back_layout and returns false immediately, without waiting
     * for the user. Callback c only dismisses the dialog. Callback b dismisses it, restores the
     * toolbar background to full opacity (255), and finishes the activity.
     */
    public boolean showBackDialog(final Toolbar toolbar) {

        View dialogView = LayoutInflater.from(activity).inflate(
                R.layout.back_layout, null, false);
        MaterialDialog.Builder backDialog = new MaterialDialog.Builder(activity);
        backDialog.a(R.string.hint);
        backDialog.v(R.string.ok);
        backDialog.D(R.string.cancel);
        backDialog.B(R.color.blue);
        backDialog.x(R.color.blue);
        backDialog.a(dialogView, false);
        backDialog.a(new MaterialDialog.ButtonCallback(){
            @Override
            public void c(MaterialDialog dialog) {
                super.c(dialog);
                dialog.dismiss();
            }

            @Override
            public void b(MaterialDialog dialog1) {
                super.b(dialog1);
                dialog1.dismiss();
                toolbar.getBackground().setAlpha(255);
                activity.finish();
            }
        });
        backDialog.i();
        return false;
    }

    public void showSubmitError(String error){
        // A blank or null error is replaced by the generic submit-failure text.
        if (StringUtils.isBlank(error))
            error = activity.getString(R.string.submit_order_failed);
        showMessageDialog(error);
    }

    public void showMessageDialog(String message){
        MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
        messageDialogFragment.setMessage(message);
        messageDialogFragment.show(activity.getFragmentManager(), "");
    }


    /**
     * Returns true when no single character of str matches containsSpecialChar, and stops at the
     * first match. An empty string gives true; "A@1" gives false because '@' is in the set.
     */
    public boolean hasNoSpecialChars(String str) {
        boolean check = true;
        for (int i = 0; i < str.length(); i++) {
            char s = str.charAt(i);
            String char_s = String.valueOf(s);
            if (containsSpecialChar(char_s)) {
                check = false;
                break;
            } else {
                continue;
            }
        }
        return check;
    }

    // 定义特殊字符
    public boolean containsSpecialChar(String s) {
        // matches tests the whole string against one character class, so only a one-character
        // string can return true. The class mixes ASCII and full-width punctuation.
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        return s.matches(regEx);
    }


    /**
     * Collects the distinct corp UIDs to query. Employees add their own, and everyone else adds
     * ownerCorpUid. Example: two employees sharing a UID plus one guest yield two entries, in
     * HashSet order.
     */
    public String[] getCorpUids(String ownerCorpUid) {
        Set<String> set = new HashSet<String>();
        PassengerState passengerState = PassengerState.getInstance();
        for (PersonModel personModel : passengerState.passengers) {
            if (personModel.isEmployee) {
                set.add(personModel.corpUID);
            } else {
                set.add(ownerCorpUid);
            }
        }
        String[] strings = new String[set.size()];
        set.toArray(strings);
        return strings;
    }

    /**
     * Looks up the map with the same keys getCorpUids produces. A nonzero defaultCostCenter
     * selects the first model whose CostCenterListId matches, so the map must hold an array for
     * that passenger's key. A value of 0 leaves costCenterModel unchanged.
     */
    public void applyCostCenters(HashMap<String, GetCostCenterModel[]> map,
                                 String ownerCorpUid) {
        PassengerState passengerState = PassengerState.getInstance();
        for (PersonModel personModel : passengerState.passengers) {
            if (personModel.isEmployee) {
                personModel.getCostCenterModels = map.get(personModel.corpUID);
            } else {
                personModel.getCostCenterModels = map.get(ownerCorpUid);
            }
            if (personModel.defaultCostCenter != 0) {
                for (GetCostCenterModel costCenterModel : personModel.getCostCenterModels) {
                    if (personModel.defaultCostCenter == costCenterModel.CostCenterListId) {
                        personModel.costCenterModel = costCenterModel;
                        break;
                    }
                }
            }
        }
    }

}
