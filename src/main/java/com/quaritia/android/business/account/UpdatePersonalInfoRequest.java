/*
 * Sends profile fields, cost-center settings and a list of ID cards to the
 * "_1_3/UpdatePersonalInformation" interface. Its keys are full PascalCase names, whereas
 * PassengerDetail carries similar data under one-letter keys. It is never cached and belongs to
 * the account business type.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UpdatePersonalInfoRequest extends BaseRequest {
    @Expose @SerializedName("UserName") public String userName;
    @Expose @SerializedName("FirstName") public String firstName;
    @Expose @SerializedName("MiddleName") public String middleName;
    @Expose @SerializedName("LastName") public String lastName;
    @Expose @SerializedName("Gender") public String gender;
    @Expose @SerializedName("Country") public String country;
    @Expose @SerializedName("Birthday") public String birthday;
    @Expose @SerializedName("Email") public String email;
    /**
     * defaultCostCenter and costCenterListType are primitive ints, so Gson writes them as 0 if
     * they are never set.
     */
    @Expose @SerializedName("DefaultCostCenter") public int defaultCostCenter;
    @Expose @SerializedName("CostCenterListType") public int costCenterListType;
    /**
     * Uses the same IDCardModel element type as PassengerDetail's card list.
     */
    @Expose @SerializedName("IDCardList") public ArrayList<IDCardModel> idCards;

    @Override public String getInterfaceName() {
        return "_1_3/UpdatePersonalInformation";
    }

    @Override public boolean isNeedCache() {
        return false;
    }

    @Override public long getCachePeriod() {
        return 0;
    }

    @Override public String getRequestKey() {
        return null;
    }

    @Override public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }
}
