/*
 * Wraps each HotelService call in the same reactive chain. Each public method takes a request
 * object and starts from the service's Observable. It passes that Observable through a function
 * that hands any Throwable to ThrowableConverter.convert. It then applies a function that keeps
 * the response only when its result string equals "0", and otherwise builds a
 * RequestErrorThrowable with code -1 and the response's errorMsg. Finally it attaches
 * Schedulers.io() and AndroidSchedulers.mainThread(). queryHotelOrders and getHotelBanks pull a
 * list out of the response instead of passing the response on. The service and a Gson instance are
 * created once per repository in the constructor, and the methods share no other state.
 */
package com.quaritia.android.api;

import android.util.Log;

import com.quaritia.android.business.hotel.ApprovalOrdersRequest;
import com.quaritia.android.business.hotel.ApprovalOrdersResponse;
import com.quaritia.android.business.hotel.CancelOrderRequest2;
import com.quaritia.android.business.hotel.CancelOrderResponse2;
import com.quaritia.android.business.hotel.EmptyDataResponse;
import com.quaritia.android.business.hotel.EmptyResponse;
import com.quaritia.android.business.hotel.GetBanksListResponse;
import com.quaritia.android.business.hotel.GetCooperativeBanksRequest;
import com.quaritia.android.business.hotel.GetGuaranteePolicyRequest2;
import com.quaritia.android.business.hotel.GetHotelDetailRequest2;
import com.quaritia.android.business.hotel.GetHotelDetailResponse2;
import com.quaritia.android.business.hotel.GetHotelImageListRequest2;
import com.quaritia.android.business.hotel.GetHotelImageListResponse2;
import com.quaritia.android.business.hotel.GetOrdersListResponse;
import com.quaritia.android.business.hotel.GetOrdersResponse;
import com.quaritia.android.business.hotel.GetPendingOrdersRequest;
import com.quaritia.android.business.hotel.GetPendingOrdersResponse;
import com.quaritia.android.business.hotel.GetTripOrdersRequest2;
import com.quaritia.android.business.hotel.GuaranteePolicy;
import com.quaritia.android.business.hotel.HotelOrderModel;
import com.quaritia.android.business.hotel.HotelOrdersRequest;
import com.quaritia.android.business.hotel.HotelOrdersResponse;
import com.quaritia.android.business.hotel.HotelPeripheralListResponse;
import com.quaritia.android.business.hotel.HotelRefundRequest;
import com.quaritia.android.business.hotel.HotelRoomsResponse;
import com.quaritia.android.business.hotel.HotelSearchRequest;
import com.quaritia.android.business.hotel.PayOrderResponse;
import com.quaritia.android.business.hotel.SearchApprovalOrderRequest2;
import com.quaritia.android.business.hotel.SearchHotelRoomsRequest;
import com.quaritia.android.business.hotel.SearchHotelsRequest;
import com.quaritia.android.business.hotel.SearchHotelsResponse;
import com.quaritia.android.business.hotel.SubmitHotelOrderRequest2;
import com.quaritia.android.business.hotel.SubmitWarrantyInfoRequest2;
import com.quaritia.android.business.hotel.SubmitWarrantyInfoResponse2;
import com.quaritia.android.business.hotel.UpdateApprovalStatusRequest2;
import com.quaritia.android.business.hotel.ValidateCreditCardRequest2;
import com.quaritia.android.business.hotel.ValidateCreditCardResponse2;
import com.quaritia.android.hotel.model.HotelBankModel;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 酒店接口调用：网络错误先经过转换，result 不为 "0" 时以 RequestErrorThrowable 结束。
 */
public class HotelRepository {
    /**
     * Every method starts its chain from this service. It is assigned only in the constructor, so
     * one repository always works through the same ApiClient-built service.
     */
    private HotelService hotelService;
    /**
     * Built with HTML escaping disabled, so when this instance serializes, characters such as <, >
     * and & are written literally rather than as Unicode escape sequences.
     */
    private Gson gson;

    /**
     * Each repository builds its own ApiClient and HotelService, so constructing several
     * repositories creates several clients instead of sharing one.
     */
    public HotelRepository() {
        hotelService = new ApiClient().createHotelService();
        gson = new GsonBuilder().disableHtmlEscaping().create();
    }


    /**
     * Sends a GetHotelDetailRequest2 through hotelService.queryHotelPrice and returns the checked
     * GetHotelDetailResponse2. The chain passes first the throwable function, then the result
     * function, then Schedulers.io() (RxJava's I/O scheduler) and finally
     * AndroidSchedulers.mainThread() (the Android main-thread scheduler). Every other method
     * repeats this order.
     */
    public Observable<GetHotelDetailResponse2> queryHotelPrice(GetHotelDetailRequest2 orderId) {
        return hotelService.queryHotelPrice(orderId)
                .q(new rx.functions.Func1<Throwable, Observable<? extends GetHotelDetailResponse2>>() {
                    @Override
                    public Observable<? extends GetHotelDetailResponse2> call(Throwable throwable) {
                        // Whatever its type, the incoming Throwable goes through
                        // ThrowableConverter.convert before being handed to Observable.a. The
                        // converted throwable, not the original one, is what this function
                        // returns.
                        return Observable.a(com.quaritia.android.rx.ThrowableConverter.convert(throwable));
                    }
                })
                .l(new rx.functions.Func1<GetHotelDetailResponse2, Observable<GetHotelDetailResponse2>>() {
                    @Override
                    public Observable<GetHotelDetailResponse2> call(GetHotelDetailResponse2 response) {
                        // This is a string comparison, not a numeric one. A result of "0" takes
                        // the first branch, while "00", "1" or a null result take the second.
                        // Because "0" is on the left, a null result does not throw.
                        // Integer.parseInt("-1") always yields -1, so the server's own result
                        // value is dropped and only errorMsg travels with the
                        // RequestErrorThrowable.
                        return "0".equals(response.result)
                                ? Observable.a(response)
                                : Observable.a(new RequestErrorThrowable(Integer.parseInt("-1"),
                                response.errorMsg));
                    }
                })
                .d(Schedulers.io())
                .a(rx.android.schedulers.AndroidSchedulers.mainThread());
    }


    /**
     * Sends a GetGuaranteePolicyRequest2 and returns a GuaranteePolicy. That type must itself
     * declare result and errorMsg fields, because the check below reads them directly.
     */
    public Observable<GuaranteePolicy> queryHotelRoom(GetGuaranteePolicyRequest2 conditionRequest){
        return hotelService.queryHotelRoom(conditionRequest)
                .q(new rx.functions.Func1<Throwable, Observable<? extends GuaranteePolicy>>() {
                    @Override
                    public Observable<? extends GuaranteePolicy> call(Throwable throwable) {
                        return Observable.a(com.quaritia.android.rx.ThrowableConverter.convert(throwable));
                    }
                })
                .l(new rx.functions.Func1<GuaranteePolicy, Observable<GuaranteePolicy>>() {
                    @Override
                    public Observable<GuaranteePolicy> call(GuaranteePolicy roomPriceResponse) {
                        // Same test as queryHotelPrice. For example, a result of "2" produces
                        // RequestErrorThrowable(-1, errorMsg), and the policy object itself is not
                        // returned.
                        return "0".equals(roomPriceResponse.result)
                                ? Observable.a(roomPriceResponse)
                                : Observable.a(new RequestErrorThrowable(Integer.parseInt("-1"),
                                roomPriceResponse.errorMsg));
                    }
                })
                .d(Schedulers.io())
                .a(rx.android.schedulers.AndroidSchedulers.mainThread());
    }



    /**
     * CancelOrderRequest2 and CancelOrderResponse2 resolve to the hotel package through this
     * file's imports. They are not the flight classes of the same simple names used by FlightApi2,
     * so changing an import here would silently switch the request type.
     */
    public Observable<CancelOrderResponse2> queryHotelDetail(CancelOrderRequest2 remark) {
        return hotelService.queryHotelDetail(remark)
                .q(new rx.functions.Func1<Throwable, Observable<? extends CancelOrderResponse2>>() {
                    @Override
                    public Observable<? extends CancelOrderResponse2> call(Throwable throwable) {
                        return Observable.a(com.quaritia.android.rx.ThrowableConverter.convert(throwable));
                    }
                })
                .l(new rx.functions.Func1<CancelOrderResponse2, Observable<CancelOrderResponse2>>() {
                    @Override
                    public Observable<CancelOrderResponse2> call(CancelOrderResponse2 response) {
                        return "0".equals(response.result)
                                ? Observable.a(response)
                                : Observable.a(new RequestErrorThrowable(Integer.parseInt("-1"),
                                response.errorMsg));
                    }
                })
                .d(Schedulers.io())
                .a(rx.android.schedulers.AndroidSchedulers.mainThread());
    }



    /**
     * Sends a SubmitWarrantyInfoRequest2 and, when the result is "0", returns the
     * SubmitWarrantyInfoResponse2 object unchanged with no fields copied or reshaped.
     */
    public Observable<SubmitWarrantyInfoResponse2> submitHotelPolicy(SubmitWarrantyInfoRequest2 request) {
        return hotelService.submitHotelPolicy(request)
                .q(new rx.functions.Func1<Throwable, Observable<? extends SubmitWarrantyInfoResponse2>>() {
                    @Override
                    public Observable<? extends SubmitWarrantyInfoResponse2> call(Throwable throwable) {
                        return Observable.a(com.quaritia.android.rx.ThrowableConverter.convert(throwable));
                    }
                })
                .l(new rx.functions.Func1<SubmitWarrantyInfoResponse2, Observable<SubmitWarrantyInfoResponse2>>() {
                    @Override
                    public Observable<SubmitWarrantyInfoResponse2> call(SubmitWarrantyInfoResponse2 submitWarrantyInfoResponse) {
                        return "0".equals(submitWarrantyInfoResponse.result)
                                ? Observable.a(submitWarrantyInfoResponse)
                                : Observable.a(new RequestErrorThrowable(Integer.parseInt("-1"),
                                submitWarrantyInfoResponse.errorMsg));
                    }
                })
                .d(Schedulers.io())
                .a(rx.android.schedulers.AndroidSchedulers.mainThread());
    }


    /**
     * Sends a HotelRefundRequest. Even though the reply type is EmptyDataResponse, it is still
     * checked, so the reply must carry a result of "0" to count as success.
     */
    public Observable<EmptyDataResponse> queryHotelRefund(HotelRefundRequest phone) {
        return hotelService.queryHotelRefund(phone)
                .q(new rx.functions.Func1<Throwable, Observable<? extends EmptyDataResponse>>() {
                    @Override
                    public Observable<? extends EmptyDataResponse> call(Throwable throwable) {
                        return Observable.a(com.quaritia.android.rx.ThrowableConverter.convert(throwable));
                    }
                })
                .l(new rx.functions.Func1<EmptyDataResponse, Observable<EmptyDataResponse>>() {
                    @Override
                    public Observable<EmptyDataResponse> call(EmptyDataResponse getHotelFacilityResponse) {
                        return "0".equals(getHotelFacilityResponse.result)
                                ? Observable.a(getHotelFacilityResponse)
                                : Observable.a(new RequestErrorThrowable(Integer.parseInt("-1"),
                                getHotelFacilityResponse.errorMsg));
                    }
                })
                .d(Schedulers.io())
                .a(rx.android.schedulers.AndroidSchedulers.mainThread());
    }


    /**
     * Sends a ValidateCreditCardRequest2 and returns a ValidateCreditCardResponse2. Any result
     * other than "0" is surfaced only as a RequestErrorThrowable carrying errorMsg, never as a
     * response object the caller can inspect.
     */
    public Observable<ValidateCreditCardResponse2> queryHotelInvoice(ValidateCreditCardRequest2 request) {
        return hotelService.queryHotelInvoice(request)
                .q(new rx.functions.Func1<Throwable, Observable<? extends ValidateCreditCardResponse2>>() {
                    @Override
                    public Observable<? extends ValidateCreditCardResponse2> call(Throwable throwable) {
                        return Observable.a(com.quaritia.android.rx.ThrowableConverter.convert(throwable));
                    }
                })
                .l(new rx.functions.Func1<ValidateCreditCardResponse2, Observable<ValidateCreditCardResponse2>>() {
                    @Override
                    public Observable<ValidateCreditCardResponse2> call(ValidateCreditCardResponse2
                                                                                     getHotelFacilityResponse) {
                        return "0".equals(getHotelFacilityResponse.result)
                                ? Observable.a(getHotelFacilityResponse)
                                : Observable.a(new RequestErrorThrowable(Integer.parseInt("-1"),
                                getHotelFacilityResponse.errorMsg));
                    }
                })
                .d(Schedulers.io())
                .a(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Unlike most methods, the result function returns hotelOrdersResponse.orders rather than the
     * response. The element type therefore changes from HotelOrdersResponse to
     * ArrayList<HotelOrderModel> at that step, and the throwable function, attached before it, is
     * still typed on HotelOrdersResponse.
     */
    public Observable<ArrayList<HotelOrderModel>> queryHotelOrders(HotelOrdersRequest request) {
        return hotelService.queryHotelOrders(request)
                .q(new rx.functions.Func1<Throwable, Observable<? extends HotelOrdersResponse>>() {
                    @Override
                    public Observable<? extends HotelOrdersResponse> call(Throwable throwable) {
                        return Observable.a(com.quaritia.android.rx.ThrowableConverter.convert(throwable));
                    }
                })
                .l(new rx.functions.Func1<HotelOrdersResponse, Observable<ArrayList<HotelOrderModel>>>() {
                    // The explicit type argument on Observable.a fixes the success branch to
                    // ArrayList<HotelOrderModel>, so both arms of the conditional match this
                    // function's declared return type. On the error branch, orders is never read.
                    @Override
                    public Observable<ArrayList<HotelOrderModel>> call(HotelOrdersResponse hotelOrdersResponse) {
                        // the list is emitted as one item
                        return "0".equals(hotelOrdersResponse.result)
                                ? Observable.<ArrayList<HotelOrderModel>>a(hotelOrdersResponse.orders)
                                : Observable.a(new RequestErrorThrowable(Integer.parseInt("-1"),
                                hotelOrdersResponse.errorMsg));
                    }
                })
                .d(Schedulers.io())
                .a(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Sends a HotelSearchRequest and returns the HotelPeripheralListResponse whole after the same
     * conversion and "0" check.
     */
    public Observable<HotelPeripheralListResponse> queryHotelReview(HotelSearchRequest request) {
        return hotelService.queryHotelReview(request)
                .q(new rx.functions.Func1<Throwable, Observable<? extends HotelPeripheralListResponse>>() {
                    @Override
                    public Observable<? extends HotelPeripheralListResponse> call(Throwable throwable) {
                        return Observable.a(com.quaritia.android.rx.ThrowableConverter.convert(throwable));
                    }
                })
                .l(new rx.functions.Func1<HotelPeripheralListResponse, Observable<HotelPeripheralListResponse>>() {
                    @Override
                    public Observable<HotelPeripheralListResponse> call(HotelPeripheralListResponse getReviewNumResponse) {
                        return "0".equals(getReviewNumResponse.result)
                                ? Observable.a(getReviewNumResponse)
                                : Observable.a(new RequestErrorThrowable(Integer.parseInt("-1"),
                                getReviewNumResponse.errorMsg));
                    }
                })
                .d(Schedulers.io())
                .a(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Sends a SearchHotelsRequest. A response with result "0" is returned as is, whatever list it
     * holds, so an empty result set is still a success here and handling it is left to the caller.
     */
    public Observable<SearchHotelsResponse> queryHotelList(SearchHotelsRequest request) {
        return hotelService.queryHotelList(request)
                .q(new rx.functions.Func1<Throwable, Observable<? extends SearchHotelsResponse>>() {
                    @Override
                    public Observable<? extends SearchHotelsResponse> call(Throwable throwable) {
                        return Observable.a(com.quaritia.android.rx.ThrowableConverter.convert(throwable));
                    }
                })
                .l(new rx.functions.Func1<SearchHotelsResponse, Observable<SearchHotelsResponse>>() {
                    @Override
                    public Observable<SearchHotelsResponse> call(SearchHotelsResponse customerResponse) {
                        return "0".equals(customerResponse.result)
                                ? Observable.a(customerResponse)
                                : Observable.a(new RequestErrorThrowable(Integer.parseInt("-1"),
                                customerResponse.errorMsg));
                    }
                })
                .d(Schedulers.io())
                .a(rx.android.schedulers.AndroidSchedulers.mainThread());
    }



    /**
     * One of two overloads named queryHotelFacility. Java chooses between them by the compile-time
     * type of the argument, so a GetPendingOrdersRequest selects this one, its same-named service
     * overload and a GetPendingOrdersResponse.
     */
    public Observable<GetPendingOrdersResponse> queryHotelFacility(GetPendingOrdersRequest request) {
        return hotelService.queryHotelFacility(request)
                .q(new rx.functions.Func1<Throwable, Observable<? extends GetPendingOrdersResponse>>() {
                    @Override
                    public Observable<? extends GetPendingOrdersResponse> call(Throwable throwable) {
                        return Observable.a(com.quaritia.android.rx.ThrowableConverter.convert(throwable));
                    }
                })
                .l(new rx.functions.Func1<GetPendingOrdersResponse, Observable<GetPendingOrdersResponse>>() {
                    @Override
                    public Observable<GetPendingOrdersResponse> call(GetPendingOrdersResponse getHotelFacilityResponse) {
                        return "0".equals(getHotelFacilityResponse.result)
                                ? Observable.a(getHotelFacilityResponse)
                                : Observable.a(new RequestErrorThrowable(Integer.parseInt("-1"),
                                getHotelFacilityResponse.errorMsg));
                    }
                })
                .d(Schedulers.io())
                .a(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * The SearchHotelRoomsRequest overload delegates to the matching service overload and yields a
     * HotelRoomsResponse. Which endpoint is hit depends only on the declared request class passed
     * in.
     */
    public Observable<HotelRoomsResponse> queryHotelFacility(SearchHotelRoomsRequest request) {
        return hotelService.queryHotelFacility(request)
                .q(new rx.functions.Func1<Throwable, Observable<? extends HotelRoomsResponse>>() {
                    @Override
                    public Observable<? extends HotelRoomsResponse> call(Throwable throwable) {
                        return Observable.a(com.quaritia.android.rx.ThrowableConverter.convert(throwable));
                    }
                })
                .l(new rx.functions.Func1<HotelRoomsResponse, Observable<HotelRoomsResponse>>() {
                    @Override
                    public Observable<HotelRoomsResponse> call(HotelRoomsResponse getHotelFacilityResponse) {
                        return "0".equals(getHotelFacilityResponse.result)
                                ? Observable.a(getHotelFacilityResponse)
                                : Observable.a(new RequestErrorThrowable(Integer.parseInt("-1"),
                                getHotelFacilityResponse.errorMsg));
                    }
                })
                .d(Schedulers.io())
                .a(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Sends a GetHotelImageListRequest2 and returns the GetHotelImageListResponse2 unchanged when
     * the result is "0".
     */
    public Observable<GetHotelImageListResponse2> queryHotelRoomRate(GetHotelImageListRequest2 orderId) {
        return hotelService.queryHotelRoomRate(orderId)
                .q(new rx.functions.Func1<Throwable, Observable<? extends GetHotelImageListResponse2>>() {
                    @Override
                    public Observable<? extends GetHotelImageListResponse2> call(Throwable throwable) {
                        return Observable.a(com.quaritia.android.rx.ThrowableConverter.convert(throwable));
                    }
                })
                .l(new rx.functions.Func1<GetHotelImageListResponse2, Observable<GetHotelImageListResponse2>>() {
                    @Override
                    public Observable<GetHotelImageListResponse2> call(GetHotelImageListResponse2 response) {
                        return "0".equals(response.result)
                                ? Observable.a(response)
                                : Observable.a(new RequestErrorThrowable(Integer.parseInt("-1"),
                                response.errorMsg));
                    }
                })
                .d(Schedulers.io())
                .a(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Sends a GetTripOrdersRequest2. EmptyResponse here is the hotel-package class, distinct from
     * the flight EmptyResponse that FlightApi2.applyChange returns.
     */
    public Observable<EmptyResponse> cancelHotelOrder(GetTripOrdersRequest2 request) {
        return hotelService.cancelHotelOrder(request)
                .q(new rx.functions.Func1<Throwable, Observable<? extends EmptyResponse>>() {
                    @Override
                    public Observable<? extends EmptyResponse> call(Throwable throwable) {
                        return Observable.a(com.quaritia.android.rx.ThrowableConverter.convert(throwable));
                    }
                })
                .l(new rx.functions.Func1<EmptyResponse, Observable<EmptyResponse>>() {
                    @Override
                    public Observable<EmptyResponse> call(EmptyResponse confirmHotelOrderResponse) {
                        return "0".equals(confirmHotelOrderResponse.result)
                                ? Observable.a(confirmHotelOrderResponse)
                                : Observable.a(new RequestErrorThrowable(Integer.parseInt("-1"),
                                confirmHotelOrderResponse.errorMsg));
                    }
                })
                .d(Schedulers.io())
                .a(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Returns getBanksListResponse.data.banks instead of the response. On the success branch data
     * must be non-null, because it is dereferenced. The error branch reads only errorMsg, so for
     * example a result of "5" never touches data and yields RequestErrorThrowable(-1, errorMsg).
     */
    public Observable<ArrayList<HotelBankModel>> getHotelBanks(GetCooperativeBanksRequest request) {
        return hotelService.getHotelBanks(request)
                .q(new rx.functions.Func1<Throwable, Observable<? extends GetBanksListResponse>>() {
                    @Override
                    public Observable<? extends GetBanksListResponse> call(Throwable throwable) {
                        return Observable.a(com.quaritia.android.rx.ThrowableConverter.convert(throwable));
                    }
                })
                .l(new rx.functions.Func1<GetBanksListResponse, Observable<ArrayList<HotelBankModel>>>() {
                    @Override
                    public Observable<ArrayList<HotelBankModel>> call(GetBanksListResponse getBanksListResponse) {
                        // the list is emitted as one item
                        return "0".equals(getBanksListResponse.result)
                                ? Observable.<ArrayList<HotelBankModel>>a(getBanksListResponse.data.banks)
                                : Observable.a(new RequestErrorThrowable(Integer.parseInt("-1"),
                                getBanksListResponse.errorMsg));
                    }
                })
                .d(Schedulers.io())
                .a(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Sends a SearchApprovalOrderRequest2 and returns a PayOrderResponse through the same "0"
     * check.
     */
    public Observable<PayOrderResponse> queryHotelOrderState(SearchApprovalOrderRequest2 complainRequest) {
        return hotelService.queryHotelOrderState(complainRequest)
                .q(new rx.functions.Func1<Throwable, Observable<? extends PayOrderResponse>>() {
                    @Override
                    public Observable<? extends PayOrderResponse> call(Throwable throwable) {
                        // The only method that logs. The raw throwable is written at error level
                        // with Log.e before ThrowableConverter.convert runs, so the log shows the
                        // unconverted error rather than what is passed on.
                        Log.e("dddddddddd", "ddddddddd" + throwable);
                        return Observable.a(com.quaritia.android.rx.ThrowableConverter.convert(throwable));
                    }
                })
                .l(new rx.functions.Func1<PayOrderResponse, Observable<PayOrderResponse>>() {
                    @Override
                    public Observable<PayOrderResponse> call(PayOrderResponse getComplainTypesResponse) {
                        return "0".equals(getComplainTypesResponse.result)
                                ? Observable.a(getComplainTypesResponse)
                                : Observable.a(new RequestErrorThrowable(Integer.parseInt("-1"),
                                getComplainTypesResponse.errorMsg));
                    }
                })
                .d(Schedulers.io())
                .a(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Sends an ApprovalOrdersRequest and returns an ApprovalOrdersResponse after the same
     * conversion, result check and scheduler steps.
     */
    public Observable<ApprovalOrdersResponse> queryHotelPayment(ApprovalOrdersRequest approvalOrdersRequest) {
        return hotelService.queryHotelPayment(approvalOrdersRequest)
                .q(new rx.functions.Func1<Throwable, Observable<? extends ApprovalOrdersResponse>>() {
                    @Override
                    public Observable<? extends ApprovalOrdersResponse> call(Throwable throwable) {
                        return Observable.a(com.quaritia.android.rx.ThrowableConverter.convert(throwable));
                    }
                })
                .l(new rx.functions.Func1<ApprovalOrdersResponse, Observable<ApprovalOrdersResponse>>() {
                    @Override
                    public Observable<ApprovalOrdersResponse> call(ApprovalOrdersResponse getPaymentMethodResponse) {
                        return "0".equals(getPaymentMethodResponse.result)
                                ? Observable.a(getPaymentMethodResponse)
                                : Observable.a(new RequestErrorThrowable(Integer.parseInt("-1"),
                                getPaymentMethodResponse.errorMsg));
                    }
                })
                .d(Schedulers.io())
                .a(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Sends a SubmitHotelOrderRequest2 and returns a GetOrdersListResponse. The "0" check applies
     * only to the top-level result, never to any entries the response contains.
     */
    public Observable<GetOrdersListResponse> queryHotelCoupon(SubmitHotelOrderRequest2 request) {
        return hotelService.queryHotelCoupon(request)
                .q(new rx.functions.Func1<Throwable, Observable<? extends GetOrdersListResponse>>() {
                    @Override
                    public Observable<? extends GetOrdersListResponse> call(Throwable throwable) {
                        return Observable.a(com.quaritia.android.rx.ThrowableConverter.convert(throwable));
                    }
                })
                .l(new rx.functions.Func1<GetOrdersListResponse, Observable<GetOrdersListResponse>>() {
                    @Override
                    public Observable<GetOrdersListResponse> call(GetOrdersListResponse getOrdersListResponse) {
                        return "0".equals(getOrdersListResponse.result)
                                ? Observable.a(getOrdersListResponse)
                                : Observable.a(new RequestErrorThrowable(Integer.parseInt("-1"),
                                getOrdersListResponse.errorMsg));
                    }
                })
                .d(Schedulers.io())
                .a(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Sends an UpdateApprovalStatusRequest2 and returns a GetOrdersResponse.
     * hotelService.queryHotelCity is invoked as soon as this method runs, and the two functions
     * and both schedulers are then attached to what it returns.
     */
    public Observable<GetOrdersResponse> queryHotelCity(
            UpdateApprovalStatusRequest2 request) {
        return hotelService.queryHotelCity(request)
                .q(new rx.functions.Func1<Throwable, Observable<? extends GetOrdersResponse>>() {
                    @Override
                    public Observable<? extends GetOrdersResponse> call(Throwable throwable) {
                        return Observable.a(com.quaritia.android.rx.ThrowableConverter.convert(throwable));
                    }
                })
                .l(new rx.functions.Func1<GetOrdersResponse, Observable<GetOrdersResponse>>() {
                    @Override
                    public Observable<GetOrdersResponse> call(GetOrdersResponse modifyHotelOrderInvoiceFromCRP) {
                        return "0".equals(modifyHotelOrderInvoiceFromCRP.result)
                                ? Observable.a(modifyHotelOrderInvoiceFromCRP)
                                : Observable.a(new RequestErrorThrowable(Integer.parseInt("-1"),
                                modifyHotelOrderInvoiceFromCRP.errorMsg));
                    }
                })
                .d(Schedulers.io())
                .a(rx.android.schedulers.AndroidSchedulers.mainThread());
    }


}
