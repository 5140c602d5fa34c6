/*
 * Sends a company payment mobile number and password to the "_1_1/SetCorpPayInfo" interface. It is
 * never cached, gives no request key and belongs to the account business type.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SetCorpPayInfoRequest2 extends BaseRequest {
    /**
     * 企业支付手机号码
     */
    @Expose
    @SerializedName("mobile")
    public String mobile;
    /**
     * 企业支付密码
     */
    @Expose
    @SerializedName("pwd")
    public String password;
    /**
     * Both fields stay null until a caller assigns them.
     */
    public SetCorpPayInfoRequest2(){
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
    public String getRequestKey() {
        return null;
    }

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }
}
