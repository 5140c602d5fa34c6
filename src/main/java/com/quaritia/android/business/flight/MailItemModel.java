/*
 * A CacheItem describing one mailing option: its code, name and fee, plus two more price and time
 * strings.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MailItemModel extends CacheItem {
    /**
     * 邮寄方式代码
     */
    @SerializedName("mCode")
    @Expose
    public String code;
    /**
     * 邮寄方式名称
     */
    @SerializedName("mName")
    @Expose
    public String name;
    /**
     * 邮寄费用
     */
    @SerializedName("sPrice")
    @Expose
    public String salePrice;
    /**
     * This class uses the same sPrice, rPrice and rTime keys as InsuranceItemModel2, and all its
     * values likewise stay strings.
     */
    @SerializedName("rPrice")
    @Expose
    public String refundPrice;
    /**
     * 预计到达时间
     */
    @SerializedName("rTime")
    @Expose
    public String refundTime;

    @Override
    public void clearData() {

    }
}
