/*
 * Sends a freshly constructed MemberDeliverListRequest2 through AccountApi.requestFlights and
 * returns the Observable of AddressDetail lists for the caller to subscribe to.
 */
package com.quaritia.android.user.booking;

import com.quaritia.android.business.account.MemberDeliverListRequest2;
import com.quaritia.android.business.flight.AddressDetail;
import com.quaritia.android.user.api.AccountApi;

import java.util.ArrayList;

import rx.Observable;

public class FlightListLoader {

    public Observable<ArrayList<AddressDetail>> queryFlightList() {
        MemberDeliverListRequest2 request = new MemberDeliverListRequest2();
        return AccountApi.requestFlights(request);
    }
}
