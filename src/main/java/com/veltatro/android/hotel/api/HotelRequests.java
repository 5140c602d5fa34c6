/*
 * Static entry points for hotel requests. Each method builds a new HotelRepository and returns the
 * Observable from the matching repository method, passing the request through unchanged. No state
 * is kept between calls and nothing is subscribed here; callers such as HotelAroundActivity
 * subscribe with their own success and error actions. Some method names differ from the
 * repository's (fetchAroundHotels calls getHotelPeripheral, fetchRoomStatus calls checkRoomState).
 */
package com.veltatro.android.hotel.api;

import com.veltatro.android.api.HotelRepository;
import com.veltatro.android.business.hotel.HotelOrderModel;
import com.veltatro.android.business.hotel.ApprovalCountResponse;
import com.veltatro.android.business.hotel.ApprovalSearchRequest2;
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
import com.veltatro.android.hotel.model.HotelBankModel;

import java.util.ArrayList;

import rx.Observable;

public class HotelRequests {
    /**
     * Public no-argument constructor; every method is static, so callers need no instance.
     */
    public HotelRequests(){}

    /**
     * Cancels a hotel order.
     */
    public static Observable<CancelOrderResponse2> cancelOrder(CancelOrderRequest2 request) {
        // A fresh repository per call, as in every method here, means no repository instance is
        // shared between requests.
        HotelRepository hotelRepository = new HotelRepository();
        return hotelRepository.cancelOrder(request);
    }

    /**
     * Takes a guarantee policy request and yields a GuaranteePolicyResponse.
     */
    public static Observable<GuaranteePolicyResponse> fetchGuaranteePolicy(GetGuaranteePolicyRequest2 request){
        HotelRepository hotelRepository = new HotelRepository();
        return hotelRepository.getGuaranteePolicy(request);
    }
    /**
     * 查询酒店详细信息
     */
    public static Observable<GetHotelDetailResponse2> fetchHotelDetailInfo(GetHotelDetailRequest2 request){
        HotelRepository hotelRepository = new HotelRepository();
        return hotelRepository.getHotelDetail(request);
    }
    /**
     * 查询酒店图片
     */
    public static Observable<GetHotelImageListResponse2> fetchHotelPhotos(GetHotelImageListRequest2 request){
        HotelRepository hotelRepository = new HotelRepository();
        return hotelRepository.getHotelImageList(request);
    }
    /**
     * Sends a GetOrdersRequest and returns GetOrdersResponse.
     */
    public static Observable<GetOrdersResponse> fetchOrders(GetOrdersRequest request){
        HotelRepository hotelRepository = new HotelRepository();
        return hotelRepository.getOrders(request);
    }
    /**
     * Trip orders request returning a paged response.
     */
    public static Observable<PagedItemsResponse> fetchTripOrders(TripOrdersRequest request){
        HotelRepository hotelRepository = new HotelRepository();
        // PagedItemsResponse is the only paged result type among these methods.
        return hotelRepository.getTripOrders(request);
    }
    /**
     *待处理订单查询
     */
    public static Observable<ArrayList<HotelOrderModel>> fetchPendingOrders(GetPendingOrdersRequest request){
        HotelRepository hotelRepository = new HotelRepository();
        // The result is a plain list of HotelOrderModel rather than a response object.
        return hotelRepository.getPendingOrders(request);
    }
    /**
     * Carries a HotelSearchRequest and returns HotelSearchResponse.
     */
    public static Observable<HotelSearchResponse> searchHotels(HotelSearchRequest request){
        HotelRepository hotelRepository = new HotelRepository();
        return hotelRepository.searchHotels(request);
    }
    /**
     * Room search request and response.
     */
    public static Observable<SearchRoomsResponse> searchHotelRooms(SearchRoomsRequest request) {
        HotelRepository hotelRepository = new HotelRepository();
        return hotelRepository.searchHotelRooms(request);
    }
    /**
     * Submits an order request; the result is typed as PayInfoResponse.
     */
    public static Observable<PayInfoResponse> submitOrder(SubmitOrderRequest request){
        HotelRepository hotelRepository = new HotelRepository();
        return hotelRepository.submitOrder(request);
    }
    /**
     *查询合作银行
     */
    public static Observable<ArrayList<HotelBankModel>> fetchBankList(CooperativeBanksRequest request){
        HotelRepository hotelRepository = new HotelRepository();
        // Also returns a bare list, here of HotelBankModel.
        return hotelRepository.getHotelBanks(request);
    }
    /**
     *验证信用卡
     */
    public static Observable<ValidateCreditCardResponse2> validateCreditCard(ValidateCreditCardRequest2 request){
        HotelRepository hotelRepository = new HotelRepository();
        return hotelRepository.validateCreditCard(request);
    }
    /**
     * Sends a SubmitWarrantyRequest through submitWarrantyInfo; the result type is EmptyResponse.
     */
    public static Observable<EmptyResponse> submitWarrantyInfo(SubmitWarrantyRequest request){
        HotelRepository hotelRepository = new HotelRepository();
        return hotelRepository.submitWarrantyInfo(request);
    }
    /**
     * Searches approval orders with ApprovalSearchRequest2; the result is an
     * ApprovalCountResponse.
     */
    public static Observable<ApprovalCountResponse> searchApprovalOrder(ApprovalSearchRequest2 request){
        HotelRepository hotelRepository = new HotelRepository();
        return hotelRepository.searchApprovalOrder(request);
    }
    /**
     * Updates an approval status and returns HotelEmptyResponse, a different type from the
     * EmptyResponse used by submitWarrantyInfo.
     */
    public static Observable<HotelEmptyResponse> updateApprovalStatus(UpdateApprovalStatusRequest2 request){
        HotelRepository hotelRepository = new HotelRepository();
        return hotelRepository.updateApprovalStatus(request);
    }
    /**
     * Fetches an orders list through getOrdersList. This is separate from fetchOrders, which takes
     * a GetOrdersRequest and calls getOrders.
     */
    public static Observable<GetOrdersListResponse> fetchOrdersList(GetOrdersListRequest request){
        HotelRepository hotelRepository = new HotelRepository();
        return hotelRepository.getOrdersList(request);
    }
    /**
     * 查询酒店周边酒店信息
     */
    public static Observable<HotelPeripheralResponse> fetchAroundHotels(HotelListRequest request){
        // HotelAroundActivity calls this for the first page and again for each later page with the
        // same HotelListRequest, with only pageIndex changed.
        HotelRepository hotelRepository = new HotelRepository();
        return hotelRepository.getHotelPeripheral(request);
    }
    /**
     * Checks room states using an OtaRoomPriceRequest through the repository's checkRoomState.
     */
    public static Observable<CheckRoomStatesResponse> fetchRoomStatus(OtaRoomPriceRequest request) {
        HotelRepository hotelRepository = new HotelRepository();
        return hotelRepository.checkRoomState(request);
    }
}
