/*
 * Fetches the registration image code for a mobile number, sent under 'Mobilephone'; caching is
 * off, with period 0 and a null key.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 获取注册时图形验证码
 */
public class CorpRegImageCodeRequest extends BaseRequest {

    @Expose
    @SerializedName("Mobilephone")
    public String mobilephone;

    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    /**
     * Unlike the other interface names here, this one starts with 'account' and ends with '/api/',
     * keeping that trailing slash.
     */
    public String getInterfaceName() {
        return "account_1_4/GetCorpRegImageCode/api/";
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
