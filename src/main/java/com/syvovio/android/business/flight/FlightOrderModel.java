/*
 * Describes one flight order in full. Order-level status, fees, notes and approval data come from
 * JSON keys, and nested lists hold contacts, insurances, flight legs, passengers, changes and
 * refunds. The fields from airlogoResId to countDown carry no annotations, except paySerialId, and
 * neither does orderDate. A Gson set to honour @Expose therefore leaves those at their defaults,
 * and other code must set them.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.business.account.ContactModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FlightOrderModel implements Serializable {

    public int airlogoResId; // 航司
    public String airLineName;
    public String takeOffTime;//起飞时间
    public String duration;//持续时间
    public String arriveTime;//到达时间
    public String takeOffDate;//时间
    public String arriveDate;//时间
    public String dAirPortName;//起飞机场
    public String aAirPortName;//到场机场
    @Expose
    @SerializedName("PaySerialId")
    public String paySerialId;
    public String className;
    public String orderDateStr;
    public long countDown;

    //机票相关
    @Expose
    @SerializedName("ID")
    public String id;/*订单编号*/
    @Expose
    @SerializedName("Status")
    public int status;
    @Expose
    @SerializedName("OrderSource")
    public String orderSource;/*航班来源*/
    @Expose
    @SerializedName("ExpensesType")
    public String expensesType;
    @Expose
    @SerializedName("TravelReasonCode")
    public String travelReasonCode;
    @Expose
    @SerializedName("TravelReasonRemark")
    public String travelReasonRemark;
    @Expose
    @SerializedName("OATravelApplyOrder")
    public String oATravelApplyOrder;
    @Expose
    @SerializedName("FlightWay")
    public String flightWay;
    @Expose
    @SerializedName("CheckAmount")
    public int checkAmount;
    public String orderDate;
    /**
     * serverFee and sendTicketFee are boxed Float, so a missing key leaves null, and unboxing into
     * arithmetic would throw NullPointerException. amount is a primitive float and falls back to
     * 0.
     */
    @Expose
    @SerializedName("ServerFee")
    public Float serverFee;
    /**
     * insuranceFee and checkAmount are ints while amount is a float, so mixing them in one
     * expression promotes the result to float.
     */
    @Expose
    @SerializedName("InsuranceFee")
    public int insuranceFee;
    @Expose
    @SerializedName("SendTicketFee")
    public Float sendTicketFee;
    @Expose
    @SerializedName("StatusStr")
    public String statusStr;
    @Expose
    @SerializedName("CancelTime")
    public String cancelTime;
    @Expose
    @SerializedName("SUPOrderID")
    public String supOrderId;
    @Expose
    @SerializedName("CreateTime")
    public String createTime;
    @Expose
    @SerializedName("NoteTooLTipOne")
    public String noteTooLTipOne;/*操作提示文字*/
    @Expose
    @SerializedName("NoteTooLTipTwo")
    public String noteTooLTipTwo;
    @Expose
    @SerializedName("NoteTooLTipThree")
    public String noteTooLTipThree;
    @Expose
    @SerializedName("PayString")
    public String payString;
    @Expose
    @SerializedName("MoreRemarkOne")
    public String moreRemarkOne;/*操作更多提示*/
    @Expose
    @SerializedName("MoreRemarkTwo")
    public String moreRemarkTwo;
    @Expose
    @SerializedName("MoreRemarkThree")
    public String moreRemarkThree;
    @Expose
    @SerializedName("Amount")
    public float amount;/*总金额*/
    @Expose
    @SerializedName("Note")
    public String note;/*说明*/
    @Expose
    @SerializedName("ApprovalTime")
    public String approvalTime;
    @Expose
    @SerializedName("ApprovalUID")
    public String approvalUID;
    @Expose
    @SerializedName("ApprovalUserName")
    public String approvalUserName;
    @Expose
    @SerializedName("ApprovalType")
    public String approvalType;
    @Expose
    @SerializedName("RejectReason")
    public String rejectReason;
    /**
     * approvalType is a String here but an int in FlightOrderPassengerModel, so the two cannot be
     * compared without conversion.
     */
    @Expose
    @SerializedName("ApprovalStatus")
    public int approvalStatus;
    @Expose
    @SerializedName("ApprovalRemark")
    public String approvalRemark;
    /**
     * This class is only Serializable, so Java serialization of a whole order succeeds only if
     * every nested type, such as FlightOrderContactor, is Serializable too.
     */
    @Expose
    @SerializedName("FltDeliver")
    public FlightOrderContactor contactor;
    /**
     * The nested lists start as null rather than empty, so a reply that leaves out, for example,
     * Refunds leaves refunds null, and callers must check before iterating.
     */
    @Expose
    @SerializedName("Contacts")
    public ArrayList<ContactModel> contacts = null;/*入住人电话信息*/
    @Expose
    @SerializedName("FltInsurances")
    public ArrayList<FlightOrderInsurance> insurances = null;/*保险信息*/
    @Expose
    @SerializedName("Flts")
    public ArrayList<OrderFlightModel> flights = null;/*行程信息*/
    @Expose
    @SerializedName("FltPassengers")
    public ArrayList<FlightOrderPassengerModel> passengers = null;/*乘机人*/
    @Expose
    @SerializedName("Changes")
    public ArrayList<ChangeModel> changes = null;/*改签信息*/
    @Expose
    @SerializedName("Refunds")
    public ArrayList<RefundModel> refunds = null;/*退票信息*/
}
