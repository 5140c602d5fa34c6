/*
 * Holds the reply of a mobile payment call by mapping the server's success flag, result code,
 * message and payment URL onto public fields.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AliPayResponse extends CacheItem {
    /**
     * The success flag is a String, not a boolean, so the server's text is kept as it is sent.
     */
    @Expose
    @SerializedName("IsSuccess")
    public String success;
    @Expose
    @SerializedName("ResultCode")
    public String resultCode;
    @Expose
    @SerializedName("ResultMessage")
    public String resultMessage;
    @Expose
    @SerializedName("MobileAliPayUrl")
    public String mobileAliPayUrl;
}
