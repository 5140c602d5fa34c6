/*
 * Company details reply: the HtlDisplayPay flag, the company name, and the company's saved
 * addresses read from Corp_AddressList.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseResponse;
import com.veltatro.android.business.flight.SavedAddress;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CorpInfoResponse extends BaseResponse {

	@Expose
	@SerializedName("HtlDisplayPay")
	public boolean htlDisplayPay;

	@Expose
	@SerializedName("CorpName")
	public String corpName;

	/**
	 * The list starts empty, so it is only null if the reply sends an explicit null.
	 */
	@Expose
	@SerializedName("Corp_AddressList")
	public ArrayList<SavedAddress> corpAddressList = new ArrayList<>();

	@Override
	public void clearData() { }
}
