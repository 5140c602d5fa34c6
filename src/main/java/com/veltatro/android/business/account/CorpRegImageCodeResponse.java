/*
 * Image-code reply; the code arrives as a single string under ImageCode.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CorpRegImageCodeResponse extends BaseResponse {

	@Expose
	@SerializedName("ImageCode")
	public String imageCode;
}
