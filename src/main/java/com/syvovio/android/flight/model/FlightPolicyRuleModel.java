/*
 * Pairs a corporate policy response with legality flags and the current price, policy price,
 * discount and pre-days values.
 */
package com.syvovio.android.flight.model;

import com.veltatro.android.business.account.CorpPolicyResponse;

import java.io.Serializable;

public class FlightPolicyRuleModel implements Serializable {
  /**
   * Serializing this object also writes policy, so policy must be Serializable too.
   */
  public CorpPolicyResponse policy;
  public boolean isLegal;
  public String isFltBooking;

  public boolean isPriceLegal;
  public boolean isDiscountLegal;
  public boolean isPreDaysLegal;

  public int currentPrice;
  public int policyPrice;
  public float currentDiscount;
  public int currentPreDays;

}
