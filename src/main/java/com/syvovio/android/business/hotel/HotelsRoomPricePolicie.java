/*
 * Describes one price policy of a room type. Gson fills it from the JSON keys, HotelRoomModel
 * nests it in its own parcel, and priceInfo holds a HotelsRoomPriceInfo entry per sale date. The
 * parcel format is the fourteen fields from policyID through cancelType, in declaration order.
 * breakfast, checkRoomStates, isClickable and the guarantee-flag, advance-day and continuous-stay
 * fields are not written, so they come back at their defaults: null, 0 and true.
 */
package com.syvovio.android.business.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HotelsRoomPricePolicie implements Parcelable {

	@Expose
	@SerializedName("PolicyID")
	public String policyID;

	@Expose
	@SerializedName("PolicyName")
	public String policyName;

	@Expose
	@SerializedName("OTAType")
	public int OTAType;

	@Expose
	@SerializedName("OTAPolicyID")
	public String OTAPolicyID;

	@Expose
	@SerializedName("GuaranteeType")
	public int guaranteeType;

	@Expose
	@SerializedName("PriceInfos")
	public ArrayList<HotelsRoomPriceInfo> priceInfo;

	@Expose
	@SerializedName("RoomTypeId")
	public String roomTypeId;

	@Expose
	@SerializedName("AvgPrice")
	public float avgPrice;

	@Expose
	@SerializedName("IsCanBook")
	public int isCanBook;

	/**
	 * Filled from the JSON key ServiceHtl rather than a key matching the field name.
	 */
	@Expose
	@SerializedName("ServiceHtl")
	public float serviceFee;

	@Expose
	@SerializedName("bedType")
	public String bedType;

	@Expose
	@SerializedName("CancelRule")
	public String cancelRule;

	@Expose
	@SerializedName("CancelTime")
	public String cancelTime;

	@Expose
	@SerializedName("CancelType")
	public String cancelType;
	
	/**
	 * 早餐
	 */
	@Expose
	@SerializedName("Breakfast")
	public String breakfast;
	
	/**
	 * Not mapped from JSON and not parcelled; it starts at 0.
	 */
	public int checkRoomStates;

	/**
	 * Starts true on every new instance, including one rebuilt from a parcel, because it is not
	 * written.
	 */
	public boolean isClickable = true;

	@Expose
	@SerializedName("GuaranteeFlag")
	public int guaranteeFlag;

	@Expose
	@SerializedName("AdvDays")
	public int advDays;

	@Expose
	@SerializedName("ContinuousType")
	public int continuousType;

	@Expose
	@SerializedName("ContinuousDays")
	public int continuousDays;

	@Expose
	@SerializedName("ContinuousFreeDays")
	public int continuousFreeDays;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeString(policyID);
		dest.writeString(policyName);
		dest.writeInt(OTAType);
		dest.writeString(OTAPolicyID);
		dest.writeInt(guaranteeType);
		// writeTypedList writes the count and then each HotelsRoomPriceInfo; createFromParcel
		// reads them back with HotelsRoomPriceInfo.CREATOR at the same position.
		dest.writeTypedList(priceInfo);
		dest.writeString(roomTypeId);
		dest.writeFloat(avgPrice);
		dest.writeInt(isCanBook);
		dest.writeFloat(serviceFee);
		dest.writeString(bedType);
		dest.writeString(cancelRule);
		dest.writeString(cancelTime);
		dest.writeString(cancelType);
	}

	public static final Parcelable.Creator<HotelsRoomPricePolicie> CREATOR = new Parcelable.Creator<HotelsRoomPricePolicie>() {
		@Override
		public HotelsRoomPricePolicie createFromParcel(Parcel source) {

			HotelsRoomPricePolicie policie = new HotelsRoomPricePolicie();

			policie.policyID = source.readString();
			policie.policyName = source.readString();
			policie.OTAType = source.readInt();
			policie.OTAPolicyID = source.readString();
			policie.guaranteeType = source.readInt();
			// A fresh list is always created and assigned, so priceInfo is never null after
			// unparceling, even if it was null when written.
			ArrayList<HotelsRoomPriceInfo> priceInfos = new ArrayList<HotelsRoomPriceInfo>();
			source.readTypedList(priceInfos, HotelsRoomPriceInfo.CREATOR);
			policie.priceInfo = priceInfos;
			policie.roomTypeId = source.readString();
			policie.avgPrice = source.readFloat();
			policie.isCanBook = source.readInt();
			policie.serviceFee = source.readFloat();
			policie.bedType = source.readString();
			policie.cancelRule = source.readString();
			policie.cancelTime = source.readString();
			policie.cancelType = source.readString();

			return policie;
		}

		@Override
		public HotelsRoomPricePolicie[] newArray(int size) {
			return new HotelsRoomPricePolicie[size];
		}
	};
}
