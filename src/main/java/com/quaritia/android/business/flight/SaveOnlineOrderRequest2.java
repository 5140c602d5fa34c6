/*
 * Carries a full flight booking to "_1_1/SaveOnlineOrder", uncached: user and corp ids,
 * passengers, approval and cost center data, remarks, one or two routes, payment, delivery,
 * contacts and policy. Each field goes out under its annotated key, which often differs from the
 * Java name, so a rename is safe only while the annotation string is kept.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.business.comm.CheckApprovalCostCenterModel;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SaveOnlineOrderRequest2 extends BaseRequest {

    @Expose
    @SerializedName("UID")
    public String uid;
    /**
     * corpId is an int here while FlightOrderDetailResponse reads "CorpID" as a String; convert
     * when copying between them.
     */
    @Expose
    @SerializedName("CorpID")
    public int corpId;
    /**
     * Primitive ints such as checkPersons, approvalCostId, costCenterType, costCenterId, mailCode,
     * passengerQuantity and policyId are always sent, as 0 when unset, unlike null Strings, which
     * Gson omits by default.
     */
    @Expose
    @SerializedName("CheckPers")
    public int checkPersons;
    @Expose
    @SerializedName("Passengers")
    public ArrayList<PassengerOrderModel> passengers;
    @Expose
    @SerializedName("IsApproval")
    public boolean isApproval;
    @Expose
    @SerializedName("ApprovalCostID")
    public int approvalCostId;
    @Expose
    @SerializedName("Addition")
    public String addition;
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
    public String noteTipOne;
    @Expose
    @SerializedName("NoteTooLTipTwo")
    public String noteTipTwo;
    @Expose
    @SerializedName("NoteTooLTipThree")
    public String noteTipThree;
    /**
     * Sent as a JSON array of CheckApprovalCostCenterModel objects; an empty array goes out as []
     * and null is omitted by default.
     */
    @Expose
    @SerializedName("ApprovalCustomers")
    public CheckApprovalCostCenterModel[] approvalCustomers;
    @Expose
    @SerializedName("CostCenterType")
    public int costCenterType;
    @Expose
    @SerializedName("CostCenterId")
    public int costCenterId;
    @Expose
    @SerializedName("OATravelApplyOrder")
    public String oaTravelApplyOrder;
    @Expose
    @SerializedName("BoardingCheck")
    public String boardingCheck;
    @Expose
    @SerializedName("MailCode")
    public int mailCode;
    /**
     * departCities1, arriveCities1, departDate1 and firstRoute describe the first route; the
     * fields ending in 2 with secondRoute form the matching second group, and each group is
     * serialized independently, so fields left null in one group are simply absent.
     */
    @Expose
    @SerializedName("DepartCity1")
    public String[] departCities1;
    @Expose
    @SerializedName("ArriveCity1")
    public String[] arriveCities1;
    @Expose
    @SerializedName("DepartDate1")
    public String departDate1;
    @Expose
    @SerializedName("ClassType")
    public String classType;
    @Expose
    @SerializedName("PassengerQuantity")
    public int passengerQuantity;
    @Expose
    @SerializedName("PassengerType")
    public String passengerType;
    @Expose
    @SerializedName("FeeType")
    public String feeType;
    @Expose
    @SerializedName("BookingType")
    public String bookingType;
    @Expose
    @SerializedName("FirstRoute")
    public FlightFareInfo firstRoute;
    @Expose
    @SerializedName("TravelReasonCode")
    public String travelReasonCode;
    @Expose
    @SerializedName("TravelReasonRemark")
    public String travelReasonRemark;
    @Expose
    @SerializedName("DepartCity2")
    public String[] departCities2;
    @Expose
    @SerializedName("ArriveCity2")
    public String[] arriveCities2;
    @Expose
    @SerializedName("DepartDate2")
    public String departDate2;
    @Expose
    @SerializedName("SearchType")
    public String searchType;
    @Expose
    @SerializedName("SecRoute")
    public FlightFareInfo secondRoute;
    @Expose
    @SerializedName("PayType")
    public String payType;
    @Expose
    @SerializedName("HaoBaiPayWay")
    public String haoBaiPayWay;
    /**
     * Despite the name, deliveryType holds a DeliveryInfo object and is sent as a nested JSON
     * object.
     */
    @Expose
    @SerializedName("DeliveryType")
    public DeliveryInfo deliveryType;
    @Expose
    @SerializedName("Contacts")
    public ArrayList<ContactInfo> contacts;
    @Expose
    @SerializedName("PolicyID")
    public int policyId;
    @Expose
    @SerializedName("PolicyUID")
    public String policyUid;

    /**
     * The only key here in lower camel case, "deviceId".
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
