/*
 * Holds one hotel's detail record as Gson binds it from JSON, with each field filled from the key
 * in its @SerializedName. It implements Serializable, so the whole object can be passed or stored
 * by Java serialization without extra code.
 */
package com.quaritia.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetHotelDetailData implements Serializable {

    @SerializedName("cityName")
    @Expose
    public String cityName;
    @SerializedName("sectionName")
    @Expose
    public String sectionName;
    @SerializedName("hotelName")
    @Expose
    public String hotelName;
    @SerializedName("address")
    @Expose
    public String address;
    @SerializedName("streetAddr")
    @Expose
    public String streetAddr;
    @SerializedName("intro")
    @Expose
    public String intro;
    @SerializedName("street")
    @Expose
    public String street;
    /**
     * The JSON key here starts with a capital P, unlike the camelCase keys around it, so the field
     * only fills when the payload spells the key exactly that way.
     */
    @SerializedName("Phone")
    @Expose
    public String phone;
    /**
     * Both counts are plain ints, so a missing key leaves them at 0. Any ratio of good to total
     * needs a check for a zero total first.
     */
    @SerializedName("commentGood")
    @Expose
    public int commentGood;
    @SerializedName("commentTotal")
    @Expose
    public int commentTotal;
    @SerializedName("lowestPrice")
    @Expose
    public float lowestPrice;
    @SerializedName("openingDate")
    @Expose
    public String openingDate;
    @SerializedName("decoDate")
    @Expose
    public String decoDate;
    @SerializedName("starRatedName")
    @Expose
    public String starRatedName;
    @SerializedName("longitude")
    @Expose
    public double longitude;
    @SerializedName("latitude")
    @Expose
    public double latitude;
    @SerializedName("facility")
    @Expose
    public String facility;
    @SerializedName("recreation")
    @Expose
    public String recreation;
    @SerializedName("service")
    @Expose
    public String service;
    /**
     * Bound to the "catering" key while the Java name differs, so code reading this value has to
     * use tocateringken.
     */
    @SerializedName("catering")
    @Expose
    public String tocateringken;
    @SerializedName("additionalService")
    @Expose
    public String additionalService;
    @SerializedName("nearby")
    @Expose
    public String nearby;
    @SerializedName("remark")
    @Expose
    public String remark;
    @SerializedName("creditCard")
    @Expose
    public String creditCard;

}
