/*
 * One fee adjustment read from the server: its kind as an int, when it happened as text, a numeric
 * amount, and a value kept as a string.
 */
package com.syvovio.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ZcAdjustFeesModel implements Serializable {
    @Expose
    @SerializedName("AdjustType")
    public int adjustType;
    @Expose
    @SerializedName("AdjustTime")
    public String adjustTime;
    @Expose
    @SerializedName("AdjustNum")
    public double adjustNum;
    @Expose
    @SerializedName("AdjustValue")
    public String adjustValue;

}
