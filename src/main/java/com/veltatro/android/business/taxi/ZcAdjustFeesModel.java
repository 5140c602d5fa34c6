/*
 * One price adjustment in TaxiOrderModel.zcAdjustFees; the value and time arrive as strings, while
 * the count is a double.
 */
package com.veltatro.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ZcAdjustFeesModel implements Serializable
{

    @Expose
    @SerializedName("AdjustType")
    public int adjustType; //调价类型

    @Expose
    @SerializedName("AdjustValue")
    public String adjustValue; //计价

    @Expose
    @SerializedName("AdjustTime")
    public String adjustTime; //调价时长

    @Expose
    @SerializedName("AdjustNum")
    public double adjustNum;  //计价数量
}
