/*
 * Maps one district entry from its ID and DistrictName keys.
 */
package com.veltatro.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DistrictInfo {

    @SerializedName("ID")
    @Expose
    public int id;
    @SerializedName("DistrictName")
    @Expose
    public String name;

}
