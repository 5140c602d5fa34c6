/*
 * One delivery option with its name, price, type, period and date values, mapped from JSON by
 * Gson.
 */
package com.veltatro.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeliveryModel implements Serializable {

    /**
     * The DeliveryName key lands in name and DeliveryPerid in deliveryPerid; the keys must keep
     * this spelling.
     */
    @SerializedName("DeliveryName")
    @Expose
    public  String  name;

    @SerializedName("Price")
    @Expose
    public   double price;

    @SerializedName("DeliveryType")
    @Expose
    public   int deliveryType;

    @SerializedName("DeliveryPerid")
    @Expose
    public   int deliveryPerid;

    @SerializedName("DeliveryDate")
    @Expose
    public   int deliveryDate;

    @SerializedName("rTime")
    @Expose
    public String rTime;


}
