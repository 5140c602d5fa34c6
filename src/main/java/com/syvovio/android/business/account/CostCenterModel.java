/*
 * One cost-centre entry from JSON: its id, title and position, whether input is required and
 * whether it offers a list, with its choices in selecteItems.
 */
package com.syvovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CostCenterModel implements Serializable {

    @Expose
    @SerializedName(value = "ItemID")
    public int itemID;

    @Expose
    @SerializedName(value = "ItemTitle")
    public String itemTitle;

    /**
     * Kept as a string, like isList, so the flag is text rather than a boolean.
     */
    @Expose
    @SerializedName(value = "IsMustInput")
    public String isMustInput;

    @Expose
    @SerializedName(value = "IsList")
    public String isList;

    @Expose
    @SerializedName(value = "ItemIndex")
    public int itemIndex;

    /**
     * Starts empty, so the list is non-null when the JSON omits SelectItem.
     */
    @Expose
    @SerializedName(value = "SelectItem")
    public ArrayList<CostCenterSelectItem> selecteItems = new ArrayList<CostCenterSelectItem>();

}
