/*
 * Receives a success flag, the isThirdPay flag, the thirdPayUrl string and an error message, each
 * read from its annotated key.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetUrlForPayResponse extends CacheItem {
    @Expose
    @SerializedName("IsSuccess")
    public boolean isSuccess;
    @Expose
    @SerializedName("IsThdPay")
    public boolean isThirdPay;
    @Expose
    @SerializedName("ThdPayUrl")
    public String thirdPayUrl;
    @Expose
    @SerializedName("MsgErr")
    public String errorMessage;

    @Override
    public void clearData() {

    }
}
