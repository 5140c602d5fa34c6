/*
 * Describes one delivery option parsed by Gson. If their keys are left out of the JSON,
 * deliveryType, deliveryPerid and deliveryDate stay at 0 and price stays at 0.0.
 */
package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeliveryModel implements Serializable {
    @SerializedName("DeliveryType")
    @Expose
    public int deliveryType;
    @SerializedName("Price")
    @Expose
    public double price;
    @SerializedName("rTime")
    @Expose
    public String rTime;
    /**
     * Read from key DeliveryName, not Name.
     */
    @SerializedName("DeliveryName")
    @Expose
    public String name;
    @SerializedName("DeliveryPerid")
    @Expose
    public int deliveryPerid;
    @SerializedName("DeliveryDate")
    @Expose
            public int deliveryDate;

}
