/*
 * Holds only the order number, as the result of an OrderNumberResponse.
 */
package com.quaritia.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderNumberModel {

    @SerializedName("orderNumber")
    @Expose
    public String orderNumber;
}
