package com.syvovio.android.hotel.booking;

import android.app.Activity;

import com.syvovio.android.business.account.GetContactRequest;
import com.syvovio.android.business.account.GetContactResponse;
import com.syvovio.android.business.account.GetCorpCostRequest;
import com.syvovio.android.business.account.GetCorpCostResponse;
import com.syvovio.android.business.hotel.GetGuaranteePolicyRequest;
import com.syvovio.android.business.hotel.GetGuaranteePolicyResponse;
import com.syvovio.android.business.hotel.GetLongCooperativeBanksRequest;
import com.syvovio.android.business.hotel.GetLongCooperativeBanksResponse;
import com.syvovio.android.business.hotel.SubmitHotelOrderRequest;
import com.syvovio.android.business.hotel.SubmitHotelOrderResponse;
import com.syvovio.android.business.hotel.ValidateCreditCardRequest;
import com.syvovio.android.business.hotel.ValidateCreditCardResponse;
import com.syvovio.android.hotel.api.HotelApi;
import com.syvovio.android.hotel.model.HotelBankModel;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.user.account.AccountApi;
import com.syvovio.android.util.AesCipher;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;

public class OrderDataLoader {

    public interface ResultCallback {
        void onResult(boolean success,String msg);
    }

    private static final String key = "12345678901234567890123456789012";

    Activity activity;
    boolean checkEnabled = true;

    public OrderDataLoader(Activity activity){
        this.activity = activity;
    }

    public String encrypt(String data){
        return AesCipher.encrypt(data,key);
    }


    public Observable<ValidateCreditCardResponse> validateCreditCard(String cardNumber){
        ValidateCreditCardRequest request = buildValidateCreditCardRequest(cardNumber);
        return HotelApi.validateCreditCard(request);
    }

    public ValidateCreditCardRequest buildValidateCreditCardRequest(String cardNumber){
        ValidateCreditCardRequest request = new ValidateCreditCardRequest();
        request.cardNumber = cardNumber;
        return request;
    }

    public ValidateCreditCardResponse creditCardResponse;

    public Observable<GetGuaranteePolicyResponse> getGuaranteePolicy(GetGuaranteePolicyRequest request) {
        return HotelApi.getGuaranteePolicy(request);
    }

    public GetGuaranteePolicyResponse guaranteePolicyResponse;

    public GetContactResponse contactResponse;

    public void loadContact(int corpId,final ResultCallback callback) {
        GetContactRequest request = new GetContactRequest();
        request.CorpID = corpId;
        AccountApi.getContact(request)
                .b(new Action1<GetContactResponse>() {
                    @Override
                    public void call(GetContactResponse response) {
                        contactResponse = response;
                        if (callback != null) {
                            callback.onResult(true,"");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                            if (callback != null) {
                                callback.onResult(false,errorThrowable.getMessage());
                            }
                        }
                    }
                });
    }

    public GetLongCooperativeBanksResponse longCooperativeBanksResponse;

    public Observable<ArrayList<HotelBankModel>> getLongCooperativeBanks() {
        GetLongCooperativeBanksRequest request = new GetLongCooperativeBanksRequest();
        return HotelApi.getLongCooperativeBanks(request);
    }

    public SubmitHotelOrderResponse submitOrderResponse;

    public Observable<SubmitHotelOrderResponse> submitHotelOrder(SubmitHotelOrderRequest request) {
        return HotelApi.submitHotelOrder(request);
    }

    public GetCorpCostResponse corpCostResponse;

    public void loadCorpCost(GetCorpCostRequest request,final ResultCallback callback) {
        AccountApi.getCorpCost(request)
                .b(new Action1<GetCorpCostResponse>() {
                    @Override
                    public void call(GetCorpCostResponse response) {
                        ResponseCache.getInstance().putToMemory(GetCorpCostResponse.class.getName(), response);
                        corpCostResponse = response;
                        if (callback != null) {
                            callback.onResult(true,"");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                            if (callback != null) {
                                callback.onResult(false,errorThrowable.getMessage());
                            }
                        }
                    }
                });
    }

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
        return c.matches("[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
    }
}
