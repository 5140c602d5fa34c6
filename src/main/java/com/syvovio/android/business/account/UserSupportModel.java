/*
 * Pairs an "IsCan" int with a "BusinessType" int from JSON; both default to 0 when missing.
 */
package com.syvovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserSupportModel {

	@Expose
	@SerializedName("IsCan")
	public int isCan;
	@Expose
	@SerializedName("BusinessType")
	public int businessType;
}
