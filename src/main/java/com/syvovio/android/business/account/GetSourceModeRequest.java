/*
 * Asks, during login, which source mode applies. It has no body fields and belongs to the account
 * business type. Its cache overrides return zero, false and no key, so it is never cached.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedRequest;
import com.syvovio.android.enumtype.BusinessEnum;

/**
 * 登录时来源方式判断的请求
 */

public class GetSourceModeRequest extends CachedRequest {
    @Override
    public String getInterfaceName() {
        return "_1_4/GetSourceMode";
    }

    @Override
    public long getCachePeriod() {
        return 0;
    }

    @Override
    public boolean isNeedCache() {
        return false;
    }

    @Override
    public String getRequestKey() {
        return null;
    }
    /**
     * 通讯分类
     * @return
     */
    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

}
