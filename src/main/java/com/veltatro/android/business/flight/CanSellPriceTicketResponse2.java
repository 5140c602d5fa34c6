/*
 * Wraps one PriceFlags object under the "priceRes" key, which stays null if the key is missing;
 * clearData does nothing.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CanSellPriceTicketResponse2 extends BaseResponse {
    @Expose
    @SerializedName("priceRes")
    public PriceFlags priceRes;

    @Override
    public void clearData() {

    }
}
