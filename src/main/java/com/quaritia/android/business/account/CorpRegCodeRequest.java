/*
 * Requests a registration code for a mobile number from '_1_4/GetCorpRegCode', sending the phone,
 * the image code the user typed and a source id, each under its capitalized JSON key.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CorpRegCodeRequest extends BaseRequest {
    /**
     * 手机号
     */
    @Expose
    @SerializedName("Mobilephone")
    public String mobilephone;
    /**
     * 图形验证码
     */
    @Expose
    @SerializedName("ImageCode")
    public String imageCode;
    /**
     * Left unset, it stays null and Gson by default leaves the 'SourceID' key out of the JSON.
     */
    @Expose
    @SerializedName("SourceID")
    public String sourceId;   // 来源ID

    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    public String getInterfaceName() {
        return "_1_4/GetCorpRegCode";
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
