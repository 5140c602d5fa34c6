/*
 * Sends ChinaUmsUID and UID to "_1_1/UpdateCropUserBaseByChinaUMSUID"; it is not cached and
 * supplies no request key.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

public class UpdateCropUserBaseByChinaUMSUIDRequest extends BaseRequest {

    /**
     * ChinaUmsUID : ChinaUmsUID not null  影像后台用户ID
     * UID : CropUserID not null OA 账号 ID
     */

    @Expose
    public String ChinaUmsUID;
    /**
     * Neither field has SerializedName, so the Java names are the JSON keys and renaming either
     * one changes the request.
     */
    @Expose
    public String UID;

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
        return "_1_1/UpdateCropUserBaseByChinaUMSUID";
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
