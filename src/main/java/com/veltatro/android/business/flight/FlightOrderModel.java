/*
 * Holds the full detail of one flight order. Gson fills the annotated fields from the order JSON,
 * including nested passengers, flight segments, changes, refunds, the delivery contact and
 * insurances. The class is Serializable, so Java serialization also walks every nested list and
 * object, and their types must be Serializable too. The trailing block of fields has no JSON key
 * and stays at its default after parsing.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.business.account.ContactModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FlightOrderModel implements Serializable {
	
	@Expose
	@SerializedName("Contacts")
	public ArrayList<ContactModel> contacts;
	@Expose
	@SerializedName("CheckAmount")
	public int checkAmount;
	@Expose
	@SerializedName("ID")
	public String id;
	@Expose
	@SerializedName("SUPOrderID")
	public String supOrderId;
	@Expose
	@SerializedName("OrderSource")
	public String orderSource;
	@Expose
	@SerializedName("CreateTime")
	public String createTime;
	@Expose
	@SerializedName("CancelTime")
	public String cancelTime;
	@Expose
	@SerializedName("RejectReason")
	public String rejectReason;
	@Expose
	@SerializedName("Note")
	public String note;
	/**
	 * A float keeps only about seven significant digits, so an amount such as 12345.67 is held as
	 * 12345.669921875.
	 */
	@Expose
	@SerializedName("Amount")
	public float amount;
	@Expose
	@SerializedName("ExpensesType")
	public String expensesType;
	@Expose
	@SerializedName("ApprovalUID")
	public String approvalUID;
	@Expose
	@SerializedName("ApprovalUserName")
	public String approvalUserName;
	@Expose
	@SerializedName("ApprovalTime")
	public String approvalTime;
	@Expose
	@SerializedName("ApprovalType")
	public String approvalType;
	@Expose
	@SerializedName("ApprovalStatus")
	public int approvalStatus;
	@Expose
	@SerializedName("ApprovalRemark")
	public String approvalRemark;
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
	@SerializedName("NoteTooLTipOne")
	public String noteTooLTipOne;
	@Expose
	@SerializedName("NoteTooLTipTwo")
	public String noteTooLTipTwo;
	@Expose
	@SerializedName("NoteTooLTipThree")
	public String noteTooLTipThree;
	@Expose
	@SerializedName("OATravelApplyOrder")
	public String oATravelApplyOrder;

	@Expose
	@SerializedName("Status")
	public int status;	
	@Expose
	@SerializedName("StatusStr")
	public String statusStr;	
	@Expose
	@SerializedName("TravelReasonCode")
	public String travelReasonCode;
	@Expose
	@SerializedName("TravelReasonRemark")
	public String travelReasonRemark;
	@Expose
	@SerializedName("PaySerialId")
	public String paySerialId;//支付ID
	@Expose
	@SerializedName("PayString")
	public String payString;//如果能直接支付，返回对应的支付信息
	/**
	 * None of the lists has an initializer, so each one is null when the response lacks its key
	 * and needs a null check before iterating.
	 */
	@Expose
	@SerializedName("FltPassengers")
	public ArrayList<FlightOrderPassengerModel> passengers;
	@Expose
	@SerializedName("Flts")
	public ArrayList<OrderFlightModel> flights;
	@Expose
    @SerializedName("Changes")
    public ArrayList<ChangeModel> changes;
	@Expose
    @SerializedName("Refunds")
    public ArrayList<RefundModel> refunds;
	/**
	 * The FltDeliver key binds to the contactor. That class is Serializable as well as Parcelable,
	 * so it serializes along with the order.
	 */
	@Expose
	@SerializedName("FltDeliver")
	public FlightOrderContactor contactor;
	
	@Expose
	@SerializedName("FlightWay")
	public String flightWay;
	
	@Expose
	@SerializedName("FltInsurances")
	public ArrayList<FlightOrderInsurance> insurances;
	
	/**
	 * This is a boxed Float, unlike the primitive fields, so it stays null when ServerFee is
	 * absent instead of reading as 0. Unboxing it without a check throws NullPointerException.
	 */
	@Expose
	@SerializedName("ServerFee")
	public Float serverFee;

    @Expose
    @SerializedName("SendTicketFee")
	public Float sendTicketFee;

    /**
     * InsuranceFee is bound as an int, whereas the server and ticket fees above are nullable
     * Floats.
     */
    @Expose
    @SerializedName("InsuranceFee")
    public int insuranceFee;

	public long countDown;

	public String airLineName;
	public String className;
	public String takeOffDate;//起飞日期
	public String takeOffTime;//起飞时间
	public String arriveTime;
	public String aAirPortName;
    public String dAirPortName;
    public String arriveDate;
	public int airlogoResId;
    public String orderDate;
    public String orderDateStr;//中文时间
    public String duration;//消耗的时间

}
