/*
 * One delivery choice that Gson reads with its type, name and int price; description lacks
 * @Expose, so a Gson that requires @Expose skips it.
 */
package com.veltatro.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeliveryOption {

    @Expose
    @SerializedName("DeliveryType")
    public int deliveryType;

    @Expose
    @SerializedName("DeliveryName")
    public String deliveryName;

    @Expose
    @SerializedName("Price")
    public int price;

    public String description;
}
