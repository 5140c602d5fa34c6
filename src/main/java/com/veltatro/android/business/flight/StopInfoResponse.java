/*
 * Reads the "stop" array into StopModel entries; there is no constructor that creates the list, so
 * it is null when the key is missing.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StopInfoResponse extends BaseResponse {

    @Expose
    @SerializedName("stop")
    public ArrayList<StopModel> stopList;

    @Override
    public void clearData() {

    }
}
