/*
 * Plain reply with a string result, success flag, numeric code and error text; unlike the parking
 * replies, it does not extend CacheItem.
 */
package com.quaritia.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StringResponse {

    @SerializedName("success")
    @Expose
    public boolean success;
    @SerializedName("code")
    @Expose
    public int code;
    @SerializedName("result")
    @Expose
    public String result;
    @SerializedName("errorMessage")
    @Expose
    public String errorMessage;
}
