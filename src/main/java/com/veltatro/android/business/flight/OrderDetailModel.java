/*
 * Holds one order detail record: status and ids, personal and card data, four customizable items,
 * the ticket number, insurance values and, under "FltDeliver", a list of DeliverInfoModel records
 * that in turn carry FlightSegmentModel entries. Gson fills the fields by their @SerializedName
 * keys. All fields are Strings except ageType.
 */
package com.veltatro.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OrderDetailModel {
    @Expose
    @SerializedName("Status")
    public String status;
    @Expose
    @SerializedName("OrderID")
    public String orderId;
    @Expose
    @SerializedName("PassengerName")
    public String passengerName;
    /**
     * Unlike the String ageType in FlightSegmentModel, this one is an int, so a value that gson
     * cannot read as a number makes the whole parse fail.
     */
    @Expose
    @SerializedName("AgeType")
    public int ageType;
    @Expose
    @SerializedName("Birthday")
    public String birthday;
    @Expose
    @SerializedName("Gender")
    public String gender;
    @Expose
    @SerializedName("NationalityCode")
    public String nationalityCode;
    @Expose
    @SerializedName("NationalityName")
    public String nationalityName;
    @Expose
    @SerializedName("CardTypeName")
    public String cardTypeName;
    @Expose
    @SerializedName("CardTypeNumber")
    public String cardNumber;
    @Expose
    @SerializedName("CardValid")
    public String cardValid;
    @Expose
    @SerializedName("CorpUID")
    public String corpUid;
    @Expose
    @SerializedName("CustomizeItem1")
    public String customItem1;
    @Expose
    @SerializedName("CustomizeItem2")
    public String customItem2;
    @Expose
    @SerializedName("CustomizeItem3")
    public String customItem3;
    @Expose
    @SerializedName("CustomizeItem4")
    public String customItem4;
    @Expose
    @SerializedName("TicketNo")
    public String ticketNo;
    /**
     * This is mapped from "FltInsurances" as a single String rather than a list, while insurance
     * type, count, number, dates and price also appear as separate fields below.
     */
    @Expose
    @SerializedName("FltInsurances")
    public String insurances;
    @Expose
    @SerializedName("FltDeliver")
    public ArrayList<DeliverInfoModel> deliverList;

    /**
     * "OrderID" and "PassengerName" are also mapped by orderId and passengerName above. gson
     * rejects a class that declares the same JSON name twice, so orderRef and passengerFullName
     * are transient and left out of parsing.
     */
    @Expose
    @SerializedName("OrderID")
    public transient String orderRef;
    /**
     * Being transient, this field stays null after parsing; passengerName holds the parsed value.
     */
    @Expose
    @SerializedName("PassengerName")
    public transient String passengerFullName;
    @Expose
    @SerializedName("Sequence")
    public String sequence;
    @Expose
    @SerializedName("InsuranceType")
    public String insuranceType;
    @Expose
    @SerializedName("InsuranceCount")
    public String insuranceCount;
    @Expose
    @SerializedName("InsuranceNo")
    public String insuranceNo;
    @Expose
    @SerializedName("Sdate")
    public String startDate;
    @Expose
    @SerializedName("Edate")
    public String endDate;
    @Expose
    @SerializedName("InsurancePrice")
    public String insurancePrice;

    public OrderDetailModel() {

    }

}
