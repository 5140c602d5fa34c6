/*
 * Describes one flight within an order: airline, route, times, fares, class and three groups of
 * reason fields, filled by Gson and passable as a Parcel or through Java serialization. The parcel
 * carries 21 of the 34 fields, so after a Parcel round trip the airline code and name, port names,
 * all four time fields, adtk, flightClass and the three remarks come back null. Java serialization
 * keeps them all.
 */
package com.quaritia.android.business.flight;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderFlightModel implements Parcelable, Serializable {
    @Expose
    @SerializedName("AirlineCode")
    public String airLineCode;
    @Expose
    @SerializedName("AirLineName")
    public String airLineName;
    @Expose
    @SerializedName("Flight")
    public String flight;
    @Expose
    @SerializedName("DCityName")
    public String dCityName;
    @Expose
    @SerializedName("ACityName")
    public String aCityName;
    @Expose
    @SerializedName("DPortName")
    public String dPortName;
    @Expose
    @SerializedName("APortName")
    public String aPortName;

    @Expose
    @SerializedName("Price")
    public float price;
    @Expose
    @SerializedName("OilFee")
    public float oilFee;
    @Expose
    @SerializedName("Tax")
    public float tax;
    @Expose
    @SerializedName("Refund")
    public String refund;

    @Expose
    @SerializedName("Sequence")
    public int sequence;
    @Expose
    @SerializedName("Transfer")
    public String transfer;
    /**
     * The key "TakeOffTime" fills dateTakeOffTime, while "TakeOffTimeStr" fills takeOffTime, so
     * check the annotation before using either field.
     */
    @Expose
    @SerializedName("TakeOffTime")
    public String dateTakeOffTime;
    @Expose
    @SerializedName("ArrivalTime")
    public String dateArrivalTime;
    /**
     * The field privceRate takes the key "PriceRate" and holds it as a String.
     */
    @Expose
    @SerializedName("PriceRate")
    public String privceRate;
    @Expose
    @SerializedName("CDate")
    public String cDate;
    @Expose
    @SerializedName("TakeOffTimeStr")
    public String takeOffTime;
    /**
     * The key "ArrivalTimeeStr" is matched as spelled, with the doubled e.
     */
    @Expose
    @SerializedName("ArrivalTimeeStr")
    public String arriveTime;
    @Expose
    @SerializedName("DepartAirportBuilding")
    public String departAirportBuilding;
    @Expose
    @SerializedName("ArriveAirportBuilding")
    public String arriveAirportBuilding;
    @Expose
    @SerializedName("ADTK")
    public String adtk;
    @Expose
    @SerializedName("SubClass")
    public String subClass;
    @Expose
    @SerializedName("Class")
    public String flightClass;
    @Expose
    @SerializedName("ClassName")
    public String className;

    /**
     * Each RCof group has a code, a value and a remark. The parcel carries the codes and values
     * but not the remarks.
     */
    @Expose
    @SerializedName("RCofDaysCode")
    public String rCofDaysCode;

    @Expose
    @SerializedName("RCofPriceCode")
    public String rCofPriceCode;

    @Expose
    @SerializedName("RCofRateCode")
    public String rCofRateCode;

    @Expose
    @SerializedName("RCofDaysRemark")
    public String rCofDaysRemark;
    @Expose
    @SerializedName("RCofDays")
    public String rCofDays;

    @Expose
    @SerializedName("RCofPriceRemark")
    public String rCofPriceRemark;
    @Expose
    @SerializedName("RCofPrice")
    public String rCofPrice;

    @Expose
    @SerializedName("RCofRateRemark")
    public String rCofRateRemark;
    @Expose
    @SerializedName("RCofRate")
    public String rCofRate;

    /**
     * Reads 21 values in writeToParcel's order, with floats at positions 5, 7 and 8 for price,
     * oilFee and tax. Reading a float where a string was written would misalign every later field.
     */
    public static final Creator<OrderFlightModel> CREATOR = new Creator<OrderFlightModel>() {
        @Override
        public OrderFlightModel createFromParcel(Parcel src) {
            OrderFlightModel model = new OrderFlightModel();
            model.sequence = src.readInt();
            model.flight = src.readString();
            model.dCityName = src.readString();
            model.aCityName = src.readString();
            model.price = src.readFloat();
            model.subClass = src.readString();
            model.oilFee = src.readFloat();
            model.tax = src.readFloat();
            model.refund = src.readString();
            model.cDate = src.readString();
            model.transfer = src.readString();
            model.privceRate = src.readString();
            model.rCofDays = src.readString();
            model.rCofPrice = src.readString();
            model.rCofRate = src.readString();
            model.rCofDaysCode = src.readString();
            model.rCofPriceCode = src.readString();
            model.rCofRateCode = src.readString();
            model.departAirportBuilding = src.readString();
            model.arriveAirportBuilding = src.readString();
            model.className = src.readString();
            return model;
        }

        @Override
        public OrderFlightModel[] newArray(int size) {
            return null;
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes sequence first and className last, so any new field must take the same position here
     * and in the CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
        dest.writeString(className);
    }
}
