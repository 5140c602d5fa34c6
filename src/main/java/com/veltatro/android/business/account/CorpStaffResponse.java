/*
 * One page of company staff: the total page and record counts, plus the people on this page as
 * PersonModel entries in a list that starts empty.
 */
package com.veltatro.android.business.account;

import com.syvovio.android.business.account.PersonModel;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CorpStaffResponse extends BaseResponse {

	@Expose
	@SerializedName("totalPages")
	public int totalPages;

	@Expose
	@SerializedName("totalRecordCount")
	public int totalRecordCount;

	@Expose
	@SerializedName("customers")
	public ArrayList<PersonModel> customers = new ArrayList<>();

	@Override
	public void clearData() { }
}
