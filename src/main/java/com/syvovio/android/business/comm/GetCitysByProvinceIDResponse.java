/*
 * Holds the list of cities Gson builds from the response, each a GetCitysByProvinceIDCity with its
 * own cantons; clearData is overridden with an empty body, so it releases nothing.
 */
package com.syvovio.android.business.comm;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetCitysByProvinceIDResponse extends CachedResponse
{

	/**
	 * 城市列表
	 */
	@Expose
	@SerializedName("")
	public ArrayList<GetCitysByProvinceIDCity> city;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.syvovio.android.api.CachedResponse#clearData()
	 */
	@Override
	public void clearData()
	{

	}

}
