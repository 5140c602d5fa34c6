/*
 * Carries one ticket entry of a train order, filled by Gson from the JSON keys in @SerializedName
 * and passed between Android components as a Parcelable. writeToParcel flattens the fields into a
 * Parcel, and CREATOR.createFromParcel builds a new object by reading them back. A Parcel is read
 * by position, so both sides must handle the same fields, with the same types, in the same order.
 * That order differs from the declaration order.
 */
package com.syvovio.android.business.train;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrainOrderTicketModel implements Parcelable {
	/**
	 * 预约的座位名称
	 */
	@Expose
	@SerializedName("OrgSeatName")
	public String orgSeatName;
	/**
	 * 车次
	 */
	@Expose
	@SerializedName("TrainNumber")
	public String trainNumber;
	
	@Expose
	@SerializedName("TrainType")
	public String trainType;
	/**
	 * 车票数量
	 */
	@Expose
	@SerializedName("TicketQuatity")
	public int ticketQuatity;
	/**
	 * 始发站
	 */
	@Expose
	@SerializedName("FromStation")
	public String fromStation;
	@Expose
	@SerializedName("ToStation")
	public String toStation;
	@Expose
	@SerializedName("DepartDate")
	public String departDate;
	@Expose
	@SerializedName("DepartTime")
	public String departTime;
	/**
	 * The JSON key is spelled ArriverDate, so only that key fills arriveDate.
	 */
	@Expose
	@SerializedName("ArriverDate")
	public String arriveDate;
	@Expose
	@SerializedName("ArriveTime")
	public String arriveTime;
	/**
	 * 编码
	 */
	@Expose
	@SerializedName("OrgSeatID")
	public int orgSeatID;

	/**
	 * Unit price is a float while the amount is a string. Both are written to the parcel.
	 */
	@Expose
	@SerializedName("TicketOrgUnitPrice")
	public float ticketOrgUnitPrice;
	@Expose
	@SerializedName("TicketOrgAmount")
	public String ticketOrgAmount;

	@Expose
	@SerializedName("RCCode")
	public String rcCode;


	@Override
	public int describeContents() {
		// Zero reports that the parcel holds no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(orgSeatName);
		dest.writeString(trainNumber);
		dest.writeString(trainType);

		dest.writeInt(ticketQuatity);

		dest.writeString(fromStation);
		dest.writeString(toStation);
		dest.writeString(departDate);
		// arriveDate is written before departTime, and createFromParcel reads them in the same
		// sequence. Reordering only one side would silently swap these two strings.
		dest.writeString(arriveDate);
		dest.writeString(departTime);
		dest.writeString(arriveTime);
		dest.writeString(rcCode);
		dest.writeInt(orgSeatID);
		dest.writeFloat(ticketOrgUnitPrice);
		dest.writeString(ticketOrgAmount);
	}

	/**
	 * Android looks up a public static field named CREATOR to unparcel this type, so the name and
	 * modifiers must stay as they are.
	 */
	public static final Creator<TrainOrderTicketModel> CREATOR=new Creator<TrainOrderTicketModel>() {
		@Override
		public TrainOrderTicketModel createFromParcel(Parcel source) {
            TrainOrderTicketModel tkt = new TrainOrderTicketModel();
            tkt.orgSeatName=source.readString();
			tkt.trainNumber=source.readString();
			tkt.trainType=source.readString();
			tkt.ticketQuatity=source.readInt();
			tkt.fromStation=source.readString();
			tkt.toStation=source.readString();
			tkt.departDate=source.readString();
			tkt.arriveDate=source.readString();
			tkt.departTime=source.readString();
			tkt.arriveTime=source.readString();
			tkt.rcCode=source.readString();
			tkt.orgSeatID=source.readInt();
			tkt.ticketOrgUnitPrice=source.readFloat();
			tkt.ticketOrgAmount=source.readString();
			return tkt;
		}

		@Override
		public TrainOrderTicketModel[] newArray(int size) {
			return null;
		}
	};

}
