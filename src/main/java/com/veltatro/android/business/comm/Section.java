/*
 * Maps a city section: its parent CityId, its own Id and a Name.
 */
package com.veltatro.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Section {

    @Expose
    @SerializedName("CityId")
    public int cityId;
    @Expose
    @SerializedName("Id")
    public int id;
    @Expose
    @SerializedName("Name")
    public String name;
}
