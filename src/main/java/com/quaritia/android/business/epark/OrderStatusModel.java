/*
 * Holds an order's status as a numeric code plus message and description text, the same three
 * status keys OrderDetailModel carries.
 */
package com.quaritia.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderStatusModel {

    @SerializedName("statusCode")
    @Expose
    public int statusCode;
    @SerializedName("statusMessage")
    @Expose
    public String statusMessage;
    @SerializedName("statusDescription")
    @Expose
    public String statusDescription;
}
