/*
 * One business area or district match, with its id, name and type read from JSON.
 */
package com.syvovio.android.business.comm;

import com.syvovio.android.business.hotel.HotelListModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 商圈与行政区
 **/
public class GetBusinessAndDistinctList implements Serializable {
	public HotelListModel hotel;

	@SerializedName("ID")
	@Expose
	public String id;
	@SerializedName("Name")
	@Expose
	public String name;
	@SerializedName("Type")
	@Expose
	public int type;
}
