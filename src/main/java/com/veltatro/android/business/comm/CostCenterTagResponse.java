/*
 * Receives a tag-style cost-center reply whose result object is read into CostCenterResult.
 */
package com.veltatro.android.business.comm;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CostCenterTagResponse extends BaseResponse {

    @SerializedName("result")
    @Expose
    public CostCenterResult costCenterResult;

    @Override
    public void clearData() {

    }
}
