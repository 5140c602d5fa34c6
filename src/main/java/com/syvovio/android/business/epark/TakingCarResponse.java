/*
 * Gson target for a pick-up request reply. It extends CachedResponse and carries a plain string
 * result.
 */
package com.syvovio.android.business.epark;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TakingCarResponse extends CachedResponse {

	/**
	 * The key spelled in the annotation is what Gson reads. A reply using "errorMessage" would
	 * leave this field null.
	 */
	@Expose
	@SerializedName(value = "errorMeassage")
	public String errorMessage;

	@Expose
	@SerializedName(value = "result")
	public String result;

	@Expose
	@SerializedName(value = "code")
	public int code;

	@Expose
	@SerializedName(value = "success")
	public boolean success;

}
