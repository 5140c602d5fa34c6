/*
 * Cost-centre reply: entries under costs fill a list of CostCenterModel, which starts empty when
 * the object is constructed.
 */
package com.veltatro.android.business.account;

import com.syvovio.android.business.account.CostCenterModel;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CorpCostResponse extends BaseResponse {

	@Expose
	@SerializedName("costs")
	public ArrayList<CostCenterModel> costs = new ArrayList<>();

	@Override
	public void clearData() { }
}
