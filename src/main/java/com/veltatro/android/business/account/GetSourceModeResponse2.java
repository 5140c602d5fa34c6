/*
 * Response holding a nested SourceDto from the key SourceDTOMode and a string from AppCodeUrl.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetSourceModeResponse2 extends BaseResponse {

    /**
     * Null when the reply omits the object.
     */
    @Expose
    @SerializedName("SourceDTOMode")
    public SourceDto sourceDto;

    @Expose
    @SerializedName("AppCodeUrl")
    public String appCodeUrl;

}
