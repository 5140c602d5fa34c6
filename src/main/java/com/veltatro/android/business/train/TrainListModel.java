/*
 * Holds one train from a train-list query as read from JSON, including its seat classes. It also
 * has two fields set only on the client: the chosen seat's detail and a selection flag.
 * writeToParcel and createFromParcel copy the schedule, station, remark and tooltip strings and
 * the run time in one fixed order, so an entry can be passed between Android components.
 */
package com.veltatro.android.business.train;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 火车票车次列表model
 */
public class TrainListModel implements Parcelable {

	/**
	 * 车次
	 */
	@Expose
	@SerializedName("Train_number")
	public String trainNumber;

	@Expose
	@SerializedName("Train_type_name")
	public String trainTypeName;

	@Expose
	@SerializedName("FromStationName")
	public String fromStationName;

	@Expose
	@SerializedName("FromStationPin")
	public String fromStationPin;

	@Expose
	@SerializedName("DepTime")
	public String depTime;

	@Expose
	@SerializedName("ArriveTime")
	public String arriveTime;

	@Expose
	@SerializedName("ToStationName")
	public String toStationName;

	@Expose
	@SerializedName("ToStationPin")
	public String toStationPin;

	@Expose
	@SerializedName("IsFirstStation")
	public boolean isFirstStation;

	@Expose
	@SerializedName("IsLastStation")
	public boolean isLastStation;

	@Expose
	@SerializedName("CurrDistance")
	public String currDistance;

	@Expose
	@SerializedName("Run_time")
	public int runTime;

	@Expose
	@SerializedName("DepDate")
	public String depDate;

	@Expose
	@SerializedName("ArrDate")
	public String arrDate;

	@Expose
	@SerializedName("MoreRemarkOne")
	public String moreRemarkOne;

	@Expose
	@SerializedName("MoreRemarkTwo")
	public String moreRemarkTwo;

	@Expose
	@SerializedName("MoreRemarkThree")
	public String moreRemarkThree;

	/**
	 * The JSON keys are spelled NoteTooLTipOne to Three. Gson matches keys exactly, so these
	 * fields stay null if the JSON uses any other spelling.
	 */
	@Expose
	@SerializedName("NoteTooLTipOne")
	public String noteTipOne;

	@Expose
	@SerializedName("NoteTooLTipTwo")
	public String noteTipTwo;

	@Expose
	@SerializedName("NoteTooLTipThree")
	public String noteTipThree;
	
	/**
	 * 座位信息
	 */
	@Expose
	@SerializedName("Seats")
	public ArrayList<SeatModel> seats;
	
	/**
	 * 所选择座位的余票详情
	 */
	public SeatModel seatDetail;
	
	/**
	 * 是否选中
	 */
	public boolean isSelected;
	
	/**
	 * 座位信息
	 */
	@Expose
	@SerializedName("Seat")
	public String seatInfo;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int i) {
		// Fields go out in an order that differs from their declarations, with each date written
		// just before its time. createFromParcel mirrors this exact sequence, and any new field
		// must follow it on both sides.
		dest.writeString(this.trainNumber);
		dest.writeString(this.trainTypeName);
		dest.writeString(this.fromStationName);
		dest.writeString(this.fromStationPin);
		dest.writeString(this.depDate);
		dest.writeString(this.depTime);
		dest.writeString(this.arrDate);
		dest.writeString(this.arriveTime);
		dest.writeString(this.toStationName);
		dest.writeString(this.toStationPin);
		// runTime is the only int in the sequence, the eleventh value, so it must be read with
		// readInt at that same position.
		dest.writeInt(this.runTime);
		dest.writeString(this.moreRemarkOne);
		dest.writeString(this.moreRemarkTwo);
		dest.writeString(this.moreRemarkThree);

		dest.writeString(this.noteTipOne);
		dest.writeString(this.noteTipTwo);
		dest.writeString(this.noteTipThree);

	}

	/**
	 * Parcelable协议实例对象
	 */
	public static Creator<TrainListModel> CREATOR = new Creator<TrainListModel>() {

		@Override
		public TrainListModel createFromParcel(Parcel source) {
			// Builds through the default constructor and fills the fields in write order. Fields
			// not in the parcel, such as seats, isFirstStation and isSelected, keep their Java
			// defaults.
			TrainListModel m = new TrainListModel();
			m.trainNumber = source.readString();
			m.trainTypeName = source.readString();
			m.fromStationName = source.readString();
			m.fromStationPin = source.readString();
			m.depDate = source.readString();
			m.depTime = source.readString();
			m.arrDate = source.readString();
			m.arriveTime = source.readString();
			m.toStationName = source.readString();
			m.toStationPin = source.readString();
			m.runTime = source.readInt();
			m.moreRemarkOne = source.readString();
			m.moreRemarkTwo = source.readString();
			m.moreRemarkThree = source.readString();

			m.noteTipOne = source.readString();
			m.noteTipTwo = source.readString();
			m.noteTipThree = source.readString();
			return m;
		}

		@Override
		public TrainListModel[] newArray(int size) {
			return null;
		}

	};
}
