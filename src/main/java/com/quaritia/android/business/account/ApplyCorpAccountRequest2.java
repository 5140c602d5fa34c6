/*
 * Carries the fields of a corporate-account application and names the remote interface
 * '_1_3/ApplyCorpAccount' it goes to. Caching is off: the cache flag is false, the period 0 and
 * the key null.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApplyCorpAccountRequest2 extends BaseRequest {
    /**
     * 手机号验证码
     */
    @Expose
    @SerializedName("code")
    public String verifyCode;
    /**
     * 密码
     */
    @Expose
    @SerializedName("pwd")
    public String password;

    @Expose
    @SerializedName("guid")
    public String guid;    // 判断BDid使用
    @Expose
    @SerializedName("pAYSTR")
    public String payString;    // 设置的密码
    @Expose
    @SerializedName("costID")
    public String costId;    // 部门ID(string)
    /**
     * Sent as a string under 'ApprovalUID', not as a number.
     */
    @Expose
    @SerializedName("ApprovalUID")
    public String approvalUid;    // 上级审批人uid (string)

    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    public String getInterfaceName() {
        return "_1_3/ApplyCorpAccount";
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
