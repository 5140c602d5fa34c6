/*
 * Gson fills the page totals and a PersonModel list from "customers"; the list starts empty, so it
 * is non-null when the key is missing, and clearData leaves all fields untouched.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 获取联系人，可分页
 * 
 */
public class GetCorpStuffResponse extends CachedResponse {
	@Override
	public void clearData() {

	}

	@Expose
	@SerializedName("totalPages")
	public int totalPages;
	@Expose
	@SerializedName("totalRecordCount")
	public int totalRecordCount;

	@Expose
	@SerializedName("customers")
	public ArrayList<PersonModel> stuffs = new ArrayList<PersonModel>();
}
