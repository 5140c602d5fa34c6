/*
 * Reply to a change request that maps no fields of its own.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.CachedResponse;

public class ChangeTicketResponse extends CachedResponse {

    @Override
    public void clearData() {

    }
}
