/*
 * CacheItem response that carries only the auth token, read from the JSON key authTkn.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthResponse extends CacheItem {
    @SerializedName("authTkn")
    @Expose
    public String authToken;
}
