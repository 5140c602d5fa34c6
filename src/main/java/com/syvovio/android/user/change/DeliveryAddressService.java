/*
 * Fetches the member's common delivery addresses by sending a fresh GetMemberDeliverRequest with
 * no fields set. It returns the account API's Observable of the address list unsubscribed.
 */
package com.syvovio.android.user.change;

import com.syvovio.android.business.account.GetMemberDeliverRequest;
import com.syvovio.android.business.flight.CommonDeliveryAddressModel;
import com.syvovio.android.user.account.AccountApi;

import java.util.ArrayList;

import rx.Observable;

public class DeliveryAddressService {
    public Observable<ArrayList<CommonDeliveryAddressModel>> getCommonDeliveryAddresses() {
        GetMemberDeliverRequest request = new GetMemberDeliverRequest();
        return AccountApi.getMemberDeliver(request);
    }
}
