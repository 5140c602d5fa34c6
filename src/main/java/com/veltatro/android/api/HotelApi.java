/*
 * Declares the hotel booking calls as a Retrofit interface whose methods return RxJava 1
 * Observables. A caller gets a cold stream: no request goes out until it is subscribed, and each
 * new subscription sends it again. The methods differ only in path, request type and response
 * type. Each request object travels as one multipart part, serialized by the converter of the
 * Retrofit instance that builds the interface. The first path segment picks a server interface
 * version, from hotel_1_0 to hotel_1_3, call by call rather than for the whole interface.
 */
package com.veltatro.android.api;

import com.veltatro.android.business.hotel.ApprovalCountResponse;
import com.veltatro.android.business.hotel.ApprovalSearchRequest2;
import com.veltatro.android.business.hotel.BanksListResponse;
import com.veltatro.android.business.hotel.CancelOrderRequest2;
import com.veltatro.android.business.hotel.CancelOrderResponse2;
import com.veltatro.android.business.hotel.CheckRoomStatesResponse;
import com.veltatro.android.business.hotel.CooperativeBanksRequest;
import com.veltatro.android.business.hotel.EmptyResponse;
import com.veltatro.android.business.hotel.GetGuaranteePolicyRequest2;
import com.veltatro.android.business.hotel.GetHotelDetailRequest2;
import com.veltatro.android.business.hotel.GetHotelDetailResponse2;
import com.veltatro.android.business.hotel.GetHotelImageListRequest2;
import com.veltatro.android.business.hotel.GetHotelImageListResponse2;
import com.veltatro.android.business.hotel.GetOrdersListRequest;
import com.veltatro.android.business.hotel.GetOrdersListResponse;
import com.veltatro.android.business.hotel.GetOrdersRequest;
import com.veltatro.android.business.hotel.GetOrdersResponse;
import com.veltatro.android.business.hotel.GetPendingOrdersRequest;
import com.veltatro.android.business.hotel.GetPendingOrdersResponse;
import com.veltatro.android.business.hotel.GuaranteePolicyResponse;
import com.veltatro.android.business.hotel.HotelEmptyResponse;
import com.veltatro.android.business.hotel.HotelListRequest;
import com.veltatro.android.business.hotel.HotelPeripheralResponse;
import com.veltatro.android.business.hotel.HotelSearchRequest;
import com.veltatro.android.business.hotel.HotelSearchResponse;
import com.veltatro.android.business.hotel.OtaRoomPriceRequest;
import com.veltatro.android.business.hotel.PagedItemsResponse;
import com.veltatro.android.business.hotel.PayInfoResponse;
import com.veltatro.android.business.hotel.SearchRoomsRequest;
import com.veltatro.android.business.hotel.SearchRoomsResponse;
import com.veltatro.android.business.hotel.SubmitOrderRequest;
import com.veltatro.android.business.hotel.SubmitWarrantyRequest;
import com.veltatro.android.business.hotel.TripOrdersRequest;
import com.veltatro.android.business.hotel.UpdateApprovalStatusRequest2;
import com.veltatro.android.business.hotel.ValidateCreditCardRequest2;
import com.veltatro.android.business.hotel.ValidateCreditCardResponse2;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * Retrofit interface of the hotel calls (HotelRepository). Each posts its request as the multipart
 * part "Json" to hotel + the request's interface name; the method names are the ones
 * HotelRepository calls.
 */
public interface HotelApi {

    /**
     * Cancelling goes to version 1_2 and answers with CancelOrderResponse2. The paths are
     * relative, so Retrofit resolves them against the base URL the interface is built with.
     */
    @Multipart
    @POST("hotel_1_2/CancelOrder/api")
    Observable<CancelOrderResponse2> cancelOrder(@Part("Json") CancelOrderRequest2 request);

    @Multipart
    @POST("hotel_1_2/GetGuaranteePolicy/api")
    Observable<GuaranteePolicyResponse> getGuaranteePolicy(@Part("Json") GetGuaranteePolicyRequest2 request);

    @Multipart
    @POST("hotel_1_2/GetHotelDetail/api")
    Observable<GetHotelDetailResponse2> getHotelDetail(@Part("Json") GetHotelDetailRequest2 request);

    @Multipart
    @POST("hotel_1_2/GetHotelImageList/api")
    Observable<GetHotelImageListResponse2> getHotelImageList(@Part("Json") GetHotelImageListRequest2 request);

    /**
     * getOrders (1_2) and getOrdersList further down (1_1) are separate server calls with their
     * own request and response types, so changing one leaves the other as it is.
     */
    @Multipart
    @POST("hotel_1_2/GetOrders/api")
    Observable<GetOrdersResponse> getOrders(@Part("Json") GetOrdersRequest request);

    /**
     * The only call under hotel_1_0. It is also the only one that answers with the generic
     * PagedItemsResponse instead of a call-specific type.
     */
    @Multipart
    @POST("hotel_1_0/GetTripOrders/api")
    Observable<PagedItemsResponse> getTripOrders(@Part("Json") TripOrdersRequest request);

    @Multipart
    @POST("hotel_1_2/GetPendingOrders/api")
    Observable<GetPendingOrdersResponse> getPendingOrders(@Part("Json") GetPendingOrdersRequest request);

    @Multipart
    @POST("hotel_1_2/SearchHotels/api")
    Observable<HotelSearchResponse> searchHotels(@Part("Json") HotelSearchRequest request);

    /**
     * Room search shares version 1_2 with hotel search, but it takes its own SearchRoomsRequest
     * rather than the hotel search request.
     */
    @Multipart
    @POST("hotel_1_2/SearchHotelRooms/api")
    Observable<SearchRoomsResponse> searchHotelRooms(@Part("Json") SearchRoomsRequest request);

    /**
     * The server path segment is used exactly as it stands. On the client side the same call is
     * exposed as getHotelBanks.
     */
    @Multipart
    @POST("hotel_1_2/GeteLongCooperativeBanks/api")
    Observable<BanksListResponse> getHotelBanks(@Part("Json") CooperativeBanksRequest request);

    @Multipart
    @POST("hotel_1_2/ValidateCreditCard/api")
    Observable<ValidateCreditCardResponse2> validateCreditCard(@Part("Json") ValidateCreditCardRequest2 request);

    /**
     * Approval search, approval status update and warranty submission are the only calls under
     * hotel_1_3, so a change to that server version touches these three together.
     */
    @Multipart
    @POST("hotel_1_3/SearchApprovalOrder/api")
    Observable<ApprovalCountResponse> searchApprovalOrder(@Part("Json") ApprovalSearchRequest2 request);

    @Multipart
    @POST("hotel_1_2/SubmitOrder/api")
    Observable<PayInfoResponse> submitOrder(@Part("Json") SubmitOrderRequest request);

    @Multipart
    @POST("hotel_1_3/UpdateApprovalStatus/api")
    Observable<HotelEmptyResponse> updateApprovalStatus(@Part("Json") UpdateApprovalStatusRequest2 request);

    /**
     * Answers with EmptyResponse, whereas updateApprovalStatus answers with HotelEmptyResponse;
     * the two are distinct types and cannot be swapped in a caller.
     */
    @Multipart
    @POST("hotel_1_3/SubmitWarrantyInfo/api")
    Observable<EmptyResponse> submitWarrantyInfo(@Part("Json") SubmitWarrantyRequest request);

    /**
     * The room state check is posted with an OtaRoomPriceRequest and answers with
     * CheckRoomStatesResponse, so the request type does not follow the method name.
     */
    @Multipart
    @POST("hotel_1_2/CheckRoomState/api")
    Observable<CheckRoomStatesResponse> checkRoomState(@Part("Json") OtaRoomPriceRequest request);

    @Multipart
    @POST("hotel_1_1/GetOrdersList/api")
    Observable<GetOrdersListResponse> getOrdersList(@Part("Json") GetOrdersListRequest request);

    /**
     * Peripheral information is requested with a HotelListRequest rather than a request type of
     * its own.
     */
    @Multipart
    @POST("hotel_1_2/GetHotelPeripheral/api")
    Observable<HotelPeripheralResponse> getHotelPeripheral(@Part("Json") HotelListRequest request);
}
