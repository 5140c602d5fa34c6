/*
 * One train in a search result, filled from JSON by Gson and carried through a Parcel. The Parcel
 * holds seventeen values: ten strings for number, type, station names and pins, and dates and
 * times, then the int runTime, then the six remark and tooltip strings. createFromParcel reads
 * them in that same order. The station flags, seats, seat, firstCanBookingSeat, hasSeatCanBooking
 * and currDistance are not written, so they come back null or false.
 */
package com.syvovio.android.business.train;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TrainListModel implements Parcelable {
	@SerializedName("Train_number")
	@Expose
	public String trainNumber;

	@SerializedName("Train_type_name")
	@Expose
	public String trainType;

	@SerializedName("FromStationName")
	@Expose
	public String fromStationName;
	@SerializedName("FromStationPin")
	@Expose
	public String fromStationPin;

	@SerializedName("DepDate")
	@Expose
	public String departDate;

	@SerializedName("DepTime")
	@Expose
	public String departTime;

	@SerializedName("ArrDate")
	@Expose
	public String arriveDate;

	@SerializedName("ArriveTime")
	@Expose
	public String arriveTime;

	@SerializedName("ToStationName")
	@Expose
	public String toStationName;

	@SerializedName("ToStationPin")
	@Expose
	public String toStationPin;

	/**
	 * Run_time is an int here, while SearchCheciResponse keeps the same JSON name as a String.
	 */
	@SerializedName("Run_time")
	@Expose
	public int runTime;
	
	@SerializedName("MoreRemarkOne")
	@Expose
	public String moreRemarkOne;
	
	@SerializedName("MoreRemarkTwo")
	@Expose
	public String moreRemarkTwo;
	
	@SerializedName("MoreRemarkThree")
	@Expose
	public String moreRemarkThree;
	
	@SerializedName("NoteTooLTipOne")
	@Expose
	public String noteTooLTipOne;
	
	@SerializedName("NoteTooLTipTwo")
	@Expose
	public String noteTooLTipTwo;
	
	@SerializedName("NoteTooLTipThree")
	@Expose
	public String noteTooLTipThree;
	
	/**
	 * 是否是起始站
	 */
	@SerializedName("IsFirstStation")
	@Expose
	public boolean isFirstStation;
	/**
	 * 是否是终点站
	 */
	@SerializedName("IsLastStation")
	@Expose
	public boolean isLastStation;
	
	public SeatModel firstCanBookingSeat;

	public boolean hasSeatCanBooking;
	//目前列车行驶的里数
	public String  currDistance;
	

	@SerializedName("Seats")
	@Expose
	public ArrayList<SeatModel> seats;
	
	/**
	 * A single String named Seat, separate from the Seats list above.
	 */
	@SerializedName("Seat")
	@Expose
	public String seat;

	public static Parcelable.Creator<TrainListModel> CREATOR = new Parcelable.Creator<TrainListModel>() {
		@Override
		public TrainListModel createFromParcel(Parcel source) {
			TrainListModel m = new TrainListModel();
			m.trainNumber = source.readString();
			m.trainType = source.readString();
			m.fromStationName = source.readString();
			m.fromStationPin = source.readString();
			m.departDate = source.readString();
			m.departTime = source.readString();
			m.arriveDate = source.readString();
			m.arriveTime = source.readString();
			m.toStationName = source.readString();
			m.toStationPin = source.readString();
			// The one readInt in the sequence; it must sit between toStationPin and moreRemarkOne,
			// exactly where writeInt puts it.
			m.runTime = source.readInt();
			m.moreRemarkOne = source.readString();
			m.moreRemarkTwo = source.readString();
			m.moreRemarkThree = source.readString();
			m.noteTooLTipOne = source.readString();
			m.noteTooLTipTwo = source.readString();
			m.noteTooLTipThree = source.readString();
			return m;
		}

		@Override
		public TrainListModel[] newArray(int size) {
			return null;
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Adding a field means adding a write here and a read at the same position in
	 * createFromParcel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(trainNumber);
		dest.writeString(trainType);
		dest.writeString(fromStationName);
		dest.writeString(fromStationPin);
		dest.writeString(departDate);
		dest.writeString(departTime);
		dest.writeString(arriveDate);
		dest.writeString(arriveTime);
		dest.writeString(toStationName);
		dest.writeString(toStationPin);
		dest.writeInt(runTime);
		dest.writeString(moreRemarkOne);
		dest.writeString(moreRemarkTwo);
		dest.writeString(moreRemarkThree);
		dest.writeString(noteTooLTipOne);
		dest.writeString(noteTooLTipTwo);
		dest.writeString(noteTooLTipThree);
	}

}
