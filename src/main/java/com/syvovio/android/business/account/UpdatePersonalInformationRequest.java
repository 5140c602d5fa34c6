/*
 * Sends edited profile data to "_1_3/UpdatePersonalInformation": the name parts, gender, birthday,
 * country, email, cost-centre settings and the ID card list. Each field names its JSON key
 * explicitly, so the keys, not the Java names, set the wire format. The request is not cached and
 * supplies no request key.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UpdatePersonalInformationRequest extends BaseRequest {

    @Expose
    @SerializedName("UserName")
    public String userName;
    @Expose
    @SerializedName("FirstName")
    public String firstName;
    @Expose
    @SerializedName("MiddleName")
    public String middleName;
    @Expose
    @SerializedName("LastName")
    public String lastName;
    /**
     * The Java name costCenterType maps to the key "CostCenterListType", so search by the key when
     * tracing server fields.
     */
    @Expose
    @SerializedName("CostCenterListType")
    public int costCenterType;
    /**
     * A primitive int, so it is sent as 0 when unset.
     */
    @Expose
    @SerializedName("DefaultCostCenter")
    public int defaultCostCenter;
    @Expose
    @SerializedName("Gender")
    public String gender;
    @Expose
    @SerializedName("Birthday")
    public String birthday;
    @Expose
    @SerializedName("Country")
    public String country;
    @Expose
    @SerializedName("Email")
    public String email;

    /**
     * Uses the same "IDCardList" key and IDCardModel type as UserInfoResponse.cardList.
     */
    @Expose
    @SerializedName("IDCardList")
    public ArrayList<IDCardModel> iDCardList;

    @Override
    public String getRequestKey() {
        return null;
    }

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_3/UpdatePersonalInformation";
    }

    @Override
    public boolean isNeedCache() {
        return false;
    }

    @Override
    public long getCachePeriod() {
        return 0;
    }
}
