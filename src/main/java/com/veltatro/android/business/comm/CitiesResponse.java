/*
 * Receives the City JSON array as CityInfo items; clearData is overridden as an empty method.
 */
package com.veltatro.android.business.comm;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CitiesResponse extends BaseResponse {

    @SerializedName("City")
    @Expose
    public ArrayList<CityInfo> cities;

    @Override
    public void clearData() {

    }
}
