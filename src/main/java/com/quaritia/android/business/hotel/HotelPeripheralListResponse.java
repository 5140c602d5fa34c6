/*
 * Holds a paged result: a HotelPeripheralModel list under the lower-case result key, plus
 * TotalRecordCount and Pages.
 */
package com.quaritia.android.business.hotel;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HotelPeripheralListResponse extends CacheItem {

	/**
	 * 总记录数
	 */
	@Expose
	@SerializedName("TotalRecordCount")
	public int totalRecordCount;

	/**
	 * 总页数
	 */
	@Expose
	@SerializedName("Pages")
	public int pages;

	/**
	 * 结果集合
	 */
	@Expose
	@SerializedName("result")
	public ArrayList<HotelPeripheralModel> result;

	/**
	 * Left empty, so the counts and the list are kept.
	 */
	@Override
	public void clearData() {

	}
}
