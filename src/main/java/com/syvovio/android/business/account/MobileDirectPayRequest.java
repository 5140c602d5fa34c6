/*
 * Starts an online payment for one order through the MobilePay endpoint. It sends order number,
 * order type, pay mode and token under capitalised JSON names. No business type is given and
 * caching is off.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 在线支付请求
 *
 */

public class MobileDirectPayRequest extends CachedRequest {

    @Expose
    @SerializedName("OrderNo")
    public String orderNo;

    @Expose
    @SerializedName("OrderType")
    public int orderType;//交易类型

    @Expose
    @SerializedName("PayMode")
    public String payMode;

    @Expose
    @SerializedName("Token")
    public String token;


    @Override
    public String getRequestKey() {
        return null;
    }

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
        return null;
    }
}
