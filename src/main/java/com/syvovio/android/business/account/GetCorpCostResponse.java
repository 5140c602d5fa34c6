/*
 * Reply listing cost centers from "costs"; the list starts empty, so it is non-null when the key
 * is absent, though an explicit JSON null still replaces it.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetCorpCostResponse extends CachedResponse {
	@Expose
	@SerializedName("costs")
	public ArrayList<CostCenterModel> costCenters = new ArrayList<CostCenterModel>();

	@Override
	public void clearData() {

	}
}
