/*
 * Carries one payment to the "MobilePay/MobileDirectPay" interface: order type, order number,
 * token and pay mode. It is never cached and gives no request key.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DirectPayRequest extends BaseRequest {
    /**
     * orderType is an int and is always written, as 0 if unset, while the String fields stay null
     * until assigned.
     */
    @Expose
    @SerializedName("OrderType")
    public int orderType;

    @Expose
    @SerializedName("OrderNo")
    public String orderNo;

    @Expose
    @SerializedName("Token")
    public String token;

    @Expose
    @SerializedName("PayMode")
    public String payMode;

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
    public String getRequestKey() {
        return null;
    }

    /**
     * Returns null, so this request names no BusinessEnum category, unlike most requests in this
     * package.
     */
    @Override
    public BusinessEnum getBusinessType() {
        return null;
    }
}
