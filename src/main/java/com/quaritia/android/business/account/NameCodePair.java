/*
 * Plain pair of a Name and a Code string read from or written to JSON. Unlike the responses here,
 * it does not extend CacheItem.
 */
package com.quaritia.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NameCodePair {
    @Expose
    @SerializedName("Name")
    public String name;
    @Expose
    @SerializedName("Code")
    public String code;
}
