/*
 * Serializable entry with a numeric type, a name and a string id read from JSON, plus a
 * HotelListModel.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.business.hotel.HotelListModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetBusinessAndDistinctList implements Serializable {
    @Expose
    @SerializedName("Type")
    public int type;
    @Expose
    @SerializedName("Name")
    public String name;
    @Expose
    @SerializedName("ID")
    public String id;
    public HotelListModel hotel;
}
