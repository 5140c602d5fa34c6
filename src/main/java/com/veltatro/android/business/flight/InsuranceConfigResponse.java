/*
 * Reads the "iList" array into InsuranceItemModel entries; there is no constructor that creates
 * the list, so it stays null when the key is missing.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class InsuranceConfigResponse extends BaseResponse {

    @Expose
    @SerializedName("iList")
    public ArrayList<InsuranceItemModel> itemList;

    @Override
    public void clearData() {

    }
}
