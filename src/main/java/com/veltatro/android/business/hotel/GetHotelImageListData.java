/*
 * Holds one page of a hotel's image list, with its paging counters, as decoded by Gson, and can be
 * flattened into an Android Parcel. writeToParcel writes the four counters and then the image list
 * in a fixed order. The CREATOR's readFromParcel reads them back in that same order and uses
 * HotelImageModel's own CREATOR to rebuild each image.
 */
package com.veltatro.android.business.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetHotelImageListData implements Parcelable {

    @Expose
    @SerializedName("page")
    public int page;

    @Expose
    @SerializedName("pageSize")
    public int pageSize;

    @Expose
    @SerializedName("totalPage")
    public int totalPage;

    @Expose
    @SerializedName("totalCount")
    public int totalCount;

    @Expose
    @SerializedName("hotelImages")
    public ArrayList<HotelImageModel> hotelImages;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.page);
        dest.writeInt(this.pageSize);
        dest.writeInt(this.totalPage);
        dest.writeInt(this.totalCount);
        // Each image is written by HotelImageModel.writeToParcel, so that class's field order is
        // part of this parcel's layout.
        dest.writeTypedList(this.hotelImages);
    }

    public static final Creator<GetHotelImageListData> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }

        public GetHotelImageListData readFromParcel(Parcel in) {
            GetHotelImageListData result = new GetHotelImageListData();
            result.page = in.readInt();
            result.pageSize = in.readInt();
            result.totalPage = in.readInt();
            result.totalCount = in.readInt();

            // The list is always read into a new ArrayList, so hotelImages is never null after
            // unparcelling.
            ArrayList temp = new ArrayList();
            in.readTypedList(temp, HotelImageModel.CREATOR);
            result.hotelImages = temp;
            return result;
        }

        public GetHotelImageListData[] createArray(int size) {
            return null;
        }
    };
}
