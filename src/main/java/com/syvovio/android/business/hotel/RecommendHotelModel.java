/*
 * Holds one recommended hotel parsed by Gson. Its JSON keys are camel-case (ID, cityID, hotelID,
 * hotelName, img, price), and its ids are ints, unlike the String ids in several other hotel
 * models.
 */
package com.syvovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecommendHotelModel {

	@Expose
	@SerializedName("ID")
	public int id;

	@Expose
	@SerializedName("cityID")
	public int cityId;

	@Expose
	@SerializedName("hotelID")
	public int hotelId;

	@Expose
	@SerializedName("hotelName")
	public String hotelName;

	@Expose
	@SerializedName("img")
	public String img;

	@Expose
	@SerializedName("price")
	public float price;
}
