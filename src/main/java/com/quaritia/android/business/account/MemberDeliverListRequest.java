/*
 * Parameterless request for the member's saved delivery address list from
 * '_1_1/GetMemberDeliverList'; it sends no fields and caching is off.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;

/**
 * 获取常用地址列表
 * 
 */
public class MemberDeliverListRequest extends BaseRequest {

    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    public String getInterfaceName() {
        return "_1_1/GetMemberDeliverList";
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
