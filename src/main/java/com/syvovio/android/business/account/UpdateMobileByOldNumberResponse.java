package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateMobileByOldNumberResponse extends CachedResponse {
    /**
     * Maps the JSON "Success" boolean; if the key is missing, the field stays false, the Java
     * default.
     */
    @Expose
    @SerializedName("Success")
    public boolean isSuccess;

    @Override
    public void clearData() {

    }

}
