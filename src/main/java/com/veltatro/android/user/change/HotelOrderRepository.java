/*
 * Forwards an approval-order search request to HotelRequests and returns its Observable unchanged.
 * The public requestCode field is not read or written here.
 */
package com.veltatro.android.user.change;

import com.veltatro.android.business.hotel.ApprovalCountResponse;
import com.veltatro.android.business.hotel.ApprovalSearchRequest2;
import com.veltatro.android.hotel.api.HotelRequests;

import rx.Observable;

public class HotelOrderRepository {
    public int requestCode;

    public Observable<ApprovalCountResponse> searchApprovalOrder(ApprovalSearchRequest2 postRequest) {
        return HotelRequests.searchApprovalOrder(postRequest);
    }
}
