/*
 * Holds an address-suggestion reply for Gson: the echoed input string and a list of PlaceData
 * candidates, which is null when the key is missing.
 */
package com.quaritia.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AddressSuggestModel implements Serializable{
	@Expose
	@SerializedName("input")
	public String input;
	@Expose
	@SerializedName("place_data")
	public ArrayList<PlaceData> placeData;
}
