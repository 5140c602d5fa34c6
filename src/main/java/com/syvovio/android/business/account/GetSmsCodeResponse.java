/*
 * Reply to the SMS code call, carrying only the success flag, result code and result message; all
 * three are strings, so success is checked by comparing text.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetSmsCodeResponse extends CachedResponse {

    @Expose
    @SerializedName("IsSuccess")
    public String isSuccess;
    @Expose
    @SerializedName("ResultCode")
    public String resultCode;
    @Expose
    @SerializedName("ResultMessage")
    public String resultMessage;


}
