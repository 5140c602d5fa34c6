/*
 * Response that Gson fills from the Data key with a bank list model. Its clearData override has an
 * empty body, so nothing is reset.
 */
package com.veltatro.android.business.hotel;

import com.veltatro.android.hotel.model.GetBanksListModel;
import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BanksListResponse extends BaseResponse {

    @Expose
    @SerializedName("Data")
    public GetBanksListModel data;

    @Override
    public void clearData() {
    }
}
