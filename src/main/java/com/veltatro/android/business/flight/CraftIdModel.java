/*
 * Response type with two String fields read from "ID" and "BaseID"; its clearData override is
 * empty and leaves both fields as they are.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CraftIdModel extends BaseResponse {
    @Expose
    @SerializedName("ID")
    public String id;

    @Expose
    @SerializedName("BaseID")
    public String baseId;

    @Override
    public void clearData() {

    }
}
