/*
 * Backs the taxi booking screen. Car types, order placing and airport lists are forwarded to
 * TaxiApi as Observables. loadUserInfo fetches a CorpNoteToolTipResponse for the stored corp id
 * and keeps it in userInfo. userInfo is only set once the success action has run, so code that
 * reads it before the UserInfoCallback fires sees null or the previous reply.
 */
package com.quaritia.android.taxi.presenter;

import android.app.Activity;

import com.quaritia.android.R;
import com.quaritia.android.business.account.CorpNoteToolTipRequest;
import com.quaritia.android.business.account.CorpNoteToolTipResponse;
import com.quaritia.android.business.flight.FlightDynamicModel;
import com.quaritia.android.business.taxi.AirportListModel;
import com.quaritia.android.business.taxi.GetTaxiTypeResponse;
import com.quaritia.android.business.taxi.PlaceOrderMiutripRequest;
import com.quaritia.android.business.taxi.PlaceOrderResponse;
import com.quaritia.android.common.api.ServiceApi;
import com.quaritia.android.common2.AppPreferences;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.taxi.api.TaxiApi;

import java.util.ArrayList;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

public class TaxiPresenter {
    private Activity activity;
    public CorpNoteToolTipResponse userInfo;
    public ArrayList<FlightDynamicModel> flightList;

    public TaxiPresenter(Activity activity) {
        this.activity = activity;
    }

    //获取该城市所有可用的车型
    public Observable<GetTaxiTypeResponse> getTaxiTypes(Map<String, String> requestContent) {
        return TaxiApi.getTaxiTypes(requestContent);
    }

    public Observable<PlaceOrderResponse> placeOrder(PlaceOrderMiutripRequest requestContent) {
        return TaxiApi.placeOrder(requestContent);
    }

    public Observable<ArrayList<AirportListModel>> getAirportList(Map<String, String> requestContent) {
        return TaxiApi.getAirportList(requestContent);
    }

    public void loadUserInfo(final UserInfoCallback callback) {
        CorpNoteToolTipRequest requestContent = new CorpNoteToolTipRequest();
        // The corp id is read from AppPreferences through the application context rather than
        // through the activity itself.
        requestContent.corpId = AppPreferences.getCorpId(activity.getApplicationContext());
        Observable<CorpNoteToolTipResponse> response = ServiceApi.getCorpNoteToolTip(requestContent);
        response.subscribe(new Action1<CorpNoteToolTipResponse>() {
            @Override
            public void call(CorpNoteToolTipResponse corpNoteToolTipResponse) {
                handleUserInfo(corpNoteToolTipResponse);
            }

            public void handleUserInfo(CorpNoteToolTipResponse response) {
                // userInfo is set before the callback runs, so the callback can read it.
                userInfo = response;
                if (callback != null) {
                    // Success passes an empty message, not null.
                    callback.onResult(true, "");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                    handleError(throwable);
            }

            // Every error is reported to the callback as a failure.
            public void handleError(Throwable error) {
                // A RequestErrorThrowable supplies its own message. Any other throwable gets the
                // internet_failed string resource instead, resolved through the activity.
                if (error instanceof RequestErrorThrowable) {
                    String errorMsg = ((RequestErrorThrowable) error).getMessage();
                    if (callback != null) {
                        callback.onResult(false, errorMsg);
                    }
                } else if (callback != null) {
                    callback.onResult(false, activity.getString(R.string.internet_failed));
                }
            }
        });

    }


    public interface UserInfoCallback {
        void onResult(boolean ok, String msg);
    }
}
