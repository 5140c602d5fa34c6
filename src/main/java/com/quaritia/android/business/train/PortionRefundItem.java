/*
 * One passenger entry in a portion refund list, which Gson writes with the keys PCardNo and PName.
 */
package com.quaritia.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PortionRefundItem
{
    /**
     * 乘客证件号
     */
    @Expose
    @SerializedName("PCardNo")
    public String pCardNo;

    /**
     * 乘客姓名
     */
    @Expose
    @SerializedName("PName")
    public String pName;
}
