/*
 * Static entry points to the parking back end. Every method builds a fresh ParkHttpClient and
 * passes its request straight to the client method of the same name. It returns that client's rx
 * Observable unchanged. No state lives here, so the calls can be made in any order. Results reach
 * callers such as ParkStatusManager only through the returned Observable, which they subscribe to.
 */
package com.quaritia.android.epark.api;

import com.quaritia.android.api.ParkHttpClient;
import com.quaritia.android.business.epark.AirportListRequest;
import com.quaritia.android.business.epark.CancelOrderRequest2;
import com.quaritia.android.business.epark.CarListRequest;
import com.quaritia.android.business.epark.CityModel;
import com.quaritia.android.business.epark.CreateOrderRequest;
import com.quaritia.android.business.epark.FindOrderResponse;
import com.quaritia.android.business.epark.MessageResponse;
import com.quaritia.android.business.epark.ModifyBookingTimeRequest;
import com.quaritia.android.business.epark.ModifyPickTimeRequest;
import com.quaritia.android.business.epark.OrderDetailRequest;
import com.quaritia.android.business.epark.OrderDetailResponse;
import com.quaritia.android.business.epark.OrderNumberModel;
import com.quaritia.android.business.epark.OrderStatusResponse;
import com.quaritia.android.business.epark.ParkingMessageResponse;
import com.quaritia.android.business.epark.ParkingTextResponse;
import com.quaritia.android.business.epark.PayRequest;
import com.quaritia.android.business.epark.PickCarRequest;
import com.quaritia.android.business.epark.StringResponse;
import com.quaritia.android.business.epark.TakeCarTimeResponse;

import java.util.ArrayList;

import rx.Observable;

/**
 * Holds no fields. Each call creates its own ParkHttpClient, so no client instance is shared
 * between one request and the next.
 */
public class ParkApi {

    public static Observable<ArrayList<CityModel>> getCityList(AirportListRequest request) {
        return new ParkHttpClient().getCityList(request);
    }

    public static Observable<FindOrderResponse> getCarList(CarListRequest request) {
        return new ParkHttpClient().getCarList(request);
    }

    public static Observable<OrderDetailResponse> getOrderStatus(OrderDetailRequest request) {
        return new ParkHttpClient().getOrderStatus(request);
    }

    public static Observable<OrderStatusResponse> getOrderTimes(OrderDetailRequest request) {
        return new ParkHttpClient().getOrderTimes(request);
    }

    /**
     * The request and response types do not follow the method name: a CreateOrderRequest goes in
     * and an OrderNumberModel comes out. Callers must pass exactly the type the signature names.
     */
    public static Observable<OrderNumberModel> getOrderDetail(CreateOrderRequest request) {
        return new ParkHttpClient().getOrderDetail(request);
    }

    public static Observable<MessageResponse> getParkRecord(ModifyBookingTimeRequest request) {
        return new ParkHttpClient().getParkRecord(request);
    }

    public static Observable<ParkingTextResponse> getValetInfo(ModifyPickTimeRequest request) {
        return new ParkHttpClient().getValetInfo(request);
    }

    public static Observable<ParkingMessageResponse> getPayResult(PayRequest request) {
        return new ParkHttpClient().getPayResult(request);
    }

    /**
     * Takes a PickCarRequest and yields a TakeCarTimeResponse. Like getParkRecord, getValetInfo
     * and getPayResult, its request and response types differ from what the method name suggests.
     */
    public static Observable<TakeCarTimeResponse> getRefundResult(PickCarRequest request) {
        return new ParkHttpClient().getRefundResult(request);
    }
    public static Observable<StringResponse> getStatusInfo(CancelOrderRequest2 request) {
        return new ParkHttpClient().getStatusInfo(request);
    }
}
