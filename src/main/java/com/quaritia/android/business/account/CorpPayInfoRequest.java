/*
 * Parameterless request to '_1_1/GetCorpPayInfo' for the user's receiving mobile and
 * payment-password status; it carries no fields and caching is off.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;

/**
 * 功能描述：团队商旅企业个人收款信息及付款密码情况
 */

public class CorpPayInfoRequest extends BaseRequest {

    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    public String getInterfaceName() {
        return "_1_1/GetCorpPayInfo";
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
