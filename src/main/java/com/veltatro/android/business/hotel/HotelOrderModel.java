/*
 * Holds one hotel order as Gson decodes it from the JSON keys given in @SerializedName, and moves
 * it between Android components as a Parcel or through Java serialization. writeToParcel and the
 * CREATOR's readFromParcel walk all fields in one fixed sequence, and each field must be read back
 * from the slot it was written to. Guests are nested HotelOrderGuest parcels, so their layout must
 * also match HotelOrderGuest's own write and read order. Booleans travel as ints, with 0 meaning
 * true.
 */
package com.veltatro.android.business.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description 酒店订单model
 */
public class HotelOrderModel implements Parcelable, Serializable{

 	/**
 	 * Has no Gson annotations, so decoding leaves it false unless code sets it, but it does cross
 	 * the parcel.
 	 */
 	public boolean isExistPending = false; //订单状态为待审批

	@Expose
	@SerializedName("OTAType")
	public int oTAType;
	/**
	 * @字段ApprovalStatusStr 审批的内容
	 */
	@Expose
	@SerializedName("ApprovalStatusStr")
	public String approvalStatusStr;
	
	/**
	 * @字段approvalStatus 审批状态
	 */
	@Expose
	@SerializedName("ApprovalStatus")
	public int approvalStatus;

	/**
	 * The JSON key is spelled "ApproalPerson", and Gson matches key names exactly, so the
	 * annotation must keep the spelling the JSON uses.
	 */
	@Expose
	@SerializedName("ApproalPerson")
	public String approalPerson;

	/**
	 * @字段IsApproalOrder 是否属于待审核
	 */
	@Expose
	@SerializedName("IsApproalOrder")
	public boolean isApproalOrder;

	@Expose
	@SerializedName("Breakfast")
	public String breakfast;

	@Expose
	@SerializedName("CancelType")
	public String cancelType;

	@Expose
	@SerializedName("TravelReasonRemark")
	public String travelReasonRemark;
    
	@Expose
	@SerializedName("TravelReason")
	public String travelReason;

	/**
	 * The three noteTooLTip fields take their text from the "moreRemark…Title" keys, while the
	 * remark values come from MoreRemarkOne, MoreRemarkTwo and MoreRemarkThree further down.
	 */
	@Expose
	@SerializedName("moreRemarkThreeTitle")
	public String noteTooLTipThree;
	
	@Expose
	@SerializedName("moreRemarkTwoTitle")
	public String noteTooLTipTwo;
	
	@Expose
	@SerializedName("moreRemarkOneTitle")
	public String noteTooLTipOne;
	
	/**
	 * @字段status订单状态
	 */
	@Expose
	@SerializedName("Status")
	public int status;
	
	/**
	 * @字段orderID 酒店订单ID
	 */
	@Expose
	@SerializedName("OrderID")
	public String orderID;
	
	/**
	 * @字段orderType 订单类型
	 */
	@Expose
	@SerializedName("OrderType")
	public int orderType;
	
	/**
	 * @字段hotelId 酒店ID
	 */
	@Expose
	@SerializedName("HotelId")
	public int hotelId;
	
	/**
	 * @字段hotelName 酒店名称
	 */
	@Expose
	@SerializedName("HotelName")
	public String hotelName;
	
	/**
	 * @字段hotelAddress 酒店地址
	 */
	@Expose
	@SerializedName("HotelAddress")
	public String hotelAddress;
	
	/**
	 * @字段roomTypeName 房间名称
	 */
	@Expose
	@SerializedName("RoomTypeName")
	public String roomTypeName;
	
	
	/**
	 * @字段roomNumber 房间数
	 */
	@Expose
	@SerializedName("RoomNumber")
	public  int roomNumber;
	
	/**
	 * @字段amount 价格
	 */
	@Expose
	@SerializedName("Amount")
	public  float amount;
	
	/**
	 * @字段comeDate入住日期
	 */
	@Expose
	@SerializedName("ComeDate")
	public String comeDate;
	
	/**
	 * @字段leaveDate 离店日期
	 */
	@Expose
	@SerializedName("LeaveDate")
	public String leaveDate;
	
	/**
	 * @字段contactName 预订人
	 */
	@Expose
	@SerializedName("ContactName")
	public String contactName;
	
	/**
	 * @字段contactMobile 预订人联系电话
	 */
	@Expose
	@SerializedName("ContactMobile")
	public String contactMobile;
	
	
	/**
	 * @字段CanCancel 是否可以取消
	 */
	@Expose
	@SerializedName("CanCancel")
	public boolean canCancel;
	
	/**
	 * @字段CanPay 是否可以支付
	 */
	@Expose
	@SerializedName("CanPay")
	public boolean canPay;
	
	/**
	 * @字段PaySerialId 支付流水号
	 */
	@Expose
	@SerializedName("PaySerialId")
	public String paySerialId;
	
	/**
	 * @字段Guests 入住人列表信息
	 */
	@Expose
	@SerializedName("Guests")
	public ArrayList<HotelOrderGuest> guests;
	
	/**
	 * @字段SpecialRequies 特殊需求
	 */
	@Expose
	@SerializedName("SpecialRequies")
	public String specialRequies;
	
	/**
	 * @字段OrderDate订单日期
	 */
	@Expose
	@SerializedName("OrderDate")
	public String orderDate;
	
	/**
	 * @字段CityId 城市ID
	 */
	@Expose
	@SerializedName("CityId")
	public String cityId;
	
	/**
	 * @字段cityName 城市名称
	 */
	@Expose
	@SerializedName("CityName")
	public String cityName;

	/**
	 * @字段FeeType 费用类型
	 */
	@Expose
	@SerializedName("FeeType")
	public int feeType;

	/**
	 * @字段LastCancelTime 最晚取消时间
	 */
	@Expose
	@SerializedName("LastCancelTime") 
	public String lastCancelTime; 
	
	/**
	 * @字段servicePrice 服务费
	 */
	@Expose
	@SerializedName("ServicePrice")
	public Float servicePrice;
	 
	/**
	 * @字段arrivedAt 预计到达时间
	 */
	@Expose
	@SerializedName("ArrivedAt")
	public String arrivedAt;
	
	/**
	 * @字段reasonCode 拒单原因
	 */
	@Expose
	@SerializedName("ReasonCode")
	public String reasonCode;
	
	/**
	 * @字段payString 支付卡号
	 */
	@Expose
	@SerializedName("PayString")
	public String payString;
	
	/**
	 * @字段latitude 纬度
	 */
	@Expose
	@SerializedName("latitude")
	public double latitude;
	
	/**
	 * @字段longitude 经度
	 */
	@Expose
	@SerializedName("longitude")
	public double longitude;
	
	/**
	 * @字段moreRemarkOne 更多备注1
	 */
	@Expose
	@SerializedName("MoreRemarkOne")
	public String moreRemarkOne;
	
	/**
	 * @字段moreRemarkTwo 更多备注2
	 */
	@Expose
	@SerializedName("MoreRemarkTwo")
	public String moreRemarkTwo;


	/**
	 * @字段moreRemarkThree 更多备注3
	 */
	@Expose
	@SerializedName("MoreRemarkThree")
	public String moreRemarkThree;
	/**
	 * @字段HotelTel 酒店电话
	 */
	@Expose
	@SerializedName("HotelTel")
	public String hotelTel;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes every field, in an order that follows neither the declaration order nor the JSON.
	 * readFromParcel must read the same types in this same order: a value added in only one
	 * method, or at different places in the two, makes every later read pick up the wrong slot.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.orderID);
		dest.writeInt(this.status);
		dest.writeInt(this.orderType);
		dest.writeInt(this.hotelId);
		dest.writeString(this.hotelName);
		dest.writeString(this.hotelAddress);
		dest.writeString(this.roomTypeName);
		dest.writeInt(this.roomNumber);
		dest.writeFloat(this.amount);
		dest.writeString(this.comeDate);
		dest.writeString(this.leaveDate);
		dest.writeString(this.contactName);
		dest.writeString(this.contactMobile);
		// Booleans are written as ints, true as 0 and false as 1, and readFromParcel maps 0 back
		// to true, so canCancel=true goes out as 0 and comes back true.
		dest.writeInt(this.canCancel? 0 : 1);
		dest.writeInt(this.canPay? 0 : 1);
		dest.writeString(this.paySerialId);
		// Each guest is written by HotelOrderGuest.writeToParcel, so changing that method changes
		// this parcel's layout.
		dest.writeTypedList(this.guests);
		dest.writeString(this.orderDate);
		// servicePrice is a boxed Float. When the JSON lacked "ServicePrice" it is written as 0.
		dest.writeFloat(this.servicePrice == null ? 0f : this.servicePrice);
		dest.writeString(this.arrivedAt);
		dest.writeString(this.reasonCode);
		dest.writeString(this.payString);
		dest.writeString(this.moreRemarkOne);
		dest.writeString(this.moreRemarkTwo);
		dest.writeString(this.moreRemarkThree);
		dest.writeString(this.hotelTel);
		// Uses the same 0-for-true encoding; since no JSON key fills isExistPending, this carries
		// only the value code has set.
		dest.writeInt(this.isExistPending?0 : 1);
		dest.writeString(this.noteTooLTipOne);
		dest.writeString(this.noteTooLTipTwo);
		dest.writeString(this.noteTooLTipThree);
		dest.writeString(this.travelReason);
		dest.writeString(this.travelReasonRemark);
		dest.writeString(this.cancelType);
		dest.writeString(this.breakfast);
		dest.writeInt(this.isApproalOrder?0 : 1);//待审核订单为0
		dest.writeString(this.approalPerson);
		dest.writeInt(this.approvalStatus);
		dest.writeString(this.approvalStatusStr);
		dest.writeInt(this.oTAType);
		dest.writeInt(this.feeType);
		dest.writeString(this.cityId);
		dest.writeString(this.cityName);
		dest.writeString(this.lastCancelTime);
		// Coordinates go out as doubles and keep their full precision, unlike amount and
		// servicePrice, which are floats.
		dest.writeDouble(this.latitude);
		dest.writeDouble(this.longitude);
		dest.writeString(this.specialRequies);
	}

	/**
	 * Android looks up this public static CREATOR field to rebuild the object; createFromParcel
	 * passes the parcel to readFromParcel.
	 */
	public static final Creator<HotelOrderModel> CREATOR = new Creator() {
		@Override
		public Object createFromParcel(Parcel source) {
			return readFromParcel(source);
		}

		@Override
		public Object[] newArray(int size) {
			return createArray(size);
		}

		// Builds a fresh model and reads the values in exactly the write order; since every field
		// is written, every field is restored.
		public HotelOrderModel readFromParcel(Parcel in) {
			HotelOrderModel result = new HotelOrderModel();
			result.orderID = in.readString();
			result.status = in.readInt();
			result.orderType = in.readInt();
			result.hotelId = in.readInt();
			result.hotelName = in.readString();
			result.hotelAddress = in.readString();
			result.roomTypeName = in.readString();
			result.roomNumber = in.readInt();
			result.amount = in.readFloat();
			result.comeDate = in.readString();
			result.leaveDate = in.readString();
			result.contactName = in.readString();
			result.contactMobile = in.readString();
			// 0 becomes true and any other int false, which matches the 0-for-true encoding in
			// writeToParcel.
			result.canCancel = in.readInt()==0?true:false;
			result.canPay = in.readInt()==0?true:false;
			result.paySerialId = in.readString();
            // Guests are always read into a new ArrayList, so guests is never null after
            // unparcelling.
            ArrayList temp = new ArrayList();
            in.readTypedList(temp, HotelOrderGuest.CREATOR);
            result.guests = temp;
			result.orderDate = in.readString();
			// readFloat returns a primitive that is boxed here, so a servicePrice that was null
			// before writing comes back as 0, not null.
			result.servicePrice = in.readFloat();
			result.arrivedAt = in.readString();
			result.reasonCode = in.readString();
			result.payString = in.readString();
			result.moreRemarkOne = in.readString();
			result.moreRemarkTwo = in.readString();
			result.moreRemarkThree = in.readString();
			result.hotelTel = in.readString();
			result.isExistPending = in.readInt() == 0? true : false;
			result.noteTooLTipOne = in.readString();
			result.noteTooLTipTwo = in.readString();
			result.noteTooLTipThree = in.readString();
			result.travelReason = in.readString();
			result.travelReasonRemark = in.readString();
			result.cancelType = in.readString();
			result.breakfast = in.readString();
			result.isApproalOrder = in.readInt() == 0 ? true : false;
			result.approalPerson = in.readString();
			result.approvalStatus = in.readInt();
			result.approvalStatusStr = in.readString();
			result.oTAType = in.readInt();
			result.feeType = in.readInt();
			result.cityId = in.readString();
			result.cityName = in.readString();
			result.lastCancelTime = in.readString();
			result.latitude = in.readDouble();
			result.longitude = in.readDouble();
			result.specialRequies = in.readString();
			return result;
		}

		public HotelOrderModel[] createArray(int size) {
			return null;
		}
	};

}
