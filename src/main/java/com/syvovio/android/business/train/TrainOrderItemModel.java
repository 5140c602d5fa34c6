/*
 * One full train order, filled from JSON by Gson and carried through a Parcel along with its
 * ticket and passenger lists. writeToParcel and createFromParcel walk the fields in one shared
 * order that differs from declaration order: tickets go before passengers, and serverFee takes two
 * slots. cancelReason and payString are not written, so they come back null after unparcelling.
 */
package com.syvovio.android.business.train;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TrainOrderItemModel implements Parcelable {
	
	/**
	 * The JSON key ID maps to a String here, while TrainOrderPassengerModel maps the same key to
	 * an int.
	 */
	@SerializedName("ID")
	@Expose
	public String Id;
	
	@SerializedName("ContactName")
	@Expose  
	public String contactName;
	
	@SerializedName("ContactMobile")
	@Expose
	public String contactMobile;
	
	@SerializedName("PaySerialId")
	@Expose  
	public String paySerialId;
	
	@SerializedName("Status")
	@Expose  
	public int status;
	
	@SerializedName("PayStatus")
	@Expose  
	public String payStatus;
	
	@SerializedName("Amount")
	@Expose  
	public String amount;
	
	@SerializedName("CreateTime")
	@Expose
	public String createTime;
	
	
	
	@SerializedName("Passengers")
	@Expose  
	public ArrayList<TrainOrderPassengerModel> passengers;
	
	@SerializedName("Tickets")
	@Expose  
	public ArrayList<TrainOrderTicketModel> tickets;
	
	/**
	 * A boxed Float; writeToParcel writes a presence flag before it, so a null serverFee is
	 * kept as null.
	 */
	@SerializedName("ServerFee")
	@Expose  
	public Float serverFee;
	
	@SerializedName("CorpServiceFee")
	@Expose  
	public String corpServiceFee;
	
	@SerializedName("TrainProvider")
	@Expose  
	public int trainProvider;
	
	/**
	 * 
	 * 费用类型
	 */
	@SerializedName("ExpensesType")
	@Expose
	public String expensesType;
	
	/***
	 * 取消原因
	 */
	@SerializedName("CancelReason")
	@Expose
	public String cancelReason; 
	
	@SerializedName("PayString")
	@Expose  
	public String payString;
	
	/**
	 * 备注字段
	 */
	@SerializedName("MoreRemarkOne")
	@Expose  
	public String moreRemarkOne;
	
	@SerializedName("MoreRemarkTwo")
	@Expose  
	public String moreRemarkTwo;
	
	@SerializedName("MoreRemarkThree")
	@Expose  
	public String moreRemarkThree;
	/**
	 * 备注字段的名称
	 */
	@SerializedName("moreRemarkOneTitle")
	@Expose  
	public String noteTooLTipOne;
	
	@SerializedName("moreRemarkTwoTitle")
	@Expose  
	public String noteTooLTipTwo;
	
	@SerializedName("moreRemarkThreeTitle")
	@Expose  
	public String noteTooLTipThree;
	
	@SerializedName("TravelCode")
	@Expose
	public String travelCode;
	
	@SerializedName("TravelRemark")
	@Expose  
	public String travelRemark;
	
	public static Parcelable.Creator<TrainOrderItemModel> CREATOR = new Parcelable.Creator<TrainOrderItemModel>() {
		@Override
		public TrainOrderItemModel createFromParcel(Parcel source) {
			TrainOrderItemModel m = new TrainOrderItemModel();
			m.Id = source.readString();
			m.contactName = source.readString();
			m.contactMobile = source.readString();
			m.paySerialId = source.readString();
			m.status = source.readInt();
			m.payStatus = source.readString();
			m.amount = source.readString();
			m.createTime = source.readString();
			// Example: 12.5 was written as 1 then 12.5, so the 1 triggers readFloat; null was
			// written as 0 alone, so no float is read and the next value is the ticket list.
			m.serverFee = source.readInt() != 0 ? source.readFloat() : null;
			
			// readTypedList fills a list it is given, so the list is made first; a null list
			// written on the other side reads as a count of -1 and leaves this list empty.
			m.tickets = new ArrayList<TrainOrderTicketModel>();
			source.readTypedList(m.tickets, TrainOrderTicketModel.CREATOR);
			
			// Passengers come back through TrainOrderPassengerModel.CREATOR, which must read what
			// its writeToParcel wrote.
			m.passengers = new ArrayList<TrainOrderPassengerModel>();
			source.readTypedList(m.passengers, TrainOrderPassengerModel.CREATOR);
			
			m.corpServiceFee = source.readString();
			m.trainProvider = source.readInt();
			m.expensesType = source.readString();
			m.moreRemarkOne = source.readString();
			m.moreRemarkTwo = source.readString();
			m.moreRemarkThree = source.readString();
			m.noteTooLTipOne = source.readString();
			m.noteTooLTipTwo = source.readString();
			m.noteTooLTipThree = source.readString();
			
			m.travelCode = source.readString();
			m.travelRemark = source.readString();
			return m;
		}

		@Override
		public TrainOrderItemModel[] newArray(int size) {
			return null;
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Strings, ints and the flagged float are written one after another with no names, so each
	 * reader must consume exactly the same sequence.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(Id);
		dest.writeString(contactName);
		dest.writeString(contactMobile);
		dest.writeString(paySerialId);
		dest.writeInt(status);
		dest.writeString(payStatus);
		dest.writeString(amount);
		dest.writeString(createTime);
		// A presence flag precedes serverFee so that null survives the Parcel.
		dest.writeInt(serverFee != null ? 1 : 0);
		if (serverFee != null) {
			dest.writeFloat(serverFee);
		}
		// Tickets must precede passengers here to match the read order; swapping one side would
		// feed ticket data to the passenger creator.
		dest.writeTypedList(tickets);
		dest.writeTypedList(passengers);
		dest.writeString(corpServiceFee);
		dest.writeInt(trainProvider);
		dest.writeString(expensesType);
		dest.writeString(moreRemarkOne);
		dest.writeString(moreRemarkTwo);
		dest.writeString(moreRemarkThree);
		dest.writeString(noteTooLTipOne);
		dest.writeString(noteTooLTipTwo);
		dest.writeString(noteTooLTipThree);
		dest.writeString(travelCode);
		dest.writeString(travelRemark);
	}

}
