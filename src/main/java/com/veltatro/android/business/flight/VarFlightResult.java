/*
 * Response that carries its result as one string under the FltVarFlightResult key rather than as
 * nested fields.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VarFlightResult extends BaseResponse {

	/**
	 * 航班动态结果
	 */
	@Expose
	@SerializedName("FltVarFlightResult")
	public String varFlightResult;

	@Override
	public void clearData() {

	}
}
