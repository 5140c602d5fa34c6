/*
 * Common-business request carrying a fee type, the creating user, the corporation, a cost centre's
 * id and type, and the passengers as CustomerModel objects, sent to _1_1/GetAppVersion with
 * caching off, a zero period and a null key.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.business.account.CustomerModel;
import com.quaritia.android.enumtype.BusinessEnum;
import com.quaritia.android.api.BaseRequest;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeeCheckRequest extends BaseRequest {
    @Expose
    @SerializedName("feetype")
    public int feeType;
    /**
     * The JSON key is written creatUID, and Gson sends it exactly as written.
     */
    @Expose
    @SerializedName("creatUID")
    public String creatorUid;
    @Expose
    @SerializedName("corpId")
    public int corpId;
    @Expose
    @SerializedName("costCenterId")
    public int costCenterId;
    @Expose
    @SerializedName("costCenterType")
    public int costCenterType;
    /**
     * Serialised as a JSON array under passengersList; a null array is left out under Gson's
     * default settings.
     */
    @Expose
    @SerializedName("passengersList")
    public CustomerModel[] passengers;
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
