/*
 * One package line of a prepaid order in TaxiOrderModel.zcProducts. Its prices are floats where
 * TaxiProductModel uses doubles, ProdId is a long rather than an int, and PriceDetail is one
 * string where TaxiProductModel has an array.
 */
package com.veltatro.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ZcProductsModel implements Serializable
{

    @Expose
    @SerializedName("OrderId")
    public String OrderId;
    @Expose
    @SerializedName("ProdId")
    public long ProdId;
    @Expose
    @SerializedName("Name")
    public String Name;
    @Expose
    @SerializedName("Photo")
    public String Photo;
    @Expose
    @SerializedName("Price")
    public float Price;
    @Expose
    @SerializedName("Price2")
    public float Price2;
    @Expose
    @SerializedName("PriceDetail")
    public String PriceDetail;
}
