/*
 * Gson model for a single hotel review. createDate stays a raw string, so any date parsing is left
 * to callers.
 */
package com.veltatro.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HotelComment {
    
    @Expose
    @SerializedName("overallRating")
    public int overallRating;
    
    @Expose
    @SerializedName("content")
    public String content;
    
    @Expose
    @SerializedName("createDate")
    public String createDate;

}
