/*
 * Hotel order submission request, routed to the submit order path. Most exposed fields have no
 * @SerializedName, so Gson keys them by field name under whatever naming policy its instance uses.
 * The travel reason and remark title fields use the capitalised keys given. Cost center shares and
 * a credit card model are sent as nested objects.
 */
package com.veltatro.android.business.hotel;

import com.veltatro.android.enumtype.BusinessEnum;
import com.veltatro.android.hotel.model.CreditCardInfoModel;
import com.veltatro.android.api.BaseRequest;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SubmitOrderRequest extends BaseRequest {

	/**
	 * Ids, counts and the pay and invoice types are primitive ints, so they are always sent, as 0
	 * when unset.
	 */
	@Expose
	public int hotelId;

	@Expose
	public int roomTypeId;

	@Expose
	public String hotelName;

	@Expose
	public String roomTypeName;

	@Expose
	public int roomNumber;

	@Expose
	public int personNumber;

	@Expose
	public int cityId;

	@Expose
	public String comeDate;

	@Expose
	public String leaveDate;

	@Expose
	public int guaranteeType;

	@Expose
	public String ratePlanId;

	@Expose
	public int policyId;

	/**
	 * The total goes out as a string while discount is a float; no conversion happens here.
	 */
	@Expose
	public String totalAmount;

	@Expose
	public float discount;

	@Expose
	public String userName;

	@Expose
	public String userMobile;

	@Expose
	public String userUid;

	@Expose
	public String userEmail;

	@Expose
	public String arrivalTime;

	@Expose
	public String bedType;

	@Expose
	public String breakfast;

	@Expose
	public String cancelRule;

	/**
	 * approvalFlag is an int, but approvalId and approvalStatus are strings here, whereas
	 * ApprovalSearchRequest2 sends ApprovalID and ApprovalStatus as ints.
	 */
	@Expose
	public int approvalFlag;

	@Expose
	public String approvalId;

	@Expose
	public String approvalPersonUid;
	
	@Expose
	public String approvalStatus;

	@Expose
	public String specialRequest;

	@Expose
	public int orderSource;

	@Expose
	public String contactName;

	@Expose
	public String contactPhone;

	@Expose
	public String contactEmail;

	/**
	 * This field and the next four set explicit capitalised keys; the other fields rely on their
	 * field names.
	 */
	@Expose
	@SerializedName("TravelReason")
	public String travelReason;

	@Expose
	@SerializedName("TravelReasonRemark")
	public String travelReasonRemark;

	@Expose
	@SerializedName("MoreRemarkOneTitle")
	public String moreRemarkOneTitle;

	@Expose
	@SerializedName("MoreRemarkTwoTitle")
	public String moreRemarkTwoTitle;

	@Expose
	@SerializedName("MoreRemarkThreeTitle")
	public String moreRemarkThreeTitle;

	@Expose
	public String otherInfo;

	/**
	 * 成本中心信息
	 */
	@Expose
	public ArrayList<CostCenterShare> costCenters;

	@Expose
	public int payType;

	@Expose
	public String payAccount;

	@Expose
	public int invoiceType;
	/**
	 * Uses CreditCardInfoModel, a different type from the CreditCardInfo that
	 * SubmitWarrantyRequest sends.
	 */
	@Expose
	public CreditCardInfoModel creditCardInfo;

	/**
	 * A plain boolean, so it is sent as false unless set.
	 */
	@Expose
	public boolean isGuaranteed;

	@Expose
	public String remark;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_HOTEL;
	}

	@Override
	public String getInterfaceName() {
		return HotelApiPaths.SUBMIT_ORDER;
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
