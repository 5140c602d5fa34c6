/*
 * Carries a full flight booking to _1_1/SaveOnlineOrder: policy, route, cost centre, approval,
 * passengers, contacts, delivery and remark fields, each sent under its SerializedName key. A
 * booking can hold two routes, each with its own depart and arrive city arrays, depart date and
 * FlightFirstRoute object, and the 1 and 2 suffixes must stay paired. Caching is off and no
 * request key is given.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.business.comm.CheckApprovalCostCenterModel;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SaveOnlineOrderRequest extends BaseRequest {

	@Expose
	@SerializedName("PolicyID")
	public int policyID;
	@Expose
	@SerializedName("PolicyUID")
	public String policyUID;
	@Expose
	@SerializedName("SearchType")
	public String searchType;
	@Expose
	@SerializedName("BookingType")
	public String bookingType;
	@Expose
	@SerializedName("PassengerType")
	public String passengerType;
	/**
	 * City values go out as JSON arrays of strings, not as single strings.
	 */
	@Expose
	@SerializedName("DepartCity1")
	public String[] departCity1;
	@Expose
	@SerializedName("ArriveCity1")
	public String[] arriveCity1;
	@Expose
	@SerializedName("DepartCity2")
	public String[] departCity2;
	@Expose
	@SerializedName("ArriveCity2")
	public String[] arriveCity2;
	@Expose
	@SerializedName("DepartDate1")
	public String departDate1;
	/**
	 * When no second route is used, leaving this field, departCity2, arriveCity2 and secRoute null
	 * lets Gson's default drop them from the body.
	 */
	@Expose
	@SerializedName("DepartDate2")
	public String departDate2;
	@Expose
	@SerializedName("ApprovalCostID")
	public int approvalCostID;
	@Expose
	@SerializedName("OATravelApplyOrder")
	public String oATravelApplyOrder;
	@Expose
	@SerializedName("CorpID")
	public int corpID;
	@Expose
	@SerializedName("CheckPers")
	public int checkPers;
	@Expose
	@SerializedName("CostCenterType")
	public int costCenterType;
	@Expose
	@SerializedName("CostCenterId")
	public int costCenterId;
	@Expose
	@SerializedName("UID")
	public String UID;
	/**
	 * isApproval defaults to false. Int fields such as approvalCostID, corpID, checkPers,
	 * costCenterType, costCenterId and mailCode go out as 0 when unset, because Gson never omits
	 * primitives.
	 */
	@Expose
	@SerializedName("IsApproval")
	public boolean isApproval;
	@Expose
	@SerializedName("TravelReasonCode")
	public String travelReasonCode;
	@Expose
	@SerializedName("TravelReasonRemark")
	public String travelReasonRemark;
	@Expose
	@SerializedName("Addition")
	public String addition;
	@Expose
	@SerializedName("ClassType")
	public String classType;
	@Expose
	@SerializedName("MailCode")
	public int mailCode;
	@Expose
	@SerializedName("FeeType")
	public String feeType;
	@Expose
	@SerializedName("PayType")
	public String payType;
	@Expose
	@SerializedName("HaoBaiPayWay")
	public String haoBaiPayWay;
	@Expose
	@SerializedName("BoardingCheck")
	public String boardingCheck;
	@Expose
	@SerializedName("Contacts")
	public ArrayList<FlightContactModel> contacts;
	@Expose
	@SerializedName("Passengers")
	public ArrayList<FlightPassenger> passengers;
	@Expose
	@SerializedName("DeliveryType")
	public FlightDeliveryModel deliveryType;
	/**
	 * passengerQuantity is sent as set and is not computed from the passengers list.
	 */
	@Expose
	@SerializedName("PassengerQuantity")
	public int passengerQuantity;
	@Expose
	@SerializedName("FirstRoute")
	public FlightFirstRoute firstRoute;
	/**
	 * The second route reuses the FlightFirstRoute type under the key SecRoute.
	 */
	@Expose
	@SerializedName("SecRoute")
	public FlightFirstRoute secRoute;
	@Expose
	@SerializedName("ApprovalCustomers")
	public CheckApprovalCostCenterModel[] approvalCustomers;
	@Expose
	@SerializedName("NoteTooLTipTwo")
	public String noteTooLTipTwo;
	@Expose
	@SerializedName("NoteTooLTipThree")
	public String noteTooLTipThree;
	@Expose
	@SerializedName("NoteTooLTipOne")
	public String noteTooLTipOne;
	@Expose
	@SerializedName("MoreRemarkOne")
	public String moreRemarkOne;
	@Expose
	@SerializedName("MoreRemarkTwo")
	public String moreRemarkTwo;
	@Expose
	@SerializedName("MoreRemarkThree")
	public String moreRemarkThree;
	/**
	 * deviceId is the only key in this request written in lower camel case.
	 */
	@Expose
	@SerializedName("deviceId")
	public String deviceId;


	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_FLIGHT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_1/SaveOnlineOrder";
	}

	@Override
	public boolean isNeedCache() {
		return false;
	}

	@Override
	public long getCachePeriod() {
		return 0;
	}

	@Override
	public String getRequestKey() {
		return null;
	}

}
