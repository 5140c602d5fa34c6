/*
 * Carries one page of a hotel image listing, the paging counters plus the images on that page, and
 * moves it between Android components as a Parcel. writeToParcel and CREATOR.createFromParcel
 * handle the four ints and then the list in the same order. The list relies on HotelImageModel's
 * own CREATOR to rebuild each element.
 */
package com.quaritia.android.business.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetHotelImageListData implements Parcelable{
    @SerializedName("page")
    @Expose
    public int page;
    @SerializedName("pageSize")
    @Expose
    public int pageSize;
    @SerializedName("totalPage")
    @Expose
    public int totalPage;
    @SerializedName("totalCount")
    @Expose
    public int totalCount;
    @SerializedName("hotelImages")
    @Expose
    public ArrayList<HotelImageModel> hotelImages;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(page);
        parcel.writeInt(pageSize);
        parcel.writeInt(totalPage);
        parcel.writeInt(totalCount);
        // The typed list is written as a length followed by each element's own writeToParcel
        // output, so every element must be a HotelImageModel for the reader to decode it.
        parcel.writeTypedList(hotelImages);
    }

    public static final Creator<GetHotelImageListData> CREATOR = new Creator<GetHotelImageListData>() {
        @Override
        public GetHotelImageListData[] newArray(int size) {
            return null;
        }

        @Override
        public GetHotelImageListData createFromParcel(Parcel parcel) {
            GetHotelImageListData hotelImageListData = new GetHotelImageListData();
            hotelImageListData.page = parcel.readInt();
            hotelImageListData.pageSize = parcel.readInt();
            hotelImageListData.totalPage = parcel.readInt();
            hotelImageListData.totalCount = parcel.readInt();
            // A fresh list is always handed to readTypedList and then stored. After unparceling,
            // hotelImages is therefore never null, and a null list on the writing side comes back
            // empty.
            ArrayList<HotelImageModel> tempHotelImages = new ArrayList<HotelImageModel>();
            parcel.readTypedList(tempHotelImages,HotelImageModel.CREATOR);
            hotelImageListData.hotelImages = tempHotelImages;
            return hotelImageListData;
        }
    };

}
