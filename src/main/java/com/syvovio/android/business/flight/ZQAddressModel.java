/*
 * Gson model whose Address and Phone fields are read from JSON keys of the same names.
 */
package com.syvovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 自取地址信息
 */
public class ZQAddressModel {

	/** 地址名称 */
	@SerializedName("Address")
	@Expose
	public String Address;

	/** 电话信息 */
	@SerializedName("Phone")
	@Expose
	public String Phone;
	
	public String addressString;
}
