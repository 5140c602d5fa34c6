/*
 * Holds one nearby-hotel entry parsed by Gson. Its coordinates come twice as strings, once under
 * the Baidu keys and once under the Google keys, and the class is Serializable.
 */
package com.syvovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 酒店周边 - model
 */
public class HotelPeripheralModel implements Serializable {

	@Expose
	@SerializedName("HotelId")
	public String hotelId;

	@Expose
	@SerializedName("HotelName")
	public String hotelName;

	@Expose
	@SerializedName("Distance")
	public double distance;

	@Expose
	@SerializedName("CityId")
	public String cityId;

	@Expose
	@SerializedName("Image")
	public String image;

	@Expose
	@SerializedName("MinPrice")
	public float minPrice;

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

	/**
	 * Not mapped from any JSON key; it starts at 0 on every new instance.
	 */
	public int isLoading = 0;
}
