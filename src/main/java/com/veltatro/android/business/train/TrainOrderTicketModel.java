/*
 * Holds one ticket of a train order as read from JSON, and copies eleven of its fields through an
 * Android Parcel. TrainOrderItemModel and TrainOrderListItemModel both nest it in ticket lists, so
 * its write and read sequences must match exactly or those outer models misread what follows.
 */
package com.veltatro.android.business.train;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 火车票订单车票model
 */
public class TrainOrderTicketModel implements Parcelable {

	/**
	 * 座位原等级名称
	 */
	@Expose
	@SerializedName("OrgSeatName")
	public String orgSeatName;

	/**
	 * 原座位ID
	 */
	@Expose
	@SerializedName("OrgSeatID")
	public int orgSeatId;

	/**
	 * 车次
	 */
	@Expose
	@SerializedName("TrainNumber")
	public String trainNumber;

	/**
	 * 车次类型
	 */
	@Expose
	@SerializedName("TrainType")
	public String trainType;

	/**
	 * 车票数量
	 */
	@Expose
	@SerializedName("TicketQuatity")
	public int ticketQuantity;

	/**
	 * 车票原单价
	 */
	@Expose
	@SerializedName("TicketOrgUnitPrice")
	public float ticketOrgUnitPrice;

	/**
	 * 出发站
	 */
	@Expose
	@SerializedName("FromStation")
	public String fromStation;

	/**
	 * 到达站
	 */
	@Expose
	@SerializedName("ToStation")
	public String toStation;

	@Expose
	@SerializedName("DepartDate")
	public String departDate;

	/**
	 * 到达日期
	 */
	@Expose
	@SerializedName("ArriverDate")
	public String arriveDate;

	/**
	 * 出发时间
	 */
	@Expose
	@SerializedName("DepartTime")
	public String departTime;

	@Expose
	@SerializedName("ArriveTime")
	public String arriveTime;

	@Expose
	@SerializedName("TicketOrgAmount")
	public String ticketOrgAmount;

	/**
	 * rcCode comes from the JSON key RCCode and is the last value in the parcel sequence.
	 */
	@Expose
	@SerializedName("RCCode")
	public String rcCode;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int i) {
		// orgSeatId, ticketOrgUnitPrice and ticketOrgAmount are left out of this sequence, so a
		// parcelled copy holds 0, 0 and null for them.
		dest.writeString(this.orgSeatName);
		dest.writeString(this.trainNumber);
		dest.writeString(this.trainType);
		// ticketQuantity is the only int, written fourth, and must be read with readInt at that
		// same place.
		dest.writeInt(this.ticketQuantity);
		dest.writeString(this.fromStation);
		dest.writeString(this.toStation);
		dest.writeString(this.departDate);
		dest.writeString(this.arriveDate);
		dest.writeString(this.departTime);
		dest.writeString(this.arriveTime);
		dest.writeString(this.rcCode);
	}

	/**
	 * Parcelable协议实例对象
	 */
	public static final Creator<TrainOrderTicketModel> CREATOR = new Creator<TrainOrderTicketModel>() {

		@Override
		public TrainOrderTicketModel createFromParcel(Parcel source) {
			// Reads the eleven values in write order, so any field added to writeToParcel needs
			// its read at the matching position here.
			TrainOrderTicketModel m = new TrainOrderTicketModel();
			m.orgSeatName = source.readString();
			m.trainNumber = source.readString();
			m.trainType = source.readString();
			m.ticketQuantity = source.readInt();
			m.fromStation = source.readString();
			m.toStation = source.readString();
			m.departDate = source.readString();
			m.arriveDate = source.readString();
			m.departTime = source.readString();
			m.arriveTime = source.readString();
			m.rcCode = source.readString();
			return m;
		}

		@Override
		public TrainOrderTicketModel[] newArray(int size) {
			return null;
		}

	};
}
