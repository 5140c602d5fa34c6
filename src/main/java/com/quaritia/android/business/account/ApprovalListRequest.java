/*
 * Pages through approvals for one operator uid via '_1_5/GetApprovalList'; each call sends the uid
 * with pageIndex and pageSize, and nothing is cached.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApprovalListRequest extends BaseRequest {
    @Expose
    @SerializedName("uid")
    public String uid;    //	操作人uid

    /**
     * Both paging values default to 0 and are sent even when unset, since Gson writes primitive
     * ints; callers set them before each page.
     */
    @Expose
    @SerializedName("pageIndex")
    public int pageIndex;

    @Expose
    @SerializedName("pageSize")
    public int pageSize;

    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    public String getInterfaceName() {
        return "_1_5/GetApprovalList";
    }

    public boolean isNeedCache() {
        return false;
    }

    public long getCachePeriod() {
        return 0;
    }

    public String getRequestKey() {
        return null;
    }
}
