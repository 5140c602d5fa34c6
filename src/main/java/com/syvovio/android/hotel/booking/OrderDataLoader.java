/*
 * Gathers the server data a hotel booking order needs and checks passenger input. Card validation,
 * guarantee policy, the bank list and order submission return Observables built from requests,
 * leaving subscription and threading to the caller. Contact and corporate cost loads subscribe
 * here and store the response in a public field before telling the ResultCallback, so the callback
 * can read that field. It also encrypts strings with a key shared by every instance and rejects
 * names containing punctuation.
 */
package com.syvovio.android.hotel.booking;

import android.app.Activity;

import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.business.account.ContactRequest;
import com.veltatro.android.business.account.ContactResponse;
import com.veltatro.android.business.account.CorpCostRequest;
import com.veltatro.android.business.account.CorpCostResponse;
import com.veltatro.android.business.hotel.BanksListResponse;
import com.veltatro.android.business.hotel.CooperativeBanksRequest;
import com.veltatro.android.business.hotel.GetGuaranteePolicyRequest2;
import com.veltatro.android.business.hotel.GuaranteePolicyResponse;
import com.veltatro.android.business.hotel.PayInfoResponse;
import com.veltatro.android.business.hotel.SubmitOrderRequest;
import com.veltatro.android.business.hotel.ValidateCreditCardRequest2;
import com.veltatro.android.business.hotel.ValidateCreditCardResponse2;
import com.veltatro.android.hotel.api.HotelRequests;
import com.veltatro.android.hotel.model.HotelBankModel;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.service.UserApi;
import com.veltatro.android.util.AesCrypto;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;

public class OrderDataLoader {

    /**
     * On success the message is empty, and on failure it carries the request error's message.
     */
    public interface ResultCallback {
        void onResult(boolean success,String msg);
    }

    private static final String key = "12345678901234567890123456789012";

    Activity activity;
    boolean checkEnabled = true;

    public OrderDataLoader(Activity activity){
        this.activity = activity;
    }

    /**
     * Delegates to AesCrypto with the fixed class key, so every loader encrypts alike.
     */
    public String encrypt(String data){
        return AesCrypto.encrypt(data,key);
    }


    /**
     * The method does not subscribe, so the caller must, and the request carries only the card
     * number.
     */
    public Observable<ValidateCreditCardResponse2> validateCreditCard(String cardNumber){
        ValidateCreditCardRequest2 request = buildValidateCreditCardRequest(cardNumber);
        return HotelRequests.validateCreditCard(request);
    }

    public ValidateCreditCardRequest2 buildValidateCreditCardRequest(String cardNumber){
        ValidateCreditCardRequest2 request = new ValidateCreditCardRequest2();
        request.creditCardNumber = cardNumber;
        return request;
    }

    public ValidateCreditCardResponse2 creditCardResponse;

    public Observable<GuaranteePolicyResponse> getGuaranteePolicy(GetGuaranteePolicyRequest2 request) {
        return HotelRequests.fetchGuaranteePolicy(request);
    }

    public GuaranteePolicyResponse guaranteePolicyResponse;

    public ContactResponse contactResponse;

    public void loadContact(int corpId,final ResultCallback callback) {
        ContactRequest request = new ContactRequest();
        // The corpId parameter fills the request's contactId.
        request.contactId = corpId;
        UserApi.getContact(request)
                .subscribe(new Action1<ContactResponse>() {
                    @Override
                    public void call(ContactResponse response) {
                        contactResponse = response;
                        if (callback != null) {
                            callback.onResult(true,"");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any Throwable other than RequestErrorThrowable never reaches the
                        // callback, so the caller gets no answer in that case.
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                            if (callback != null) {
                                callback.onResult(false,errorThrowable.getMessage());
                            }
                        }
                    }
                });
    }

    public BanksListResponse longCooperativeBanksResponse;

    /**
     * Sends an empty request and yields bank models as a list, and it does not fill
     * longCooperativeBanksResponse.
     */
    public Observable<ArrayList<HotelBankModel>> getLongCooperativeBanks() {
        CooperativeBanksRequest request = new CooperativeBanksRequest();
        return HotelRequests.fetchBankList(request);
    }

    public PayInfoResponse submitOrderResponse;

    public Observable<PayInfoResponse> submitHotelOrder(SubmitOrderRequest request) {
        return HotelRequests.submitOrder(request);
    }

    public CorpCostResponse corpCostResponse;

    public void loadCorpCost(CorpCostRequest request,final ResultCallback callback) {
        UserApi.getCorpCost(request)
                .subscribe(new Action1<CorpCostResponse>() {
                    @Override
                    public void call(CorpCostResponse response) {
                        // Cached under the class name alone, so each successful call overwrites
                        // the single shared entry before the field is set and the callback told.
                        ResponseCache.getInstance().putToMemory(CorpCostResponse.class.getName(), response);
                        corpCostResponse = response;
                        if (callback != null) {
                            callback.onResult(true,"");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // As in loadContact, other failures are dropped without a callback.
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                            if (callback != null) {
                                callback.onResult(false,errorThrowable.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Returns false at the first character isSpecialChar accepts and true otherwise, including for
     * an empty string, while a null name throws. For "Li@Na" the '@' returns false.
     */
    public boolean isValidText(String passengerName){
        boolean invalid = false;
        for(int i = 0;i < passengerName.length();i++) {
            String c = String.valueOf(passengerName.charAt(i));
            if(isSpecialChar(c)) {
                return invalid;
            }
        }
        return true;
    }

    public boolean isSpecialChar(String c) {
        // String.matches must match the whole input and the pattern is one character class, so
        // only single-character strings can pass. The class holds ASCII and full-width
        // punctuation.
        return c.matches("[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
    }
}
