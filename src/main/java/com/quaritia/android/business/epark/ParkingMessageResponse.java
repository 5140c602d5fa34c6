/*
 * String reply that extends CacheItem; its errorMessage field is filled from the JSON key
 * errorMeassage, so a payload that uses errorMessage leaves it null.
 */
package com.quaritia.android.business.epark;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ParkingMessageResponse extends CacheItem {

    @SerializedName("success")
    @Expose
    public boolean success;
    @SerializedName("code")
    @Expose
    public int code;
    @SerializedName("result")
    @Expose
    public String result;
    @SerializedName("errorMeassage")
    @Expose
    public String errorMessage;
}
