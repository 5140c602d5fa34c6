/*
 * Lists the account types the current user supports, read from UserSupportList; the list has no
 * initial value, so it is null when the key is missing.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 获取当前用户所支持的账户类型
 */
public class GetUserAccountSupportResponse extends CachedResponse {

    @Expose
    @SerializedName("UserSupportList")
    public ArrayList<UserSupportModel> supportList;

}
