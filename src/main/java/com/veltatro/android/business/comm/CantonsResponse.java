/*
 * Receives the cantons JSON array into a list of CantonItem; it adds no clearData override.
 */
package com.veltatro.android.business.comm;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CantonsResponse extends BaseResponse {

    @SerializedName("cantons")
    @Expose
    public ArrayList<CantonItem> cantons;

}
