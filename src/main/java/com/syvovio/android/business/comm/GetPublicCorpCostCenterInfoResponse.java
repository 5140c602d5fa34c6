/*
 * Response whose payload sits one level down: result holds a GetCostCenterModelCenterResult, whose
 * Tag list carries the cost centers. clearData does nothing.
 */
package com.syvovio.android.business.comm;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetPublicCorpCostCenterInfoResponse extends CachedResponse
{
	@Expose
	@SerializedName("result")
	public GetCostCenterModelCenterResult modelCenterResult;

	@Override
	public void clearData()
	{
		
	}

}
