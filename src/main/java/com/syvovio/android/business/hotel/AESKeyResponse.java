/*
 * Response holding the strings from the JSON keys strRijnKey and regTime. Its clearData is an
 * empty override, so both fields keep their values when it is called.
 */
package com.syvovio.android.business.hotel;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AESKeyResponse extends CachedResponse {
	@SerializedName("strRijnKey")
	@Expose
	public String key;
	
	@SerializedName("regTime")
	@Expose
	public String regTime;
	
	@Override
	public void clearData() {
	}
}
