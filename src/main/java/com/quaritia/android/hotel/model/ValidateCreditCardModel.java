/*
 * Gson target for a card validation response. IsValid and IsNeedVerifyCode arrive as strings
 * rather than booleans, so callers compare text; the error code and exception message come
 * alongside them.
 */
package com.quaritia.android.hotel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ValidateCreditCardModel implements Serializable {
    @Expose
    @SerializedName("IsValid")
    public String isValid;
    @Expose
    @SerializedName("IsNeedVerifyCode")
    public String isNeedVerifyCode;
    @Expose
    @SerializedName("ErrorCode")
    public String errorCode;
    @Expose
    @SerializedName("ExceptionMessage")
    public String exceptionMessage;
}
