/*
 * Describes one flight order in full: order details, approval state, fees, and nested lists of
 * flights, passengers, contacts, insurances, refunds and changes, mapped by Gson from the keys
 * named in each annotation. Java serialization of the order also serializes the nested objects,
 * and RefundModel, OrderFlightModel, FlightOrderPassengerModel, FlightOrderInsurance and
 * FlightOrderContactor all implement Serializable for that. The fields from countDown on carry no
 * Gson annotations, so a Gson built to require @Expose leaves them at their defaults.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.business.account.ContactModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FlightOrderModel implements Serializable {
    @SerializedName("ID")
    @Expose
    public String                             id;
    @SerializedName("ExpensesType")
    @Expose
    public String                             expensesType;
    @SerializedName("Note")
    @Expose
    public String                             note;
    @SerializedName("TravelReasonCode")
    @Expose
    public String                             travelReasonCode;
    @SerializedName("TravelReasonRemark")
    @Expose
    public String                             travelReasonRemark;
    @SerializedName("MoreRemarkOne")
    @Expose
    public String                             moreRemarkOne;
    @SerializedName("MoreRemarkTwo")
    @Expose
    public String                             moreRemarkTwo;
    @SerializedName("MoreRemarkThree")
    @Expose
    public String                             moreRemarkThree;
    @SerializedName("NoteTooLTipOne")
    @Expose
    public String                             noteTooLTipOne;
    @SerializedName("NoteTooLTipTwo")
    @Expose
    public String                             noteTooLTipTwo;
    @SerializedName("NoteTooLTipThree")
    @Expose
    public String                             noteTooLTipThree;
    @SerializedName("OrderSource")
    @Expose
    public String                             orderSource;
    @SerializedName("Refunds")
    @Expose
    public ArrayList<RefundModel>             refunds;
    /**
     * An int code whose text form arrives separately in statusStr; a missing key leaves it at 0.
     */
    @SerializedName("Status")
    @Expose
    public int                                status;
    @SerializedName("StatusStr")
    @Expose
    public String                             statusStr;
    @SerializedName("RejectReason")
    @Expose
    public String                             rejectReason;
    @SerializedName("ApprovalRemark")
    @Expose
    public String                             approvalRemark;
    @SerializedName("CancelTime")
    @Expose
    public String                             cancelTime;
    @SerializedName("FlightWay")
    @Expose
    public String                             flightWay;
    /**
     * checkAmount and insuranceFee are ints while amount is a float, so fractional values only
     * survive in amount.
     */
    @SerializedName("CheckAmount")
    @Expose
    public int                                checkAmount;
    /**
     * Holds one OrderFlightModel for each entry of the JSON "Flts" array.
     */
    @SerializedName("Flts")
    @Expose
    public ArrayList<OrderFlightModel>        flights;
    @SerializedName("FltPassengers")
    @Expose
    public ArrayList<FlightOrderPassengerModel> passengers;
    @SerializedName("Contacts")
    @Expose
    public ArrayList<ContactModel>            contacts;
    @SerializedName("FltInsurances")
    @Expose
    public ArrayList<FlightOrderInsurance>    insurances;
    /**
     * The single "FltDeliver" object becomes a FlightOrderContactor; when the key is absent the
     * field stays null.
     */
    @SerializedName("FltDeliver")
    @Expose
    public FlightOrderContactor               contactor;
    @SerializedName("PayString")
    @Expose
    public String                             payString;
    @SerializedName("PaySerialId")
    @Expose
    public String                             paySerialId;
    @SerializedName("Amount")
    @Expose
    public float                              amount;
    @SerializedName("CreateTime")
    @Expose
    public String                             createTime;
    @SerializedName("InsuranceFee")
    @Expose
    public int                                insuranceFee;
    /**
     * sendTicketFee and serverFee are boxed Float, unlike amount, so they stay null when the
     * response lacks them, and unboxing them then throws NullPointerException.
     */
    @SerializedName("SendTicketFee")
    @Expose
    public Float                              sendTicketFee;
    @SerializedName("ServerFee")
    @Expose
    public Float                              serverFee;
    @SerializedName("Changes")
    @Expose
    public ArrayList<ChangeModel>             changes;
    @SerializedName("ApprovalStatus")
    @Expose
    public int                                approvalStatus;
    /**
     * The key "SUPOrderID" differs in case from the field name; the annotation, not the field
     * name, decides which key fills it.
     */
    @SerializedName("SUPOrderID")
    @Expose
    public String                             supOrderId;


    @Expose
    @SerializedName("ApprovalUID")
    public String                             approvalUID;
    @Expose
    @SerializedName("ApprovalType")
    public String                             approvalType;
    @Expose
    @SerializedName("ApprovalTime")
    public String                             approvalTime;
    @Expose
    @SerializedName("ApprovalUserName")
    public String                             approvalUserName;

    @Expose
    @SerializedName("OATravelApplyOrder")
    public String                             oATravelApplyOrder;


    public long                               countDown;
    public int                                airlogoResId;
    public String                             className;
    public String                             airLineName;
    public String                             duration;
    public String                             takeOffTime;
    public String                             takeOffDate;
    public String                             orderDateStr;
    public String                             orderDate;
    public String                             dAirPortName;
    public String                             aAirPortName;
    public String                             arriveTime;
    public String                             arriveDate;
}
