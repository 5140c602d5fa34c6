/*
 * Returns the reasons as a plain list of strings under ReasonList; clearData is a no-op, so the
 * list keeps its deserialized value.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetRejectReasonResponse2 extends BaseResponse {
    @Expose
    @SerializedName("ReasonList")
    public ArrayList<String> reasonList;

    @Override
    public void clearData() {

    }
}
