/*
 * One district as an ID and name pair; the ID is read as a string, not a number.
 */
package com.quaritia.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DistrictModel {

    @Expose
    @SerializedName("ID")
    public String districtId;

    @Expose
    @SerializedName("DistrictName")
    public String districtName;
}
