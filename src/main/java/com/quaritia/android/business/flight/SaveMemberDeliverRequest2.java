/*
 * Saves a member delivery address to "_1_1/SaveMemberDeliver", uncached, sending each exposed
 * field under its Java name since none has @SerializedName.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

import hirondelle.date4j.DateTime;

public class SaveMemberDeliverRequest2 extends BaseRequest {
    @Expose
    public int deliveryId;
    @Expose
    public boolean isDefault;
    @Expose
    public String contactName;
    /**
     * provinceId and cityId are sent as plain ints beside the province and city objects; nothing
     * here keeps the two in step.
     */
    @Expose
    public int provinceId;
    @Expose
    public int cityId;
    @Expose
    public int areaId;
    @Expose
    public String detailAddress;
    @Expose
    public String postCode;
    @Expose
    public String telephone;
    @Expose
    public Canton invoice;
    @Expose
    public FlightProvince province;
    @Expose
    public CityModel2 city;

    /**
     * memo and createTime start null and so are left out under Gson defaults until set.
     */
    @Expose
    public String memo = null;

    @Expose
    public String email2 = "0000000";

    @Expose
    public DateTime createTime = null;

    /**
     * Creates empty Canton, FlightProvince and CityModel2 objects so invoice, province and city
     * are non-null on a new request and can be filled in place.
     */
    public SaveMemberDeliverRequest2() {
        invoice = new Canton();
        province = new FlightProvince();
        city = new CityModel2();
    }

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
