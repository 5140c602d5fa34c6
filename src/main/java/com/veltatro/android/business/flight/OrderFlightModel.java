/*
 * Describes one flight segment of an order. Gson binds its route, times, class, prices and rule
 * fields, and it is both Parcelable and Serializable. writeToParcel writes 21 of the 34 fields in
 * an order of its own, and readFromParcel reads the same 21 in the same order. The other 13 fields
 * come back null after a parcel round trip, among them the ticket number, airport names, airline
 * and formatted times. Java serialization keeps all 34.
 */
package com.veltatro.android.business.flight;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderFlightModel implements Parcelable,Serializable {
	
	@Expose
    @SerializedName("Sequence")
	public int sequence;
	@Expose
	@SerializedName("Flight")
	public String flight;
	@Expose
	@SerializedName("ACityName")
	public String aCityName;
	@Expose
	@SerializedName("DCityName")
	public String dCityName;
	/**
	 * Price, tax and oil fee are floats, written with writeFloat, so they round-trip exactly
	 * through a parcel but carry float precision from the JSON onward.
	 */
	@Expose
	@SerializedName("Price")
	public float price;
	@Expose
	@SerializedName("Tax")
	public float tax;
	@Expose
    @SerializedName("OilFee")
	public float oilFee;
	@Expose
	@SerializedName("Transfer")
	public String transfer;
	@Expose
	@SerializedName("Refund")
	public String refund;
	@Expose
	@SerializedName("CDate")
	public String cDate;
	@Expose
	@SerializedName("SubClass")
	public String subClass;
	
	/**
	 * The three RCof values, their remarks and their codes are all Strings. Only the values and
	 * codes are parceled; the three remarks are not.
	 */
	@Expose
	@SerializedName("RCofDays")
	public String rCofDays;
	
	@Expose
	@SerializedName("RCofDaysRemark")
	public String rCofDaysRemark;
	
	@Expose
	@SerializedName("RCofPrice")
	public String rCofPrice;
	
	@Expose
	@SerializedName("RCofPriceRemark")
	public String rCofPriceRemark;
	
	@Expose
	@SerializedName("RCofRate")
	public String rCofRate;
	
	@Expose
	@SerializedName("RCofRateRemark")
	public String rCofRateRemark;
	
	@Expose
	@SerializedName("RCofDaysCode")
	public String rCofDaysCode;
	
	@Expose
	@SerializedName("RCofPriceCode")
	public String rCofPriceCode;
	
	@Expose
	@SerializedName("RCofRateCode")
	public String rCofRateCode;
	
	/**
	 * The field privceRate is bound to the key PriceRate. The parcel methods refer to it by this
	 * field spelling.
	 */
	@Expose
	@SerializedName("PriceRate")
	public String privceRate;
	
	/**
	 * The date-prefixed fields bind the raw TakeOffTime and ArrivalTime keys, while takeOffTime
	 * and arriveTime below bind the Str keys. A field's name therefore does not tell which form it
	 * holds.
	 */
	@Expose
	@SerializedName("TakeOffTime")
	public String dateTakeOffTime;//起飞时间
	
	@Expose
	@SerializedName("ArrivalTime")
	public String dateArrivalTime;//到达时间
	
	@Expose
	@SerializedName("TakeOffTimeStr")
	public String takeOffTime;//起飞时间
	
	/**
	 * The key has a doubled e, ArrivalTimeeStr. Gson matches it exactly, so the server must send
	 * that spelling for arriveTime to be set.
	 */
	@Expose
	@SerializedName("ArrivalTimeeStr")
	public String arriveTime;//到达时间
	
	@Expose
	@SerializedName("Class")
	public String flightClass;//舱位
	
	@Expose
	@SerializedName("ClassName")
	public String className;//舱位名称
	
	@Expose
	@SerializedName("ADTK")
	public String adtk;//票号
	
	@Expose
	@SerializedName("APortName")
	public String aPortName;
	
	@Expose
	@SerializedName("DPortName")
	public String dPortName;

    @Expose
    @SerializedName("AirLineName")
    public String airLineName;

    @Expose
    @SerializedName("AirlineCode")
    public String airLineCode;

    @Expose
    @SerializedName("DepartAirportBuilding")
    public String  departAirportBuilding;

    @Expose
    @SerializedName("ArriveAirportBuilding")
    public String  arriveAirportBuilding;

	

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Strings and floats alternate here, so the reader must repeat the exact type at each
		// position. Reading a float where subClass was written, for example, would take the
		// string's length prefix as the bits of a float.
		dest.writeInt(sequence);
		dest.writeString(flight);
		dest.writeString(dCityName);
		dest.writeString(aCityName);
		dest.writeFloat(price);
		dest.writeString(subClass);
		dest.writeFloat(oilFee);
		dest.writeFloat(tax);
		dest.writeString(refund);
		dest.writeString(cDate);
		dest.writeString(transfer);
		dest.writeString(privceRate);
		dest.writeString(rCofDays);
		dest.writeString(rCofPrice);
		dest.writeString(rCofRate);
		dest.writeString(rCofDaysCode);
		dest.writeString(rCofPriceCode);
		dest.writeString(rCofRateCode);
		dest.writeString(departAirportBuilding);
		dest.writeString(arriveAirportBuilding);
		// className is the last value written. Fields not listed here, such as adtk and
		// airLineCode, are not in the parcel.
		dest.writeString(className);
	}
	
	public static final Parcelable.Creator<OrderFlightModel> CREATOR= new Parcelable.Creator() {
        public OrderFlightModel[] createArray(int size) {
            return null;
        }

		@Override
		public Object[] newArray(int size) {
			return createArray(size);
		}

		@Override
		public Object createFromParcel(Parcel source) {
			// Builds the segment through readFromParcel, which mirrors the write sequence field
			// for field.
			return readFromParcel(source);
		}
		
		public OrderFlightModel readFromParcel(Parcel in) {
			// Starts from a new instance, so every field not read below keeps its null or zero
			// default.
			OrderFlightModel cache = new OrderFlightModel();
			cache.sequence = in.readInt();
			cache.flight = in.readString();
			cache.dCityName = in.readString();
			cache.aCityName = in.readString();
			cache.price = in.readFloat();
			cache.subClass = in.readString();
			cache.oilFee = in.readFloat();
			cache.tax = in.readFloat();
			cache.refund = in.readString();
			cache.cDate = in.readString();
			cache.transfer = in.readString();
			cache.privceRate = in.readString();
			cache.rCofDays = in.readString();
			cache.rCofPrice = in.readString();
			cache.rCofRate = in.readString();
			cache.rCofDaysCode = in.readString();
			cache.rCofPriceCode = in.readString();
			cache.rCofRateCode = in.readString();
			cache.departAirportBuilding = in.readString();
			cache.arriveAirportBuilding = in.readString();
			cache.className = in.readString();
			return cache;
		}
	};

}
