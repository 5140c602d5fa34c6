/*
 * Requests flight data, parses the JSON text in its varFlightResult into FlightDynamicModel items,
 * and reports the outcome through a callback. A reply starting with "[" is taken as the data list
 * and stored in flightDynamics. Any other reply is parsed as one error object, and its errorMsg
 * goes back to the caller. flightDynamics changes only on the success path.
 */
package com.veltatro.android.taxi.presenter;

import com.veltatro.android.business.flight.FlightDynamicModel;
import com.veltatro.android.business.flight.VarFlightRequest;
import com.veltatro.android.business.flight.VarFlightResult;
import com.veltatro.android.flight.api.FlightApi;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class FlightDynamicPresenter {

    public ArrayList<FlightDynamicModel> flightDynamics;

    public void loadFlightDynamics(VarFlightRequest request, final FlightDynamicCallback callback) {
        FlightApi.requestVarFlight(request)
                 .subscribe(new Action1() {
                        @Override
                        public void call(Object response) {
                            // response - VarFlightResult
                            VarFlightResult result = (VarFlightResult)response;
                            // An empty varFlightResult makes substring throw here, inside the
                            // result action.
                            if (result.varFlightResult.substring(0, 1).equals("[")) {

                                Gson gson = new Gson();
                                // The anonymous TypeToken subclass keeps the generic
                                // List<FlightDynamicModel> type available to Gson at runtime.
                                Type type = new TypeToken<List<FlightDynamicModel>>() {

                                }.getType();
                                flightDynamics = gson.fromJson(result.varFlightResult, type);
                                if (callback != null) {
                                    callback.onResult(true, null);
                                }
                            } else {
                                // Wrapping the text in brackets lets the same list type parse a
                                // single object, which becomes a one-element list; the errorMsg of
                                // item 0 is passed back.
                                String str = "[" + result.varFlightResult + "]";
                                Gson gson = new Gson();
                                Type type = new TypeToken<List<FlightDynamicModel>>() {

                                }.getType();
                                ArrayList<FlightDynamicModel> errorResults = gson.fromJson(str, type);
                                if (callback != null) {
                                    callback.onResult(false, errorResults.get(0).errorMsg);
                                }
                            }
                        }
                    }, new Action1() {
                        @Override
                        public void call(Object error) {
                            // RequestErrorThrowable failures reach the callback with their
                            // message; any other error with a blank one.
                            if (error instanceof RequestErrorThrowable) {
                                String msg = ((RequestErrorThrowable)error).getMessage();

                                if (callback != null) {
                                    callback.onResult(false, msg);
                                }
                            } else if (callback != null) {
                                callback.onResult(false, "");
                            }
                        }
                    });
    }

    public interface FlightDynamicCallback {

        void onResult(boolean success, String error);
    }
}
