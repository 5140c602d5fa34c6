/*
 * One element of CostCenterModel.selecteItems, parsed by Gson. It carries both its own ID and an
 * ItemID, the same key CostCenterModel uses for its itemID. The remaining fields are strings under
 * their capitalised JSON keys.
 */
package com.syvovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CostCenterSelectItem implements Serializable {

    @Expose
    @SerializedName(value = "ID")
    public int id;

    @Expose
    @SerializedName(value = "ItemValue")
    public String itemValue;

    @Expose
    @SerializedName(value = "ItemText")
    public String itemText;

    @Expose
    @SerializedName(value = "ItemID")
    public int itemID;

    @Expose
    @SerializedName(value = "CostHeads")
    public String costHeads;

    @Expose
    @SerializedName(value = "UID")
    public String uid;

    @Expose
    @SerializedName(value = "ApprovalNoticeType")
    public String approvalNoticeType;

}
