/*
 * Pricing for one car level in a city, used as the value type in GetDiEstimatePriceResponse.data
 * and TaxiCityModel.cityCarLevel; prices are floats except startPrice, which is an int.
 */
package com.veltatro.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CityCarLevel implements Serializable
{
    @Expose
    @SerializedName("price")
    public float price;
    /**
     * is_default arrives as a string rather than a boolean, so callers must compare its text
     * instead of testing truth.
     */
    @Expose
    @SerializedName("is_default")
    public String isDefault;
    @Expose
    @SerializedName("code")
    public int code;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("normal_unit_price")
    public float normalUnitPrice;
    /**
     * Shares the dynamic_md5 key name with the field that PlaceOrderMiutripRequest sends.
     */
    @Expose
    @SerializedName("dynamic_md5")
    public String dynamicMD5;
    @Expose
    @SerializedName("car_level")
    public String carLevel;
    @Expose
    @SerializedName("dynamic_price")
    public float dynamicPrice;
    @Expose
    @SerializedName("start_price")
    public int startPrice;
}
