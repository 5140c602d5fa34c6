/*
 * Gson wrapper for the citys array of TaxiCityModel entries; the list starts empty, and an
 * explicit JSON null replaces it.
 */
package com.veltatro.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CityListData implements Serializable
{
    @Expose
    @SerializedName("citys")
    public ArrayList<TaxiCityModel> citys = new ArrayList<>();

}
