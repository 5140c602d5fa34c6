/*
 * Response carrying a single string from the key GUID, with clearData left empty.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GuidResponse extends BaseResponse {

    @Expose
    @SerializedName("GUID")
    public String guid;

    @Override
    public void clearData() {
    }
}
