/*
 * Reply with two boolean flags and a receiving mobile string; missing flags read as false and the
 * string as null, and the empty clearData keeps them all.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 获取订单所需要的公司数据
 * 
 */
public class GetCorpPayInfoResponse extends CachedResponse {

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
	public void clearData() {
	}
}
