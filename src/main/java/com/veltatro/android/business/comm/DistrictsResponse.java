/*
 * Receives district entries from the Data JSON array as DistrictInfo objects; clearData is empty.
 */
package com.veltatro.android.business.comm;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DistrictsResponse extends BaseResponse {

    @SerializedName("Data")
    @Expose
    public ArrayList<DistrictInfo> districts;

    @Override
    public void clearData() {

    }

}
