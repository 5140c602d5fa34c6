/*
 * Reads "iList" into InsuranceModel entries, an item type different from the one
 * InsuranceConfigResponse uses for the same key; the empty list from the constructor is kept when
 * the key is missing.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class InsuranceListResponse extends BaseResponse {
    @Expose
    @SerializedName("iList")
    public ArrayList<InsuranceModel> insuranceList;

    public InsuranceListResponse() {
        insuranceList = new ArrayList<InsuranceModel>();
    }

    @Override
    public void clearData() {

    }
}
