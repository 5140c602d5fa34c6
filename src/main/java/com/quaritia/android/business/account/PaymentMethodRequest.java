/*
 * Asks 'MobilePay/GetPaymentMethod' for payment methods, sending expense type, trade source and a
 * token as strings; caching is off.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentMethodRequest extends BaseRequest {
    @Expose
    @SerializedName("ExpensesType")
    public String expensesType;    // 消费类型
    @Expose
    @SerializedName("TradeSource")
    public String tradeSource;    //	交易来源
    @Expose
    @SerializedName("Token")
    public String token;    //	token

    /**
     * Returns null for the business type, as BlankRequest does, and the interface name lacks the
     * versioned '_1_x/' prefix used by the account requests.
     */
    public BusinessEnum getBusinessType() {
        return null;
    }

    public String getInterfaceName() {
        return "MobilePay/GetPaymentMethod";
    }

    public boolean isNeedCache() {
        return false;
    }

    public long getCachePeriod() {
        return 0;
    }

    public String getRequestKey() {
        return null;
    }
}
