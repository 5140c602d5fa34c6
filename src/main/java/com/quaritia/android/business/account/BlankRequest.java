/*
 * Generic holder for up to ten text values that returns null for both business type and interface
 * name, so it names no remote endpoint on its own; caching is off.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

/**
 * 通用文本字段，不指定业务类型和接口
 */
public class BlankRequest extends BaseRequest {
    @Expose
    public String text1;
    @Expose
    public String text2;
    @Expose
    public String text3;
    @Expose
    public String text4;
    @Expose
    public String text5;
    @Expose
    public String text6;
    @Expose
    public String text7;
    @Expose
    public String text8;
    @Expose
    public String text9;
    @Expose
    public String text10;

    public BusinessEnum getBusinessType() {
        return null;
    }

    public String getInterfaceName() {
        return null;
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
