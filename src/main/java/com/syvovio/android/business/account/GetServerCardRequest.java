/*
 * Requests the list of a company's server cards, sending the company id under the JSON key CorpID.
 * It belongs to the account business type. Its cache overrides return zero, false and no key, so
 * no caching or request key is used.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 常旅信息接口
 */
public class GetServerCardRequest extends CachedRequest{

    /**
     * corpId
     */
    @Expose
    @SerializedName("CorpID")
    public int cropId;

    /**
     * 接口名称
     * @return
     */
    @Override
    public String getInterfaceName() {
        return "_1_1/GetCorpServerCardList";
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
     * @return
     */
    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }
}
