/*
 * Asks for the note tooltips of one company, passing corpId as an int to _1_4/GetCorpNoteToolTip
 * with caching off.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CorpNoteToolTipRequest extends BaseRequest {
    /**
     * This key is lower-case corpId, while other company requests here send CorpID or Corpid; the
     * server matches keys exactly.
     */
    @Expose
    @SerializedName("corpId")
    public int corpId;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_4/GetCorpNoteToolTip";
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
