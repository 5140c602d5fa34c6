/*
 * Holds one cost-center entry, a costID, a CcIndex position and its CcValue text, each read from
 * JSON by the annotated key.
 */
package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CostCenterInfo {
	@Expose
	@SerializedName("costID")
    public int costId;
	
	@Expose
	@SerializedName("CcIndex")
    public int ccIndex;
	
	@Expose
	@SerializedName("CcValue")
    public String ccValue;
}
