/*
 * Wraps the taxi endpoints of TaxiService in RxJava Observables that run the request on the io
 * scheduler, deliver results on the Android main thread, and turn failed responses into
 * RequestErrorThrowable errors. Most methods follow one path. Transport failures are first mapped
 * by RequestHelper.toRequestError. A flatMap then reads the body's result field, where "0" means
 * success, and checks any inner code, emitting the body or an error. The airport and fee calls
 * differ: they receive the body as a raw string, rewrite it with sanitizeResponse, and parse it
 * with the shared gson instance.
 */
package com.veltatro.android.api;

import com.quaritia.android.api.ApiClient;
import com.veltatro.android.business.taxi.AirportListModel;
import com.veltatro.android.business.taxi.AirportListResponse;
import com.veltatro.android.business.taxi.CancelOrderTimelyRequest2;
import com.veltatro.android.business.taxi.CityCarModel;
import com.veltatro.android.business.taxi.CityCarResponse;
import com.veltatro.android.business.taxi.DiGetOrderDetailRequest2;
import com.veltatro.android.business.taxi.DiEstimatePriceRequest;
import com.veltatro.android.business.taxi.DiReCreateOrderIdRequest2;
import com.veltatro.android.business.taxi.DiReCreateOrderIdResponse;
import com.veltatro.android.business.taxi.DriverInfoResponse;
import com.veltatro.android.business.taxi.EstimatePriceResponse;
import com.veltatro.android.business.taxi.GetCityCarRequest2;
import com.veltatro.android.business.taxi.GetDiEstimatePriceResponse;
import com.veltatro.android.business.taxi.GetDriverByOrderIdRequest2;
import com.veltatro.android.business.taxi.GetOrderDetailResponse;
import com.veltatro.android.business.taxi.GetStatusByOrderIdRequest2;
import com.veltatro.android.business.taxi.GetTaxiTypeResponse;
import com.veltatro.android.business.taxi.OrderListNewResponse;
import com.veltatro.android.business.taxi.OrderListRequest2;
import com.veltatro.android.business.taxi.OrderListResponse2;
import com.veltatro.android.business.taxi.OrderStatusResponse;
import com.veltatro.android.business.taxi.PlaceOrderMiutripRequest;
import com.veltatro.android.business.taxi.PlaceOrderResponse;
import com.veltatro.android.business.taxi.TaxiCityModel;
import com.veltatro.android.helper.ApiUrlConfig;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.rx.RequestHelper;
import com.veltatro.android.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TaxiRepository {

    /**
     * Most calls go through taxiService. Only getNewOrderList uses altTaxiService, which is built
     * with ApiClient(1). The airport and fee calls build a fresh client against
     * generalApiUrl on each call.
     */
    private TaxiService taxiService;
    private TaxiService altTaxiService;
    /**
     * Used only to parse the string bodies of getAirportList and getTaxiTypes after
     * sanitizeResponse has rewritten them.
     */
    private Gson gson;

    public TaxiRepository() {
        taxiService = new ApiClient().getTaxiApi();
        altTaxiService = new ApiClient(1).getTaxiApi();
        gson = new GsonBuilder().disableHtmlEscaping().create();
    }


    /**
     * Emits the estimate only when result is "0" and data is non-null, so subscribers can read
     * response.data without a null check; every other outcome becomes an error.
     */
    public Observable<GetDiEstimatePriceResponse> getDiEstimatePrice(DiEstimatePriceRequest request) {
        // The same chain shape recurs in the typed methods below: error mapping first, then the
        // body check in flatMap, then io for the request and the main thread for delivery.
        return taxiService.getEstimatePrice(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetDiEstimatePriceResponse>>() {
                    @Override
                    public Observable<? extends GetDiEstimatePriceResponse> call(Throwable throwable) {
                        // This runs upstream of flatMap, so only network and HTTP failures pass
                        // through toRequestError; RequestErrorThrowables created in flatMap reach
                        // the subscriber unchanged.
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                })
                .flatMap(new Func1<GetDiEstimatePriceResponse, Observable<GetDiEstimatePriceResponse>>() {
                    @Override
                    public Observable<GetDiEstimatePriceResponse> call(GetDiEstimatePriceResponse response) {
                        // A null body is reported as code 2451 with a fixed message rather than
                        // letting the checks below throw.
                        if (response == null) {
                            return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
                        }
                        if ("0".equals(response.result) && response.data != null) {
                            return Observable.just(response);
                        } else {
                            // The numeric code comes from the errorCode string: "1003" gives 1003,
                            // while null or "" gives -1; the message is errorMsg as sent.
                            return Observable.error(new RequestErrorThrowable(response.errorCode != null && !"".equals(response.errorCode) ? Integer.parseInt(response.errorCode) : -1, response.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds a new ApiClient against generalApiUrl on every call and posts the params as form
     * fields; unlike the typed methods, this one has no onErrorResumeNext, so transport failures
     * reach the subscriber without RequestHelper mapping.
     */
    public Observable<ArrayList<AirportListModel>> getAirportList(Map<String, String> params) {
        return new ApiClient(ApiUrlConfig.getInstance().generalApiUrl, true).getTaxiApi()
                .getAirportList(params)
                .flatMap(new Func1<String, Observable<ArrayList<AirportListModel>>>() {
                    @Override
                    public Observable<ArrayList<AirportListModel>> call(String s) {//data是一个字符串的时候转换有问题
                        Observable<ArrayList<AirportListModel>> observable;
                        if (s != null) {
                            // The raw text is rewritten before Gson sees it, so the data field
                            // becomes a JSON object that Gson can map to AirportListResponse.
                            s = sanitizeResponse(s);
                            AirportListResponse airportListRes = gson.fromJson(s, AirportListResponse.class);
                            // On ret.code 0 only the inner airportList is emitted and the wrapper
                            // is dropped; any other code becomes an error carrying ret.code and
                            // ret.msg.
                            if (airportListRes.ret.code == 0) {
                                observable = Observable.just(airportListRes.data.airportList);
                            } else {
                                observable = Observable.error(new RequestErrorThrowable(airportListRes.ret.code, airportListRes.ret.msg));
                            }
                        } else {
                            // A null body gets the same 2451 error that the typed methods use for
                            // a null response.
                            observable = Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
                        }

                        return observable;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same flow as getAirportList, against the estimateFee endpoint, but the whole
     * GetTaxiTypeResponse is emitted and success is judged by retCode.code.
     */
    public Observable<GetTaxiTypeResponse> getTaxiTypes(Map<String, String> params) {
        return new ApiClient(ApiUrlConfig.getInstance().generalApiUrl, true).getTaxiApi()
                .estimateFee(params)
                .flatMap(new Func1<String, Observable<GetTaxiTypeResponse>>() {
                    @Override
                    public Observable<GetTaxiTypeResponse> call(String s) {//data是一个字符串的时候转换有问题
                        Observable<GetTaxiTypeResponse> observable;
                        if (s != null) {
                            s = sanitizeResponse(s);
                            GetTaxiTypeResponse taxi = gson.fromJson(s, GetTaxiTypeResponse.class);
                            // Code 0 passes the parsed object through; any other value becomes an
                            // error built from retCode's code and msg.
                            if (taxi.retCode.code == 0) {
                                observable = Observable.just(taxi);
                            } else {
                                observable = Observable.error(new RequestErrorThrowable(taxi.retCode.code, taxi.retCode.msg));
                            }
                        } else {
                            observable = Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
                        }
                        return observable;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Turns a data field that arrives as a quoted string into an inline JSON value by plain text
     * replacement; it assumes the field is followed directly by a cookies field, because the
     * closing quote is found through the text ","cookies.
     */
    public String sanitizeResponse(String val) {
        // The test is a substring match anywhere in the body, not a parse of the code field, so it
        // picks the branch for the whole string.
        if (val.contains("code\":0")) {
            // Success branch: every backslash is removed, then the quotes around data are dropped;
            // for example "data":"{\"a\":1}","cookies" becomes "data":{"a":1},"cookies".
            val = val.replaceAll("\\\\", "").replace("data\":\"", "data\":").replace("\",\"cookies", ",\"cookies");
        } else {
            // Error branch: the quotes around data become braces and backslashes are kept; for
            // example "data":"","cookies" becomes "data":{},"cookies".
            val = val.replace("data\":\"", "data\":{").replace("\",\"cookies", "},\"cookies");
        }
        return val;
    }

    /**
     * Cancels an order and emits the response body, typed as EstimatePriceResponse, when both the
     * outer result and the inner code indicate success.
     */
    public Observable<EstimatePriceResponse> cancelOrderTimely(CancelOrderTimelyRequest2 request) {
        return taxiService.cancelOrderTimely(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends EstimatePriceResponse>>() {
                    @Override
                    public Observable<? extends EstimatePriceResponse> call(Throwable throwable) {
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                })
                .flatMap(new Func1<EstimatePriceResponse, Observable<EstimatePriceResponse>>() {
                    @Override
                    public Observable<EstimatePriceResponse> call(EstimatePriceResponse response) {
                        if (response == null) {
                            return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
                        }

                        // Two layers are checked: result "0" means the outer call succeeded, and
                        // only then is the inner code read.
                        if ("0".equals(response.result)) {
                            // Besides 0, code 24 is also passed through as a success; every other
                            // inner code becomes an error with code and msg.
                            if (response.code == 0 || response.code == 24) {
                                return Observable.just(response);
                            } else {
                                return Observable.error(new RequestErrorThrowable(response.code, response.msg));
                            }
                        } else {
                            // Used when the outer result is not "0"; it derives the code the same
                            // way as getDiEstimatePrice, with -1 for a null or empty errorCode.
                            return Observable.error(new RequestErrorThrowable(response.errorCode != null && !"".equals(response.errorCode) ? Integer.parseInt(response.errorCode) : -1, response.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only the outer result field is checked; the driver details are passed on as the whole
     * response.
     */
    public Observable<DriverInfoResponse> getDriverByOrderId(GetDriverByOrderIdRequest2 request) {
        return taxiService.getDriverByOrderId(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends DriverInfoResponse>>() {
                    @Override
                    public Observable<? extends DriverInfoResponse> call(Throwable throwable) {
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                })
                .flatMap(new Func1<DriverInfoResponse, Observable<DriverInfoResponse>>() {
                    @Override
                    public Observable<DriverInfoResponse> call(DriverInfoResponse response) {
                        if (response == null) {
                            return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
                        }
                        if ("0".equals(response.result)) {
                            return Observable.just(response);
                        } else {
                            return Observable.error(new RequestErrorThrowable(response.errorCode != null && !"".equals(response.errorCode) ? Integer.parseInt(response.errorCode) : -1, response.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unwraps the body and emits only its status value, so callers get a bare Integer instead of
     * the response.
     */
    public Observable<Integer> getStatusByOrderId(GetStatusByOrderIdRequest2 request) {
        return taxiService.getStatusByOrderId(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends OrderStatusResponse>>() {
                    @Override
                    public Observable<? extends OrderStatusResponse> call(Throwable throwable) {
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                })
                .flatMap(new Func1<OrderStatusResponse, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(OrderStatusResponse response) {
                        if (response == null) {
                            return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
                        }
                        if ("0".equals(response.result)) {
                            // The status is emitted whenever result is "0", without any further
                            // check on its value.
                            return Observable.just(response.status);
                        } else {
                            return Observable.error(new RequestErrorThrowable(response.errorCode != null && !"".equals(response.errorCode) ? Integer.parseInt(response.errorCode) : -1, response.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike the methods above, this one has no null-body branch, and only a null errorCode is
     * mapped to -1; any other string is parsed as an integer.
     */
    public Observable<OrderListResponse2> getOrderList(OrderListRequest2 request) {
        return taxiService.getOrderList(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends OrderListResponse2>>() {
                    @Override
                    public Observable<? extends OrderListResponse2> call(Throwable throwable) {
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                })
                .flatMap(new Func1<OrderListResponse2, Observable<OrderListResponse2>>() {
                    @Override
                    public Observable<OrderListResponse2> call(OrderListResponse2 orderListResponse2) {
                        if ("0".equals(orderListResponse2.result)) {
                            return Observable.just(orderListResponse2);
                        } else {
                            return Observable.error(new RequestErrorThrowable(orderListResponse2.errorCode == null ? -1 : Integer.parseInt(orderListResponse2.errorCode), orderListResponse2.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same success rule as getOrderList, but the request goes through altTaxiService and its
     * response type is OrderListNewResponse.
     */
    public Observable<OrderListNewResponse> getNewOrderList(OrderListRequest2 request) {
        return altTaxiService.getNewOrderList(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends OrderListNewResponse>>() {
                    @Override
                    public Observable<? extends OrderListNewResponse> call(Throwable throwable) {
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                })
                .flatMap(new Func1<OrderListNewResponse, Observable<OrderListNewResponse>>() {
                    @Override
                    public Observable<OrderListNewResponse> call(OrderListNewResponse orderListResponse) {
                        if ("0".equals(orderListResponse.result)) {
                            return Observable.just(orderListResponse);
                        } else {
                            return Observable.error(new RequestErrorThrowable(orderListResponse.errorCode == null ? -1 : Integer.parseInt(orderListResponse.errorCode), orderListResponse.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Emits the placed-order response only when result is "0" and the inner code is 0; every other
     * inner code becomes an error with code and msg.
     */
    public Observable<PlaceOrderResponse> placeOrder(PlaceOrderMiutripRequest request) {
        return taxiService.placeOrder(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends PlaceOrderResponse>>() {
                    @Override
                    public Observable<? extends PlaceOrderResponse> call(Throwable throwable) {
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                })
                .flatMap(new Func1<PlaceOrderResponse, Observable<PlaceOrderResponse>>() {
                    @Override
                    public Observable<PlaceOrderResponse> call(PlaceOrderResponse response) {
                        if ("0".equals(response.result)) {
                            if (response.code == 0) {
                                return Observable.just(response);
                            } else {
                                return Observable.error(new RequestErrorThrowable(response.code, response.msg));
                            }
                        } else {
                            return Observable.error(new RequestErrorThrowable(response.errorCode != null && !"".equals(response.errorCode) ? Integer.parseInt(response.errorCode) : -1, response.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Converts the city map in the response into a list of TaxiCityModel. Each map key is the city
     * id and each value provides the name and district. The list order follows the map's iteration
     * order.
     */
    public Observable<ArrayList<TaxiCityModel>> getAllCities(GetCityCarRequest2 request) {
        return taxiService.getAllCities(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends CityCarResponse>>() {
                    @Override
                    public Observable<? extends CityCarResponse> call(Throwable throwable) {
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                })
                .flatMap(new Func1<CityCarResponse, Observable<ArrayList<TaxiCityModel>>>() {
                    @Override
                    public Observable<ArrayList<TaxiCityModel>> call(CityCarResponse response) {
                        Observable<ArrayList<TaxiCityModel>> observable;
                        // A null data map counts as a failure even when result is "0", so the loop
                        // never sees a missing map.
                        if ("0".equals(response.result) && response.data != null) {
                            ArrayList<TaxiCityModel> taxiCityModels = new ArrayList<>();
                            for (Map.Entry<String, CityCarModel> entry : response.data.entrySet()) {
                                TaxiCityModel model = new TaxiCityModel();
                                // The key must be numeric; if parseInt throws inside flatMap,
                                // RxJava delivers the exception to the subscriber as an error. The
                                // index letter below is taken from the unmodified name, with "市"
                                // still present: it is the first character of
                                // StringUtils.getPinyinInitial's output, upper-cased.
                                model.cityId = Integer.parseInt(entry.getKey());
                                //去掉名称中的“市”字
                                model.name = entry.getValue().name.replace("市", "");
                                //用拼音首字母作为城市的索引字母
                                model.enNameDiDi = StringUtils.getPinyinInitial(entry.getValue().name).substring(0, 1).toUpperCase();
                                //多音字开头的城市手动指定索引字母
                                if (entry.getValue().name.contains("重庆") ||
                                        entry.getValue().name.contains("长春") ||
                                        entry.getValue().name.contains("长沙")) {
                                    // Set after the computed letter so it overrides it; the match
                                    // is by substring, so any name containing one of these three
                                    // words is filed under C.
                                    model.enNameDiDi = "C";
                                }
                                // Same override pattern: a name containing this word is filed
                                // under X whatever letter was computed above.
                                if (entry.getValue().name.contains("厦门")) {
                                    model.enNameDiDi = "X";
                                }
                                model.district = entry.getValue().district;

                                // One model is added for each map entry, so the list has exactly
                                // as many cities as the response map.
                                taxiCityModels.add(model);
                            }
                            observable = Observable.just(taxiCityModels);
                        } else {
                            observable = Observable.error(new RequestErrorThrowable(response.errorCode != null && !"".equals(response.errorCode) ? Integer.parseInt(response.errorCode) : -1, response.errorMsg));
                        }
                        return observable;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Success needs result "0" and errno 0; a nonzero errno is reported with errmsg, which is a
     * different field pair from the code and msg used elsewhere.
     */
    public Observable<DiReCreateOrderIdResponse> reCreateOrderId(DiReCreateOrderIdRequest2 request) {
        return taxiService.reCreateOrderId(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends DiReCreateOrderIdResponse>>() {
                    @Override
                    public Observable<? extends DiReCreateOrderIdResponse> call(Throwable throwable) {
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                })
                .flatMap(new Func1<DiReCreateOrderIdResponse, Observable<DiReCreateOrderIdResponse>>() {
                    @Override
                    public Observable<DiReCreateOrderIdResponse> call(DiReCreateOrderIdResponse response) {
                        if ("0".equals(response.result)) {
                            if (response.errno == 0) {
                                return Observable.just(response);
                            } else {
                                return Observable.error(new RequestErrorThrowable(response.errno, response.errmsg));
                            }
                        } else {
                            return Observable.error(new RequestErrorThrowable(response.errorCode != null && !"".equals(response.errorCode) ? Integer.parseInt(response.errorCode) : -1, response.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same two-layer check as placeOrder: result "0" first, then inner code 0; otherwise the error
     * carries code and msg, or the parsed errorCode and errorMsg.
     */
    public Observable<GetOrderDetailResponse> getOrderDetail(DiGetOrderDetailRequest2 request) {
        return taxiService.getOrderDetail(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetOrderDetailResponse>>() {
                    @Override
                    public Observable<? extends GetOrderDetailResponse> call(Throwable throwable) {
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                })
                .flatMap(new Func1<GetOrderDetailResponse, Observable<GetOrderDetailResponse>>() {
                    @Override
                    public Observable<GetOrderDetailResponse> call(GetOrderDetailResponse response) {
                        if ("0".equals(response.result)) {
                            if (response.code == 0) {
                                return Observable.just(response);
                            } else {
                                return Observable.error(new RequestErrorThrowable(response.code, response.msg));
                            }
                        } else {
                            return Observable.error(new RequestErrorThrowable(response.errorCode != null && !"".equals(response.errorCode) ? Integer.parseInt(response.errorCode) : -1, response.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
