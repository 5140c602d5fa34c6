/*
 * One mail configuration item with code, name, sale price, refund price and refund time read from
 * short JSON keys; it extends BaseResponse, and its clearData override does nothing.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MailConfigItemModel extends BaseResponse {
    @Expose
    @SerializedName("mCode")
    public String mailCode;
    @Expose
    @SerializedName("mName")
    public String mailName;
    @Expose
    @SerializedName("sPrice")
    public String salePrice;
    @Expose
    @SerializedName("rPrice")
    public String refundPrice;
    @Expose
    @SerializedName("rTime")
    public String refundTime;

    @Override
    public void clearData() {

    }
}
