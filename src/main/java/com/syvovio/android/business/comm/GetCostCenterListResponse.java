/*
 * Parses cost centers in two shapes, a flat list under result and a map under results; clearData
 * does nothing.
 */
package com.syvovio.android.business.comm;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class GetCostCenterListResponse extends CachedResponse
{
	@Expose
	@SerializedName("result")
	public ArrayList<GetCostCenterModel> costCenterModels;
	
	/**
	 * Maps each JSON object key under results to an array of GetCostCenterModel entries.
	 */
	@Expose
	@SerializedName("results")
	public HashMap<String, GetCostCenterModel[]> maps;

	/*
	 * (non-Javadoc)
	 * @see com.syvovio.android.api.CachedResponse#clearData()
	 */
	@Override
	public void clearData()
	{

	}

}
