/*
 * Asks for a pay activation code under the account business type. It declares no fields of its
 * own, so it adds nothing to the request body beyond what the base class sends. Its cache
 * overrides return zero, false and no key.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedRequest;
import com.syvovio.android.enumtype.BusinessEnum;

public class GetPayActiveCodeRequest extends CachedRequest{
    /**
     * 接口名称
     * @return
     */
    @Override
    public String getInterfaceName() {
        return "_1_1/GetPayActiveCode";
    }


    /**
     * 缓存周期，不使用，不需要实现
     *
     * @return
     */
    @Override
    public long getCachePeriod() {
        // Zero here goes together with isNeedCache returning false, so no cache lifetime applies
        // to this request.
        return 0;
    }

    /**
     * 判断请求是否需要缓存，不使用，不需要覆写该方法
     *
     * @return
     */
    @Override
    public boolean isNeedCache() {
        return false;
    }

    /**
     * 获取请求关键字，不使用，不需要覆写该方法
     *
     * @return
     */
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
