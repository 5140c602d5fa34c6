/*
 * Holds the district list Gson reads from the Data key, each element a GetDistrictsData with an id
 * and a name; clearData is left empty, so the list stays set after it is called.
 */
package com.syvovio.android.business.comm;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetDistrictsResponse extends CachedResponse
{
	/** 地区列表数据**/
	@SerializedName("Data")
	@Expose
	public ArrayList<GetDistrictsData> data;
	/*
	 * (non-Javadoc)
	 * @see com.syvovio.android.api.CachedResponse#clearData()
	 */
	@Override
	public void clearData()
	{
		
	}

}
