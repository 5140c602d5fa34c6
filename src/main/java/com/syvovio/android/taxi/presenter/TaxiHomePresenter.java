/*
 * Supplies the taxi home screen with taxi types, order placement, airport lists and the corp note
 * tooltip. The first three return TaxiApi Observables for the caller to subscribe to.
 * loadCorpNoteToolTip subscribes itself, stores the response in corpNoteToolTip and then reports
 * through the callback, so the field is set before a success callback fires. The activity passed
 * in is used only to reach the application context when reading the stored corp id.
 */
package com.syvovio.android.taxi.presenter;

import android.app.Activity;
import android.content.Context;

import com.syvovio.android.business.account.GetCorpNoteToolTipRequest;
import com.syvovio.android.business.account.GetCorpNoteToolTipResponse;
import com.syvovio.android.business.flight.FlightDynamicModel;
import com.syvovio.android.business.taxi.AirportListModel;
import com.syvovio.android.business.taxi.GetTaxiTypeResponse;
import com.syvovio.android.business.taxi.PlaceOrderMiutripRequest;
import com.syvovio.android.business.taxi.PlaceOrderMiutripResponse;
import com.syvovio.android.common.api.BusinessApi;
import com.syvovio.android.session.SharedPrefs;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.taxi.api.TaxiApi;

import java.util.ArrayList;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

public class TaxiHomePresenter {

    public interface ResultCallback {
        void onResult(boolean success, String msg);
    }

    private Activity activity;
    public ArrayList<FlightDynamicModel> flightDynamics;
    public GetCorpNoteToolTipResponse corpNoteToolTip;

    public TaxiHomePresenter(Activity activity) {
        this.activity = activity;
    }

    public Observable<GetTaxiTypeResponse> getTaxiTypes(Map<String, String> inParams) {
        return TaxiApi.getTaxiTypes(inParams);
    }

    public Observable<PlaceOrderMiutripResponse> placeOrder(PlaceOrderMiutripRequest request) {
        return TaxiApi.placeOrderMiutrip(request);
    }

    public Observable<ArrayList<AirportListModel>> getAirportList(Map<String, String> inParams) {
        return TaxiApi.getAirportList(inParams);
    }

    public void loadCorpNoteToolTip(final ResultCallback callback) {
        GetCorpNoteToolTipRequest request = new GetCorpNoteToolTipRequest();
        Context context = activity.getApplicationContext();
        // The corp id is read from SharedPrefs through the application context. Whatever value is
        // stored there at call time is what the request carries.
        request.corpId = SharedPrefs.getCropId(context);

        BusinessApi.getCorpNoteToolTip(request)
                .subscribe(new Action1<GetCorpNoteToolTipResponse>() {
                    @Override
                    public void call(GetCorpNoteToolTipResponse response) {
                        this.handleResponse(response);
                    }

                    public void handleResponse(GetCorpNoteToolTipResponse response) {
                        // Stored before the callback, so the listener can read corpNoteToolTip
                        // inside onResult. Success passes an empty message rather than null.
                        corpNoteToolTip = response;
                        if (callback != null) {
                            callback.onResult(true, "");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        // Failures other than RequestErrorThrowable produce no callback, so the
                        // listener hears nothing in those cases.
                        if (throwable instanceof RequestErrorThrowable) {
                            String msg = ((RequestErrorThrowable) throwable).getMessage();
                            if (callback != null) {
                                callback.onResult(false, msg);
                            }
                        }
                    }
                });
    }
}
