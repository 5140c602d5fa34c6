/*
 * Describes the request for approval documents the user has already acted on (rejected, withdrawn
 * or approved), fetched one page at a time. The uid, pageIndex and pageSize fields are sent under
 * the JSON names in their SerializedName annotations. The overrides tell the shared CachedRequest
 * machinery which endpoint to call and that this request belongs to the account business type.
 * They also report that caching is off.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 获取已经操作的单据（包括拒绝、撤回、批准的单据）
 */
public class GetOperatedApprovalListRequest extends CachedRequest {
    /**
     * 接口名称
     * @return
     */
    @Override
    public String getInterfaceName() {
        return "_1_5/GetOperatedApprovalList";
    }

    /**
     * uid
     */
    @Expose
    @SerializedName("uid")
    public String uId;

    /**
     * 第几页
     */
    @Expose
    @SerializedName("pageIndex")
    public int pageIndex;

    /**
     * 页面大小
     */
    @Expose
    @SerializedName("pageSize")
    public int pageSize;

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
