/*
 * Parsed reply holding, under Data, a list of room-list groups, each carrying its own rooms.
 */
package com.quaritia.android.business.hotel;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HotelRoomsResponse extends CacheItem {

    @Expose
    @SerializedName("Data")
    public ArrayList<HotelRoomListModel> data;

    /**
     * Empty: data stays as parsed.
     */
    @Override
    public void clearData() {
    }
}
