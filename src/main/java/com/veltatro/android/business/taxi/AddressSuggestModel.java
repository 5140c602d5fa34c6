/*
 * Gson and Java-serializable result of an address search: input echoes the searched text and
 * placeData lists the matching PlaceData entries.
 */
package com.veltatro.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AddressSuggestModel implements Serializable
{
    @Expose
    @SerializedName("place_data")
    public ArrayList<PlaceData> placeData;
    @Expose
    @SerializedName("input")
    public String input;

}
