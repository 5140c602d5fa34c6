/*
 * Gson model for the airport-list reply: a RetCode under "ret" and an AirportListData payload
 * under "data"; clearData does nothing, so both fields keep their values.
 */
package com.veltatro.android.business.taxi;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AirportListResponse extends BaseResponse {

    @Expose
    @SerializedName("ret")
    public RetCode ret;

    @Expose
    @SerializedName("data")
    public AirportListData data;

    @Override
    public void clearData() {
    }
}
