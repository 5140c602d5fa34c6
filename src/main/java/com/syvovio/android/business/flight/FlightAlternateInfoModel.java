/*
 * Serializable wrapper around one string, the alternate departure city, read by Gson from
 * AlternateDepCity.
 */
package com.syvovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FlightAlternateInfoModel implements Serializable {
    @Expose
    @SerializedName("AlternateDepCity")
    public String alternateDepCity; //  string	Y	备降城市 为空表示不备降
}
