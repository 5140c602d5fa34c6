/*
 * Maps a craft type result onto four String fields read from capitalized JSON keys; scale and
 * seats stay Strings, so any numeric use needs parsing by the caller.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CraftTypeModel extends BaseResponse {
    @Expose
    @SerializedName("ID")
    public String id;

    @Expose
    @SerializedName("Name")
    public String name;

    @Expose
    @SerializedName("Scale")
    public String scale;

    @Expose
    @SerializedName("Seats")
    public String seats;

    @Override
    public void clearData() {

    }
}
