/*
 * Gson target for a response whose "Banks" array becomes the list of HotelBankModel entries; a
 * missing key leaves banks null.
 */
package com.veltatro.android.hotel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GetBanksListModel implements Serializable {

	@Expose
	@SerializedName("Banks")
	public ArrayList<HotelBankModel> banks;

}
