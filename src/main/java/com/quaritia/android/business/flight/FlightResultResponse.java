/*
 * Receives a generic result: an int code read from the "Recode" key and a message text.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlightResultResponse extends CacheItem {
    @Expose
    @SerializedName("Recode")
    public int resultCode;
    @Expose
    @SerializedName("Message")
    public String message;



}
