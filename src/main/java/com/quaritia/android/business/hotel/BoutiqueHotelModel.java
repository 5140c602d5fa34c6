/*
 * One hotel entry in the list carried by BoutiqueHotelsResponse, mapped from the JSON keys shown
 * on each field.
 */
package com.quaritia.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BoutiqueHotelModel {

    @Expose
    @SerializedName("ID")
    public int recordId;

    @Expose
    @SerializedName("hotelName")
    public String hotelName;

    @Expose
    @SerializedName("hotelID")
    public int hotelId;

    @Expose
    @SerializedName("img")
    public String imageUrl;

    @Expose
    @SerializedName("cityID")
    public int cityId;

    /**
     * A float, so fractional prices parse as well as whole numbers.
     */
    @Expose
    @SerializedName("price")
    public float price;
}
