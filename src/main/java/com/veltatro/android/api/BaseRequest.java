package com.veltatro.android.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veltatro.android.MiutripApplication;
import com.veltatro.android.enumtype.BusinessEnum;
import com.veltatro.android.helper.ApiUrlConfig;

/**
 * A request sent to the server as JSON. Every request carries the login token, taken when the
 * request is made; the subclasses name their business area and interface, and whether and how
 * long their answer may be cached.
 */
public abstract class BaseRequest {

    @Expose
    @SerializedName("authTkn")
    public String authTkn = MiutripApplication.getToken();

    public abstract BusinessEnum getBusinessType();

    /**
     * The version and method part of the path, e.g. "_1_1/CheckToken".
     */
    public abstract String getInterfaceName();

    public abstract boolean isNeedCache();

    public abstract long getCachePeriod();

    public abstract String getRequestKey();

    /**
     * Full URL of the call; requests outside the business areas give their own.
     */
    public String getUrl() {
        // The URL is the business area's base joined with getInterfaceName, e.g.
        // "_1_1/CheckToken".
        return ApiUrlConfig.getInstance().buildBusinessUrl(getBusinessType(), getInterfaceName());
    }
}
