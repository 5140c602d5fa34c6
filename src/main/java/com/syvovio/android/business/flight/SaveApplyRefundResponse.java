/*
 * Outcome of SaveApplyRefund. isSuc arrives as an int rather than a boolean and reads 0 when
 * absent, alongside the cancelError and cancelErrorCode strings.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SaveApplyRefundResponse extends CachedResponse {

	@Expose
	@SerializedName("isSuc")
	public int isSuccess;
	@Expose
	@SerializedName("cancelError")
	public String cancelError;
	@Expose
	@SerializedName("cancelErrorCode")
	public String cancelErrorCode;

}
