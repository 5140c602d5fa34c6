/*
 * Fetches flight status through FlightApi.fetchCabinInfo and reports the outcome through a
 * FlightCallback, which may be null. The reply carries a JSON string. When it starts with '[' it
 * is parsed with Gson into flightList and success is reported. Otherwise it is treated as a single
 * error object and its errorMsg is passed back. flightList is only written on success and keeps
 * its earlier value otherwise.
 */
package com.quaritia.android.taxi.presenter;

import com.quaritia.android.business.flight.FlightDynamicModel;
import com.quaritia.android.business.flight.GetVarFlightRequest;
import com.quaritia.android.business.flight.GetVarFlightResponse;
import com.quaritia.android.flight.api.FlightApi;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class FlightDynamicPresenter {
    public ArrayList<FlightDynamicModel> flightList;

    public void loadFlightDynamic(GetVarFlightRequest requestContent, final FlightCallback callback) {

        Observable<GetVarFlightResponse> response = FlightApi.fetchCabinInfo(requestContent);

        response.subscribe(new Action1<GetVarFlightResponse>() {
            @Override
            public void call(GetVarFlightResponse getVarFlightResponse) {
                handleResponse(getVarFlightResponse);
            }

            public void handleResponse(GetVarFlightResponse response) {
                // Only the first character decides the branch. An empty fltVarFlightResult would
                // make substring(0, 1) throw.
                String result = response.fltVarFlightResult
                        .substring(0, 1);
                if (result.equals("[")) {
                    // 成功的返回
                    Gson gson = new Gson();
                    // An anonymous TypeToken subclass keeps the generic List<FlightDynamicModel>
                    // type that Gson needs to build the list.
                    Type type = new TypeToken<List<FlightDynamicModel>>() {
                    }.getType();
                    flightList = gson.fromJson(
                            response.fltVarFlightResult, type);
                    if (callback != null) {
                        callback.onResult(true, null);
                    }
                } else {

                    // Wrapping the text in brackets lets the same list type parse one object:
                    // {...} becomes [{...}], and its first element carries the error message.
                    String errorResponse = "[" + response.fltVarFlightResult + "]";

                    Gson errorGson = new Gson();
                    Type errorType = new TypeToken<List<FlightDynamicModel>>() {
                    }.getType();
                    ArrayList<FlightDynamicModel> errorList = errorGson
                            .fromJson(errorResponse, errorType);
                    if (callback != null) {
                        callback.onResult(false,
                                errorList.get(0).errorMsg);
                    }
                }


            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable error) {
                // Only a RequestErrorThrowable is passed on. Any other error ends the subscription
                // without the callback being called.
                if (error instanceof RequestErrorThrowable) {
                    String errorMsg = ((RequestErrorThrowable) error).getMessage();
                    if (callback != null) {
                        callback.onResult(false, errorMsg);
                    }
                }
            }
        });


    }

    public interface FlightCallback {
        void onResult(boolean ok, String msg);
    }
}
