/*
 * Wraps the cost-center list found under the Tag key of a result object.
 */
package com.veltatro.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CostCenterResult {
    @SerializedName("Tag")
    @Expose
    public ArrayList<GetCostCenterModel> tags;
}
