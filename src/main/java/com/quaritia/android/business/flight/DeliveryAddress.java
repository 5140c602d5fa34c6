/*
 * Holds a delivery address and phone; note carries no @Expose, so a Gson set to require that
 * annotation skips it.
 */
package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeliveryAddress {
    @Expose
    @SerializedName("Address")
    public String address;//航班配送地址
    @Expose
    @SerializedName("Phone")
    public String phone;
    public String note;
}
