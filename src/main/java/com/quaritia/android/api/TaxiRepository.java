/*
 * Wraps each TaxiApi call in an RxJava 1 chain that turns the backend reply into either one
 * emitted value or an error, usually a RequestErrorThrowable. The network work is subscribed on
 * the IO scheduler, and results are delivered on the Android main thread. The ten multipart
 * methods first pass HTTP-call failures through RequestUtils.toRequestError. Then, inside flatMap,
 * they require the reply's result field to equal "0", and some also check a business code before
 * emitting. The two form-encoded methods instead receive a raw String, rewrite it with
 * fixJsonResponse and parse it with the shared Gson. The class's own fields are just two API
 * clients and that Gson.
 */
package com.quaritia.android.api;

import com.quaritia.android.business.taxi.AirportListModel;
import com.quaritia.android.business.taxi.AirportListResponse;
import com.quaritia.android.business.taxi.CancelOrderResponse2;
import com.quaritia.android.business.taxi.CancelOrderTimelyRequest2;
import com.quaritia.android.business.taxi.CityCarModel;
import com.quaritia.android.business.taxi.CityCarRequest;
import com.quaritia.android.business.taxi.CityCarResponse;
import com.quaritia.android.business.taxi.DiReCreateOrderIdResponse;
import com.quaritia.android.business.taxi.DriverByOrderIdRequest;
import com.quaritia.android.business.taxi.DriverInfoResponse;
import com.quaritia.android.business.taxi.EstimatePriceRequest;
import com.quaritia.android.business.taxi.GetDiEstimatePriceResponse;
import com.quaritia.android.business.taxi.GetOrderDetailRequest;
import com.quaritia.android.business.taxi.GetTaxiTypeResponse;
import com.quaritia.android.business.taxi.OrderDetailResponse;
import com.quaritia.android.business.taxi.OrderListRequest2;
import com.quaritia.android.business.taxi.OrderStatusRequest;
import com.quaritia.android.business.taxi.OrderStatusResponse;
import com.quaritia.android.business.taxi.PlaceOrderMiutripRequest;
import com.quaritia.android.business.taxi.PlaceOrderResponse;
import com.quaritia.android.business.taxi.ReCreateOrderIdRequest;
import com.quaritia.android.business.taxi.TaxiCityModel;
import com.quaritia.android.business.taxi.ZcOrderListNewResponse;
import com.quaritia.android.business.taxi.ZcOrderListResponse;
import com.quaritia.android.helper.ApiConfig;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.rx.RequestUtils;
import com.quaritia.android.util.StringHelper;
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
     * Default client, used by every multipart method except getNewOrderList.
     */
    private TaxiApi taxiApi = new ApiClient().getTaxiApi();
    /**
     * Built with ApiClient(1). Only getNewOrderList goes through it, so changing that constructor
     * argument affects that call alone.
     */
    private TaxiApi taxiApiCustomTimeout = new ApiClient(1).getTaxiApi();
    /**
     * Shared parser, used only by fromJson in getAirportList and getTaxiType.
     */
    private Gson gson=new GsonBuilder().disableHtmlEscaping().create();
    /**
     * Emits the reply only when result is "0" and data is non-null. A "0" reply with null data
     * still fails, carrying that reply's errorCode and errorMsg.
     */
    public Observable<GetDiEstimatePriceResponse> estimateDiPrice(EstimatePriceRequest request)
    {
        // onErrorResumeNext comes before flatMap, so only failures of the HTTP call itself pass
        // through toRequestError. Errors created inside flatMap are already RequestErrorThrowable
        // and reach subscribers unchanged.
        return taxiApi.estimateDiPrice(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends GetDiEstimatePriceResponse>>() {
            @Override
            public Observable<? extends GetDiEstimatePriceResponse> call(Throwable throwable) {
                return Observable.error(RequestUtils.toRequestError(throwable));
            }
        }).flatMap(new Func1<GetDiEstimatePriceResponse, Observable<GetDiEstimatePriceResponse>>() {
            @Override
            public Observable<GetDiEstimatePriceResponse> call(GetDiEstimatePriceResponse response) {
                Observable<GetDiEstimatePriceResponse> result;
                if(response==null)
                {
                    // A null body fails with code 2451 and the fixed message, the same pair used
                    // by the other null checks in this class.
                    result = Observable.error(new RequestErrorThrowable(2451,"获取数据失败"));
                    return result;
                }
                if("0".equals(response.result)&&response.data!=null)
                {
                    result = Observable.just(response);
                }
                else
                {
                    // A null or empty errorCode maps to -1; otherwise it is parsed, so "1003"
                    // becomes code 1003. A non-numeric value makes parseInt throw inside flatMap,
                    // and RxJava delivers that NumberFormatException as the error.
                    result = Observable.error(new RequestErrorThrowable(response.errorCode==null||"".equals(response.errorCode)?-1:Integer.parseInt(response.errorCode),response.errorMsg));
                }
                return result;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches airports through a fresh ApiClient created on each call with ApiConfig's
     * generalApiUrl and true. It then emits only data.airportList from the parsed reply.
     */
    public Observable<ArrayList<AirportListModel>> getAirportList(Map<String, String> params)
    {
        // There is no onErrorResumeNext on this chain, so transport errors reach subscribers as
        // raised, without the RequestUtils conversion.
        return new ApiClient(ApiConfig.getInstance().generalApiUrl,true).getTaxiApi().getAirportList(params).flatMap(new Func1<String, Observable<ArrayList<AirportListModel>>>() {
            @Override
            public Observable<ArrayList<AirportListModel>> call(String s) {
                Observable<ArrayList<AirportListModel>> result;
                if(s!=null)
                {
                    // The rewrite must happen before fromJson. AirportListResponse is read as a
                    // nested data object with an airportList field, which the unrewritten body
                    // does not provide.
                    s=fixJsonResponse(s);
                    AirportListResponse response=gson.fromJson(s,AirportListResponse.class);
                    // Code 0 emits data.airportList, which Gson leaves null if the reply has no
                    // such field. Any other code becomes the error, using retCode's code and msg.
                    // A missing retCode or data throws a NullPointerException, which flatMap turns
                    // into onError.
                    if(response.retCode.code==0)
                    {
                        result = Observable.just(response.data.airportList);
                    }
                    else
                    {
                        result = Observable.error(new RequestErrorThrowable(response.retCode.code,response.retCode.msg));
                    }
                }
                else
                {
                    // A null String body fails with code 2451 before any rewriting or parsing.
                    result = Observable.error(new RequestErrorThrowable(2451,"获取数据失败"));
                }
                return result;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls the estimateFee endpoint with the same per-call client, body rewrite and retCode check
     * as getAirportList. Unlike getAirportList, it emits the whole parsed GetTaxiTypeResponse
     * rather than a nested list.
     */
    public Observable<GetTaxiTypeResponse> getTaxiType(Map<String, String> params)
    {
        return new ApiClient(ApiConfig.getInstance().generalApiUrl,true).getTaxiApi().estimateFee(params).flatMap(new Func1<String, Observable<GetTaxiTypeResponse>>() {
            @Override
            public Observable<GetTaxiTypeResponse> call(String s) {
                Observable<GetTaxiTypeResponse> result;
                if(s!=null)
                {
                    s=fixJsonResponse(s);
                    GetTaxiTypeResponse response=gson.fromJson(s,GetTaxiTypeResponse.class);
                    // Only retCode.code 0 counts as success. A reply without retCode throws inside
                    // flatMap and reaches subscribers as an exception.
                    if(response.retCode.code==0)
                    {
                        result = Observable.just(response);
                    }
                    else
                    {
                        result = Observable.error(new RequestErrorThrowable(response.retCode.code,response.retCode.msg));
                    }
                }
                else
                {
                    // A null body fails with code 2451 and the fixed message.
                    result = Observable.error(new RequestErrorThrowable(2451,"获取数据失败"));
                }
                return result;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    // Unquotes the string-encoded "data" field so the response parses as nested JSON
    public String fixJsonResponse( String str)
    {
        String result;
        // The branch is chosen by a plain substring test for code":0 anywhere in the body, without
        // parsing. Both callers pass only non-null strings.
        if(str.contains("code\":0"))
        {
            // replaceAll takes a regex, so \\\\ matches one backslash, and every backslash in the
            // body is removed to unescape the embedded JSON. Then the quotes around data's value
            // are dropped. For example, "data":"{\"a\":1}","cookies" becomes
            // "data":{"a":1},"cookies". This works only if data is followed directly by the
            // cookies key.
            result  =  str.replaceAll("\\\\","").replace("data\":\"","data\":").replace("\",\"cookies",",\"cookies");
        }
        else
        {
            // On the other branch, backslashes are kept and data's string is wrapped in braces
            // instead. For example, "data":"","cookies" becomes "data":{},"cookies", an empty
            // object that Gson can parse.
            result  =  str.replace("data\":\"","data\":{").replace("\",\"cookies","},\"cookies");
        }
        return result;
    }

    /**
     * Emits only when result is "0" and code is 0 or 24. A "0" reply with any other code fails
     * with code and message, and a non-"0" reply fails with errorCode and errorMsg.
     */
    public Observable<CancelOrderResponse2> cancelOrder(CancelOrderTimelyRequest2 request)
    {
        return taxiApi.cancelOrder(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends CancelOrderResponse2>>() {
            @Override
            public Observable<? extends CancelOrderResponse2> call(Throwable throwable) {
                return Observable.error(RequestUtils.toRequestError(throwable));
            }
        }).flatMap(new Func1<CancelOrderResponse2, Observable<CancelOrderResponse2>>() {
            @Override
            public Observable<CancelOrderResponse2> call(CancelOrderResponse2 response) {
                Observable<CancelOrderResponse2> result;
                if(response==null)
                {
                    // A null body fails with code 2451 and the fixed message.
                    result = Observable.error(new RequestErrorThrowable(2451,"获取数据失败"));
                    return result;
                }
                if("0".equals(response.result))
                {
                    // Code 24 is accepted alongside 0, so both arrive as success. Subscribers must
                    // read response.code themselves to tell the two apart.
                    if(response.code!=0&&response.code!=24)
                    {
                        result = Observable.error(new RequestErrorThrowable(response.code,response.message));
                    }
                    else
                    {
                        result = Observable.just(response);
                    }
                }
                else
                {
                    // Same errorCode rule as estimateDiPrice: null or empty gives -1, and any
                    // other value must parse as an int.
                    result = Observable.error(new RequestErrorThrowable(response.errorCode==null||"".equals(response.errorCode)?-1:Integer.parseInt(response.errorCode),response.errorMsg));
                }
                return result;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Checks only result. No business code is inspected, so any "0" reply is emitted as it
     * arrived.
     */
    public Observable<DriverInfoResponse> getDriverByOrderId(DriverByOrderIdRequest request)
    {
        return taxiApi.getDriverByOrderId(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends DriverInfoResponse>>() {
            @Override
            public Observable<? extends DriverInfoResponse> call(Throwable throwable) {
                return Observable.error(RequestUtils.toRequestError(throwable));
            }
        }).flatMap(new Func1<DriverInfoResponse, Observable<DriverInfoResponse>>() {
            @Override
            public Observable<DriverInfoResponse> call(DriverInfoResponse response) {
                Observable<DriverInfoResponse> result;
                if(response==null)
                {
                    result = Observable.error(new RequestErrorThrowable(2451,"获取数据失败"));
                    return result;
                }
                if("0".equals(response.result))
                {
                    result = Observable.just(response);
                }
                else
                {
                    // A non-"0" reply fails with the parsed errorCode, or -1 when it is null or
                    // empty, together with errorMsg.
                    result = Observable.error(new RequestErrorThrowable(response.errorCode==null||"".equals(response.errorCode)?-1:Integer.parseInt(response.errorCode),response.errorMsg));
                }
                return result;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits only the order status as an Integer, not the response object.
     */
    public Observable<Integer> getOrderStatus(OrderStatusRequest request)
    {
        return taxiApi.getOrderStatus(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends OrderStatusResponse>>() {
            @Override
            public Observable<? extends OrderStatusResponse> call(Throwable throwable) {
                return Observable.error(RequestUtils.toRequestError(throwable));
            }
        }).flatMap(new Func1<OrderStatusResponse, Observable<Integer>>() {
            @Override
            public Observable<Integer> call(OrderStatusResponse response) {
                Observable<Integer> result;
                if(response!=null)
                {
                    if("0".equals(response.result))
                    {
                        // Integer.valueOf turns the reply's status into the single emitted value.
                        // Callers see nothing else from the reply.
                        result = Observable.just(Integer.valueOf(response.status));
                    }
                    else
                    {
                        result = Observable.error(new RequestErrorThrowable(response.errorCode==null||"".equals(response.errorCode)?-1:Integer.parseInt(response.errorCode),response.errorMsg));
                    }
                }
                else
                {
                    // A null body fails with code 2451, the same outcome as in the methods whose
                    // null check comes first.
                    result = Observable.error(new RequestErrorThrowable(2451,"获取数据失败"));
                }
                return result;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits any reply whose result is "0", with no further code check.
     */
    public Observable<ZcOrderListResponse> getOrderList(OrderListRequest2 request)
    {
        return taxiApi.getOrderList(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends ZcOrderListResponse>>() {
            @Override
            public Observable<? extends ZcOrderListResponse> call(Throwable throwable) {
                return Observable.error(RequestUtils.toRequestError(throwable));
            }
        }).flatMap(new Func1<ZcOrderListResponse, Observable<ZcOrderListResponse>>() {
            @Override
            public Observable<ZcOrderListResponse> call(ZcOrderListResponse response) {
                Observable<ZcOrderListResponse> result;
                if("0".equals(response.result))
                {
                    result = Observable.just(response);
                }
                else
                {
                    // Here only a null errorCode maps to -1; any other value is parsed, so "12"
                    // gives code 12.
                    result = Observable.error(new RequestErrorThrowable(response.errorCode==null?-1:Integer.parseInt(response.errorCode),response.errorMsg));
                }
                return result;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * Applies the same result check and errorCode rule as getOrderList. It goes through
     * taxiApiCustomTimeout to the new order-list path and returns its own response type.
     */
    public Observable<ZcOrderListNewResponse> getNewOrderList(OrderListRequest2 request)
    {
        return taxiApiCustomTimeout.getNewOrderList(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends ZcOrderListNewResponse>>() {
            @Override
            public Observable<? extends ZcOrderListNewResponse> call(Throwable throwable) {
                return Observable.error(RequestUtils.toRequestError(throwable));
            }
        }).flatMap(new Func1<ZcOrderListNewResponse, Observable<ZcOrderListNewResponse>>() {
            @Override
            public Observable<ZcOrderListNewResponse> call(ZcOrderListNewResponse response) {
                Observable<ZcOrderListNewResponse> result;
                if("0".equals(response.result))
                {
                    result = Observable.just(response);
                }
                else
                {
                    // A null errorCode gives -1; otherwise the parsed value is the error code.
                    result = Observable.error(new RequestErrorThrowable(response.errorCode==null?-1:Integer.parseInt(response.errorCode),response.errorMsg));
                }
                return result;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses a two-level check. result must be "0", and then code must be 0 before the reply is
     * emitted.
     */
    public Observable<PlaceOrderResponse> placeOrder(PlaceOrderMiutripRequest request)
    {
        return taxiApi.placeOrder(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends PlaceOrderResponse>>() {
            @Override
            public Observable<? extends PlaceOrderResponse> call(Throwable throwable) {
                return Observable.error(RequestUtils.toRequestError(throwable));
            }
        }).flatMap(new Func1<PlaceOrderResponse, Observable<PlaceOrderResponse>>() {
            @Override
            public Observable<PlaceOrderResponse> call(PlaceOrderResponse response) {
                Observable<PlaceOrderResponse> result;
                if("0".equals(response.result))
                {
                    if(response.code==0)
                    {
                        result = Observable.just(response);
                    }
                    else
                    {
                        // A business failure carries the reply's code and message, not errorCode
                        // and errorMsg.
                        result = Observable.error(new RequestErrorThrowable(response.code,response.message));
                    }
                }
                else
                {
                    // A transport-level failure uses errorCode and errorMsg, with -1 when
                    // errorCode is null or empty.
                    result = Observable.error(new RequestErrorThrowable(response.errorCode==null||"".equals(response.errorCode)?-1:Integer.parseInt(response.errorCode),response.errorMsg));
                }
                return result;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Converts the cityCars map into a flat list of TaxiCityModel. The list follows the map's
     * iteration order, and every key must parse as an int city id.
     */
    public Observable<ArrayList<TaxiCityModel>> getAllCity(CityCarRequest request)    {
        return taxiApi.getAllCity(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends CityCarResponse>>() {
            @Override
            public Observable<? extends CityCarResponse> call(Throwable throwable) {
                return Observable.error(RequestUtils.toRequestError(throwable));
            }
        }).flatMap(new Func1<CityCarResponse, Observable<ArrayList<TaxiCityModel>>>() {
            @Override
            public Observable<ArrayList<TaxiCityModel>> call(CityCarResponse response) {
                Observable<ArrayList<TaxiCityModel>> result;
                // An empty map passes and yields an empty list. A null map fails with the reply's
                // errorCode even when result is "0".
                if("0".equals(response.result)&&response.cityCars!=null)
                {
                    ArrayList<TaxiCityModel> taxiCityModelArrayList=new ArrayList<>();
                    for(Map.Entry<String, CityCarModel> entry :response.cityCars.entrySet())
                    {
                        TaxiCityModel city=new TaxiCityModel();
                        city.cityId=Integer.parseInt(entry.getKey());
                        // String.replace removes every 市 in the name, not just a trailing one.
                        city.name=entry.getValue().name.replace("市","");
                        // The index letter is the first character of getPinyinInitial's output,
                        // uppercased. substring(0,1) throws if that output is empty.
                        city.enNameDiDi= StringHelper.getPinyinInitial(entry.getValue().name).substring(0,1).toUpperCase();
                        // Names containing 重庆, 长春 or 长沙 are set to C, replacing the letter
                        // computed just above.
                        if(entry.getValue().name.contains("重庆")||entry.getValue().name.contains("长春")||entry.getValue().name.contains("长沙"))
                        {
                            city.enNameDiDi="C";
                        }
                        // Names containing 厦门 are set to X. Because this test runs after the C
                        // override, X wins for a name that matches both.
                        if(entry.getValue().name.contains("厦门"))
                        {
                            city.enNameDiDi="X";
                        }
                        // The district is copied straight from the CityCarModel, with no change.
                        city.district=entry.getValue().district;
                        taxiCityModelArrayList.add(city);
                    }
                    result = Observable.just(taxiCityModelArrayList);
                }
                else
                {
                    result = Observable.error(new RequestErrorThrowable(response.errorCode==null||"".equals(response.errorCode)?-1:Integer.parseInt(response.errorCode),response.errorMsg));
                }
                return result;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The business status here is errno and errmsg rather than code and message. A "0" result with
     * errno 0 emits; a non-zero errno fails with errno and errmsg.
     */
    public Observable<DiReCreateOrderIdResponse> reCreateOrderId(ReCreateOrderIdRequest request)
    {
        return taxiApi.reCreateOrderId(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends DiReCreateOrderIdResponse>>() {
            @Override
            public Observable<? extends DiReCreateOrderIdResponse> call(Throwable throwable) {
                return Observable.error(RequestUtils.toRequestError(throwable));
            }
        }).flatMap(new Func1<DiReCreateOrderIdResponse, Observable<DiReCreateOrderIdResponse>>() {
            @Override
            public Observable<DiReCreateOrderIdResponse> call(DiReCreateOrderIdResponse response) {
                Observable<DiReCreateOrderIdResponse> result;
                if("0".equals(response.result))
                {
                    if(response.errno==0)
                    {
                        result = Observable.just(response);
                    }
                    else
                    {
                        result = Observable.error(new RequestErrorThrowable(response.errno,response.errmsg));
                    }
                }
                else
                {
                    // A non-"0" result fails with errorCode, or -1 when it is null or empty, and
                    // errorMsg.
                    result = Observable.error(new RequestErrorThrowable(response.errorCode==null||"".equals(response.errorCode)?-1:Integer.parseInt(response.errorCode),response.errorMsg));
                }
                return result;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses the same two-level check as placeOrder: result "0" and then code 0 emit the detail
     * reply.
     */
    public Observable<OrderDetailResponse> getOrderDetail(GetOrderDetailRequest request)
    {
        return taxiApi.getOrderDetail(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends OrderDetailResponse>>() {
            @Override
            public Observable<? extends OrderDetailResponse> call(Throwable throwable) {
                return Observable.error(RequestUtils.toRequestError(throwable));
            }
        }).flatMap(new Func1<OrderDetailResponse, Observable<OrderDetailResponse>>() {
            @Override
            public Observable<OrderDetailResponse> call(OrderDetailResponse response) {
                Observable<OrderDetailResponse> result;
                if("0".equals(response.result))
                {
                    if(response.code==0)
                    {
                        result = Observable.just(response);
                    }
                    else
                    {
                        // A "0" reply with a non-zero code fails with that code and message.
                        result = Observable.error(new RequestErrorThrowable(response.code,response.message));
                    }
                }
                else
                {
                    // Any other result fails with the parsed errorCode, or -1 when it is null or
                    // empty, and errorMsg.
                    result = Observable.error(new RequestErrorThrowable(response.errorCode==null||"".equals(response.errorCode)?-1:Integer.parseInt(response.errorCode),response.errorMsg));
                }
                return result;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
