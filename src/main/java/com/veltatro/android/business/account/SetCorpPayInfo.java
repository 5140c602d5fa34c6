/*
 * Request that sends a mobile number and a password under the short keys mobile and pwd. Caching
 * is off, and the business type is account.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SetCorpPayInfo extends BaseRequest {

    /**
     * name:mobile
     * description: 手机号码
     */
    @Expose
    @SerializedName("mobile")
    public String mobile;

    /**
     * name:pwd
     * description: 密码
     */
    @Expose
    @SerializedName("pwd")
    public String password;

    /**
     * Both strings start null. Under Gson's default of skipping nulls, they are left out of the
     * body until set.
     */
    public SetCorpPayInfo() {
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/SetCorpPayInfo";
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
