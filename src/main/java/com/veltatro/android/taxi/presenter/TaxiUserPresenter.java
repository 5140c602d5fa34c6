/*
 * Forwards car type, order and airport requests to TaxiApi. loadCorpNoteToolTip fetches note tool
 * tips for the stored corp id and caches them in corpNoteToolTip before calling back. The activity
 * given to the constructor supplies the application context for the corp id and the string for the
 * failure message.
 */
package com.veltatro.android.taxi.presenter;

import android.app.Activity;

import com.veltatro.android.R;
import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.business.account.CorpNoteToolTipRequest;
import com.veltatro.android.business.account.CorpNoteToolTipResponse;
import com.veltatro.android.business.flight.FlightDynamicModel;
import com.veltatro.android.business.taxi.AirportListModel;
import com.veltatro.android.business.taxi.GetTaxiTypeResponse;
import com.veltatro.android.business.taxi.PlaceOrderMiutripRequest;
import com.veltatro.android.business.taxi.PlaceOrderResponse;
import com.veltatro.android.common.api.ApiRequests;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.taxi.api.TaxiApi;

import java.util.ArrayList;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

public class TaxiUserPresenter {

    /**
     * loadCorpNoteToolTip uses it both for the preference lookup and for the fallback error
     * string.
     */
    private Activity activity;

    public CorpNoteToolTipResponse corpNoteToolTip;
    public ArrayList<FlightDynamicModel> flightDynamics;

    public TaxiUserPresenter(Activity activity) {
        this.activity = activity;
    }

    public Observable<GetTaxiTypeResponse> getTaxiType(Map<String, String> params) {

        return TaxiApi.getTaxiType(params);
    }

    public Observable<PlaceOrderResponse> placeOrder(PlaceOrderMiutripRequest request) {

        return TaxiApi.placeOrder(request);
    }

    public Observable<ArrayList<AirportListModel>> getAirportList(Map<String, String> params) {

        return TaxiApi.getAirportList(params);

    }

    /**
     * Fetches the note tool tips of the current corp and keeps them in corpNoteToolTip before calling
     * back.
     */
    public void loadCorpNoteToolTip(final UserCallback callback) {
        CorpNoteToolTipRequest request = new CorpNoteToolTipRequest();
        // The corp id comes from stored preferences, read through the application context rather
        // than the activity itself.
        request.corpId = PrefsStore.getCropId(activity.getApplicationContext());
        ApiRequests.fetchCorpNoteToolTip(request)
                             .subscribe(new Action1() {
                                    @Override
                                    public void call(Object response) {
                                        // response - CorpNoteToolTipResponse
                                        corpNoteToolTip = (CorpNoteToolTipResponse)response;
                                        if (callback != null) {
                                            // On success the error argument is an empty string,
                                            // not null.
                                            callback.onResult(true, "");
                                        }
                                    }
                                }, new Action1() {
                                       @Override
                                       public void call(Object error) {
                                           // Every failure reaches the callback; other than
                                           // RequestErrorThrowable it carries the network error.
                                           if (error instanceof RequestErrorThrowable) {
                                               String msg = ((RequestErrorThrowable)error).getMessage();

                                               if (callback != null) {
                                                   callback.onResult(false, msg);
                                               }
                                           } else if (callback != null) {
                                               // The message is a localized string from the
                                               // activity's resources.
                                               callback.onResult(false, activity.getString(R.string.internet_failed));
                                           }
                                       }
                                   });
    }

    public interface UserCallback {

        void onResult(boolean success, String error);
    }

}
