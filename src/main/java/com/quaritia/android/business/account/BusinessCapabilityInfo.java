/*
 * Gson model pairing a business type code with an IsCan flag, both read as plain ints.
 */
package com.quaritia.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BusinessCapabilityInfo {

    @Expose
    @SerializedName("IsCan")
    public int isCan;

    @Expose
    @SerializedName("BusinessType")
    public int businessType;
}
