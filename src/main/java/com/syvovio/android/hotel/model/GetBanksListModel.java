/*
 * Gson response wrapper that reads the "Banks" JSON array into a list of HotelBankModel entries.
 */
package com.syvovio.android.hotel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GetBanksListModel implements Serializable {
  @SerializedName("Banks")
  @Expose
  public ArrayList<HotelBankModel> banks;

}
