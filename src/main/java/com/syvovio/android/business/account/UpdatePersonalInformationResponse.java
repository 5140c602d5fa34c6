/*
 * Maps the "Success" JSON boolean onto isSuccess; it is false when the key is absent.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 类描述：修改用户资料<br>
 */
public class UpdatePersonalInformationResponse extends CachedResponse {
    @Expose
    @SerializedName("Success")
    public boolean isSuccess;

    @Override
    public void clearData() {

    }

}
