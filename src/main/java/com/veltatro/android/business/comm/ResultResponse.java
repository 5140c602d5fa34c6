/*
 * Maps a flat status reply: Result into success, Count into count, and ErrorCode into a string.
 */
package com.veltatro.android.business.comm;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultResponse extends BaseResponse {
    /*

            {
    "Result": false,
    "Count": 45,
    "ErrorCode": "-1"
    }

         */
    @Expose
    @SerializedName("Result")
    public boolean success;

    @Expose
    @SerializedName("Count")
    public int count;

    /**
     * It is typed as String because the reply quotes it; parse it before comparing numerically.
     */
    @Expose
    @SerializedName("ErrorCode")
    public String errorCode;

}
