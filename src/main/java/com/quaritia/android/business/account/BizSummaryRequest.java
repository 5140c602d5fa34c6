/*
 * Parameterless request for the personal-center summary; it only names its business type,
 * interface and no caching, and sends no fields of its own.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;

/**
 * 功能描述：登陆后个人中心信息汇总
 */

public class BizSummaryRequest extends BaseRequest {

    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    public String getInterfaceName() {
        return "_1_1/GetBizSummary_AtMiutrip";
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
