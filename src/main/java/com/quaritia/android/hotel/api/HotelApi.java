/*
 * A static facade that turns each hotel request type into an rx Observable by handing it to one
 * HotelRepository method. Every method builds its own HotelRepository and returns the repository's
 * Observable unchanged, so threading, retries and error delivery all come from the repository.
 * Each facade method and the repository method it calls are named separately, so go by the request
 * and response types to pair them. No state is shared between calls.
 */
package com.quaritia.android.hotel.api;

import com.quaritia.android.api.HotelRepository;
import com.quaritia.android.business.hotel.CancelOrderRequest2;
import com.quaritia.android.business.hotel.CancelOrderResponse2;
import com.quaritia.android.business.hotel.EmptyDataResponse;
import com.quaritia.android.business.hotel.EmptyResponse;
import com.quaritia.android.business.hotel.ApprovalOrdersResponse;
import com.quaritia.android.business.hotel.GetCooperativeBanksRequest;
import com.quaritia.android.business.hotel.GetGuaranteePolicyRequest2;
import com.quaritia.android.business.hotel.GetHotelDetailRequest2;
import com.quaritia.android.business.hotel.GetHotelDetailResponse2;
import com.quaritia.android.business.hotel.GetHotelImageListRequest2;
import com.quaritia.android.business.hotel.GetHotelImageListResponse2;
import com.quaritia.android.business.hotel.GetOrdersListRequest;
import com.quaritia.android.business.hotel.GetOrdersListResponse;
import com.quaritia.android.business.hotel.GetOrdersRequest;
import com.quaritia.android.business.hotel.GetOrdersResponse;
import com.quaritia.android.business.hotel.GetPendingOrdersRequest;
import com.quaritia.android.business.hotel.GetTripOrdersRequest2;
import com.quaritia.android.business.hotel.GuaranteePolicy;
import com.quaritia.android.business.hotel.HotelOrderModel;
import com.quaritia.android.business.hotel.HotelPeripheralListResponse;
import com.quaritia.android.business.hotel.HotelPriceSearchRequest;
import com.quaritia.android.business.hotel.HotelRoomsResponse;
import com.quaritia.android.business.hotel.HotelSearchRequest;
import com.quaritia.android.business.hotel.PagedItemsResponse;
import com.quaritia.android.business.hotel.PayOrderResponse;
import com.quaritia.android.business.hotel.SearchApprovalOrderRequest2;
import com.quaritia.android.business.hotel.SearchHotelRoomsRequest;
import com.quaritia.android.business.hotel.SearchHotelsRequest;
import com.quaritia.android.business.hotel.SearchHotelsResponse;
import com.quaritia.android.business.hotel.SubmitHotelOrderRequest2;
import com.quaritia.android.business.hotel.SubmitWarrantyInfoRequest2;
import com.quaritia.android.business.hotel.UpdateApprovalStatusRequest2;
import com.quaritia.android.business.hotel.ValidateCreditCardRequest2;
import com.quaritia.android.business.hotel.ValidateCreditCardResponse2;
import com.quaritia.android.hotel.model.HotelBankModel;

import java.util.ArrayList;

import rx.Observable;

/**
 * 酒店接口
 */
public class HotelApi {

    /**
     * 酒店搜索接口
     *
     * @return Observable
     */
    public static Observable<HotelPeripheralListResponse> searchHotels(HotelSearchRequest request) {
        // HotelAroundActivity calls this for both the first and later pages, passing the same
        // request again with a changed pageIndex; it goes to queryHotelReview.
        HotelRepository repository = new HotelRepository();
        return repository.queryHotelReview(request);
    }

    /**
     * Sends a GetOrdersRequest through submitHotelPolicy and yields a GetOrdersResponse.
     */
    public static Observable<GetOrdersResponse> fetchHotelPolicy(
            GetOrdersRequest request) {
        HotelRepository repository = new HotelRepository();
        return repository.submitHotelPolicy(request);
    }

    /**
     * Sends a GetTripOrdersRequest2 through cancelHotelOrder and yields a PagedItemsResponse.
     */
    public static Observable<PagedItemsResponse> fetchHotelBrief(
            GetTripOrdersRequest2 request) {
        HotelRepository repository = new HotelRepository();
        return repository.cancelHotelOrder(request);
    }

    /**
     * Sends a HotelPriceSearchRequest through queryHotelFacility and yields a
     * RoomPriceCheckResponse; the types are written fully qualified.
     */
    public static Observable<com.quaritia.android.business.hotel.RoomPriceCheckResponse> fetchHotelFacilities(
            com.quaritia.android.business.hotel.HotelPriceSearchRequest request) {
        HotelRepository repository = new HotelRepository();
        return repository.queryHotelFacility(request);
    }

    /**
     * Sends a GetOrdersListRequest through queryHotelList and yields a GetOrdersListResponse.
     */
    public static Observable<GetOrdersListResponse> fetchRoomTypes(
            GetOrdersListRequest request) {
        HotelRepository repository = new HotelRepository();
        return repository.queryHotelList(request);
    }

    /**
     * Sends an UpdateApprovalStatusRequest2 through queryHotelRefund; the EmptyResponse it yields
     * carries no payload type.
     */
    public static Observable<EmptyResponse> fetchPhoneInfo(UpdateApprovalStatusRequest2 request) {
        HotelRepository repository = new HotelRepository();
        return repository.queryHotelRefund(request);
    }

    /**
     * Sends a SubmitWarrantyInfoRequest2 through queryHotelCity and yields an EmptyDataResponse.
     */
    public static Observable<EmptyDataResponse> cancelOrder(SubmitWarrantyInfoRequest2 request) {
        HotelRepository repository = new HotelRepository();
        return repository.queryHotelCity(request);
    }

    /**
     * Sends a ValidateCreditCardRequest2 through queryHotelInvoice and yields a
     * ValidateCreditCardResponse2.
     */
    public static Observable<ValidateCreditCardResponse2> fetchHotelLocation(ValidateCreditCardRequest2 request) {
        HotelRepository repository = new HotelRepository();
        return repository.queryHotelInvoice(request);
    }

    /**
     * 获取酒店的银行列表
     */
    public static Observable<ArrayList<HotelBankModel>> fetchBanks(GetCooperativeBanksRequest request) {
        // Unlike most methods here, this yields the bank list directly rather than a response
        // wrapper.
        HotelRepository repository = new HotelRepository();
        return repository.getHotelBanks(request);
    }

    /**
     * Sends a SubmitHotelOrderRequest2 through queryHotelCoupon and yields a PayOrderResponse.
     */
    public static Observable<PayOrderResponse> fetchOrderDetail(SubmitHotelOrderRequest2 request) {
        HotelRepository repository = new HotelRepository();
        return repository.queryHotelCoupon(request);
    }

    /**
     * Sends a SearchHotelsRequest through queryHotelDetailV2 and yields a SearchHotelsResponse.
     */
    public static Observable<SearchHotelsResponse> submitBooking(SearchHotelsRequest request) {
        HotelRepository repository = new HotelRepository();
        return repository.queryHotelDetailV2(request);
    }

    /**
     * Sends a SearchHotelRoomsRequest through queryHotelOrderState and yields a
     * HotelRoomsResponse.
     */
    public static Observable<HotelRoomsResponse> fetchBookingStatus(SearchHotelRoomsRequest request) {
        HotelRepository repository = new HotelRepository();
        return repository.queryHotelOrderState(request);
    }

    /**
     * Sends a GetPendingOrdersRequest through getHotelOrders and yields a plain list of
     * HotelOrderModel.
     */
    public static Observable<ArrayList<HotelOrderModel>> fetchOrders(GetPendingOrdersRequest request) {
        HotelRepository repository = new HotelRepository();
        return repository.getHotelOrders(request);
    }

    /**
     * Sends a SearchApprovalOrderRequest2 through queryHotelPayment and yields an
     * ApprovalOrdersResponse.
     */
    public static Observable<ApprovalOrdersResponse> fetchCoupons(SearchApprovalOrderRequest2 request) {
        HotelRepository repository = new HotelRepository();
        return repository.queryHotelPayment(request);
    }

    /**
     * Sends a CancelOrderRequest2 through queryHotelDetail and yields a CancelOrderResponse2.
     */
    public static Observable<CancelOrderResponse2> fetchHotelDetail(CancelOrderRequest2 request) {
        HotelRepository repository = new HotelRepository();
        return repository.queryHotelDetail(request);
    }

    /**
     * Sends a GetHotelDetailRequest2 through queryHotelPrice and yields a GetHotelDetailResponse2.
     */
    public static Observable<GetHotelDetailResponse2> fetchHotelComments(GetHotelDetailRequest2 request) {
        HotelRepository repository = new HotelRepository();
        return repository.queryHotelPrice(request);
    }

    /**
     * Sends a GetHotelImageListRequest2 through queryHotelRoomRate and yields a
     * GetHotelImageListResponse2.
     */
    public static Observable<GetHotelImageListResponse2> fetchHotelPictures(GetHotelImageListRequest2 request) {
        HotelRepository repository = new HotelRepository();
        return repository.queryHotelRoomRate(request);
    }

    /**
     * Sends a GetGuaranteePolicyRequest2 through queryHotelRoom and yields a single
     * GuaranteePolicy instead of a response wrapper.
     */
    public static Observable<com.quaritia.android.business.hotel.GuaranteePolicy> fetchRoomList(GetGuaranteePolicyRequest2 request) {
        HotelRepository repository = new HotelRepository();
        return repository.queryHotelRoom(request);
    }


}
