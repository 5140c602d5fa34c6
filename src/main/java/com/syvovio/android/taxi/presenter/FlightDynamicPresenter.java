/*
 * Loads flight status data and turns the service's raw result string into FlightDynamicModel
 * objects. loadFlightDynamic subscribes to FlightApi.getFlightDynamic right away. A result
 * starting with "[" is parsed as a list into flightDynamics and reported as a success. Any other
 * result is parsed only for its error message and reported as a failure. flightDynamics is written
 * only on the success path, so after a failure it still holds whatever an earlier load left there.
 */
package com.syvovio.android.taxi.presenter;

import com.syvovio.android.business.flight.FlightDynamicModel;
import com.syvovio.android.business.flight.FlightDynamicRequest;
import com.syvovio.android.business.flight.FlightDynamicResponse;
import com.syvovio.android.flight.api.FlightApi;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class FlightDynamicPresenter {

    public interface ResultCallback {
        void onResult(boolean success, String msg);
    }

    public ArrayList<FlightDynamicModel> flightDynamics;

    public void loadFlightDynamic(FlightDynamicRequest request, final ResultCallback callback) {
        FlightApi.getFlightDynamic(request)
                .subscribe(new Action1<FlightDynamicResponse>() {
                    @Override
                    public void call(FlightDynamicResponse response) {
                        this.handleResponse(response);
                    }

                    public void handleResponse(FlightDynamicResponse response) {
                        // Only the first character decides the branch; the full string is still
                        // parsed intact.
                        String results = response.FltVarFlightResult.substring(0, 1);
                        if (results.equals("[")) {
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass captures the generic
                            // List<FlightDynamicModel> type, so Gson builds model objects rather
                            // than plain maps.
                            Type type = new TypeToken<List<FlightDynamicModel>>(){}.getType();
                            flightDynamics = gson.fromJson(response.FltVarFlightResult, type);
                            // The callback is optional. With a null callback the parsed list is
                            // still stored.
                            if (callback != null) {
                                callback.onResult(true, null);
                            }
                        } else {
                            // a single object means an error; wrap it to parse it as a list
                            String newResults = "[" + response.FltVarFlightResult + "]";
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<FlightDynamicModel>>(){}.getType();
                            // An object such as {...} becomes [{...}], so results1.get(0) is that
                            // object and its errorMsg becomes the failure message.
                            ArrayList<FlightDynamicModel> results1 = gson.fromJson(newResults, type);
                            if (callback != null) {
                                callback.onResult(false, results1.get(0).errorMsg);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        // Only RequestErrorThrowable is reported. Any other error reaches this
                        // handler and produces no callback.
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
