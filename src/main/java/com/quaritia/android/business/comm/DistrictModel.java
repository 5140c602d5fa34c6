/*
 * One district, with a numeric id from the ID key and a display name from DistrictName.
 */
package com.quaritia.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DistrictModel {
    @Expose
    @SerializedName("ID")
    public int id;
    @Expose
    @SerializedName("DistrictName")
    public String districtName;
}
