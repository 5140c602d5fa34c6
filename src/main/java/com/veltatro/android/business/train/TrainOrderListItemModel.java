/*
 * Holds one order row in a train order list as read from JSON, with a short list of its tickets.
 * It moves through an Android Parcel using a Parcel-reading constructor that its CREATOR calls.
 */
package com.veltatro.android.business.train;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 火车票订单列表model
 */
public class TrainOrderListItemModel implements Parcelable {

	/**
	 * 订单ID
	 */
	@Expose
	@SerializedName("ID")
	public String orderId;

	/**
	 * 下单时间
	 */
	@Expose
	@SerializedName("CreateTime")
	public String createTime;

	/**
	 * 乘客数量
	 */
	@Expose
	@SerializedName("Persons")
	public int persons;

	/**
	 * 实付金额
	 */
	@Expose
	@SerializedName("Amount")
	public String amount;

	/**
	 * 订单状态
	 */
	@Expose
	@SerializedName("Status")
	public int status;

	/**
	 * 订单状态
	 */
	@Expose
	@SerializedName("StatusStr")
	public String statusStr;

	/**
	 * 车票简要信息
	 */
	@Expose
	@SerializedName("Tickets")
	public ArrayList<TrainOrderTicketModel> tickets;

	protected TrainOrderListItemModel(Parcel in) {
		orderId = in.readString();
		createTime = in.readString();
		persons = in.readInt();
		amount = in.readString();
		status = in.readInt();
		statusStr = in.readString();
		// createTypedArrayList returns null when writeTypedList was given a null list, so a null
		// tickets list stays null after a round trip. Each element is rebuilt by
		// TrainOrderTicketModel.CREATOR.
		tickets = in.createTypedArrayList(TrainOrderTicketModel.CREATOR);
	}

	public static final Creator<TrainOrderListItemModel> CREATOR = new Creator<TrainOrderListItemModel>() {
		@Override
		public TrainOrderListItemModel createFromParcel(Parcel in) {
			return new TrainOrderListItemModel(in);
		}

		@Override
		public TrainOrderListItemModel[] newArray(int size) {
			return new TrainOrderListItemModel[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int i) {
		// Writes the same types in the same order that the constructor reads them, with the ticket
		// list last.
		dest.writeString(orderId);
		dest.writeString(createTime);
		dest.writeInt(persons);
		dest.writeString(amount);
		dest.writeInt(status);
		dest.writeString(statusStr);
		dest.writeTypedList(tickets);
	}
}
