/*
 * Holds one hotel order as the server returns it. Gson fills the @Expose fields from JSON by the
 * keys given in @SerializedName, and the class can travel either as an Android Parcel or through
 * Java serialization. A Parcel carries no field names, so writeToParcel and
 * CREATOR.createFromParcel must list the same fields in the same order with the same types.
 * Adding, removing or reordering a field on one side only shifts every later read. Booleans travel
 * as ints with true written as 0, and guests is rebuilt through HotelOrderGuest.CREATOR.
 */
package com.syvovio.android.business.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class HotelOrderModel implements Parcelable, Serializable{


	@Expose
	@SerializedName("OrderID")
	public String orderID;

	@Expose
	@SerializedName("Status")
	public int status;

	@Expose
	@SerializedName("OrderType")
	public int orderType;

	@Expose
	@SerializedName("HotelId")
	public int hotelId;

	@Expose
	@SerializedName("HotelName")
	public String hotelName;

	@Expose
	@SerializedName("HotelAddress")
	public String hotelAddress;

	@Expose
	@SerializedName("RoomTypeName")
	public String roomTypeName;

	@Expose
	@SerializedName("RoomNumber")
	public int roomNumber;

	@Expose
	@SerializedName("Amount")
	public float amount;

	@Expose
	@SerializedName("ComeDate")
	public String comeDate;

	@Expose
	@SerializedName("LeaveDate")
	public String leaveDate;

	@Expose
	@SerializedName("ContactName")
	public String contactName;

	@Expose
	@SerializedName("ContactMobile")
	public String contactMobile;

	@Expose
	@SerializedName("CanCancel")
	public boolean canCancel;

	@Expose
	@SerializedName("CanPay")
	public boolean canPay;

	@Expose
	@SerializedName("PaySerialId")
	public String paySerialId;

	@Expose
	@SerializedName("Guests")
	public ArrayList<HotelOrderGuest> guests;

	@Expose
	@SerializedName("OrderDate")
	public String orderDate;

	/**
	 * Boxed, so JSON without ServicePrice leaves it null; after a parcel round trip a null comes
	 * back as 0 instead, because it is written as 0f.
	 */
	@Expose
	@SerializedName("ServicePrice")
	public Float servicePrice;
	
	@Expose
	@SerializedName("ArrivedAt")
	public String arrivedAt;

	@Expose
	@SerializedName("ReasonCode")
	public String reasonCode;
	
	@Expose
	@SerializedName("PayString")
	public String payString;

	@Expose
	@SerializedName("MoreRemarkOne")
	public String moreRemarkOne;
	
	@Expose
	@SerializedName("MoreRemarkTwo")
	public String moreRemarkTwo;
	
	@Expose
	@SerializedName("MoreRemarkThree")
	public String moreRemarkThree;
	
	@Expose
	@SerializedName("HotelTel")
	public String hotelTel;
	
	
	public boolean isExistPending = false;
	
	/**
	 * Filled from the JSON key moreRemarkOneTitle rather than a key matching the field name; the
	 * Two and Three fields below follow the same pattern.
	 */
	@Expose
	@SerializedName("moreRemarkOneTitle")
	public String noteTooLTipOne;
	
	@Expose
	@SerializedName("moreRemarkTwoTitle")
	public String noteTooLTipTwo;
	
	@Expose
	@SerializedName("moreRemarkThreeTitle")
	public String noteTooLTipThree;

	@Expose
	@SerializedName("TravelReason")
	public String travelReason;
	
	@Expose
	@SerializedName("TravelReasonRemark")
	public String travelReasonRemark;
	
	@Expose
	@SerializedName("CancelType")
	public String cancelType;
	
	@Expose
	@SerializedName("Breakfast")
	public String breakfast;
	
	@Expose
	@SerializedName("IsApproalOrder")
	public boolean isApproalOrder;
	
	@Expose
	@SerializedName("ApproalPerson")
	public String approalPerson;
	
	@Expose
	@SerializedName("ApprovalStatus")
	public int approvalStatus;
	
	@Expose
	@SerializedName("ApprovalStatusStr")
	public String approvalStatusStr;
	
	@Expose
	@SerializedName("OTAType")
	public int oTAType;
	
	@Expose
	@SerializedName("FeeType")
	public int feeType;

	@Expose
	@SerializedName("CityId")
	public String cityId;

	@Expose
	@SerializedName("CityName")
	public String cityName;

	@Expose
	@SerializedName("LastCancelTime")
	public String lastCancelTime;

	/**
	 * Unlike most keys here, latitude and longitude use lower-case JSON names; as primitive
	 * doubles they stay 0.0 when the key is absent.
	 */
	@Expose
	@SerializedName("latitude")
	public double latitude;

	@Expose
	@SerializedName("longitude")
	public double longitude;

	@Expose
	@SerializedName("SpecialRequies")
	public String specialRequies;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// The order of writes below is the wire format: createFromParcel reads the same sequence,
		// so every write must keep its counterpart at the same position and type.
		dest.writeString(orderID);
		dest.writeInt(status);
		dest.writeInt(orderType);
		dest.writeInt(hotelId);
		dest.writeString(hotelName);
		dest.writeString(hotelAddress);
		dest.writeString(roomTypeName);
		dest.writeInt(roomNumber);
		dest.writeFloat(amount);
		dest.writeString(comeDate);
		dest.writeString(leaveDate);
		dest.writeString(contactName);
		dest.writeString(contactMobile);
		// Booleans are encoded inverted, true as 0 and false as 1, and createFromParcel maps 0
		// back to true; isExistPending and isApproalOrder use the same convention, which both
		// sides must keep.
		dest.writeInt(canCancel?0:1);
		dest.writeInt(canPay?0:1);
		dest.writeString(paySerialId);
		// writeTypedList writes a count and then each guest through its own writeToParcel; the
		// reader fills a new list with HotelOrderGuest.CREATOR.
		dest.writeTypedList(guests);
		dest.writeString(orderDate);
		// The Float may be null, but the reader always gets a primitive float, so null is written
		// as 0f; an order without a service price therefore reads back with 0.
		dest.writeFloat(servicePrice != null ? servicePrice : 0f);
		dest.writeString(arrivedAt);
		dest.writeString(reasonCode);
		dest.writeString(payString);
		dest.writeString(moreRemarkOne);
		dest.writeString(moreRemarkTwo);
		dest.writeString(moreRemarkThree);
		dest.writeString(hotelTel);
		dest.writeInt(isExistPending?0:1);
		dest.writeString(noteTooLTipOne);
		dest.writeString(noteTooLTipTwo);
		dest.writeString(noteTooLTipThree);
		dest.writeString(travelReason);
		dest.writeString(travelReasonRemark);
		dest.writeString(cancelType);
		dest.writeString(breakfast);
		dest.writeInt(isApproalOrder?0:1);
		dest.writeString(approalPerson);
		dest.writeInt(approvalStatus);
		dest.writeString(approvalStatusStr);
		dest.writeInt(oTAType);
		dest.writeInt(feeType);
		dest.writeString(cityId);
		dest.writeString(cityName);
		dest.writeString(lastCancelTime);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeString(specialRequies);
	}

	/**
	 * Rebuilds an order by reading the fields in the order writeToParcel wrote them; one missing
	 * or extra read would misalign every value after it.
	 */
	public static final Parcelable.Creator<HotelOrderModel> CREATOR = new Parcelable.Creator<HotelOrderModel>() {
        @Override
        public HotelOrderModel createFromParcel(Parcel source) {

            HotelOrderModel bean = new HotelOrderModel();

            bean.orderID = source.readString();
            bean.status = source.readInt();
            bean.orderType = source.readInt();
            bean.hotelId = source.readInt();
            bean.hotelName = source.readString();
            bean.hotelAddress = source.readString();
            bean.roomTypeName = source.readString();
            bean.roomNumber = source.readInt();
            bean.amount = source.readFloat();
            bean.comeDate = source.readString();
            bean.leaveDate = source.readString();
            bean.contactName = source.readString();
            bean.contactMobile = source.readString();
            // A 0 here means true, matching the inverted encoding in writeToParcel; for example,
            // canCancel true is written as 0 and read back as true.
            bean.canCancel = source.readInt() == 0 ? true : false;
            bean.canPay = source.readInt() == 0 ? true : false;
            bean.paySerialId = source.readString();
            // A fresh list is always created and assigned, so guests is never null after
            // unparceling, even if it was null when written.
            ArrayList<HotelOrderGuest> guests = new ArrayList<HotelOrderGuest>();
            source.readTypedList(guests,HotelOrderGuest.CREATOR);
            bean.guests = guests;
            bean.orderDate = source.readString();
            // The float read here is autoboxed into the Float field, so servicePrice is never null
            // after unparceling.
            bean.servicePrice = source.readFloat();
            bean.arrivedAt = source.readString();
            bean.reasonCode = source.readString();
            bean.payString = source.readString();
            bean.moreRemarkOne= source.readString();
            bean.moreRemarkTwo= source.readString();
            bean.moreRemarkThree= source.readString();
            bean.hotelTel= source.readString();
            bean.isExistPending= source.readInt() == 0 ? true : false;
            bean.noteTooLTipOne= source.readString();
            bean.noteTooLTipTwo= source.readString();
            bean.noteTooLTipThree= source.readString();
            bean.travelReason= source.readString();
            bean.travelReasonRemark= source.readString();
            bean.cancelType= source.readString();
            bean.breakfast= source.readString();
            bean.isApproalOrder= source.readInt() == 0 ? true : false;
            bean.approalPerson= source.readString();
            bean.approvalStatus= source.readInt();
            bean.approvalStatusStr= source.readString();
            bean.oTAType= source.readInt();
            bean.feeType= source.readInt();
            bean.cityId= source.readString();
            bean.cityName= source.readString();
            bean.lastCancelTime= source.readString();
            bean.latitude= source.readDouble();
            bean.longitude= source.readDouble();
            bean.specialRequies= source.readString();
            return bean;
        }

        @Override
        public HotelOrderModel[] newArray(int size) {

            return null;
        }
    };


}
