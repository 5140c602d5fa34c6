/*
 * Request body that registers a company: company name, address and phone, plus a contact's name
 * and phone and a code, each under a capitalized JSON key. It goes to the account business under a
 * _1_4 interface and is not cached, so a repeated call always reaches the server.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateCorpRegInfoRequest extends BaseRequest{


    /**
     * Serialized as "SourceID", with the ID suffix upper-cased, unlike the Java name.
     */
    @SerializedName("SourceID")
    @Expose
    public String sourceId;
    @SerializedName("CorpName")
    @Expose
    public String corpName;
    @SerializedName("CorpAddress")
    @Expose
    public String corpAddress;
    @SerializedName("CorpPhone")
    @Expose
    public String corpPhone;
    @SerializedName("UserName")
    @Expose
    public String userName;
    @SerializedName("UserPhone")
    @Expose
    public String userPhone;
    @SerializedName("Code")
    @Expose
    public String code;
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
