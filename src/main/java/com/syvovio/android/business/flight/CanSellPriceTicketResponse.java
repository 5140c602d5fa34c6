/*
 * Wraps the sale-check flags. The JSON object under priceRes is mapped into data, which stays null
 * if that key is absent.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CanSellPriceTicketResponse extends CachedResponse {

    @Expose
    @SerializedName("priceRes")
    public CanSellPriceTicketModel data;

    @Override
    public void clearData() {

    }
}
