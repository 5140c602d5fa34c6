/*
 * Carries the card and holder details entered for payment. Every field is marked @Expose, so Gson
 * includes all of them even when it is set to use only exposed fields.
 */
package com.syvovio.android.hotel.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CreditCardInfoModel implements Serializable {
  @Expose
  public String cardType; //卡类型

  @Expose
  public String cardNumber; //卡号

  @Expose
  public String periodDate; //有效期

  @Expose
  public String valiCode; //验证码

  @Expose
  public String masterName;//持卡人名

  @Expose
  public String masterMobileNumber;//持卡人手机号

  @Expose
  public String certificatesType;//证件类型

  @Expose
  public String certificatesNumber;//证件号码

}
