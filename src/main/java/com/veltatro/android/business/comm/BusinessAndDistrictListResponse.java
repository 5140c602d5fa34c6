/*
 * Response body whose only own field is a list of business and district entries, read from the
 * JSON key BusinessAndDistrictlist.
 */
package com.veltatro.android.business.comm;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BusinessAndDistrictListResponse extends BaseResponse {
	
	@Expose
	@SerializedName("BusinessAndDistrictlist")
	public ArrayList<GetBusinessAndDistinctList> businessAndDistrictList;
}
