/*
 * Request that checks an order before payment, using its order number, through the account
 * interface _1_3/NewCheckOrderForPay. The orderNo field is sent under its Java name, and nothing
 * is cached.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

public class NewCheckOrderForPayRequest extends BaseRequest {
    @Expose
    public String orderNo;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_3/NewCheckOrderForPay";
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
