/*
 * Reply whose result is a single string, alongside the success flag, numeric code and error text;
 * a missing success key decodes as false.
 */
package com.quaritia.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageResponse {

    @SerializedName("success")
    @Expose
    public boolean success;
    @SerializedName("code")
    @Expose
    public int code;
    @SerializedName("result")
    @Expose
    public String result;
    @SerializedName("errorMessage")
    @Expose
    public String errorMessage;
}
