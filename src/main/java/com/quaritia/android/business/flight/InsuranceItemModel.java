/*
 * One insurance line with route index, type, unit price and count, each under a JSON key identical
 * to its field name.
 */
package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InsuranceItemModel {

    @Expose
    @SerializedName("RouteIndex")
    public int RouteIndex;

    @Expose
    @SerializedName("InsuranceType")
    public String InsuranceType;

    @Expose
    @SerializedName("InsuranceUnitPrice")
    public double InsuranceUnitPrice;

    @Expose
    @SerializedName("InsuranceNum")
    public int InsuranceNum;
}
