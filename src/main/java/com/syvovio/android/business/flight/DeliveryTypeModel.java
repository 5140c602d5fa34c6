/*
 * Minimal delivery type entry with a type code, a name and a whole-number price. addressString has
 * no @Expose.
 */
package com.syvovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeliveryTypeModel {
    @Expose
    @SerializedName("DeliveryType")
    public int DeliveryType;
    @Expose
    @SerializedName("DeliveryName")
    public String DeliveryName;
    @Expose
    @SerializedName("Price")
    public int Price;

    public String addressString; // 地址信息

}
