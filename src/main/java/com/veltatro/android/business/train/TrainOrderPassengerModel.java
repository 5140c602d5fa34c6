/*
 * Holds one passenger of a train order as read from JSON, and can be copied through either an
 * Android Parcel or Java serialization. TrainOrderItemModel nests this Parcel form in its
 * passenger list, so changing the order here shifts every field that model reads after the list.
 */
package com.veltatro.android.business.train;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * GetOrder response -- Passenger
 */
public class TrainOrderPassengerModel implements Parcelable,Serializable {

	/**
	 * 乘客姓名
	 */
	@Expose
	@SerializedName("PassengerName")
	public String passengerName;

	/**
	 * 证件名称
	 */
	@Expose
	@SerializedName("CardTypeName")
	public String cardTypeName;

	/**
	 * 证件号
	 */
	@Expose
	@SerializedName("CardTypeNumber")
	public String cardTypeNumber;

	/**
	 * 企业UID
	 */
	@Expose
	@SerializedName("CorpUID")
	public String corpUID;

	/**
	 * 自定义项目1
	 */
	@Expose
	@SerializedName("CustomizeItem1")
	public String customizeItem1;

	/**
	 * ID
	 */
	@Expose
	@SerializedName("ID")
	public int id;

	/**
	 * 订单号
	 */
	@Expose
	@SerializedName("OrderID")
	public String orderID;

	/**
	 * 乘客状态
	 */
	@Expose
	@SerializedName("Status")
	public int status;

	/**
	 * 真实座位类型
	 */
	@Expose
	@SerializedName("RealSeatType")
	public String realSeatType;

	/**
	 * 真实单价
	 */
	@Expose
	@SerializedName("RealUnitPrice")
	public float realUnitPrice;
	
	/**
	 * 座位号
	 */
	@Expose
	@SerializedName("SeatNo")
	public String seatNo;
	
	/**
	 * 是否发送
	 */
	@Expose
	@SerializedName("IsSend")
	public int isSend;
	
	/**
	 * 乘客手机号
	 */
	@Expose
	@SerializedName("PassengerMobile")
	public String passengerMobile;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int i) {
		// corpUID is not part of this sequence, so a parcelled copy has it null while a
		// Java-serialized copy keeps it.
		dest.writeString(this.passengerName);
		dest.writeString(this.cardTypeName);
		dest.writeString(this.cardTypeNumber);
		dest.writeString(this.customizeItem1);
		dest.writeInt(this.id);
		dest.writeString(this.orderID);
		dest.writeInt(this.status);
		dest.writeString(this.realSeatType);

		// realUnitPrice is a primitive float written with writeFloat, so it must be read with
		// readFloat at the same ninth position.
		dest.writeFloat(this.realUnitPrice);
		dest.writeString(this.seatNo);
		// isSend is an int, so it is written and read as an int, not as a boolean.
		dest.writeInt(isSend);
		dest.writeString(passengerMobile);
	}

	/**
	 * Parcelable协议实例对象
	 */
	public static final Creator<TrainOrderPassengerModel> CREATOR = new Creator<TrainOrderPassengerModel>() {

		@Override
		public TrainOrderPassengerModel createFromParcel(Parcel source) {
			// Reads the twelve values in write order into a new instance. The ints and the float
			// must be read with the matching typed calls.
			TrainOrderPassengerModel m = new TrainOrderPassengerModel();
			m.passengerName = source.readString();
			m.cardTypeName = source.readString();
			m.cardTypeNumber = source.readString();
			m.customizeItem1 = source.readString();
			m.id = source.readInt();
			m.orderID = source.readString();
			m.status = source.readInt();
			m.realSeatType = source.readString();

			m.realUnitPrice = source.readFloat();
			m.seatNo = source.readString();
			m.isSend = source.readInt();
			m.passengerMobile = source.readString();
			return m;
		}

		@Override
		public TrainOrderPassengerModel[] newArray(int size) {
			return null;
		}

	};
}
