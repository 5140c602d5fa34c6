/*
 * Gson-mapped reply that holds a numeric result code and a text message. Unlike the other
 * responses here, it does not override clearData.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApprovalOperateResponse extends CachedResponse {
    @Expose
    @SerializedName("Recode")
    public int recode; // int	N	审核结果；0-成功；负数-失败
    @Expose
    @SerializedName("Message")
    public String message; //	string	N	返回信息描述

}
