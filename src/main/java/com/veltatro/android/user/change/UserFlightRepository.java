/*
 * Asks UserApi for the member's delivery addresses with a newly created MemberDeliverListRequest
 * and returns the Observable of ContactAddress lists for the caller to subscribe to.
 */
package com.veltatro.android.user.change;

import com.veltatro.android.business.account.MemberDeliverListRequest;
import com.veltatro.android.business.flight.ContactAddress;
import com.veltatro.android.user.service.UserApi;

import java.util.ArrayList;

import rx.Observable;

public class UserFlightRepository {
    public Observable<ArrayList<ContactAddress>> queryDeliveryAddresses() {
        MemberDeliverListRequest requestPost = new MemberDeliverListRequest();
        return UserApi.getMemberDeliverList(requestPost);
    }
}
