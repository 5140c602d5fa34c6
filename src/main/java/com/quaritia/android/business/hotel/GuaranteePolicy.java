/*
 * Guarantee terms as mapped from JSON: the last cancel and change times are strings, and the other
 * values are int codes.
 */
package com.quaritia.android.business.hotel;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GuaranteePolicy extends CacheItem{
	@Expose
	@SerializedName("overTime")
	public int overTime;
	/**
	 * 担保类型
	 */
	@Expose
	@SerializedName("danBaoType")
	public int danBaoType;
	/**
	 * Declared as an int, so Gson reads a number here, and the field stays 0 when the key is
	 * absent.
	 */
	@Expose
	@SerializedName("isTomorrow")
	public int isTomorrow;
	@Expose
	@SerializedName("overRooms")
	public int overRooms;
	@Expose
	@SerializedName("lastCancelTime")
	public String lastCancelTime;
	@Expose
	@SerializedName("lastChangeTime")
	public String lastChangeTime;
}
