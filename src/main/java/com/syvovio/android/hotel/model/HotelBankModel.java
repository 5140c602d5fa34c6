/*
 * One bank category from the bank list response. Gson maps its numeric id, name and English name
 * from capitalized JSON keys.
 */
package com.syvovio.android.hotel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HotelBankModel implements Serializable {

  @SerializedName("CategoryId")
  @Expose
  public int categoryId;

  @SerializedName("CategoryName")
  @Expose
  public String categoryName;

  @SerializedName("CategoryNameEn")
  @Expose
  public String categoryNameEn;

}
