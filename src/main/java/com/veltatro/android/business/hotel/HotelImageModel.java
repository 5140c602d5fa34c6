/*
 * Holds one hotel image (name, URL and room id) decoded by Gson and flattens it into a Parcel as
 * three strings, which readFromParcel reads back in the order they are written.
 */
package com.veltatro.android.business.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HotelImageModel implements Parcelable {
	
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
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order name, URL, room id must match readFromParcel, and GetHotelImageListData nests
        // these records in its own parcel, so a change here changes that layout too.
        dest.writeString(this.imageName);
        dest.writeString(this.imageUrl);
        dest.writeString(this.roomId);
    }

    public static final Creator<HotelImageModel> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }

        // readString gives back null for a string written as null, so null fields survive the
        // round trip.
        public HotelImageModel readFromParcel(Parcel in) {
        	HotelImageModel result = new HotelImageModel();
            result.imageName = in.readString();
            result.imageUrl = in.readString();
            result.roomId = in.readString();
            
            return result;
        }

        public HotelImageModel[] createArray(int size) {
            return null;
        }
    };
}
