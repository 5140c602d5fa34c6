/*
 * Paged hotel-business query for approval orders on the SEARCH_APPROVAL_ORDER path: the caller
 * fills status, approval ID, approver UID and page settings, which Gson writes under the keys
 * shown; caching is off.
 */
package com.quaritia.android.business.hotel;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchApprovalOrderRequest2 extends BaseRequest {

    @Expose
    @SerializedName("ApprovalStatus")
    public int approvalStatus;

    @Expose
    @SerializedName("ApprovalID")
    public int approvalId;

    /**
     * Left null unless set; Gson omits null fields by default, so the key is then absent from the
     * body.
     */
    @Expose
    @SerializedName("ApprovalPersonUID")
    public String approvalPersonUid;

    @Expose
    @SerializedName("PageIndex")
    public int pageIndex;

    @Expose
    @SerializedName("PageSize")
    public int pageSize;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_HOTEL;
    }

    @Override
    public String getInterfaceName() {
        return HotelApiPaths.SEARCH_APPROVAL_ORDER;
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
