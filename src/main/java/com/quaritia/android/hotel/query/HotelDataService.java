/*
 * Wraps hotel and account network calls for one screen. Most methods return the Rx observable from
 * HotelApi, and the caller must subscribe to it. fetchAccount and fetchUserProfile subscribe
 * themselves, store the response in a public field, and report the outcome through
 * ServiceCallback. The class also holds helpers for AES-encrypting a password and for checking
 * text against a set of punctuation and symbol characters.
 */
package com.quaritia.android.hotel.query;

import android.app.Activity;

import com.quaritia.android.business.account.ContactRequest;
import com.quaritia.android.business.account.ContactResponse;
import com.quaritia.android.business.account.CorpCostRequest;
import com.quaritia.android.business.account.CorpCostResponse;
import com.quaritia.android.business.hotel.GetBanksListResponse;
import com.quaritia.android.business.hotel.GetCooperativeBanksRequest;
import com.quaritia.android.business.hotel.GetGuaranteePolicyRequest2;
import com.quaritia.android.business.hotel.GuaranteePolicy;
import com.quaritia.android.business.hotel.PayOrderResponse;
import com.quaritia.android.business.hotel.SubmitHotelOrderRequest2;
import com.quaritia.android.business.hotel.ValidateCreditCardRequest2;
import com.quaritia.android.business.hotel.ValidateCreditCardResponse2;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.hotel.api.HotelApi;
import com.quaritia.android.hotel.model.HotelBankModel;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.api.AccountApi;
import com.quaritia.android.util.AesUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.functions.Action1;

public class HotelDataService {
    /**
     * Of the public result fields, only account and userProfile are assigned in this class;
     * callers set the others.
     */
    public GuaranteePolicy hotelListResult;

    public ValidateCreditCardResponse2 hotelDetail;

    public PayOrderResponse orderResult;

    public GetBanksListResponse bankInfo;

    public CorpCostResponse userProfile;
    public ContactResponse account;
    private static final String KEY = "12345678901234567890123456789012";

    Activity activity;



    /**
     * Delegates to AesUtils with the KEY constant, so every call uses the same key.
     */
    public String encrypt(String passwordText) {
        String passwordEncrypt = AesUtils.encrypt(passwordText, KEY);
        return passwordEncrypt;
    }


    public HotelDataService(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds the request with buildHotelRequest and returns the observable without subscribing;
     * the caller must subscribe to get the response.
     */
    public Observable<ValidateCreditCardResponse2> fetchHotelDetail(String hotelId) {
        ValidateCreditCardRequest2 request = buildHotelRequest(hotelId);
        return HotelApi.fetchHotelLocation(request);

    }



    /**
     * Copies hotelId into the request's cardNumber field and sets nothing else.
     */
    public ValidateCreditCardRequest2 buildHotelRequest(String hotelId) {
        ValidateCreditCardRequest2 request = new ValidateCreditCardRequest2();
        request.cardNumber = hotelId;
        return request;
    }

    public Observable<GuaranteePolicy> fetchHotelList(GetGuaranteePolicyRequest2 roomsByHotelRequest) {
        return HotelApi.fetchRoomList(roomsByHotelRequest);
    }

    /**
     * Fire-and-forget: the response lands in account and the outcome goes to callback. The
     * callback may be null, in which case the result is only visible through account.
     */
    public void fetchAccount(final int pageIndex, final ServiceCallback callback) {
        ContactRequest request =new ContactRequest();
        // The page index is sent as contactIndex unchanged.
        request.contactIndex =pageIndex;
        AccountApi.requestContacts(request)
                .subscribe(new Action1<ContactResponse>() {
                    @Override
                    public void call(ContactResponse response) {
                        // account is assigned before the callback runs, so a callback that
                        // receives true can read it at once.
                        account = response;
                        if (callback != null) callback.onResult(true, "");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only RequestErrorThrowable is handled; for any other error the callback
                        // is never called.
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                            if (callback != null) callback.onResult(false, error.getMessage());
                        }
                    }
                });

    }
    /**
     * Sends a new GetCooperativeBanksRequest with no fields set here.
     */
    public Observable<ArrayList<HotelBankModel>> fetchBankList() {
        return HotelApi.fetchBanks(new GetCooperativeBanksRequest());
    }




    public Observable<PayOrderResponse> fetchOrder(SubmitHotelOrderRequest2 submitHotelOrderRequest2) {
        return HotelApi.fetchOrderDetail(submitHotelOrderRequest2);
    }

    /**
     * Follows the same flow as fetchAccount, and also puts the response in the shared in-memory
     * ResponseCache under CorpCostResponse's class name.
     */
    public void fetchUserProfile(CorpCostRequest request, final ServiceCallback callback) {
        AccountApi.requestCorpCost(request)
                .subscribe(new Action1<CorpCostResponse>() {
                    @Override
                    public void call(CorpCostResponse response) {
                        // The cache write and the userProfile assignment both happen before the
                        // callback, so code reacting to a true result finds the response in either
                        // place.
                        ResponseCache.getInstance().putInMemory(CorpCostResponse.class.getName(), response);
                        userProfile = response;
                        if (callback != null) callback.onResult(true, "");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof RequestErrorThrowable) {

                            RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                            if (callback != null) callback.onResult(false, error.getMessage());
                        }
                    }
                });

    }



    /**
     * Passes each character to isSpecialChar on its own and returns false at the first match. For
     * example, "ab!" passes 'a' and 'b', then matches '!' and returns false. An empty string
     * returns true, and a null str throws NullPointerException at length().
     */
    public boolean isPlainText(String str) {
        boolean b = true;

        for (int i = 0; i < str.length(); i++) {
            String[] strArr = { String.valueOf(str.charAt(i)) };
            b = isSpecialChar(strArr[0]);
            if (b)
                return false;
        }

        return true;
    }



    boolean firstLoad=true;


    /**
     * matches() must consume the whole input, so only a single character from the class can return
     * true, and longer strings always return false. The pattern is compiled again on every call.
     */
    public boolean isSpecialChar(String str) {
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * reason is the empty string on success and the error's message on failure.
     */
    public interface ServiceCallback {

        void onResult(boolean successful, String reason);

    }

}
