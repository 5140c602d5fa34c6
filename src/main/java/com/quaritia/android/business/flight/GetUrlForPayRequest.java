/*
 * Asks "_1_1/GetUrlForPay" for payment details of an order, uncached, sending only orderId under
 * its field name.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

public class GetUrlForPayRequest extends BaseRequest {
    @Expose
    public String orderId;

    @Override
    public BusinessEnum getBusinessType() {
        // Returns BUSINESS_ACCOUNT, while the sibling requests here return BUSINESS_FLIGHT.
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/GetUrlForPay";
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
