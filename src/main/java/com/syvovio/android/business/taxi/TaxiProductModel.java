/*
 * Describes one ride product offered for a trip, with estimated distance, time and two prices that
 * Gson reads from the keys named in each SerializedName.
 */
package com.syvovio.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaxiProductModel implements Serializable {
    @Expose
    @SerializedName("prodId")
    public int prodId; // 产品id

    @Expose
    @SerializedName("name")
    public String name; // 产品名称

    @Expose
    @SerializedName("photo")
    public String photo; // 车型图片

    @Expose
    @SerializedName("estDistance")
    public float estDistance; // 预估距离，单位：公里

    @Expose
    @SerializedName("estTimeUsage")
    public int estTimeUsage; // 预估所用时间，单位：分钟

    @Expose
    @SerializedName("price")
    public double price; // 预估价格1，单位：元

    @Expose
    @SerializedName("price2")
    public double price2; // 预估价格2，单位：元

    @Expose
    @SerializedName("priceDetail")
    public String[] priceDetail; // 价格描述信息

    /**
     * The product ids arrive packed into a single String rather than an array, so any splitting
     * into ids is left to the reader.
     */
    @Expose
    @SerializedName("couponScope")
    public String couponScope; // 可使用券的细分产品id列表

    /**
     * The Java name attrModel differs from the wire key attr; only the key string has to match the
     * server.
     */
    @Expose
    @SerializedName("attr")
    public AttrModel attrModel; // 产品属性

    @Expose
    @SerializedName("sProdId")
    public int sProdId; //  产品id
    @Expose
    @SerializedName("props")
    public int props; // 车型属性
}
