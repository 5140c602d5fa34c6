/*
 * Result of a credit card validation call, mapped by Gson from capitalized JSON keys. The validity
 * and verify-code flags are kept as strings, so callers compare their text rather than read a
 * boolean.
 */
package com.syvovio.android.hotel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ValidateCreditCardModel implements Serializable {

  @SerializedName("ErrorCode")
  @Expose
  public String errorCode; // 错误码

  @SerializedName("ExceptionMessage")
  @Expose
  public String exceptionMessage; // 校验失败，返回校验失败原因。

  @SerializedName("IsValid")
  @Expose
  public String isValid; // 校验是否成功

  @SerializedName("IsNeedVerifyCode")
  @Expose
  public String isNeedVerifyCode; // 是否需要效验码
}
