/*
 * Response carrying one integer status for an order, read from the status key; it stays 0 when the
 * key is absent.
 */
package com.syvovio.android.business.taxi;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.SerializedName;

public class GetStatusByOrderIdResponse extends CachedResponse {

    @SerializedName("status")
    public int status;

    @Override
    public void clearData() {

    }
}
