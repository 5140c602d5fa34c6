/*
 * Common-business request carrying the corporation id, user id and a cost centre's type and id,
 * sent to _1_1/GetAppVersion with caching off, a zero cache period and a null key.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.enumtype.BusinessEnum;
import com.quaritia.android.api.BaseRequest;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CostCenterVersionRequest extends BaseRequest {
    @Expose
    @SerializedName("corpId")
    public int corpId;
    @Expose
    @SerializedName("uid")
    public String userId;
    /**
     * Both cost-centre fields are primitive ints, so leaving either unset sends 0; a null userId
     * is instead left out under Gson's default settings.
     */
    @Expose
    @SerializedName("costCenterType")
    public int costCenterType;
    @Expose
    @SerializedName("costCenterId")
    public int costCenterId;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_COMMON;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/GetAppVersion";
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
