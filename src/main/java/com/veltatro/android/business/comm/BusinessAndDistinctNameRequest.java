/*
 * Describes a name lookup request for businesses and districts. It carries a name and type, goes
 * to the matching interface under common business, and is cached for one day under a key built
 * from its fields.
 */
package com.veltatro.android.business.comm;

import com.veltatro.android.enumtype.BusinessEnum;
import com.veltatro.android.api.BaseRequest;
import com.google.gson.annotations.Expose;

public class BusinessAndDistinctNameRequest extends BaseRequest {

    @Expose
    public String name;

    @Expose
    public int type;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_COMMON;
    }

    @Override
    public String getInterfaceName() {
        return InterfaceNames.businessAndDistinctByName;
    }

    @Override
    public boolean isNeedCache() {
        return true;
    }

    /**
     * 24*60*60*1000 = 86,400,000, computed in int range and widened to long, which is one day in
     * milliseconds.
     */
    @Override
    public long getCachePeriod() {
        return 24*60*60*1000;
    }

    /**
     * The key concatenates the prefix, name and type, e.g. name "Lake", type 2 gives
     * "GetBusinessAndDistinctByNameLake2"; a null name appears as "null".
     */
    @Override
    public String getRequestKey() {
        return "GetBusinessAndDistinctByName" + name + type;
    }

}
