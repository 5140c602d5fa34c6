/*
 * Sends a company's name, address and phone, an admin name and phone, an SMS code and a source id
 * to "_1_4/CreatCorpRegInfo", with caching off. Several fields differ from their JSON keys:
 * corpUserName goes out as UserName, messageCode as Code and tmcId as SourceID. Match the server
 * contract by key, not by field name.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreatCorpRegInfoRequest extends BaseRequest {

    /**
     * 企业名
     */
    @Expose
    @SerializedName(value = "CorpName")
    public String corpName;

    /**
     * 企业地址
     */
    @Expose
    @SerializedName(value = "CorpAddress")
    public String corpAddress;

    /**
     * 企业电话
     */
    @Expose
    @SerializedName(value = "CorpPhone")
    public String corpPhone;

    /**
     * 管理员姓名
     */
    @Expose
    @SerializedName(value = "UserName")
    public String corpUserName;

    /**
     * 管理员电话
     */
    @Expose
    @SerializedName(value = "UserPhone")
    public String userPhone;

    /**
     * 短信验证码
     */
    @Expose
    @SerializedName(value = "Code")
    public String messageCode;

    /**
     * 企业标识
     */
    @Expose
    @SerializedName(value = "SourceID")
    public String tmcId;


    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_4/CreatCorpRegInfo";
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

}
