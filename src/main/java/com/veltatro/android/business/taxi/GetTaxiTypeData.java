/*
 * Response that pairs a raw data string with a RetCode status; unlike GetTaxiTypeResponse, data is
 * not decoded further.
 */
package com.veltatro.android.business.taxi;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetTaxiTypeData extends BaseResponse implements Serializable
{
    @Expose
    @SerializedName("data")
    public String data;
    @Expose
    @SerializedName("ret")
    public RetCode retCode;

    /**
     * The body is empty, so nothing is reset here.
     */
    @Override
    public void clearData()
    {

    }
}
