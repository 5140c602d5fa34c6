/*
 * Asks which payment methods apply to a trade, sending ExpensesType, Token and TradeSource to
 * MobilePay/GetPaymentMethod with caching off.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentMethodRequest extends BaseRequest {
    /**
     * 消费类型
     */
    @Expose
    @SerializedName("ExpensesType")
    public String expensesType;

    /**
     * All three values are strings, and any left null are dropped from the JSON under Gson's
     * default settings.
     */
    @Expose
    @SerializedName("Token")
    public String token;

    @Expose
    @SerializedName("TradeSource")
    public String tradeSource;

    @Override
    public String getInterfaceName() {
        return "MobilePay/GetPaymentMethod";
    }

    @Override
    public BusinessEnum getBusinessType() {
        return null;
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
}
