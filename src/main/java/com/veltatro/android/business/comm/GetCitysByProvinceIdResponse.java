/*
 * Cities of a province, each a CityWithCantonsModel with its cantons; clearData has an empty body.
 */
package com.veltatro.android.business.comm;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetCitysByProvinceIdResponse extends BaseResponse {
    @SerializedName("")
    @Expose
    public ArrayList<CityWithCantonsModel> cities;

    @Override
    public void clearData() {

    }
}
