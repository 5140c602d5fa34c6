/*
 * One day's sale price and room state, read from JSON by Gson and passed between Android
 * components as a Parcelable; HotelsRoomPricePolicie writes a list of these into its own parcel.
 */
package com.quaritia.android.business.hotel;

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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes int, float, then string; createFromParcel must read in the same order, or the values
     * land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(roomState);
        dest.writeFloat(salePrice);
        dest.writeString(saleDate);
    }

    public static final Parcelable.Creator<HotelsRoomPriceInfo> CREATOR = new Creator<HotelsRoomPriceInfo>() {
        public HotelsRoomPriceInfo createFromParcel(Parcel source) {
            HotelsRoomPriceInfo obj = new HotelsRoomPriceInfo();
            obj.roomState = source.readInt();
            obj.salePrice = source.readFloat();
            obj.saleDate = source.readString();
            return obj;
        };

        // Used by Parcel to build typed arrays; every slot starts null.
        public HotelsRoomPriceInfo[] newArray(int size) {
            return new HotelsRoomPriceInfo[size];
        }
    };

}
