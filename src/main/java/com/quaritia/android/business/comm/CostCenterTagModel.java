/*
 * Holds the list of cost centres read from the JSON key Tag.
 */
package com.quaritia.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CostCenterTagModel {
    @Expose
    @SerializedName("Tag")
    public ArrayList<GetCostCenterModel> tags;
}
