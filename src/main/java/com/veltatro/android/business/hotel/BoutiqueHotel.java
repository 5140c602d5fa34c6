/*
 * Gson model for one boutique hotel entry, read from lower-camel keys apart from ID.
 */
package com.veltatro.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BoutiqueHotel {
    
    @Expose
    @SerializedName("hotelID")
    public int hotelId;
    @Expose
    @SerializedName("hotelName")
    public String hotelName;
    @Expose
    @SerializedName("price")
    public float price;
    @Expose
    @SerializedName("cityID")
    public int cityId;
    @Expose
    @SerializedName("img")
    public String img;
    
    /**
     * ID is a separate key from hotelID, and this class does not link the two ints.
     */
    @Expose
    @SerializedName("ID")
    public int id;
}
