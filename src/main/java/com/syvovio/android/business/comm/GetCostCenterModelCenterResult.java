/*
 * Wrapper whose single list of cost center entries is read from the JSON key Tag;
 * GetPublicCorpCostCenterInfoResponse nests it under result.
 */
package com.syvovio.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetCostCenterModelCenterResult {
	
	@SerializedName("Tag")
	@Expose
	public ArrayList<GetCostCenterModel> costCenterModels;
}
