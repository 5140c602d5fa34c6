/*
 * Request that sends a user's profile: name parts, gender, country, birthday, email, two
 * cost-center ints and a list of IDCardModel entries, each under a capitalized key. Caching is
 * off, and the business type is account.
 */
package com.veltatro.android.business.account;

import com.syvovio.android.business.account.IDCardModel;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UpdatePersonalInformation extends BaseRequest {

    /**
     * 登录名
     */
    @Expose
    @SerializedName("UserName")
    public String userName;

    /**
     * 名字
     */
    @Expose
    @SerializedName("FirstName")
    public String firstName;

    /**
     * Java fields are camelCase while the keys start with a capital. Renaming a field leaves the
     * body unchanged, but changing a SerializedName value changes the key sent.
     */
    @Expose
    @SerializedName("MiddleName")
    public String middleName;

    @Expose
    @SerializedName("LastName")
    public String lastName;

    @Expose
    @SerializedName("Gender")
    public String gender;


    /**
     * 国籍
     */
    @Expose
    @SerializedName("Country")
    public String country;

    @Expose
    @SerializedName("Birthday")
    public String birthday;

    @Expose
    @SerializedName("Email")
    public String email;

    /**
     * 默认成本中心
     */
    @Expose
    @SerializedName("DefaultCostCenter")
    public int defaultCostCenter;

    /**
     * Int fields default to 0, so an unset cost-center value is still sent as 0.
     */
    @Expose
    @SerializedName("CostCenterListType")
    public int costCenterListType;

    /**
     * Null when unset, in which case Gson leaves IDCardList out of the body by default.
     */
    @Expose
    @SerializedName("IDCardList")
    public ArrayList<IDCardModel> idCardList;

    public UpdatePersonalInformation() {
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

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getRequestKey() {
        return null;
    }
}
