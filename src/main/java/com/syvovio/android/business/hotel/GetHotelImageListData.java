/*
 * One page of hotel images, filled by Gson from JSON and also Parcelable so it can be passed
 * between Android components. writeToParcel and CREATOR.createFromParcel must handle the same
 * values in the same order: the four page ints first, then the typed image list read with
 * HotelImageModel.CREATOR. Reordering one side without the other would put values into the wrong
 * fields.
 */
package com.syvovio.android.business.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 *
 * 获取酒店图片集合
 *
 */
public class GetHotelImageListData implements Parcelable {
	/** 页码 */
	@SerializedName("page")
	@Expose
	public int page;

	/** 每页数量 */
	@SerializedName("pageSize")
	@Expose
	public int pageSize;

	/** 总页数 */
	@SerializedName("totalPage")
	@Expose
	public int totalPage;

	/** 总数量 */
	@SerializedName("totalCount")
	@Expose
	public int totalCount;

	/** 酒店图片集合 */
	@SerializedName("hotelImages")
	@Expose
	public ArrayList<HotelImageModel> hotelImages;

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the parcel.
		return 0;
	}

	public static final Parcelable.Creator<GetHotelImageListData> CREATOR = new Parcelable.Creator<GetHotelImageListData>() {

		public GetHotelImageListData createFromParcel(Parcel in) {

			GetHotelImageListData data = new GetHotelImageListData();

			data.page = in.readInt();

			data.pageSize = in.readInt();

			data.totalPage = in.readInt();

			data.totalCount = in.readInt();

			// A fresh list is filled here, so after unparceling hotelImages is a new list rather
			// than the writer's instance.
			ArrayList<HotelImageModel> cities = new ArrayList<HotelImageModel>();
			in.readTypedList(cities, HotelImageModel.CREATOR);
			data.hotelImages = cities;

			return data;
		}

		public GetHotelImageListData[] newArray(int size) {

			return null;
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(page);

		dest.writeInt(pageSize);

		dest.writeInt(totalPage);

		dest.writeInt(totalCount);

		dest.writeTypedList(hotelImages);
	}
}
