/*
 * Reads the "mList" array into MailConfigItemModel entries; nothing creates the list, so it is
 * null when the key is missing.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MailConfigResponse extends BaseResponse {
    @Expose
    @SerializedName("mList")
    public ArrayList<MailConfigItemModel> mailList;

    @Override
    public void clearData() {

    }
}
