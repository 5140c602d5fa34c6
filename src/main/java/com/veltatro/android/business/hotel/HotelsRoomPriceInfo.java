/*
 * Per-date room price entry that Gson fills from JSON and that can also pass between Android
 * components as a Parcelable. writeToParcel writes an int, a float and a string, and CREATOR's
 * read takes them back in that same order.
 */
package com.veltatro.android.business.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HotelsRoomPriceInfo implements Parcelable {

    @Expose
    @SerializedName("RoomState")
    public int roomState;
    @Expose
    @SerializedName("SalePrice")
    public float salePrice;
    @Expose
    @SerializedName("SaleDate")
    public String saleDate;

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order int, float, string is the parcel format. Reordering it here without matching read
     * would put values into the wrong fields of every copy.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(roomState);
        dest.writeFloat(salePrice);
        dest.writeString(saleDate);
    }

    public static final Parcelable.Creator<HotelsRoomPriceInfo>
            CREATOR = new Parcelable.Creator<HotelsRoomPriceInfo>() {
        // Delegates to read, so the field order is spelled out in one place.
        public HotelsRoomPriceInfo createFromParcel(Parcel in) {
            return read(in);
        }

        public HotelsRoomPriceInfo[] newArray(int size) {
            return readArray(size);
        }

        public HotelsRoomPriceInfo read(Parcel in) {
            HotelsRoomPriceInfo hotelRoomInfo = new HotelsRoomPriceInfo();
            hotelRoomInfo.roomState = in.readInt();
            hotelRoomInfo.salePrice = in.readFloat();
            hotelRoomInfo.saleDate = in.readString();
            return hotelRoomInfo;
        }

        // Returns an array with room for the requested number of elements.
        public HotelsRoomPriceInfo[] readArray(int size) {
            return new HotelsRoomPriceInfo[size];
        }
    };
}
