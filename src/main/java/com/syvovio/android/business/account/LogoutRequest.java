/*
 * Ends the current login session by calling the logout endpoint. No body fields are declared, and
 * it belongs to the account business type. Its cache overrides return zero, false and no key, so
 * nothing is cached.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedRequest;
import com.syvovio.android.enumtype.BusinessEnum;

/**
 * 注销当前登录会话
 */
public class LogoutRequest extends CachedRequest {
    /**
     * 接口名称
     *
     * @return
     */
    @Override
    public String getInterfaceName() {
        return "_1_1/Logout";
    }


    /**
     * 缓存周期，不使用，不需要实现
     *
     * @return
     */
    @Override
    public long getCachePeriod() {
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
     *
     * @return
     */
    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }
}
