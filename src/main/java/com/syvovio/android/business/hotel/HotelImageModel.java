/*
 * Holds one hotel image's name, URL and room id. Gson fills it from JSON, and as a Parcelable it
 * can be written to and rebuilt from an Android Parcel.
 */
package com.syvovio.android.business.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 酒店图片实体
 */
public class HotelImageModel implements Parcelable
{

    @Expose
    @SerializedName("imageName")
    public String imageName;

    @Expose
    @SerializedName("imageUrl")
    public String imageUrl;

    @Expose
    @SerializedName("roomId")
    public String roomId;

    @Override
    public int describeContents()
    {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Writes the three strings in a fixed order. createFromParcel must read them back in that
        // same order, since a Parcel stores values without their names.
        dest.writeString(imageName);
        dest.writeString(imageUrl);
        dest.writeString(roomId);
    }

    public static final Creator<HotelImageModel> CREATOR = new Creator<HotelImageModel>()
    {
        public HotelImageModel createFromParcel(Parcel source)
        {
            // Builds a fresh instance and assigns the strings in write order: imageName, imageUrl,
            // roomId.
            HotelImageModel model = new HotelImageModel();
            model.imageName=source.readString();
            model.imageUrl=source.readString();
            model.roomId=source.readString();
            return model;
        }

        public HotelImageModel[] newArray(int size)
        {
            return null;
        }
    };
}
