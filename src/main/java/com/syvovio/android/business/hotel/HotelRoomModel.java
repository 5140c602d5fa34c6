/*
 * Describes one room type as Gson parses it, including its list of price policies, and can be
 * parcelled. The parcel carries only roomTypeId, roomOTAType, roomName, the single pricePolicie,
 * imageUrl, addBedDesc, broadbandDesc and position, in that order. Every other field, the
 * pricePolicies list included, comes back at its default after unparceling.
 */
package com.syvovio.android.business.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HotelRoomModel implements Parcelable {

	@Expose
	@SerializedName("roomTypeId")
	public String roomTypeId;

	@Expose
	@SerializedName("RoomOTAType")
	public int roomOTAType;

	@Expose
	@SerializedName("roomName")
	public String roomName;
	
	public HotelsRoomPricePolicie pricePolicie;
	
	public String imageUrl;

	@Expose
	@SerializedName("area")
	public String area;

	@Expose
	@SerializedName("floor")
	public String floor;

	@Expose
	@SerializedName("bedWidth")
	public String bedWidth;

	/**
	 * The JSON key bedType fills the field named bed.
	 */
	@Expose
	@SerializedName("bedType")
	public String bed;

	@Expose
	@SerializedName("allowAddBed")
	public int allowAddBed;

	@Expose
	@SerializedName("allowAddBedRemark")
	public String allowAddBedRemark;

	@Expose
	@SerializedName("addBedDesc")
	public String addBedDesc;

	@Expose
	@SerializedName("noSmoking")
	public int noSmoking;

	@Expose
	@SerializedName("noSmokingDesc")
	public String noSmokingDesc;

	@Expose
	@SerializedName("ownBath")
	public String ownBath;

	@Expose
	@SerializedName("ownBathDesc")
	public String ownBathDesc;

	@Expose
	@SerializedName("adsl")
	public int adsl;

	@Expose
	@SerializedName("adslDesc")
	public String adslDesc;

	@Expose
	@SerializedName("broadbandDesc")
	public String broadbandDesc;

	@Expose
	@SerializedName("PricePolicies")
	public ArrayList<HotelsRoomPricePolicie> pricePolicies;
	
	/**
	 * Starts at -1, which matches no list index, until it is set; it is parcelled, so its value
	 * survives the trip.
	 */
	public int position = -1;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeString(roomTypeId);
		dest.writeInt(roomOTAType);
		dest.writeString(roomName);
		// writeParcelable stores the object's class name ahead of its fields, and a null marker
		// when pricePolicie is null; the reader needs a class loader that can resolve that name.
		dest.writeParcelable(pricePolicie, 1);
		dest.writeString(imageUrl);
		dest.writeString(addBedDesc);
		dest.writeString(broadbandDesc);
		dest.writeInt(position);
	}

	public static final Parcelable.Creator<HotelRoomModel> CREATOR = new Parcelable.Creator<HotelRoomModel>() {
		@Override
		public HotelRoomModel createFromParcel(Parcel source) {

			HotelRoomModel model = new HotelRoomModel();

			model.roomTypeId = source.readString();
			model.roomOTAType = source.readInt();
			model.roomName = source.readString();
			// The class loader of HotelsRoomPricePolicie resolves the class name written by
			// writeParcelable; a null written on the other side reads back as null.
			model.pricePolicie = source.readParcelable(HotelsRoomPricePolicie.class.getClassLoader());
			model.imageUrl = source.readString();
			model.addBedDesc = source.readString();
			model.broadbandDesc = source.readString();
			model.position = source.readInt();

			return model;
		}

		@Override
		public HotelRoomModel[] newArray(int size) {

			return new HotelRoomModel[size];
		}
	};

}
