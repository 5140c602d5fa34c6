/*
 * Wraps the room list parsed from the JSON key Rooms; HotelRoomsResponse holds a list of these.
 */
package com.quaritia.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HotelRoomListModel {

    @Expose
    @SerializedName("Rooms")
    public ArrayList<HotelRoomModel> rooms;
}
