/*
 * SMS send request carrying target numbers, a signature name, template code, text content,
 * timeout, language, channel and one mobile value. It uses the common business type and the
 * SendSMS path without caching.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.enumtype.BusinessEnum;
import com.quaritia.android.api.BaseRequest;
import com.google.gson.annotations.Expose;

public class SendSmsRequest extends BaseRequest {
    /**
     * Gson writes this array of recipients as a JSON array; mobile below is a separate single
     * string.
     */
    @Expose
    public String[] phoneNumbers;

    @Expose
    public String signName;

    @Expose
    public String templateCode;

    @Expose
    public String content;

    @Expose
    public int timeout;

    @Expose
    public String language;

    @Expose
    public String channel;

    @Expose
    public String mobile;


    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_COMMON;
    }

    @Override
    public String getInterfaceName() {
        return InterfaceNames.SEND_SMS;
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
