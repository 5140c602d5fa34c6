/*
 * Same shape as ParkingMessageResponse: a string reply extending CacheItem, whose errorMessage is
 * read from the JSON key errorMeassage, not errorMessage.
 */
package com.quaritia.android.business.epark;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ParkingTextResponse extends CacheItem {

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
