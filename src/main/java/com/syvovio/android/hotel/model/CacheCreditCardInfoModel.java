/*
 * Holds one cached credit card entry: the card ending and bank shown to the user, the bank index,
 * the lookup key and the full card details.
 */
package com.syvovio.android.hotel.model;

import java.io.Serializable;

public class CacheCreditCardInfoModel implements Serializable {
  /**
   * 卡尾号
   */
  public String endCode;

  /**
   * 银行名称
   */
  public String cardBank;

  /**
   * 银行index
   */
  public int bankIndex;

  /**
   * 缓存用的key.
   */
  public String key;

  /**
   * CreditCardInfoModel is also Serializable, so the whole entry can be serialized together.
   */
  public CreditCardInfoModel cardModel;
}
