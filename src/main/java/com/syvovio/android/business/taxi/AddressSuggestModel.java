/*
 * Holds an address suggestion result: the input text and a list of PlaceData, read from the
 * snake-case keys input and place_data.
 */
package com.syvovio.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AddressSuggestModel implements Serializable {
	@Expose
	@SerializedName("input")
	public String input;
	@Expose
	@SerializedName("place_data")
	public ArrayList<PlaceData> placeData;
}
