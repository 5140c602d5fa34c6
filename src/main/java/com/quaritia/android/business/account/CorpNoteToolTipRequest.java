/*
 * Asks '_1_4/GetCorpNoteToolTip' for the note hints a company configures, sending only the corp id
 * under the lowercase-initial key 'corpId', unlike the 'CorpID' key used by CorpInfoRequest.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 功能描述：获取公司配置的备注提示
 */

public class CorpNoteToolTipRequest extends BaseRequest {

    @Expose
    @SerializedName("corpId")
    public int corpId;

    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    public String getInterfaceName() {
        return "_1_4/GetCorpNoteToolTip";
    }

    public boolean isNeedCache() {
        return false;
    }

    public long getCachePeriod() {
        return 0;
    }

    /**
     * No key is built, since caching is off.
     */
    public String getRequestKey() {
        return null;
    }
}
