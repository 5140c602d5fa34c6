/*
 * Carries a reply as one unparsed string under FltVarFlightResult; clearData is empty, so calling
 * it resets nothing.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetVarFlightResponse extends CacheItem{

	@Expose
	@SerializedName("FltVarFlightResult")
	public String fltVarFlightResult;

	@Override
	public void clearData() {
		
	}
}
