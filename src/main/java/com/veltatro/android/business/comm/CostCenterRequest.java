/*
 * Describes a cost-center query by type, id, user and corporation, sent as common business without
 * caching.
 */
package com.veltatro.android.business.comm;

import com.veltatro.android.enumtype.BusinessEnum;
import com.veltatro.android.api.BaseRequest;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CostCenterRequest extends BaseRequest {

    /**
     * costCenterType and costCenterId are both ints, so any left unset go out as 0.
     */
    @SerializedName("costCenterType")
    @Expose
    public int costCenterType;

    @SerializedName("costCenterId")
    @Expose
    public int costCenterId;

    /**
     * The user id is a string under the key uid.
     */
    @SerializedName("uid")
    @Expose
    public String uid;

    @SerializedName("corpId")
    @Expose
    public int corpId;



    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_COMMON;
    }


    @Override
    public String getInterfaceName() {
        return InterfaceNames.appVersion;
    }

    /**
     * With caching off, the zero period and null key are placeholders.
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
