/*
 * Passes the caller's SearchApprovalOrderRequest2 unchanged to HotelApi.fetchCoupons and returns
 * the Observable of approval orders for the caller to subscribe to.
 */
package com.quaritia.android.user.booking;

import com.quaritia.android.business.hotel.ApprovalOrdersResponse;
import com.quaritia.android.business.hotel.SearchApprovalOrderRequest2;
import com.quaritia.android.hotel.api.HotelApi;

import rx.Observable;

public class HotelOrderRequest {

    public int status;

    public Observable<ApprovalOrdersResponse> queryHotelOrder(SearchApprovalOrderRequest2 request) {
        return HotelApi.fetchCoupons(request);
    }
}
