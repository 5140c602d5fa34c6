/*
 * Describes a request about cost-center passengers. It carries cost-center id and type, creator,
 * fee type, corporation and a passenger array, and is sent as common business without caching.
 */
package com.veltatro.android.business.comm;

import com.syvovio.android.business.account.CustomerModel;
import com.veltatro.android.enumtype.BusinessEnum;
import com.veltatro.android.api.BaseRequest;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CostCenterPassengersRequest extends BaseRequest{

    @SerializedName("costCenterId")
    @Expose
    public int costCenterId;

    @SerializedName("costCenterType")
    @Expose
    public int costCenterType;

    /**
     * The JSON key is spelled creatUID, so the field name and the wire name differ.
     */
    @SerializedName("creatUID")
    @Expose
    public String creatorUid;

    /**
     * The key is lowercase feetype, unlike the camelCase keys around it.
     */
    @SerializedName("feetype")
    @Expose
    public int feeType;

    @SerializedName("corpId")
    @Expose
    public int corpId;

    /**
     * Passengers are CustomerModel objects from the account package, serialized as nested JSON
     * under passengersList.
     */
    @SerializedName("passengersList")
    @Expose
    public CustomerModel[] passengers;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_COMMON;
    }


    @Override
    public String getInterfaceName() {
        return InterfaceNames.appVersion;
    }

    /**
     * Caching is declined, so the 0 period and null key below carry no meaning.
     */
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
