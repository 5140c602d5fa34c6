/*
 * One delivery choice with its name, type code and integer price; label carries no @Expose, so a
 * Gson built to exclude unexposed fields never fills it.
 */
package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeliveryOption {
    @SerializedName("DeliveryName")
    @Expose
    public String deliveryName;
    @SerializedName("DeliveryType")
    @Expose
    public int deliveryType;
    @SerializedName("Price")
    @Expose
    public int price;

    public String label;
}
