/*
 * Holds one hotel entry as decoded by Gson: id, name, image, minimum price, a double distance and
 * two coordinate pairs kept as strings. It supports Java serialization only and has no Parcel
 * code.
 */
package com.veltatro.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HotelPeripheralModel implements Serializable {
	
	@Expose
	@SerializedName("HotelId")
	public String hotelId;
	
	@Expose
	@SerializedName("HotelName")
	public String hotelName;
	
	@Expose
	@SerializedName("Image")
	public String image;
	
	@Expose
	@SerializedName("MinPrice")
	public float minPrice;
	
	@Expose
	@SerializedName("Distance")
	public double distance;
	
	@Expose
	@SerializedName("StarRatedName")
	public String starRatedName;
	
	@Expose
	@SerializedName("BaiduLat")
	public String baiduLat;
	
	@Expose
	@SerializedName("BaiduLon")
	public String baiduLon;
	
	@Expose
	@SerializedName("GoogleLat")
	public String googleLat;
	
	@Expose
	@SerializedName("GoogleLon")
	public String googleLon;
	
	@Expose
	@SerializedName("CityId")
	public String cityId;
	
	/**
	 * isLoading has no Gson annotations and starts at 0 on each new instance.
	 */
	public int isLoading = 0;
	
}
