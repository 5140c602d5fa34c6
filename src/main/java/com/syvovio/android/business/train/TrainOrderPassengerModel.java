/*
 * One passenger on a train order, filled from JSON by Gson, parcelled inside TrainOrderItemModel's
 * passenger list, and also Serializable. The Parcel order starts with passengerName, cardTypeName,
 * cardTypeNumber and customizeItem1, then id, orderID, status, realSeatType, realUnitPrice,
 * seatNo, isSend and passengerMobile, and createFromParcel reads that same order. corpUID is not
 * written, so it comes back null.
 */
package com.syvovio.android.business.train;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrainOrderPassengerModel implements Parcelable,Serializable {
	@SerializedName("ID")
	@Expose
	public int id;
	
	@SerializedName("CorpUID")
	@Expose  
	public String corpUID;
	
	@SerializedName("OrderID")
	@Expose  
	public String orderID;
	
	@SerializedName("Status")
	@Expose  
	public int status;
	
	@SerializedName("RealSeatType")
	@Expose  
	public String realSeatType;
	
	/**
	 * A float, so fractional prices survive; it is written with writeFloat and must be read with
	 * readFloat.
	 */
	@SerializedName("RealUnitPrice")
	@Expose  
	public float realUnitPrice;
	
	@SerializedName("SeatNo")
	@Expose  
	public String seatNo;
	
	@SerializedName("IsSend")
	@Expose  
	public int isSend;
	
	@SerializedName("PassengerName")
	@Expose  
	public String passengerName;
	
	@SerializedName("PassengerMobile")
	@Expose  
	public String passengerMobile;
	
	@SerializedName("CardTypeName")
	@Expose  
	public String cardTypeName;
	
	@SerializedName("CardTypeNumber")
	@Expose  
	public String cardTypeNumber;
	
	/**
	 * 此字段记录未乘车订单的出行人类型(目前使用于火车票未乘车功能) 数据类型:0出行人1乘车人
	 */
	@SerializedName("CustomizeItem1")
	@Expose
	public String customizeItem1;

	public static final Parcelable.Creator<TrainOrderPassengerModel> CREATOR = new Parcelable.Creator<TrainOrderPassengerModel>() {
		@Override
		public TrainOrderPassengerModel createFromParcel(Parcel source) {
			TrainOrderPassengerModel m = new TrainOrderPassengerModel();
			m.passengerName = source.readString();
			m.cardTypeName = source.readString();
			m.cardTypeNumber = source.readString();
			m.customizeItem1 = source.readString();
			// The first int comes after four strings; a reader that starts with readInt would
			// misalign everything after it.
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

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Name and card fields lead here, unlike the declaration order, where id comes first.
		dest.writeString(passengerName);
		dest.writeString(cardTypeName);
		dest.writeString(cardTypeNumber);
		dest.writeString(customizeItem1);
		dest.writeInt(id);
		dest.writeString(orderID);
		dest.writeInt(status);
		dest.writeString(realSeatType);
		dest.writeFloat(realUnitPrice);
		dest.writeString(seatNo);
		dest.writeInt(isSend);
		dest.writeString(passengerMobile);
	}

}
