/*
 * Gson model of the attr object inside a TaxiProductModel, carrying two tip strings that stay null
 * when their keys are absent.
 */
package com.veltatro.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AttrModel implements Serializable
{
    @Expose
    @SerializedName("tip1")
    public String tip1; //标签名称
    @Expose
    @SerializedName("tip2")
    public String tip2; //标签描述
}
