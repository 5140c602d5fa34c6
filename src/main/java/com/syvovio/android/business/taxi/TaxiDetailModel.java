/*
 * Wrapper that Gson fills from an order key holding a TaxiOrderDetailModel.
 */
package com.syvovio.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TaxiDetailModel {
    @Expose
    @SerializedName("order")
    public TaxiOrderDetailModel order;
}
