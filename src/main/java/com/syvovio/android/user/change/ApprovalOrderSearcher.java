/*
 * Passes a caller-built approval-order search request to the hotel API and returns the resulting
 * Observable without subscribing to it.
 */
package com.syvovio.android.user.change;

import com.syvovio.android.business.hotel.SearchApprovalOrderRequest;
import com.syvovio.android.business.hotel.SearchApprovalOrderResponse;
import com.syvovio.android.hotel.api.HotelApi;

import rx.Observable;

public class ApprovalOrderSearcher {
    public int pageIndex;

    public Observable<SearchApprovalOrderResponse> searchApprovalOrders(SearchApprovalOrderRequest request) {
        return HotelApi.searchApprovalOrder(request);
    }
}
