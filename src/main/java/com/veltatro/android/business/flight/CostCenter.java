/*
 * Cost center entry with an id, a string value and an index, which Gson reads from costID, CcValue
 * and CcIndex.
 */
package com.veltatro.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CostCenter {
    @SerializedName("costID")
    @Expose
    public int costId;
    @SerializedName("CcValue")
    @Expose
    public String ccValue;
    @SerializedName("CcIndex")
    @Expose
    public int ccIndex;
}
