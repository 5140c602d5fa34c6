/*
 * Gson model whose "data" object is read as a map from each JSON key string to a CityCarModel;
 * clearData leaves the map untouched.
 */
package com.veltatro.android.business.taxi;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class CityCarResponse extends BaseResponse {

    @Expose
    @SerializedName("data")
    public HashMap<String, CityCarModel> data;

    @Override
    public void clearData() {
    }
}
