/*
 * Gives the hotel screens one static entry point per hotel web call: each method builds a new
 * HotelApiClient and returns that client's Observable for the given request unchanged. No client
 * or other state is kept between calls, so the methods need no setup and no call order. Callers
 * subscribe to the returned Observable themselves; for example, HotelAroundActivity subscribes to
 * getHotelPeripheral with a success action and an error action.
 */
package com.syvovio.android.hotel.api;

import com.syvovio.android.api.HotelApiClient;
import com.syvovio.android.business.hotel.CancelHotelOrderRequest;
import com.syvovio.android.business.hotel.CancelHotelOrderResponse;
import com.syvovio.android.business.hotel.CheckRoomStateRequest;
import com.syvovio.android.business.hotel.CheckRoomStateResponse;
import com.syvovio.android.business.hotel.GetGuaranteePolicyRequest;
import com.syvovio.android.business.hotel.GetGuaranteePolicyResponse;
import com.syvovio.android.business.hotel.GetHotelDetailRequest;
import com.syvovio.android.business.hotel.GetHotelDetailResponse;
import com.syvovio.android.business.hotel.GetHotelImageListRequest;
import com.syvovio.android.business.hotel.GetHotelImageListResponse;
import com.syvovio.android.business.hotel.GetHotelOrdersListRequest;
import com.syvovio.android.business.hotel.GetHotelOrdersListResponse;
import com.syvovio.android.business.hotel.GetHotelOrdersRequest;
import com.syvovio.android.business.hotel.GetHotelOrdersResponse;
import com.syvovio.android.business.hotel.GetHotelPendingOrdersRequest;
import com.syvovio.android.business.hotel.GetHotelPeripheralRequest;
import com.syvovio.android.business.hotel.GetHotelPeripheralResponse;
import com.syvovio.android.business.hotel.GetHotelTripOrdersRequest;
import com.syvovio.android.business.hotel.GetHotelTripOrdersResponse;
import com.syvovio.android.business.hotel.GetLongCooperativeBanksRequest;
import com.syvovio.android.business.hotel.HotelListSearchRequest;
import com.syvovio.android.business.hotel.HotelListSearchResponse;
import com.syvovio.android.business.hotel.HotelOrderModel;
import com.syvovio.android.business.hotel.HotelRoomSearchRequest;
import com.syvovio.android.business.hotel.HotelRoomSearchResponse;
import com.syvovio.android.business.hotel.SearchApprovalOrderRequest;
import com.syvovio.android.business.hotel.SearchApprovalOrderResponse;
import com.syvovio.android.business.hotel.SubmitHotelOrderRequest;
import com.syvovio.android.business.hotel.SubmitHotelOrderResponse;
import com.syvovio.android.business.hotel.SubmitWarrantyInfoRequest;
import com.syvovio.android.business.hotel.SubmitWarrantyInfoResponse;
import com.syvovio.android.business.hotel.UpdateApprovalStatusRequest;
import com.syvovio.android.business.hotel.UpdateApprovalStatusResponse;
import com.syvovio.android.business.hotel.ValidateCreditCardRequest;
import com.syvovio.android.business.hotel.ValidateCreditCardResponse;
import com.syvovio.android.hotel.model.HotelBankModel;

import java.util.ArrayList;

import rx.Observable;

/**
 * 酒店相关API
 */
public class HotelApi {

    /**
     * Every method here creates its own client, so no client instance is shared between two calls.
     */
    public static Observable<CancelHotelOrderResponse> cancelHotelOrder(CancelHotelOrderRequest request) {
        return new HotelApiClient().cancelHotelOrder(request);
    }

    public static Observable<GetGuaranteePolicyResponse> getGuaranteePolicy(GetGuaranteePolicyRequest request) {
        return new HotelApiClient().getGuaranteePolicy(request);
    }

    public static Observable<GetHotelDetailResponse> getHotelDetail(GetHotelDetailRequest request) {
        return new HotelApiClient().getHotelDetail(request);
    }

    public static Observable<GetHotelImageListResponse> getHotelImageList(GetHotelImageListRequest request) {
        return new HotelApiClient().getHotelImageList(request);
    }

    public static Observable<GetHotelOrdersResponse> getHotelOrders(GetHotelOrdersRequest request) {
        return new HotelApiClient().getHotelOrders(request);
    }

    public static Observable<GetHotelTripOrdersResponse> getHotelTripOrders(GetHotelTripOrdersRequest request) {
        return new HotelApiClient().getHotelTripOrders(request);
    }

    /**
     * Emits the order list itself instead of a response object, so callers get no response-level
     * error code to check.
     */
    public static Observable<ArrayList<HotelOrderModel>> getHotelPendingOrders(GetHotelPendingOrdersRequest request) {
        return new HotelApiClient().getHotelPendingOrders(request);
    }

    public static Observable<HotelListSearchResponse> searchHotelList(HotelListSearchRequest request) {
        return new HotelApiClient().searchHotelList(request);
    }

    public static Observable<HotelRoomSearchResponse> searchHotelRooms(HotelRoomSearchRequest request) {
        return new HotelApiClient().searchHotelRooms(request);
    }

    public static Observable<SubmitHotelOrderResponse> submitHotelOrder(SubmitHotelOrderRequest request) {
        return new HotelApiClient().submitHotelOrder(request);
    }

    /**
     * Like getHotelPendingOrders, this emits a bare list, here of HotelBankModel.
     */
    public static Observable<ArrayList<HotelBankModel>> getLongCooperativeBanks(GetLongCooperativeBanksRequest request) {
        return new HotelApiClient().getLongCooperativeBanks(request);
    }

    public static Observable<ValidateCreditCardResponse> validateCreditCard(ValidateCreditCardRequest request) {
        return new HotelApiClient().validateCreditCard(request);
    }

    public static Observable<SubmitWarrantyInfoResponse> submitWarrantyInfo(SubmitWarrantyInfoRequest request) {
        return new HotelApiClient().submitWarrantyInfo(request);
    }

    public static Observable<SearchApprovalOrderResponse> searchApprovalOrder(SearchApprovalOrderRequest request) {
        return new HotelApiClient().searchApprovalOrder(request);
    }

    public static Observable<UpdateApprovalStatusResponse> updateApprovalStatus(UpdateApprovalStatusRequest request) {
        return new HotelApiClient().updateApprovalStatus(request);
    }

    public static Observable<GetHotelOrdersListResponse> getHotelOrdersList(GetHotelOrdersListRequest request) {
        return new HotelApiClient().getHotelOrdersList(request);
    }

    public static Observable<CheckRoomStateResponse> checkRoomState(CheckRoomStateRequest request) {
        return new HotelApiClient().checkRoomState(request);
    }

    /**
     * HotelAroundActivity passes the same request object on every page call and changes only its
     * pageIndex between calls.
     */
    public static Observable<GetHotelPeripheralResponse> getHotelPeripheral(GetHotelPeripheralRequest request) {
        return new HotelApiClient().getHotelPeripheral(request);
    }
}
