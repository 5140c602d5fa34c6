/*
 * Holds the room state and sale price for one sale date, parsed by Gson and parcelled inside the
 * priceInfo list of HotelsRoomPricePolicie.
 */
package com.syvovio.android.business.hotel;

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

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		// The fields are written as int, float, String; createFromParcel reads them back in
		// exactly that order and with those types, so both must change together.
		dest.writeInt(roomState);
		dest.writeFloat(salePrice);
		dest.writeString(saleDate);
	}

	public static final Parcelable.Creator<HotelsRoomPriceInfo> CREATOR = new Parcelable.Creator<HotelsRoomPriceInfo>() {
		@Override
		public HotelsRoomPriceInfo createFromParcel(Parcel source) {

			// A new instance is filled field by field; all three fields are written, so the round
			// trip keeps every value.
			HotelsRoomPriceInfo info = new HotelsRoomPriceInfo();

			info.roomState = source.readInt();
			info.salePrice = source.readFloat();
			info.saleDate = source.readString();

			return info;
		}

		@Override
		public HotelsRoomPriceInfo[] newArray(int size) {

			return new HotelsRoomPriceInfo[size];
		}
	};
}
