/*
 * Serializable entry with an id, a name and an integer type read from JSON. The hotel field
 * carries no Gson annotations, unlike the other three.
 */
package com.veltatro.android.business.comm;

import com.veltatro.android.business.hotel.HotelListModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetBusinessAndDistinctList implements Serializable {

    @Expose
    @SerializedName("ID")
    public String id;

    @Expose
    @SerializedName("Name")
    public String name;

    @Expose
    @SerializedName("Type")
    public int type;

    //查找酒店数据
    public HotelListModel hotel;
}
