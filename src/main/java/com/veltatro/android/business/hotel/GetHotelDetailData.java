/*
 * Holds the details of one hotel as Gson decodes them from JSON. Each field is filled from the key
 * named in its @SerializedName, and a missing key leaves the Java default (null or 0). Being
 * Serializable, an instance can be carried whole through Java serialization.
 */
package com.veltatro.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetHotelDetailData implements Serializable {

    @Expose
    @SerializedName("hotelName")
    public String hotelName;

    @Expose
    @SerializedName("lowestPrice")
    public float lowestPrice;

    @Expose
    @SerializedName("commentTotal")
    public int commentTotal;

    /**
     * Coordinates are doubles here, while HotelListModel keeps its coordinates as Strings.
     */
    @Expose
    @SerializedName("longitude")
    public double longitude;

    @Expose
    @SerializedName("latitude")
    public double latitude;

    @Expose
    @SerializedName("address")
    public String address;

    @Expose
    @SerializedName("commentGood")
    public int commentGood;

    /**
     * The JSON key starts with a capital P, unlike the keys around it, and Gson matches key names
     * exactly.
     */
    @Expose
    @SerializedName("Phone")
    public String phone;

    @Expose
    @SerializedName("sectionName")
    public String sectionName;

    @Expose
    @SerializedName("cityName")
    public String cityName;

    @Expose
    @SerializedName("streetAddr")
    public String streetAddr;

    @Expose
    @SerializedName("street")
    public String street;

    @Expose
    @SerializedName("intro")
    public String intro;

    @Expose
    @SerializedName("nearby")
    public String nearby;

    @Expose
    @SerializedName("service")
    public String service;

    @Expose
    @SerializedName("additionalService")
    public String additionalService;

    @Expose
    @SerializedName("recreation")
    public String recreation;

    @Expose
    @SerializedName("facility")
    public String facility;

    @Expose
    @SerializedName("creditCard")
    public String creditCard;

    @Expose
    @SerializedName("starRatedName")
    public String starRatedName;

    @Expose
    @SerializedName("decoDate")
    public String decoDate;

    @Expose
    @SerializedName("openingDate")
    public String openingDate;

    @Expose
    @SerializedName("remark")
    public String remark;

    /**
     * Filled from the "catering" key even though the Java name differs from it, so code reads this
     * value as tocateringken.
     */
    @Expose
    @SerializedName("catering")
    public String tocateringken;

}
