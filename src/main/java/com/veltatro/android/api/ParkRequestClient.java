/*
 * Every public call runs through two stages in a fixed order: checked first, then onMainThread.
 * checked turns a refused answer into a coded error. onMainThread then converts every other
 * failure and sets the threads. Because checked sits inside onMainThread, the
 * RequestErrorThrowable it raises passes the conversion untouched, so the server's own code and
 * message survive. ParkService is the raw Retrofit interface. The public methods keep its names,
 * except getCities, which calls queryCities.
 */
package com.veltatro.android.api;

import com.quaritia.android.api.ApiClient;
import com.veltatro.android.business.epark.ApiResponse;
import com.veltatro.android.business.epark.ApiResultResponse;
import com.veltatro.android.business.epark.CancelOrderRequest2;
import com.veltatro.android.business.epark.ChangeTimeAltRequest;
import com.veltatro.android.business.epark.ChangeTimeRequest;
import com.veltatro.android.business.epark.CityListRequest;
import com.veltatro.android.business.epark.CityListResponse;
import com.veltatro.android.business.epark.CityModel;
import com.veltatro.android.business.epark.CreateOrderRequest;
import com.veltatro.android.business.epark.FindOrderListResponse2;
import com.veltatro.android.business.epark.MessageResponse;
import com.veltatro.android.business.epark.MessageResultResponse;
import com.veltatro.android.business.epark.OrderNumberModel;
import com.veltatro.android.business.epark.OrderNumberResponse;
import com.veltatro.android.business.epark.OrderRequest;
import com.veltatro.android.business.epark.OrderResponse;
import com.veltatro.android.business.epark.OrderStatusResponse;
import com.veltatro.android.business.epark.OrderUrls;
import com.veltatro.android.business.epark.ParkDetailRequest;
import com.veltatro.android.business.epark.PickCarRequest;
import com.veltatro.android.business.epark.PickCarStateRequest;
import com.veltatro.android.business.epark.TakeCarTimeResponse;
import com.veltatro.android.helper.ApiUrlConfig;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.rx.RequestHelper;

import java.util.ArrayList;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The airport valet parking server (ApiUrlConfig.hostUrl, paths Order/...). Each call posts its
 * request as the multipart part "Json". The answers carry success, code and errorMessage; the
 * screens take any answer that arrives as done, so a refusal (success false) becomes a
 * RequestErrorThrowable with the server's code and message, as a transport failure becomes the
 * usual one. The city list and the new order come unwrapped. Results arrive on the main thread.
 */
public class ParkRequestClient {

    /**
     * Package-private Retrofit interface. It is built once per ParkRequestClient in the service
     * field, and its methods are only reached through the public wrappers below.
     */
    interface ParkService {
        @Multipart
        @POST("Order/CancelOrder")
        Observable<ApiResponse> cancelOrder(@Part("Json") CancelOrderRequest2 request);

        /**
         * The path comes from the constant OrderUrls.findOrderListPath. Annotation values must be
         * compile-time constants, so that field has to stay a static final String.
         */
        @Multipart
        @POST(OrderUrls.findOrderListPath)
        Observable<FindOrderListResponse2> findOrderList(@Part("Json") ParkDetailRequest request);

        @Multipart
        @POST("Order/FindOrderDetail")
        Observable<OrderResponse> findOrderDetail(@Part("Json") OrderRequest request);

        @Multipart
        @POST("Order/GetParkStatus")
        Observable<OrderStatusResponse> getParkStatus(@Part("Json") OrderRequest request);

        @Multipart
        @POST("Order/CreatOrder")
        Observable<OrderNumberResponse> createOrder(@Part("Json") CreateOrderRequest request);

        @Multipart
        @POST("Order/ModifyParkingTime")
        Observable<ApiResultResponse> modifyParkingTime(@Part("Json") ChangeTimeRequest request);

        @Multipart
        @POST("Order/ModifyTakingTime")
        Observable<MessageResponse> modifyTakingTime(@Part("Json") ChangeTimeAltRequest request);

        @Multipart
        @POST("Order/QueryCities")
        Observable<CityListResponse> queryCities(@Part("Json") CityListRequest request);

        @Multipart
        @POST("Order/TakeCarImmediately")
        Observable<TakeCarTimeResponse> takeCarImmediately(@Part("Json") PickCarRequest request);

        @Multipart
        @POST("Order/TakeCar")
        Observable<MessageResultResponse> takeCar(@Part("Json") PickCarStateRequest request);
    }

    /**
     * hostUrl is read once, when this client is constructed. A later change to ApiUrlConfig does
     * not reach a client that already exists.
     */
    private ParkService service = new ApiClient(ApiUrlConfig.getInstance().hostUrl, false).build(ParkService.class);

    public Observable<ApiResponse> cancelOrder(CancelOrderRequest2 request) {
        return onMainThread(checked(service.cancelOrder(request)));
    }

    public Observable<FindOrderListResponse2> findOrderList(ParkDetailRequest request) {
        return onMainThread(checked(service.findOrderList(request)));
    }

    public Observable<OrderResponse> findOrderDetail(OrderRequest request) {
        return onMainThread(checked(service.findOrderDetail(request)));
    }

    public Observable<OrderStatusResponse> getParkStatus(OrderRequest request) {
        return onMainThread(checked(service.getParkStatus(request)));
    }

    /**
     * The map runs after checked, so result is only read from an answer whose success is true.
     * Subscribers receive the bare OrderNumberModel, not the envelope.
     */
    public Observable<OrderNumberModel> createOrder(CreateOrderRequest request) {
        return onMainThread(checked(service.createOrder(request))
                .map(new Func1<OrderNumberResponse, OrderNumberModel>() {
                    @Override
                    public OrderNumberModel call(OrderNumberResponse response) {
                        return response.result;
                    }
                }));
    }

    public Observable<ApiResultResponse> modifyParkingTime(ChangeTimeRequest request) {
        return onMainThread(checked(service.modifyParkingTime(request)));
    }

    public Observable<MessageResponse> modifyTakingTime(ChangeTimeAltRequest request) {
        return onMainThread(checked(service.modifyTakingTime(request)));
    }

    /**
     * Like createOrder, the list is unwrapped only after the success check. Callers get the
     * cityList field as an ArrayList<CityModel>.
     */
    public Observable<ArrayList<CityModel>> getCities(CityListRequest request) {
        return onMainThread(checked(service.queryCities(request))
                .map(new Func1<CityListResponse, ArrayList<CityModel>>() {
                    @Override
                    public ArrayList<CityModel> call(CityListResponse response) {
                        return response.cityList;
                    }
                }));
    }

    public Observable<TakeCarTimeResponse> takeCarImmediately(PickCarRequest request) {
        return onMainThread(checked(service.takeCarImmediately(request)));
    }

    public Observable<MessageResultResponse> takeCar(PickCarStateRequest request) {
        return onMainThread(checked(service.takeCar(request)));
    }

    /**
     * Passes an answer whose success is true; any other becomes a RequestErrorThrowable with its
     * code and errorMessage (the envelopes share these public fields but no type, so they are read
     * by name; OrderResponse has no errorMessage and gives none).
     */
    private static <T> Observable<T> checked(Observable<T> call) {
        // flatMap rather than map, so a refused answer can be emitted as Observable.error instead
        // of being thrown from inside the function.
        return call.flatMap(new Func1<T, Observable<T>>() {
            @Override
            public Observable<T> call(T response) {
                try {
                    // getField finds public fields only, inherited public ones included. Each
                    // envelope type must therefore expose success and code as public fields for
                    // this check to pass.
                    Class<?> type = response.getClass();
                    // Example trace: an answer with success false, code 1001 and errorMessage "x"
                    // skips this branch and leaves as RequestErrorThrowable(1001, "x").
                    if (type.getField("success").getBoolean(response)) {
                        return Observable.just(response);
                    }
                    // message stays null when the envelope declares no errorMessage field, so the
                    // error then carries only the code.
                    String message = null;
                    try {
                        message = (String) type.getField("errorMessage").get(response);
                    } catch (NoSuchFieldException e) {
                        // no message in this envelope
                    }
                    // code is read only after success has turned out false. A missing code field
                    // lands in the outer catch like any other reflective failure.
                    return Observable.error(new RequestErrorThrowable(type.getField("code").getInt(response), message));
                } catch (ReflectiveOperationException e) {
                    // Covers NoSuchFieldException for a missing success or code field and
                    // IllegalAccessException. onMainThread later converts such an error through
                    // RequestHelper.toRequestError.
                    return Observable.error(e);
                }
            }
        });
    }

    /**
     * Maps a transport failure to the coded error and moves the call off the main thread and its
     * outcome back onto it.
     */
    private static <T> Observable<T> onMainThread(Observable<T> call) {
        // onErrorResumeNext sits before observeOn, so the converted error is delivered on the main
        // thread like a normal result.
        return call
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends T>>() {
                    @Override
                    public Observable<? extends T> call(Throwable throwable) {
                        // Errors already coded by checked go on unchanged. Converting them again
                        // would replace the server's code and message.
                        if (throwable instanceof RequestErrorThrowable) {
                            return Observable.error(throwable);
                        }
                        // Network, parsing and reflection failures all become a coded error here,
                        // so subscribers only ever see RequestErrorThrowable.
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
