/*
 * Success flag and message pair. Unlike the other classes here whose names end in Response, it
 * does not extend CacheItem.
 */
package com.quaritia.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusResponse
{
    @Expose
    @SerializedName("Success")
    public boolean success;

    @Expose
    @SerializedName("Message")
    public String message;
}
