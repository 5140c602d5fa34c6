/*
 * Holds a delivery phone, name and address.
 */
package com.veltatro.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeliveryAddress {
    @Expose
    @SerializedName("Phone")
    public String phone;
    public String name;
    @Expose
    @SerializedName("Address")
    public String address;
}
