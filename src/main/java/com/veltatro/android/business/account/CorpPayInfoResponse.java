/*
 * Company payment settings reply: flags for whether a mobile number and a payment password are
 * set, plus the receiving mobile number.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CorpPayInfoResponse extends BaseResponse {

	@Expose
	@SerializedName("hasMobile")
	public boolean hasMobile;

	@Expose
	@SerializedName("hasPayPwd")
	public boolean hasPayPwd;

	@Expose
	@SerializedName("receiveMobile")
	public String receiveMobile;

	@Override
	public void clearData() { }
}
