/*
 * Represents one flight leg of an order, filled by Gson from each SerializedName key and passed
 * between Android components as a Parcelable or by Java serialization. writeToParcel and
 * CREATOR.createFromParcel form a pair that writes and reads the same 21 values in the same order.
 * A parcel round trip therefore keeps only those fields, while Java serialization carries every
 * non-transient field.
 */
package com.syvovio.android.business.flight;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderFlightModel implements Parcelable, Serializable {
    @Expose
    @SerializedName("ACityName")
    public String aCityName;
    @Expose
    @SerializedName("APortName")
    public String aPortName;
    @Expose
    @SerializedName("ADTK")
    public String adtk;
    @Expose
    @SerializedName("AirLineName")
    public String airLineName;
    @Expose
    @SerializedName("AirlineCode")
    public String airLineCode;// 航空公司Code
    /**
     * Read from the key ArrivalTimeeStr as written. arriveTime and dateArrivalTime come from two
     * separate keys, and neither is derived from the other.
     */
    @Expose
    @SerializedName("ArrivalTimeeStr")
    public String arriveTime;
    @Expose
    @SerializedName("DCityName")
    public String dCityName;
    @Expose
    @SerializedName("DPortName")
    public String dPortName;
    /**
     * price, oilFee and tax are floats and go through writeFloat, so a value like 0.1 is stored
     * inexactly; avoid exact equality checks on sums.
     */
    @Expose
    @SerializedName("Price")
    public float price;// 单价
    /**
     * Filled from the key PriceRate, and both parcel methods use this field name.
     */
    @Expose
    @SerializedName("PriceRate")
    public String privceRate;
    @Expose
    @SerializedName("Sequence")
    public int sequence;
    @Expose
    @SerializedName("Flight")
    public String flight;
    @Expose
    @SerializedName("Class")
    public String flightClass;
    @Expose
    @SerializedName("TakeOffTimeStr")
    public String takeOffTime;
    @Expose
    @SerializedName("SubClass")
    public String subClass;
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
    @SerializedName("CDate")
    public String cDate;
    @Expose
    @SerializedName("Transfer")
    public String transfer;
    @Expose
    @SerializedName("DepartAirportBuilding")
    public String departAirportBuilding;//出发航站楼
    @Expose
    @SerializedName("ArriveAirportBuilding")
    public String arriveAirportBuilding;//到达航站楼
    @Expose
    @SerializedName("ClassName")
    public String className;//舱位等级
    /******* 变化退票费 *******/
    @Expose
    @SerializedName("RCofDays")
    public String rCofDays;//变化退票费提前天数
    @Expose
    @SerializedName("RCofPrice")
    public String rCofPrice;//变化退票费金额
    @Expose
    @SerializedName("RCofRate")
    public String rCofRate;//变化退票费费率
    @Expose
    @SerializedName("RCofDaysCode")
    public String rCofDaysCode;//变化退票费提前天数 编码
    @Expose
    @SerializedName("RCofPriceCode")
    public String rCofPriceCode;//变化退票费金额 编码
    @Expose
    @SerializedName("RCofRateCode")
    public String rCofRateCode;//变化退票费费率 编码
    @Expose
    @SerializedName("RCofDaysRemark")
    public String rCofDaysRemark;//变化退票费提前天数 备注
    @Expose
    @SerializedName("RCofPriceRemark")
    public String rCofPriceRemark;//变化退票费金额 备注
    @Expose
    @SerializedName("RCofRateRemark")
    public String rCofRateRemark;//变化退票费费率 备注
    /**
     * This field and dateTakeOffTime are not parceled. The same holds for aPortName, adtk,
     * airLineName, airLineCode, arriveTime, dPortName, flightClass, takeOffTime and the three
     * Remark fields, which are all null after createFromParcel.
     */
    @Expose
    @SerializedName("ArrivalTime")
    public String dateArrivalTime;
    @Expose
    @SerializedName("TakeOffTime")
    public String dateTakeOffTime;

    @Override
    public int describeContents() {
        // Reports no special contents such as file descriptors, since only ints, floats and
        // strings are written.
        return 0;
    }

    /**
     * Rebuilds an instance from a parcel written by writeToParcel. It starts from the no-argument
     * constructor, so every field it doesn't read keeps its Java default: null for strings and 0
     * for numbers.
     */
    public static final Creator<OrderFlightModel> CREATOR = new Creator<OrderFlightModel>() {

        @Override
        public OrderFlightModel createFromParcel(Parcel parcel) {
            OrderFlightModel orderFlightModel = new OrderFlightModel();
            // Reads must follow the write order exactly. The parcel carries no field tags, so
            // reading a float where a string was written shifts every later value.
            orderFlightModel.sequence = parcel.readInt();
            orderFlightModel.flight = parcel.readString();
            orderFlightModel.dCityName = parcel.readString();
            orderFlightModel.aCityName = parcel.readString();
            orderFlightModel.price = parcel.readFloat();
            orderFlightModel.subClass = parcel.readString();
            orderFlightModel.oilFee = parcel.readFloat();
            orderFlightModel.tax = parcel.readFloat();
            orderFlightModel.refund = parcel.readString();
            orderFlightModel.cDate = parcel.readString();
            orderFlightModel.transfer = parcel.readString();

            orderFlightModel.privceRate = parcel.readString();
            orderFlightModel.rCofDays = parcel.readString();
            orderFlightModel.rCofPrice = parcel.readString();
            orderFlightModel.rCofRate = parcel.readString();
            orderFlightModel.rCofDaysCode = parcel.readString();
            orderFlightModel.rCofPriceCode = parcel.readString();
            orderFlightModel.rCofRateCode = parcel.readString();
            // These last three reads mirror the last three writes.
            orderFlightModel.departAirportBuilding = parcel.readString();//出发航站楼
            orderFlightModel.arriveAirportBuilding = parcel.readString();//达到航站楼
            orderFlightModel.className = parcel.readString();//舱位等级
            return orderFlightModel;
        }

        @Override
        public OrderFlightModel[] newArray(int size) {
            // Returns an array of the requested size with null slots.
            return new OrderFlightModel[size];
        }
    };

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
