/*
 * Stores two numbers and two texts as a Realm object. Each public getter and setter goes through
 * an overridden accessor instead of touching the field, so any override of c, d, e, f, g or h
 * applies to callers as well.
 */
package com.syvovio.android.hotel.model;

import io.realm.RealmObject;
import io.realm.k;

public class CacheEntryModel extends RealmObject implements k {

  private int primaryNumber;

  public int getPrimaryNumber() {
    return e();
  }

  public void setPrimaryNumber(int primaryNumber) {
    c(primaryNumber);
  }

  public int getSecondaryNumber() {
    return f();
  }

  public void setSecondaryNumber(int secondaryNumber) {
    d(secondaryNumber);
  }

  private String primaryText;

  private String secondaryText;

  private int secondaryNumber;


  public String getPrimaryText() {
    return g();
  }

  public void setPrimaryText(String primaryText) {
    c(primaryText);
  }

  public String getSecondaryText() {
    return h();
  }

  public void setSecondaryText(String secondaryText) {
    d(secondaryText);
  }

  /**
   * c and d are overloaded by type. The int versions write the two numbers and the String versions
   * write the two texts. e to h read the values back in this order: primary number, secondary
   * number, primary text, secondary text.
   */
  @Override
  public void c(int primaryNumber) {
    this.primaryNumber = primaryNumber;
  }

  @Override
  public void c(String primaryText) {
    this.primaryText = primaryText;
  }

  @Override
  public void d(int secondaryNumber) {
    this.secondaryNumber = secondaryNumber;
  }

  @Override
  public void d(String secondaryText) {
    this.secondaryText = secondaryText;
  }

  @Override
  public int e() {
    return primaryNumber;
  }

  @Override
  public int f() {
    return secondaryNumber;
  }

  @Override
  public String g() {
    return primaryText;
  }

  @Override
  public String h() {
    return secondaryText;
  }
}
