/*
 * Request carrying an order number, order type, pay mode and token to a MobilePay interface, with
 * caching off.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MobileDirectPay extends BaseRequest {

    @Expose
    @SerializedName("OrderNo")
    public String orderNo;

    /**
     * An int, so an unset type goes out as 0.
     */
    @Expose
    @SerializedName("OrderType")
    public int orderType;

    @Expose
    @SerializedName("PayMode")
    public String payMode;

    @Expose
    @SerializedName("Token")
    public String token;

    @Override
    public String getInterfaceName() {
        return "MobilePay/MobileDirectPay";
    }

    @Override
    public boolean isNeedCache() {
        return false;
    }

    @Override
    public long getCachePeriod() {
        return 0;
    }

    @Override
    public BusinessEnum getBusinessType() {
        // Returns null instead of a BusinessEnum constant, so no business category is attached.
        return null;
    }

    @Override
    public String getRequestKey() {
        return null;
    }
}
