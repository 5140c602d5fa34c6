/*
 * Holds one train order's detail as read from JSON: contact, payment, status, fees, remarks,
 * travel code, and its lists of passengers and tickets. writeToParcel and createFromParcel move it
 * through an Android Parcel in one shared order. The ticket and passenger lists are nested through
 * those models' own CREATOR objects, so those two classes must also write and read in step, or
 * every field after the lists is misread.
 */
package com.veltatro.android.business.train;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * GetOrders 数据
 */
public class TrainOrderItemModel implements Parcelable {

	/**
	 * 订单ID
	 */
	@Expose
	@SerializedName("ID")
	public String orderId;

	/**
	 * 联系人姓名
	 */
	@Expose
	@SerializedName("ContactName")
	public String contactName;

	/**
	 * 联系人手机
	 */
	@Expose
	@SerializedName("ContactMobile")
	public String contactMobile;

	/**
	 * 支付流水号
	 */
	@Expose
	@SerializedName("PaySerialId")
	public String paySerialId;

	/**
	 * 取消原因
	 */
	@Expose
	@SerializedName("CancelReason")
	public String cancelReason;

	/**
	 * 订单状态
	 */
	@Expose
	@SerializedName("Status")
	public int status;

	/**
	 * 支付状态（字符串）
	 */
	@Expose
	@SerializedName("PayStatus")
	public String payStatus;

	/**
	 * 支付串
	 */
	@Expose
	@SerializedName("PayString")
	public String payString;

	/**
	 * 消费金额
	 */
	@Expose
	@SerializedName("Amount")
	public String amount;

	/**
	 * 下单时间
	 */
	@Expose
	@SerializedName("CreateTime")
	public String createTime;

	/**
	 * 服务费
	 */
	@Expose
	@SerializedName("ServerFee")
	public Float serverFee;

	/**
	 * 企业支付的服务费
	 */
	@Expose
	@SerializedName("CorpServiceFee")
	public String corpServiceFee;

	/**
	 * 火车票供应商类型
	 */
	@Expose
	@SerializedName("TrainProvider")
	public int trainProvider;

	/**
	 * 费用类型
	 */
	@Expose
	@SerializedName("ExpensesType")
	public String expensesType;

	/**
	 * 更多备注1
	 */
	@Expose
	@SerializedName("MoreRemarkOne")
	public String moreRemarkOne;

	/**
	 * 更多备注2
	 */
	@Expose
	@SerializedName("MoreRemarkTwo")
	public String moreRemarkTwo;

	@Expose
	@SerializedName("MoreRemarkThree")
	public String moreRemarkThree;
	
	/**
	 * These three keys start with a lowercase letter, unlike the other keys here. Gson matches
	 * keys case-sensitively, so the JSON must use exactly this spelling.
	 */
	@Expose
	@SerializedName("moreRemarkOneTitle")
	public String moreRemarkOneTitle;
	
	@Expose
	@SerializedName("moreRemarkTwoTitle")
	public String moreRemarkTwoTitle;
	
	@Expose
	@SerializedName("moreRemarkThreeTitle")
	public String moreRemarkThreeTitle;

	/**
	 * 行程代码
	 */
	@Expose
	@SerializedName("TravelCode")
	public String travelCode;

	/**
	 * 行程备注
	 */
	@Expose
	@SerializedName("TravelRemark")
	public String travelRemark;

	/**
	 * 乘客
	 */
	@Expose
	@SerializedName("Passengers")
	public ArrayList<TrainOrderPassengerModel> passengers;
	
	/**
	 * 车票
	 */
	@Expose
	@SerializedName("Tickets")
	public ArrayList<TrainOrderTicketModel> tickets;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int i) {
		// cancelReason and payString are not written in this sequence, so a parcelled copy has
		// them null.
		dest.writeString(this.orderId);
		dest.writeString(this.contactName);
		dest.writeString(this.contactMobile);
		dest.writeString(this.paySerialId);
		// status is written as an int among strings, the fifth value, so its read must use readInt
		// at the same position.
		dest.writeInt(this.status);
		dest.writeString(this.payStatus);
		dest.writeString(this.amount);
		dest.writeString(this.createTime);
		// same order as createFromParcel: tickets, then passengers
		dest.writeTypedList(tickets);
		dest.writeTypedList(passengers);

		// serverFee is a boxed Float and may be null, so it is written with writeValue,
		// which keeps a null value.
		dest.writeValue(serverFee);
		dest.writeString(this.corpServiceFee);
		dest.writeInt(this.trainProvider);
		dest.writeString(this.expensesType);
		dest.writeString(this.moreRemarkOne);
		dest.writeString(this.moreRemarkTwo);
		dest.writeString(this.moreRemarkThree);
		dest.writeString(this.moreRemarkOneTitle);
		dest.writeString(this.moreRemarkTwoTitle);
		dest.writeString(this.moreRemarkThreeTitle);

		// The travel fields come last on both sides. A new field can be appended after them as
		// long as the read side appends the matching read.
		dest.writeString(this.travelCode);
		dest.writeString(this.travelRemark);
	}

	/**
	 * Parcelable协议实例对象
	 */
	public static Creator<TrainOrderItemModel> CREATOR = new Creator<TrainOrderItemModel>() {

		@Override
		public TrainOrderItemModel createFromParcel(Parcel source) {
			// Each read pulls the next value, so this list must stay line for line in step with
			// writeToParcel.
			TrainOrderItemModel m = new TrainOrderItemModel();
			m.orderId = source.readString();
			m.contactName = source.readString();
			m.contactMobile = source.readString();
			m.paySerialId = source.readString();
			m.status = source.readInt();
			m.payStatus = source.readString();
			m.amount = source.readString();
			m.createTime = source.readString();

			// When a list is null, writeTypedList writes a count of -1 and readTypedList adds
			// nothing to the fresh list. A null tickets or passengers list therefore comes back as
			// an empty list, not as null.
			m.tickets = new ArrayList<TrainOrderTicketModel>();
			source.readTypedList(m.tickets, TrainOrderTicketModel.CREATOR);
			m.passengers = new ArrayList<TrainOrderPassengerModel>();
			source.readTypedList(m.passengers,
					TrainOrderPassengerModel.CREATOR);
			// readValue returns the Float written by writeValue, or null when serverFee was null,
			// so the cast keeps the boxed type and never unboxes.
			m.serverFee = (Float) source.readValue(Float.class.getClassLoader());
			m.corpServiceFee = source.readString();
			m.trainProvider = source.readInt();
			m.expensesType = source.readString();
			m.moreRemarkOne = source.readString();
			m.moreRemarkTwo = source.readString();
			m.moreRemarkThree = source.readString();
			m.moreRemarkOneTitle = source.readString();
			m.moreRemarkTwoTitle = source.readString();
			m.moreRemarkThreeTitle = source.readString();

			m.travelCode = source.readString();
			m.travelRemark = source.readString();

			return m;
		}

		@Override
		public TrainOrderItemModel[] newArray(int size) {
			return null;
		}

	};
}
