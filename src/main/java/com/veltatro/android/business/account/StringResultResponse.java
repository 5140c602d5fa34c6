/*
 * Response exposing a single string from the lowercase key result, with no other members.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StringResultResponse extends BaseResponse {

    @Expose
    @SerializedName("result")
    public String result;
}
