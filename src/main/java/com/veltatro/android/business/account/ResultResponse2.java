/*
 * Response with one string read from the lowercase key result. It has no clearData override.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultResponse2 extends BaseResponse {

    @Expose
    @SerializedName("result")
    public String result;

}
