/*
 * Carries a complete online flight booking to "_1_1/SaveOnlineOrder". It holds user and corp ids,
 * payment and fee settings, policy and approval data, cost center and travel reason, passengers
 * and contacts, a first and a second route, and delivery data. Each field maps to an explicit
 * PascalCase key, except deviceId.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.business.comm.CheckApprovalCostCenterModel;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SaveOnlineOrderRequest2 extends BaseRequest {
    @Expose
    @SerializedName("UID")
    public String uid;
    /**
     * CorpID is an int here, while OrderDetailResponse reads CorpID as a string.
     */
    @Expose
    @SerializedName("CorpID")
    public int corpId;
    @Expose
    @SerializedName("deviceId")
    public String deviceId;
    @Expose
    @SerializedName("PayType")
    public String payType;
    @Expose
    @SerializedName("FeeType")
    public String feeType;
    @Expose
    @SerializedName("PolicyUID")
    public String policyUid;
    @Expose
    @SerializedName("PassengerType")
    public String passengerType;
    @Expose
    @SerializedName("PassengerQuantity")
    public int passengerQuantity;
    @Expose
    @SerializedName("PolicyID")
    public int policyId;
    @Expose
    @SerializedName("Addition")
    public String addition;
    @Expose
    @SerializedName("CheckPers")
    public int checkPers;
    /**
     * An array of CheckApprovalCostCenterModel from the comm package, which Gson writes as a JSON
     * array.
     */
    @Expose
    @SerializedName("ApprovalCustomers")
    public CheckApprovalCostCenterModel[] approvalCustomers;
    @Expose
    @SerializedName("OATravelApplyOrder")
    public String oaTravelApplyOrder;
    @Expose
    @SerializedName("BookingType")
    public String bookingType;
    @Expose
    @SerializedName("ClassType")
    public String classType;
    @Expose
    @SerializedName("SearchType")
    public String searchType;
    @Expose
    @SerializedName("IsApproval")
    public boolean isApproval;
    /**
     * The three NoteTooLTip fields and the three MoreRemark fields are independent strings, each
     * sent under its own numbered key.
     */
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
    @SerializedName("MoreRemarkOne")
    public String moreRemarkOne;
    @Expose
    @SerializedName("MoreRemarkTwo")
    public String moreRemarkTwo;
    @Expose
    @SerializedName("MoreRemarkThree")
    public String moreRemarkThree;
    /**
     * Cost center type, cost center id and approval cost id are ints, so any of them left unset
     * goes out as 0.
     */
    @Expose
    @SerializedName("CostCenterType")
    public int costCenterType;
    @Expose
    @SerializedName("CostCenterId")
    public int costCenterId;
    @Expose
    @SerializedName("TravelReasonCode")
    public String travelReasonCode;
    @Expose
    @SerializedName("TravelReasonRemark")
    public String travelReasonRemark;
    @Expose
    @SerializedName("ApprovalCostID")
    public int approvalCostId;
    @Expose
    @SerializedName("BoardingCheck")
    public String boardingCheck;
    /**
     * MailCode is an int here, whereas OrderContactInfo keeps MailCode as a string.
     */
    @Expose
    @SerializedName("MailCode")
    public int mailCode;
    @Expose
    @SerializedName("HaoBaiPayWay")
    public String haoBaiPayWay;
    @Expose
    @SerializedName("Passengers")
    public ArrayList<FlightPassengerInfo> passengers;
    @Expose
    @SerializedName("Contacts")
    public ArrayList<ContactInfo> contacts;
    /**
     * Route one uses DepartDate1, DepartCity1, ArriveCity1 and FirstRoute, and route two mirrors
     * it with the 2 keys and SecRoute. The city fields are string arrays, so {"A","B"} is written
     * as ["A","B"].
     */
    @Expose
    @SerializedName("DepartDate1")
    public String departDate1;
    @Expose
    @SerializedName("DepartCity1")
    public String[] departCity1;
    @Expose
    @SerializedName("ArriveCity1")
    public String[] arriveCity1;
    @Expose
    @SerializedName("FirstRoute")
    public FlightPriceInfo firstRoute;
    @Expose
    @SerializedName("DepartDate2")
    public String departDate2;
    @Expose
    @SerializedName("DepartCity2")
    public String[] departCity2;
    @Expose
    @SerializedName("ArriveCity2")
    public String[] arriveCity2;
    @Expose
    @SerializedName("SecRoute")
    public FlightPriceInfo secRoute;
    /**
     * Despite the key name DeliveryType, the value is a whole DeliveryInfo object rather than a
     * type code.
     */
    @Expose
    @SerializedName("DeliveryType")
    public DeliveryInfo deliveryType;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/SaveOnlineOrder";
    }

    /**
     * Caching is off, so getCachePeriod returns 0 and getRequestKey returns null.
     */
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
