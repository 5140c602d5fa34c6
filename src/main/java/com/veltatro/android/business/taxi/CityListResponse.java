/*
 * Gson model for the city-list reply, pairing a RetCode under "ret" with CityListData under
 * "data"; clearData is a no-op.
 */
package com.veltatro.android.business.taxi;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CityListResponse extends BaseResponse {

    @Expose
    @SerializedName("ret")
    public RetCode ret;

    @Expose
    @SerializedName("data")
    public CityListData data;

    @Override
    public void clearData() {
    }
}
