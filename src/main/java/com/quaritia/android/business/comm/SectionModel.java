/*
 * One section, with a numeric id, a name and a city id read from capitalised JSON keys.
 */
package com.quaritia.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SectionModel {

    @Expose
    @SerializedName("Id")
    public int id;

    @Expose
    @SerializedName("Name")
    public String name;

    @Expose
    @SerializedName("CityId")
    public int cityId;
}
