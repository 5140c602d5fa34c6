/*
 * Receives cost centers in either of two shapes: a flat list under result, or a map under results
 * from string keys to arrays.
 */
package com.veltatro.android.business.comm;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class CostCenterListResponse extends BaseResponse {

    @SerializedName("result")
    @Expose
    public ArrayList<GetCostCenterModel> costCenters;
    /**
     * Each map key groups its own array of GetCostCenterModel; either field may be null when the
     * reply uses the other shape.
     */
    @SerializedName("results")
    @Expose
    public HashMap<String,GetCostCenterModel[]> costCenterMap;

    @Override
    public void clearData() {

    }
}
