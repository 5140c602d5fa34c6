/*
 * Response holding the list of SupportItem entries read from UserSupportList. The list is null
 * when the key is missing.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserSupportResponse extends BaseResponse {

    @Expose
    @SerializedName("UserSupportList")
    public ArrayList<SupportItem> userSupportList;

}
