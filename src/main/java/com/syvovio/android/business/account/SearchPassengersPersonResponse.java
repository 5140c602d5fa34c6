/*
 * Holds one page of PersonModel results together with the total page and record counts, read from
 * TotalPage, TotalRecord and the lower-case key "result".
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SearchPassengersPersonResponse extends CachedResponse {
	
	@Expose
	@SerializedName("TotalPage")
	public int totalPages;
	@Expose
	@SerializedName("TotalRecord")
	public int totalRecord;
	@Expose
	@SerializedName("result")
	public ArrayList<PersonModel> results;
	
	
	/**
	 * Empty override; clearData leaves the page fields untouched.
	 */
	@Override
	public void clearData() {
		
	}

}
