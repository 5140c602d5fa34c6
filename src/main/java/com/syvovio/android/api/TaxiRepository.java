/*
 * Wraps TaxiApi calls so that each returns an Observable that either emits a checked payload or
 * fails with a RequestErrorThrowable. Most methods share one pipeline. RequestUtil.toRequestError
 * converts any thrown error first. The response's result field is then checked, with "0" meaning
 * the envelope succeeded, and some calls also check an inner code before the value or a derived
 * value is emitted. Each chain ends by passing Schedulers.io() and rx.a.b.a_2.a(). The two
 * form-based calls instead receive raw strings, which fixJson rewrites and the shared Gson
 * instance decodes.
 */
package com.syvovio.android.api;

import com.syvovio.android.business.taxi.AirportListModel;
import com.syvovio.android.business.taxi.CancelOrderTimelyRequest;
import com.syvovio.android.business.taxi.CancelOrderTimelyResponse;
import com.syvovio.android.business.taxi.CityCarModel;
import com.syvovio.android.business.taxi.DiGetOrderDetailRequest;
import com.syvovio.android.business.taxi.DiGetOrderDetailResponse;
import com.syvovio.android.business.taxi.DiReCreateOrderIdRequest;
import com.syvovio.android.business.taxi.DiReCreateOrderIdResponse;
import com.syvovio.android.business.taxi.GetAirportResponse;
import com.syvovio.android.business.taxi.GetCityCarRequest;
import com.syvovio.android.business.taxi.GetCityCarResponse;
import com.syvovio.android.business.taxi.GetDiEstimatePriceRequest;
import com.syvovio.android.business.taxi.GetDiEstimatePriceResponse;
import com.syvovio.android.business.taxi.GetDriverByOrderIdRequest;
import com.syvovio.android.business.taxi.GetDriverByOrderIdResponse;
import com.syvovio.android.business.taxi.GetStatusByOrderIdRequest;
import com.syvovio.android.business.taxi.GetStatusByOrderIdResponse;
import com.syvovio.android.business.taxi.GetTaxiTypeResponse;
import com.syvovio.android.business.taxi.OrderListRequest;
import com.syvovio.android.business.taxi.OrderListResponse;
import com.syvovio.android.business.taxi.OrderNewListResponse;
import com.syvovio.android.business.taxi.PlaceOrderMiutripRequest;
import com.syvovio.android.business.taxi.PlaceOrderMiutripResponse;
import com.syvovio.android.business.taxi.TaxiCityModel;
import com.syvovio.android.helper.ApiUrls;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.rx.RequestUtil;
import com.syvovio.android.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TaxiRepository {

    /**
     * Proxy over the default ApiClient, with apiBase and a 60-second first timeout, used by every
     * typed call except getNewOrderList.
     */
    private TaxiApi api;
    /**
     * Same base URL as api, but built with ApiClient(1), whose HTTP client has a 15-second first
     * timeout; only getNewOrderList uses it.
     */
    private TaxiApi newOrderApi;
    /**
     * Shared by getAirportList and getTaxiTypes to decode bodies after fixJson has rewritten them.
     */
    private Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public TaxiRepository() {
        api = new ApiClient().getTaxiApi();
        newOrderApi = new ApiClient(1).getTaxiApi();
    }

    public Observable<GetDiEstimatePriceResponse> estimatePrice(GetDiEstimatePriceRequest request) {
        return api.estimatePrice(request)
                .q(new Func1<Throwable, Observable<? extends GetDiEstimatePriceResponse>>() {
                    @Override
                    public Observable<? extends GetDiEstimatePriceResponse> call(Throwable throwable) {
                        // Any failure from the HTTP call is replaced by what
                        // RequestUtil.toRequestError builds from it, so subscribers see the
                        // converted error rather than the raw throwable; the other typed methods
                        // repeat this step.
                        return Observable.error(RequestUtil.toRequestError(throwable));
                    }
                })
                .l(
                        new Func1<GetDiEstimatePriceResponse, Observable<GetDiEstimatePriceResponse>>() {
                            @Override
                            public Observable<GetDiEstimatePriceResponse> call(GetDiEstimatePriceResponse getDiEstimatePriceResponse) {
                                if (getDiEstimatePriceResponse == null) {
                                    // A null response fails with code 2451 and the message 获取数据失败
                                    // (failed to get data); the other null checks in this class
                                    // use the same pair.
                                    return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
                                }
                                else if ("0".equals(getDiEstimatePriceResponse.result) && getDiEstimatePriceResponse.data != null) {
                                    return Observable.just(getDiEstimatePriceResponse);
                                }
                                else {
                                    // This error-code mapping recurs in every typed method. A null
                                    // or empty errorCode gives -1; otherwise errorCode is parsed
                                    // as a decimal int, so "1003" becomes 1003, and a non-numeric
                                    // value makes Integer.parseInt throw NumberFormatException
                                    // inside this function. errorMsg is passed through unchanged.
                                    return Observable.error(new RequestErrorThrowable((getDiEstimatePriceResponse.errorCode == null || "".equals(getDiEstimatePriceResponse.errorCode)) ? -1 : Integer.parseInt(getDiEstimatePriceResponse.errorCode), getDiEstimatePriceResponse.errorMsg));
                                }
                            }
                        })
                .d(Schedulers.io())
                .a(rx.a.b.a_2.a());
    }

    public Observable<ArrayList<AirportListModel>> getAirportList(Map<String, String> airportListRequest) {
        // A new ApiClient is built on every call, against generalApiBase with the string
        // converter, because the body must arrive as text for fixJson. No toRequestError step
        // precedes the mapping, so transport failures are not converted here.
        TaxiApi taxiApi = new ApiClient(ApiUrls.getInstance().generalApiBase, true).getTaxiApi();
        Observable<String> info = taxiApi.getAirportList(airportListRequest);

        return info
                .l(
                        new Func1<String, Observable<ArrayList<AirportListModel>>>() {
                            @Override
                            public Observable<ArrayList<AirportListModel>> call(String getAirportListResponse) {
                                Observable<ArrayList<AirportListModel>> observable;
                                // A null body fails with the same 2451 error as the typed calls.
                                if (getAirportListResponse == null) {
                                    observable = Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
                                }
                                else {
                                    // The rewrite must run before Gson, because data arrives as a
                                    // JSON string and would not decode into the data object that
                                    // response.data.airportList reads.
                                    getAirportListResponse = fixJson(getAirportListResponse);
                                    GetAirportResponse response = gson.fromJson(getAirportListResponse,
                                            GetAirportResponse.class);
                                    // retCode.code 0 emits only data.airportList. Any other code
                                    // becomes the error with retCode.msg, so code 3 gives
                                    // RequestErrorThrowable(3, msg).
                                    if (response.retCode.code == 0) {
                                        observable = Observable.just(response.data.airportList);
                                    }
                                    else {
                                        observable = Observable.error(new RequestErrorThrowable(response.retCode.code, response.retCode.msg));
                                    }
                                }
                                return observable;
                            }
                        })
                .d(Schedulers.io())
                .a(rx.a.b.a_2.a());
        }

    public Observable<GetTaxiTypeResponse> getTaxiTypes(Map<String, String> airportListRequest) {
        TaxiApi taxiApi = new ApiClient(ApiUrls.getInstance().generalApiBase, true).getTaxiApi();
        // Same flow as getAirportList, including a new ApiClient per call, but it calls
        // estimateFee and emits the whole GetTaxiTypeResponse.
        Observable<String> info = taxiApi.estimateFee(airportListRequest);

        return info
                .l(
                        new Func1<String, Observable<GetTaxiTypeResponse>>() {
                            @Override
                            public Observable<GetTaxiTypeResponse> call(String airportList) {
                                Observable<GetTaxiTypeResponse> observable;
                                if (airportList == null) {
                                    observable = Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
                                }
                                else {
                                    airportList = fixJson(airportList);
                                    GetTaxiTypeResponse response = gson.fromJson(airportList,
                                            GetTaxiTypeResponse.class);
                                    // The whole response is emitted on code 0, unlike
                                    // getAirportList, which unwraps a list.
                                    if (response.retCode.code == 0) {
                                        observable = Observable.just(response);
                                    }
                                    else {
                                        observable = Observable.error(new RequestErrorThrowable(response.retCode.code, response.retCode.msg));
                                    }
                                }
                                return observable;
                            }
                        })
                .d(Schedulers.io())
                .a(rx.a.b.a_2.a());
    }

    /**
     * Repairs the body by text substitution, not by parsing, so the exact character sequences
     * data":" and ","cookies must appear for anything to change. When neither appears, the input
     * comes back unchanged.
     */
    public String fixJson(String json){
        String result = "";
        // the data field arrives as a quoted string; turn it back into a JSON value
        if(json.contains("code\":0")){
            result = json.replaceAll("\\\\","").replace("data\":\"","data\":").replace("\",\"cookies",",\"cookies");
        }else{
            // Otherwise the quotes around data's value become braces, so "data":"","cookies" turns
            // into "data":{},"cookies" and Gson sees an object. Backslashes are kept on this
            // branch.
            result = json.replace("data\":\"","data\":{").replace("\",\"cookies","},\"cookies");
        }
        return result;
    }

    public Observable<CancelOrderTimelyResponse> cancelOrderTimely(CancelOrderTimelyRequest request) {
        return api.cancelOrderTimely(request)
                .q(new Func1<Throwable, Observable<? extends CancelOrderTimelyResponse>>() {
                    @Override
                    public Observable<? extends CancelOrderTimelyResponse> call(Throwable throwable) {
                        return Observable.error(RequestUtil.toRequestError(throwable));
                    }
                })
                .l(
                        new Func1<CancelOrderTimelyResponse, Observable<CancelOrderTimelyResponse>>() {
                            @Override
                            public Observable<CancelOrderTimelyResponse> call(CancelOrderTimelyResponse getDiEstimatePriceResponse) {
                                if (getDiEstimatePriceResponse == null) {
                                    return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
                                }
                                else if ("0".equals(getDiEstimatePriceResponse.result)) {
                                    // With result "0", both inner code 0 and inner code 24 count
                                    // as success and emit the response. Any other code, say 7,
                                    // fails as RequestErrorThrowable(7, msg).
                                    if(getDiEstimatePriceResponse.code != 0
                                            && getDiEstimatePriceResponse.code != 24){
                                        return Observable.error(new RequestErrorThrowable(getDiEstimatePriceResponse.code, getDiEstimatePriceResponse.msg));
                                    }
                                    return Observable.just(getDiEstimatePriceResponse);
                                }
                                else {
                                    return Observable.error(new RequestErrorThrowable((getDiEstimatePriceResponse.errorCode == null || "".equals(getDiEstimatePriceResponse.errorCode)) ? -1 : Integer.parseInt(getDiEstimatePriceResponse.errorCode), getDiEstimatePriceResponse.errorMsg));
                                }
                            }
                        })
                .d(Schedulers.io())
                .a(rx.a.b.a_2.a());
    }

    public Observable<GetDriverByOrderIdResponse> getDriverByOrderId(GetDriverByOrderIdRequest request) {
        return api.getDriverByOrderId(request)
                .q(new Func1<Throwable, Observable<? extends GetDriverByOrderIdResponse>>() {
                    @Override
                    public Observable<? extends GetDriverByOrderIdResponse> call(Throwable throwable) {
                        return Observable.error(RequestUtil.toRequestError(throwable));
                    }
                })
                .l(
                        new Func1<GetDriverByOrderIdResponse, Observable<GetDriverByOrderIdResponse>>() {
                            @Override
                            public Observable<GetDriverByOrderIdResponse> call(GetDriverByOrderIdResponse getDiEstimatePriceResponse) {
                                if (getDiEstimatePriceResponse == null) {
                                    return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
                                }
                                else if ("0".equals(getDiEstimatePriceResponse.result)) {
                                    return Observable.just(getDiEstimatePriceResponse);
                                }
                                else {
                                    return Observable.error(new RequestErrorThrowable((getDiEstimatePriceResponse.errorCode == null || "".equals(getDiEstimatePriceResponse.errorCode)) ? -1 : Integer.parseInt(getDiEstimatePriceResponse.errorCode), getDiEstimatePriceResponse.errorMsg));
                                }
                            }
                        })
                .d(Schedulers.io())
                .a(rx.a.b.a_2.a());
    }

    public Observable<Integer> getStatusByOrderId(GetStatusByOrderIdRequest request) {
        return api.getStatusByOrderId(request)
                .q(new Func1<Throwable, Observable<? extends GetStatusByOrderIdResponse>>() {
                    @Override
                    public Observable<? extends GetStatusByOrderIdResponse> call(Throwable throwable) {
                        return Observable.error(RequestUtil.toRequestError(throwable));
                    }
                })
                .l(
                        new Func1<GetStatusByOrderIdResponse, Observable<Integer>>() {
                            @Override
                            public Observable<Integer> call(GetStatusByOrderIdResponse getDiEstimatePriceResponse) {
                                // Only the status field is emitted, not the whole response. A null
                                // response skips this block and reaches the 2451 error at the end.
                                if (getDiEstimatePriceResponse != null) {
                                    if ("0".equals(getDiEstimatePriceResponse.result)) {
                                        return Observable.just(getDiEstimatePriceResponse.status);
                                    }
                                    else {
                                        return Observable.error(new RequestErrorThrowable((getDiEstimatePriceResponse.errorCode == null || "".equals(getDiEstimatePriceResponse.errorCode)) ? -1 : Integer.parseInt(getDiEstimatePriceResponse.errorCode), getDiEstimatePriceResponse.errorMsg));
                                    }
                                }
                                return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
                            }
                        })
                .d(Schedulers.io())
                .a(rx.a.b.a_2.a());
    }

    public Observable<OrderListResponse> getOrderList(OrderListRequest request) {
        return api.getOrderList(request)
                .q(new Func1<Throwable, Observable<? extends OrderListResponse>>() {
                    @Override
                    public Observable<? extends OrderListResponse> call(Throwable throwable) {
                        return Observable.error(RequestUtil.toRequestError(throwable));
                    }
                })
                .l(
                        new Func1<OrderListResponse, Observable<OrderListResponse>>() {
                            @Override
                            public Observable<OrderListResponse> call(OrderListResponse getDiEstimatePriceResponse) {
                                // Only the envelope result is checked. "0" emits the response as
                                // it is, and any other value goes through the errorCode mapping.
                                if ("0".equals(getDiEstimatePriceResponse.result)) {
                                    return Observable.just(getDiEstimatePriceResponse);
                                }
                                else {
                                    return Observable.error(new RequestErrorThrowable((getDiEstimatePriceResponse.errorCode == null || "".equals(getDiEstimatePriceResponse.errorCode)) ? -1 : Integer.parseInt(getDiEstimatePriceResponse.errorCode), getDiEstimatePriceResponse.errorMsg));
                                }
                            }
                        })
                .d(Schedulers.io())
                .a(rx.a.b.a_2.a());
    }

    public Observable<OrderNewListResponse> getNewOrderList(OrderListRequest request) {
        // Goes through newOrderApi, so this request gets the 15-second first timeout; the checks
        // below match getOrderList.
        return newOrderApi.getNewOrderList(request)
                .q(new Func1<Throwable, Observable<? extends OrderNewListResponse>>() {
                    @Override
                    public Observable<? extends OrderNewListResponse> call(Throwable throwable) {
                        return Observable.error(RequestUtil.toRequestError(throwable));
                    }
                })
                .l(
                        new Func1<OrderNewListResponse, Observable<OrderNewListResponse>>() {
                            @Override
                            public Observable<OrderNewListResponse> call(OrderNewListResponse getDiEstimatePriceResponse) {
                                if ("0".equals(getDiEstimatePriceResponse.result)) {
                                    return Observable.just(getDiEstimatePriceResponse);
                                }
                                else {
                                    return Observable.error(new RequestErrorThrowable((getDiEstimatePriceResponse.errorCode == null || "".equals(getDiEstimatePriceResponse.errorCode)) ? -1 : Integer.parseInt(getDiEstimatePriceResponse.errorCode), getDiEstimatePriceResponse.errorMsg));
                                }
                            }
                        })
                .d(Schedulers.io())
                .a(rx.a.b.a_2.a());
    }

    public Observable<PlaceOrderMiutripResponse> placeOrder(PlaceOrderMiutripRequest request) {
        return api.placeOrder(request)
                .q(new Func1<Throwable, Observable<? extends PlaceOrderMiutripResponse>>() {
                    @Override
                    public Observable<? extends PlaceOrderMiutripResponse> call(Throwable throwable) {
                        return Observable.error(RequestUtil.toRequestError(throwable));
                    }
                })
                .l(
                        new Func1<PlaceOrderMiutripResponse, Observable<PlaceOrderMiutripResponse>>() {
                            @Override
                            public Observable<PlaceOrderMiutripResponse> call(PlaceOrderMiutripResponse getDiEstimatePriceResponse) {
                                if ("0".equals(getDiEstimatePriceResponse.result)) {
                                    // Result "0" alone is not enough; the inner code must also be
                                    // 0. Otherwise code and msg become the error, so code 12 fails
                                    // as RequestErrorThrowable(12, msg).
                                    if(getDiEstimatePriceResponse.code != 0){
                                        return Observable.error(new RequestErrorThrowable(getDiEstimatePriceResponse.code, getDiEstimatePriceResponse.msg));
                                    }
                                    return Observable.just(getDiEstimatePriceResponse);
                                }
                                else {
                                    return Observable.error(new RequestErrorThrowable((getDiEstimatePriceResponse.errorCode == null || "".equals(getDiEstimatePriceResponse.errorCode)) ? -1 : Integer.parseInt(getDiEstimatePriceResponse.errorCode), getDiEstimatePriceResponse.errorMsg));
                                }
                            }
                        })
                .d(Schedulers.io())
                .a(rx.a.b.a_2.a());
    }

    public Observable<ArrayList<TaxiCityModel>> getCityCars(GetCityCarRequest request) {
        return api.getCityCars(request)
                .q(new Func1<Throwable, Observable<? extends GetCityCarResponse>>() {
                    @Override
                    public Observable<? extends GetCityCarResponse> call(Throwable throwable) {
                        return Observable.error(RequestUtil.toRequestError(throwable));
                    }
                })
                .l(
                        new Func1<GetCityCarResponse, Observable<ArrayList<TaxiCityModel>>>() {
                            @Override
                            public Observable<ArrayList<TaxiCityModel>> call(GetCityCarResponse getDiEstimatePriceResponse) {
                                Observable<ArrayList<TaxiCityModel>> result;
                                // Needs result "0" and a non-null data map. Each entry becomes one
                                // TaxiCityModel, in the order data.entrySet() yields them, and an
                                // empty map emits an empty list.
                                if ("0".equals(getDiEstimatePriceResponse.result) && getDiEstimatePriceResponse.data != null) {
                                    ArrayList<TaxiCityModel> taxiCityModels = new ArrayList<>();
                                    for (Map.Entry<String, CityCarModel> item : getDiEstimatePriceResponse.data.entrySet()) {
                                        TaxiCityModel model = new TaxiCityModel();
                                        // Map keys carry the city id as decimal text, so key "51"
                                        // gives cityId 51; a non-numeric key makes parseInt throw.
                                        model.cityId = Integer.parseInt(item.getKey());
                                        // Removes every 市 character, so 长沙市 is stored as 长沙; the
                                        // initial below is still computed from the full,
                                        // unmodified name.
                                        model.name = item.getValue().name.replace("市", "");
                                        // The first character of StringUtils.getPinyinInitial's
                                        // result, upper-cased, becomes the index letter. The
                                        // checks that follow run afterwards and can overwrite it.
                                        model.enNameDiDi = StringUtils.getPinyinInitial(item.getValue().name).substring(0, 1).toUpperCase();
                                        // Names containing 重庆, 长春 or 长沙 are forced to C, and 厦门 to
                                        // X, whatever getPinyinInitial returned. Each of these
                                        // names starts with a character that has more than one
                                        // reading.
                                        if (item.getValue().name.contains("重庆") || item.getValue().name.contains("长春")  || item.getValue().name.contains("长沙")) {
                                            model.enNameDiDi = "C";
                                        }
                                        if (item.getValue().name.contains("厦门")) {
                                            model.enNameDiDi = "X";
                                        }
                                        model.district = item.getValue().district;
                                        taxiCityModels.add(model);
                                    }

                                    result = Observable.just(taxiCityModels);
                                }
                                else {
                                    // Covers both result other than "0" and a missing data map,
                                    // using the shared errorCode mapping.
                                    result = Observable.error(new RequestErrorThrowable((getDiEstimatePriceResponse.errorCode == null || "".equals(getDiEstimatePriceResponse.errorCode)) ? -1 : Integer.parseInt(getDiEstimatePriceResponse.errorCode), getDiEstimatePriceResponse.errorMsg));
                                }

                                return result;
                            }
                        })
                .d(Schedulers.io())
                .a(rx.a.b.a_2.a());
    }

    public Observable<DiReCreateOrderIdResponse> reCreateOrderId(DiReCreateOrderIdRequest request) {
        return api.reCreateOrderId(request)
                .q(new Func1<Throwable, Observable<? extends DiReCreateOrderIdResponse>>() {
                    @Override
                    public Observable<? extends DiReCreateOrderIdResponse> call(Throwable throwable) {
                        return Observable.error(RequestUtil.toRequestError(throwable));
                    }
                })
                .l(
                        new Func1<DiReCreateOrderIdResponse, Observable<DiReCreateOrderIdResponse>>() {
                            @Override
                            public Observable<DiReCreateOrderIdResponse> call(DiReCreateOrderIdResponse getDiEstimatePriceResponse) {
                                if ("0".equals(getDiEstimatePriceResponse.result)) {
                                    // This response reports its inner outcome in errno and errmsg
                                    // rather than code and msg. errno 0 emits the response; any
                                    // other errno, say 4, fails as RequestErrorThrowable(4,
                                    // errmsg).
                                    if(getDiEstimatePriceResponse.errno == 0){
                                        return Observable.just(getDiEstimatePriceResponse);
                                    }
                                    else {
                                        return Observable.error(new RequestErrorThrowable(getDiEstimatePriceResponse.errno, getDiEstimatePriceResponse.errmsg));
                                    }
                                }
                                else {
                                    return Observable.error(new RequestErrorThrowable((getDiEstimatePriceResponse.errorCode == null || "".equals(getDiEstimatePriceResponse.errorCode)) ? -1 : Integer.parseInt(getDiEstimatePriceResponse.errorCode), getDiEstimatePriceResponse.errorMsg));
                                }
                            }
                        })
                .d(Schedulers.io())
                .a(rx.a.b.a_2.a());
    }

    public Observable<DiGetOrderDetailResponse> getDiOrderDetail(DiGetOrderDetailRequest request) {
        return api.getDiOrderDetail(request)
                .q(new Func1<Throwable, Observable<? extends DiGetOrderDetailResponse>>() {
                    @Override
                    public Observable<? extends DiGetOrderDetailResponse> call(Throwable throwable) {
                        return Observable.error(RequestUtil.toRequestError(throwable));
                    }
                })
                .l(
                        new Func1<DiGetOrderDetailResponse, Observable<DiGetOrderDetailResponse>>() {
                            @Override
                            public Observable<DiGetOrderDetailResponse> call(DiGetOrderDetailResponse getDiEstimatePriceResponse) {
                                if ("0".equals(getDiEstimatePriceResponse.result)) {
                                    // Inner code 0 is the only success here; unlike
                                    // cancelOrderTimely, no other code is accepted, and any
                                    // nonzero code fails with its msg.
                                    if(getDiEstimatePriceResponse.code == 0){
                                        return Observable.just(getDiEstimatePriceResponse);
                                    }
                                    else {
                                        return Observable.error(new RequestErrorThrowable(getDiEstimatePriceResponse.code, getDiEstimatePriceResponse.msg));
                                    }
                                }
                                else {
                                    return Observable.error(new RequestErrorThrowable((getDiEstimatePriceResponse.errorCode == null || "".equals(getDiEstimatePriceResponse.errorCode)) ? -1 : Integer.parseInt(getDiEstimatePriceResponse.errorCode), getDiEstimatePriceResponse.errorMsg));
                                }
                            }
                        })
                .d(Schedulers.io())
                .a(rx.a.b.a_2.a());
    }
}
