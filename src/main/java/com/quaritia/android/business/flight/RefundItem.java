/*
 * Holds one refund item name from the JSON key "PName", as Gson maps it.
 */
package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RefundItem implements Serializable {
    @Expose
    @SerializedName("PName")
    public String PName;
}
