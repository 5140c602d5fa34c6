/*
 * Saves a member's delivery address to "_1_1/SaveMemberDeliver", sending ids and flat fields
 * alongside nested canton, province and city objects. No @SerializedName is used, so the JSON keys
 * follow the field names.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

import hirondelle.date4j.DateTime;

public class SaveMemberDeliverRequest2 extends BaseRequest {
    @Expose
    public int memberId;
    @Expose
    public boolean isDefault;
    @Expose
    public String name;
    @Expose
    public int provinceId;
    @Expose
    public int cityId;
    @Expose
    public int areaId;
    @Expose
    public String phone;
    @Expose
    public String email;
    @Expose
    public String street;
    @Expose
    public String remark = null;
    /**
     * postCode is preset, so it has a value even when the caller never assigns one.
     */
    @Expose
    public String postCode = "0000000";
    @Expose
    public DateTime deliveryTime = null;
    /**
     * canton, province and city are created up front, so they are non-null by default and
     * serialize as objects holding default field values.
     */
    @Expose
    public CantonInfo canton = new CantonInfo();
    @Expose
    public ProvinceInfo province = new ProvinceInfo();
    @Expose
    public CityInfo city = new CityInfo();

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/SaveMemberDeliver";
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
