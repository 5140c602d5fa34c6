/*
 * Request for one announcement by integer ID, sent under the common business type to the
 * ShowAnnouncement path with no caching, a zero period and a null key.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.enumtype.BusinessEnum;
import com.quaritia.android.api.BaseRequest;
import com.google.gson.annotations.Expose;

public class ShowAnnouncementRequest2 extends BaseRequest {
    /**
     * An unset ID is sent as 0, since int fields default to zero.
     */
    @Expose
    public int announcementId;


    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_COMMON;
    }

    @Override
    public String getInterfaceName() {
        return InterfaceNames.SHOW_ANNOUNCEMENT;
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
