/*
 * Describes one passenger on a flight order. Gson fills it from the FltPassengers array, and
 * components pass it along as a Parcelable. It is also Serializable, so it rides along when a
 * FlightOrderModel is serialized. All eleven mapped fields take part in the parcel round trip.
 */
package com.veltatro.android.business.flight;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FlightOrderPassengerModel implements Parcelable,Serializable {
	@Expose
	@SerializedName("PassengerName")
	public String passengerName;
	@Expose
	@SerializedName("Status")
	public int status;
	@Expose
	@SerializedName("CardTypeNumber")
	public String cardTypeNumber;
	@Expose
	@SerializedName("ID")
	public int id;
	@Expose
	@SerializedName("CostCenterID")
	public int costCenterID;
	@Expose
	@SerializedName("ApprovalType")
	public int approvalType;
	@Expose
	@SerializedName("OrderID")
	public String orderID;
	@Expose
	@SerializedName("CustomizeItem1")
	public String customizeItem1;
	@Expose
	@SerializedName("CardTypeName")
	public String cardTypeName;
	
	/**
	 * IsSendSMS is bound as an int, not a boolean, so the server must send a number. A JSON true
	 * or false here makes Gson fail to parse.
	 */
	@Expose
    @SerializedName("IsSendSMS")
	public int isSendSMS;

	@Expose
    @SerializedName("Mobile")
	public String mobile;
	
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * The write order differs from the field declaration order, and readFromParcel mirrors it
	 * exactly. Customize fields beyond customizeItem1 are not written, so they come back as null
	 * after a round trip.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Suppose id and orderID were swapped on only one side. readInt would then consume the
		// length prefix of the orderID string, and every field after it would be misread.
		dest.writeString(passengerName);
		dest.writeString(cardTypeName);
		dest.writeString(cardTypeNumber);
		dest.writeString(customizeItem1);
		dest.writeInt(id);
		dest.writeString(orderID);
		dest.writeInt(status);
		dest.writeInt(approvalType);
		dest.writeInt(isSendSMS);
		dest.writeString(mobile);
		// costCenterID goes last, after mobile, even though it is declared near the top of the
		// class.
		dest.writeInt(costCenterID);
	}
	
	public static final Parcelable.Creator<FlightOrderPassengerModel> CREATOR= new Parcelable.Creator() {
        public FlightOrderPassengerModel[] createArray(int size) {
            return null;
        }

        @Override
		public Object[] newArray(int size) {
			return createArray(size);
		}

		@Override
		public Object createFromParcel(Parcel source) {
			// Hands back the instance built by readFromParcel.
			return readFromParcel(source);
		}
		
		// Must stay in step with writeToParcel: six strings and five ints in that exact sequence.
		public FlightOrderPassengerModel readFromParcel(Parcel in) {
			// Each of the eleven reads below overwrites one field, so after a complete read no
			// field keeps its default.
			FlightOrderPassengerModel cache = new FlightOrderPassengerModel();
			cache.passengerName = in.readString();
			cache.cardTypeName = in.readString();
			cache.cardTypeNumber = in.readString();
			cache.customizeItem1 = in.readString();
			cache.id = in.readInt();
			cache.orderID = in.readString();
			cache.status = in.readInt();
			cache.approvalType = in.readInt();
			cache.isSendSMS = in.readInt();
			cache.mobile = in.readString();
			cache.costCenterID = in.readInt();
			return cache;
		}
	};
}
