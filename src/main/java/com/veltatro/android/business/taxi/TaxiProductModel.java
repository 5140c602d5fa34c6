/*
 * One product offered for booking, with estimates and prices, listed in ProductsListData and sent
 * back in PlaceOrderMiutripRequest.products.
 */
package com.veltatro.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 产品
 */
public class TaxiProductModel implements Serializable
{
    @Expose
    @SerializedName("prodId")
    public int prodId;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("photo")
    public String photo;
    @Expose
    @SerializedName("estDistance")
    public float estDistance;
    @Expose
    @SerializedName("estTimeUsage")
    public int estTimeUsage;

    @Expose
    @SerializedName("price")
    public double price;

    @Expose
    @SerializedName("price2")
    public double price2;

    //价格详情
    @Expose
    @SerializedName("priceDetail")
    public String[] priceDetail;

    @Expose
    @SerializedName("props")
    public int props;
    /**
     * sProdId is an int here but a string in PlaceOrderMiutripRequest, so it must be converted
     * when copied into the order request.
     */
    @Expose
    @SerializedName("sProdId")
    public int sProdId;

    @Expose
    @SerializedName("couponScope")
    public String couponScope;

    @Expose
    @SerializedName("attr")
    public AttrModel attrModel;


}
