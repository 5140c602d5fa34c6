/*
 * Holds one entry of a hotel list as decoded by Gson, plus two app-side fields, state and extra.
 * Only part of it crosses a Parcel: writeToParcel writes twelve values and readFromParcel reads
 * the same twelve in the same order. The rest (hotelIdTc, starRatedName, starRatedId,
 * allRoomTypeCount, state, extra) come back at their defaults after unparcelling.
 */
package com.veltatro.android.business.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HotelListModel implements Parcelable {

    @Expose
    @SerializedName("hotelId")
    public int hotelId;

    @Expose
    @SerializedName("HotelId_TC")
    public int hotelIdTc;
    
    @Expose
    @SerializedName("hotelName")
    public String hotelName;

    @Expose
    @SerializedName("lowestPrice")
    public float lowestPrice;

    @Expose
    @SerializedName("img")
    public String img;

    @Expose
    @SerializedName("address")
    public String address;

    @Expose
    @SerializedName("commentGood")
    public int commentGood;

    @Expose
    @SerializedName("commentTotal")
    public int commentTotal;

    @Expose
    @SerializedName("starRatedName")
    public String starRatedName;

    @Expose
    @SerializedName("starRatedId")
    public int starRatedId;

    /**
     * Coordinates are kept as the JSON strings, unlike the doubles in GetHotelDetailData.
     */
    @Expose
    @SerializedName("longitude")
    public String longitude;

    @Expose
    @SerializedName("latitude")
    public String latitude;

    @Expose
    @SerializedName("AllRoomTypeCount")
    public int allRoomTypeCount;
    
    @Expose
    @SerializedName("score")
    public String score;
    
    @Expose
    @SerializedName("Phone")
    public String phone;
    
    @Expose
    @SerializedName("cityID")
    public int cityId;
    
    /**
     * Neither state nor extra is written to the parcel, so after unparcelling state is 0 and extra
     * is null.
     */
    public int state = 0;
    public String extra;
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.hotelId);
        dest.writeString(this.hotelName);
        dest.writeString(this.img);
        dest.writeString(this.address);
        dest.writeInt(this.commentGood);
        dest.writeInt(this.commentTotal);
        // Latitude is written before longitude and readFromParcel keeps that order, so swapping
        // one pair of lines without the other swaps the coordinates.
        dest.writeString(this.score);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        dest.writeFloat(this.lowestPrice);
        dest.writeInt(this.cityId);
        dest.writeString(this.phone);
    }

    public static final Creator<HotelListModel> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }

        // Reads the twelve values into a fresh instance in write order; reading an int where a
        // string was written would shift every value after it.
        public HotelListModel readFromParcel(Parcel in) {
            HotelListModel result = new HotelListModel();
            result.hotelId = in.readInt();
            result.hotelName = in.readString();
            result.img = in.readString();
            result.address = in.readString();
            result.commentGood = in.readInt();
            result.commentTotal = in.readInt();
            result.score = in.readString();
            result.latitude = in.readString();
            result.longitude = in.readString();
            result.lowestPrice = in.readFloat();
            result.cityId = in.readInt();
            result.phone = in.readString();
            return result;
        }

        // The new array's slots are all null until the caller fills them.
        public HotelListModel[] createArray(int size) {
            return new HotelListModel[size];
        }
    };
}
