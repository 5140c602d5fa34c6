/*
 * Cantons of one city as CantonInfoModel entries; clearData has an empty body, so the list is kept
 * as parsed.
 */
package com.veltatro.android.business.comm;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetCantonsByCityIdResponse extends BaseResponse {

    @Expose
    @SerializedName("Cantons")
    public ArrayList<CantonInfoModel> cantons;

    @Override
    public void clearData() {

    }
}
