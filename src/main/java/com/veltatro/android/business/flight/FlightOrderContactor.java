/*
 * Carries the contact and delivery details of a flight order. Gson binds it through the
 * @SerializedName keys, and Android components pass it along as a Parcelable. writeToParcel emits
 * the eleven fields in declaration order, and the creator's readFromParcel reads them back in that
 * order with the same string or int type, so the parcel format is purely positional. Adding,
 * removing or reordering a field means changing both methods together, or every value after the
 * change lands in the wrong field.
 */
package com.veltatro.android.business.flight;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FlightOrderContactor implements Parcelable,Serializable{
	@Expose
	@SerializedName("ContactName")
	public String contactName;
	@Expose
	@SerializedName("ContactMobile")
	public String ContactMobile;
	@Expose
	@SerializedName("DeliverTypeName")
	public String deliverTypeName;
	@Expose
	@SerializedName("DeliverType")
	public int deliverType;
	@Expose
	@SerializedName("DeliverAddress")
	public String deliverAddress;
	/**
	 * City and districts are plain ints, written with writeInt, while the address beside them is
	 * free text written with writeString.
	 */
	@Expose
	@SerializedName("DeliverCity")
	public int deliverCity;
	@Expose
	@SerializedName("DeliverDistricts")
	public int deliverDistricts;
	@Expose
	@SerializedName("ReceiveName")
	public String receiveName;
	@Expose
	@SerializedName("ReceiveMobile")
	public String receiveMobile;
	@Expose
	@SerializedName("ReceivePhone")
	public String receivePhone;
	@Expose
	@SerializedName("DeliverStatus")
    public int deliverStatus;
	
	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Position is the format: readFromParcel puts the eleventh value into deliverStatus only
		// because it is written eleventh here.
		dest.writeString(contactName);
		dest.writeString(ContactMobile);
		dest.writeString(deliverTypeName);
		dest.writeInt(deliverType);
		dest.writeString(deliverAddress);
		dest.writeInt(deliverCity);
		dest.writeInt(deliverDistricts);
		dest.writeString(receiveName);
		dest.writeString(receiveMobile);
		dest.writeString(receivePhone);
		dest.writeInt(deliverStatus);
	}
	
	public static final Parcelable.Creator<FlightOrderContactor> CREATOR= new Parcelable.Creator() {
        public FlightOrderContactor[] createArray(int size) {
            return null;
        }

		@Override
		public Object[] newArray(int size) {
			return createArray(size);
		}

		@Override
		public Object createFromParcel(Parcel source) {
			// Delegates to readFromParcel, so the read order is defined in that one method.
			return readFromParcel(source);
		}
		
		public FlightOrderContactor readFromParcel(Parcel in) {
			// writeString accepts null and readString returns null for it, so a missing contact or
			// address survives the round trip as null.
			FlightOrderContactor cache = new FlightOrderContactor();
			cache.contactName = in.readString();
			cache.ContactMobile = in.readString();
			cache.deliverTypeName = in.readString();
			cache.deliverType = in.readInt();
			cache.deliverAddress = in.readString();
			cache.deliverCity = in.readInt();
			cache.deliverDistricts = in.readInt();
			cache.receiveName = in.readString();
			cache.receiveMobile = in.readString();
			cache.receivePhone = in.readString();
			cache.deliverStatus = in.readInt();
			return cache;
		}
	};

}
