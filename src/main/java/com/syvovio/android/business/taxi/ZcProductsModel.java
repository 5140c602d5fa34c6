/*
 * Pairs an order id with one product's id, two prices, detail text, photo and name.
 */
package com.syvovio.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ZcProductsModel implements Serializable {
    @Expose
    @SerializedName("OrderId")
    public String OrderId;
    /**
     * ProdId is a long here but an int in TaxiProductModel, and PriceDetail is one String here but
     * an array there, so the two shapes do not parse into each other.
     */
    @Expose
    @SerializedName("ProdId")
    public long ProdId;
    @Expose
    @SerializedName("Price")
    public float Price;
    @Expose
    @SerializedName("Price2")
    public float Price2;
    @Expose
    @SerializedName("PriceDetail")
    public String PriceDetail;
    @Expose
    @SerializedName("Photo")
    public String Photo;
    @Expose
    @SerializedName("Name")
    public String Name;
}
