/*
 * Request that sends a single token under the key loginToken. Caching is off with a zero period,
 * and the business type is account.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetVerificationCode extends BaseRequest {

    /**
     * name:loginToken
     * description: 获验证码令牌
     */
    @Expose
    @SerializedName("loginToken")
    public String loginToken;


    /**
     * The token starts null. Gson leaves null fields out of the JSON unless null serialization is
     * enabled, so an unset token is dropped from the body rather than sent as null.
     */
    public GetVerificationCode() {
    }

    @Override
    public String getInterfaceName() {
        return "_1_2/GetVerificationCode";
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
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getRequestKey() {
        return null;
    }
}
