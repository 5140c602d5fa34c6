/*
 * Holds one flight segment as nested in DeliverInfoModel: order and sequence, fare and fee
 * amounts, airline, city and airport codes, times, class, refund values, craft type and a list of
 * OrderContactInfo contacts. Gson fills each field from the JSON key in its @SerializedName. Every
 * scalar field is a String, so amounts and times arrive unparsed and callers must convert them.
 */
package com.veltatro.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FlightSegmentModel {
    @Expose
    @SerializedName("OrderID")
    public String orderId;
    @Expose
    @SerializedName("Sequence")
    public String sequence;
    @Expose
    @SerializedName("AgeType")
    public String ageType;
    @Expose
    @SerializedName("PriceRate")
    public String priceRate;
    @Expose
    @SerializedName("StandardPrice")
    public String standardPrice;
    /**
     * The JSON key here is "ServerFee", which differs from the field name; gson matches keys
     * exactly, so changing the key would stop this value from being read.
     */
    @Expose
    @SerializedName("ServerFee")
    public String serviceFee;
    @Expose
    @SerializedName("LowestPrice")
    public String lowestPrice;
    @Expose
    @SerializedName("TotalPrice")
    public String totalPrice;
    @Expose
    @SerializedName("Flight")
    public String flight;
    @Expose
    @SerializedName("AirLineCode")
    public String airlineCode;
    @Expose
    @SerializedName("AirLineName")
    public String airlineName;
    @Expose
    @SerializedName("DCityName")
    public String departCityName;
    @Expose
    @SerializedName("ACityName")
    public String arriveCityName;
    @Expose
    @SerializedName("DPortCode")
    public String departPortCode;
    @Expose
    @SerializedName("APortCode")
    public String arrivePortCode;
    @Expose
    @SerializedName("APortName")
    public String arrivePortName;
    @Expose
    @SerializedName("TakeOffTime")
    public String takeOffTime;
    @Expose
    @SerializedName("ArrivalTime")
    public String arrivalTime;
    /**
     * "class" is a reserved word in Java, so the JSON key "Class" is mapped onto seatClass.
     */
    @Expose
    @SerializedName("Class")
    public String seatClass;
    @Expose
    @SerializedName("RCofDays")
    public String refundDays;
    @Expose
    @SerializedName("RCofPrice")
    public String refundPrice;
    @Expose
    @SerializedName("RCofDaysCode")
    public String refundDaysCode;
    @Expose
    @SerializedName("RCofPriceCode")
    public String refundPriceCode;
    /**
     * This list stays null when "Contact" is absent, because the constructor creates no list.
     */
    @Expose
    @SerializedName("Contact")
    public ArrayList<OrderContactInfo> contactList;
    /**
     * The key is spelled "CrafType"; gson matches it exactly, so this spelling is what fills
     * craftType.
     */
    @Expose
    @SerializedName("CrafType")
    public String craftType;
    @Expose
    @SerializedName("Price")
    public String price;
    @Expose
    @SerializedName("Tax")
    public String tax;
    @Expose
    @SerializedName("OilFee")
    public String oilFee;
    /**
     * This flag is kept as a String, as isStop is below; gson turns a JSON true into the text
     * "true" rather than a boolean.
     */
    @Expose
    @SerializedName("IsNeedMail")
    public String needMail;
    @Expose
    @SerializedName("ChildPrice")
    public String childPrice;
    @Expose
    @SerializedName("ADUPrice")
    public String adultPrice;
    @Expose
    @SerializedName("DepartAirportBuilding")
    public String departBuilding;
    @Expose
    @SerializedName("ArriveAirportBuilding")
    public String arriveAirportBuilding;
    @Expose
    @SerializedName("SubClass")
    public String subClass;
    @Expose
    @SerializedName("FlightGuid")
    public String flightGuid;
    @Expose
    @SerializedName("RelationID")
    public String relationId;
    @Expose
    @SerializedName("IsStop")
    public String isStop;

    public FlightSegmentModel() {

    }
}
