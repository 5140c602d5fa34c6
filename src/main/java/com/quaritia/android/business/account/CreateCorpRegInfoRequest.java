/*
 * Collects a company registration: the source ID, company name, address and phone, the contact
 * user's name and phone, and a code, each sent under its capitalised @SerializedName key. It
 * belongs to the account business and declares no caching: false, a zero period and a null key.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateCorpRegInfoRequest extends BaseRequest {

    @Expose
    @SerializedName("SourceID")
    public String sourceId;

    @Expose
    @SerializedName("CorpName")
    public String corpName;

    @Expose
    @SerializedName("CorpAddress")
    public String corpAddress;

    @Expose
    @SerializedName("CorpPhone")
    public String corpPhone;

    @Expose
    @SerializedName("UserName")
    public String userName;

    @Expose
    @SerializedName("UserPhone")
    public String userPhone;

    /**
     * Code is held as a String, so any leading zeros in it survive, unlike an int field.
     */
    @Expose
    @SerializedName("Code")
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
