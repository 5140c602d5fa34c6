/*
 * Reply reporting the receiving mobile and whether a mobile and a payment password are set; each
 * boolean reads false when its key is missing.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CorpPayInfoResponse extends CacheItem {

    /**
     * 收款手机
     */
    @Expose
    @SerializedName("receiveMobile")
    public String receiveMobile;
    /**
     * 是否已有手机号
     */
    @Expose
    @SerializedName("hasMobile")
    public boolean hasMobile;

    @Expose
    @SerializedName("hasPayPwd")
    public boolean hasPayPwd;

    public void clearData() {

    }
}
