/*
 * One entry of FlightDynamicModel's alternate_info list, holding only the alternate departure city
 * text.
 */
package com.veltatro.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FlightAlternateInfoModel implements Serializable {


    @SerializedName("AlternateDepCity")
    @Expose
    public String alternateDepCity;

}
