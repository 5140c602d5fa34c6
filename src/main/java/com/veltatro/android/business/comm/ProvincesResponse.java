/*
 * Receives the province list as ProvinceInfo items; it adds nothing beyond the list.
 */
package com.veltatro.android.business.comm;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProvincesResponse extends BaseResponse {

    @Expose
    @SerializedName("")
    public ArrayList<ProvinceInfo> provinces;

}
