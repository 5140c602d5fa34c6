/*
 * Plain Gson model pairing a city's CityID and CityName strings; it extends no base class.
 */
package com.veltatro.android.business.hotel;

import com.google.gson.annotations.Expose;

public class CityInfo {
	
    @Expose
    @com.google.gson.annotations.SerializedName("CityID")
    public String cityId;
    
    @Expose
    @com.google.gson.annotations.SerializedName("CityName")
    public String cityName;
}
