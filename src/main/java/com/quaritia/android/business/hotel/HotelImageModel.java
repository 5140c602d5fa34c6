/*
 * Holds one hotel image (name, URL and room id) bound from JSON by Gson and flattened into a
 * Parcel as three strings. writeToParcel and createFromParcel handle the strings in the same
 * order: imageName, imageUrl, roomId. Changing one side without the other would shift every value
 * into the wrong field.
 */
package com.quaritia.android.business.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HotelImageModel implements Parcelable {
    @SerializedName("imageName")
    @Expose
    public String imageName;
    @SerializedName("imageUrl")
    @Expose
    public String imageUrl;
    @SerializedName("roomId")
    @Expose
    public String roomId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(imageName);
        parcel.writeString(imageUrl);
        parcel.writeString(roomId);
    }

    public static final Creator<HotelImageModel> CREATOR = new Creator<HotelImageModel>() {
        @Override
        public HotelImageModel[] newArray(int size) {
            return null;
        }

        @Override
        public HotelImageModel createFromParcel(Parcel parcel) {
            // A null field is written as a null string and read back as null, so absent values
            // survive the round trip.
            HotelImageModel hotelImageModel = new HotelImageModel();
            hotelImageModel.imageName = parcel.readString();
            hotelImageModel.imageUrl = parcel.readString();
            hotelImageModel.roomId = parcel.readString();
            return hotelImageModel;
        }
    };

}
