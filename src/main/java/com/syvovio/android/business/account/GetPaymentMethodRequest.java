/*
 * Asks the MobilePay endpoint which payment methods apply, sending the token, expense type and
 * trade source under capitalised JSON names. Unlike the account requests in this package, it gives
 * no business type. Its cache overrides turn caching off and supply no request key.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 获取支付方式
 *
 */
public class GetPaymentMethodRequest extends CachedRequest {
    @Expose
    @SerializedName("Token")
    public String token;
    @Expose
    @SerializedName("ExpensesType")
    public String expensesType;//费用类型

    @Expose
    @SerializedName("TradeSource")
    public String tradeSource;//交易类型


    @Override
    public String getRequestKey() {
        return null;
    }

    @Override
    public String getInterfaceName() {
        return "MobilePay/GetPaymentMethod";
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
