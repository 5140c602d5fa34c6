/*
 * Reply whose result wraps the pick-up time in a TakeCarTimeModel; a decoded code of 0 may only
 * mean the key was missing.
 */
package com.quaritia.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TakeCarTimeResponse {

    @SerializedName("success")
    @Expose
    public boolean success;
    @SerializedName("code")
    @Expose
    public int code;
    @SerializedName("result")
    @Expose
    public TakeCarTimeModel result;
    @SerializedName("errorMessage")
    @Expose
    public String errorMessage;
}
