/*
 * Reply exposing the "ImageCode" string; it is null when the key is missing.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetCorpRegImageCodeResponse extends CachedResponse {

	@Expose
	@SerializedName("ImageCode")
	public String imageCode;
}
