/*
 * One place candidate in AddressSuggestModel.placeData. lat and lng stay strings, so any numeric
 * use must parse them first, unlike TaxiOrderModel's double coordinates.
 */
package com.quaritia.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlaceData implements Serializable{
	@Expose
	@SerializedName("lat")
	public String lat;
	@Expose
	@SerializedName("lng")
	public String lng;
	@Expose
	@SerializedName("address")
	public String address;
	@Expose
	@SerializedName("displayname")
	public String displayname;
	@Expose
	@SerializedName("area")
	public String area;
	@Expose
	@SerializedName("city")
	public String city;
	
}
