/*
 * Gson target for the reply to a pick-up time change. Like the other cached replies, it extends
 * CachedResponse.
 */
package com.syvovio.android.business.epark;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModifyTakingTimeResponse extends CachedResponse {

	/**
	 * Reads the JSON key spelled exactly as in the annotation, which differs from the field name.
	 * Renaming either side changes which key is read.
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
