/*
 * Serializable delivery option with its price, period, type code, date, arrival time and name.
 */
package com.syvovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeliveryModel implements Serializable {

    /**
     * Price is a double here, while DeliveryTypeModel stores the same JSON key Price as an int.
     */
    @Expose
    @SerializedName("Price")
    public double price; // 价格
    @Expose
    @SerializedName("DeliveryPerid")
    public int deliveryPerid; //送货期限
    @Expose
    @SerializedName("DeliveryType")
    public int deliveryType; // 快递方式
    @Expose
    @SerializedName("DeliveryDate")
    public int deliveryDate; // 送货日期
    @Expose
    @SerializedName("rTime")
    public String rTime; // 送达时间
    @Expose
    @SerializedName("DeliveryName")
    public String name; // 快递方式名称


}
