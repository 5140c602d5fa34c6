/*
 * Login source-mode reply: Gson builds a SourceDTOModel from SourceDTOMode and reads the login
 * address string from AppCodeUrl; either stays null when its key is absent.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 登录时来源方式判断的返回
 */

public class GetSourceModeResponse extends CachedResponse {

    @Expose
    @SerializedName("SourceDTOMode")
    public SourceDTOModel sourceDTOMode;
    //你登录的地址
    @Expose
    @SerializedName("AppCodeUrl")
    public String appCodeUrl;
}
