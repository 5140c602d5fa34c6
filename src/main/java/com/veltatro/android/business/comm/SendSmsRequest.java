/*
 * Describes an SMS request with one or several mobiles, content, signature, type, template id and
 * two parameters, sent as common business without caching.
 */
package com.veltatro.android.business.comm;

import com.veltatro.android.enumtype.BusinessEnum;
import com.veltatro.android.api.BaseRequest;
import com.google.gson.annotations.Expose;

public class SendSmsRequest extends BaseRequest {

    @Expose
    public String mobile;
    /**
     * mobile and mobiles are separate fields; nothing here merges the single number into the
     * array.
     */
    @Expose
    public String[] mobiles;
    @Expose
    public String content;
    @Expose
    public String sign;
    @Expose
    public int type;
    /**
     * The template id travels with param1 and param2 as positional values.
     */
    @Expose
    public String templateId;
    @Expose
    public String param1;
    @Expose
    public String param2;


    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_COMMON;
    }

    @Override
    public String getInterfaceName() {
        return InterfaceNames.sendSms;
    }

    /**
     * Caching is declined, so the period and key below are 0 and null.
     */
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
