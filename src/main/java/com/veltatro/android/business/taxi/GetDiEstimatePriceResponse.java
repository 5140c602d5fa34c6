/*
 * Price estimate response whose data maps string keys to CityCarLevel; Gson builds one HashMap
 * entry per key of the JSON object.
 */
package com.veltatro.android.business.taxi;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class GetDiEstimatePriceResponse extends BaseResponse implements Serializable
{

    @Expose
    @SerializedName("errmsg")
    public String errmsg;
    @Expose
    @SerializedName("data")
    public HashMap<String, CityCarLevel> data;
    


    /**
     * The body is empty, so data and errmsg survive this call unchanged.
     */
    @Override
    public void clearData()
    {

    }
}
