/*
 * Generic reply carrying an int Recode and a Message string; unlike most responses here, it has no
 * clearData override.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommonResponse extends BaseResponse {
    @Expose
    @SerializedName("Recode")
    public int recode;
    @Expose
    @SerializedName("Message")
    public String message;
}
