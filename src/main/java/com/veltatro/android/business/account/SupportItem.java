/*
 * One entry pairing a business type with a flag, both read as ints from BusinessType and IsCan.
 */
package com.veltatro.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * IsCan arrives as an int, not a boolean, so it is compared numerically, and a missing key gives
 * 0.
 */
public class SupportItem {

    /**
     * 权限类型
     */
    @Expose
    @SerializedName("BusinessType")
    public int businessType;

    /**
     * 是否有权限
     */
    @Expose
    @SerializedName("IsCan")
    public int canUse;
}
