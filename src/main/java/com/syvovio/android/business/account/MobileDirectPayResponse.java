/*
 * Online payment reply: success flag, result code and message as strings, plus AliPayUrl read from
 * MobileAliPayUrl, which stays null when the reply omits it.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 在线支付返回
 *
 */

public class MobileDirectPayResponse extends CachedResponse {
    @Expose
    @SerializedName("IsSuccess")
    public String isSuccess;
    @Expose
    @SerializedName("ResultCode")
    public String resultCode;
    @Expose
    @SerializedName("ResultMessage")
    public String resultMessage;
    @Expose
    @SerializedName("MobileAliPayUrl")
    public String AliPayUrl;
}
