/*
 * Holds the login reply, reading the authTkn key into authToken.
 */
package com.veltatro.android.business.comm;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResponse2 extends BaseResponse{
    @Expose
    @SerializedName("authTkn")
    public String authToken;
}
