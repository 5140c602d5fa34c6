/*
 * Wraps one entry of the alternate_info list in FlightDynamicModel, taking a single string from
 * key AlternateDepCity.
 */
package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FlightAlternateInfoModel implements Serializable {

    @SerializedName("AlternateDepCity")
    @Expose
    public String alternateDepCity;
}
