/*
 * Collects what a hotel order submission needs (dates, room, policy, contact, cost center, card
 * and guest list) and names the endpoint "_1_2/SubmitOrder" under the hotel business type. Caching
 * is off: isNeedCache returns false, the period is 0 and getRequestKey returns null. Most fields
 * have no @SerializedName, so under Gson's default naming their JSON key is the field name exactly
 * as spelled, capitals included. Renaming such a field changes the key that is sent.
 */
package com.syvovio.android.business.hotel;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.syvovio.android.hotel.model.CreditCardInfoModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SubmitHotelOrderRequest extends BaseRequest {
	@Expose
	public String GuaranteeType;
	@Expose
	public float GuaranteeAmoun;
	// 到港时间
	@Expose
	public String arriveTime;
	@Expose
	public String ApprovalCostID;
	// 房型ID
	@Expose
	public String roomTypeId;
	// 客户ID
	@Expose
	public String contactId;
	// 预订房间数
	@Expose
	public int roomNumber;
	// 联系人Email
	@Expose
	public String contentEmail;
	// 入住时间
	@Expose
	public String comeDate;
	// OTA类型
	@Expose
	public int OTAType;
	// OTA房型政策的ID
	@Expose
	public String OTAPolicyID;
	// OTA房型的ID　
	@Expose
	public int roomOTAType;
	/**
	 * SpecialRequies and the lower-case specialRequies further down are separate fields with
	 * separate keys, and setting one leaves the other unchanged.
	 */
	@Expose
	public String SpecialRequies;
	// 备注
	@Expose
	public String remarks;
	// OTA政策ID　　
	@Expose
	public String policyUid;
	// 违规原因编码
	@Expose
	public String reasonCode;
	@Expose
	public int hotelId;
	@Expose
	public int reserveType;

	// 城市ID
	@Expose
	public int cityId;
	@Expose
	@SerializedName("TravelReason")
	public String travelReason;
	@Expose
	@SerializedName("TravelReasonRemark")
	public String travelReasonRemark;
	@Expose
	public String MoreRemarkOne;
	@Expose
	public String MoreRemarkTwo;
	@Expose
	public String MoreRemarkThree;
	/**
	 * The Java name differs from the JSON key: this field goes out as MoreRemarkOneTitle, paired
	 * with MoreRemarkOne, and the next two follow the same pattern.
	 */
	@Expose
	@SerializedName("MoreRemarkOneTitle")
	public String noteTooLTipOne;
	@Expose
	@SerializedName("MoreRemarkTwoTitle")
	public String noteTooLTipTwo;
	@Expose
	@SerializedName("MoreRemarkThreeTitle")
	public String noteTooLTipThree;
	@Expose
	public boolean IsIntercepted;
	@Expose
	public String specialRequies;

	@Expose
	public String userIP;

	@Expose
	public String contactName;
	@Expose
	public String CostCenterName;
	@Expose
	public int CostCenterID;
	@Expose
	public int CostCenterType;
	@Expose
	public int ccIndex;
	@Expose
	public String ccValue;

	@Expose
	public String guestMobile;

	@Expose
	public String contactMobile;
	@Expose
	public int confirmType;

	@Expose
	public int feeType;
	@Expose
	public CreditCardInfoModel creditCardInfo;

	@Expose
	public String regTime;

	@Expose
	public String leaveDate;

	/**
	 * Each entry becomes one object in the guests array; SubmitHotelOrderGuest defines its keys.
	 */
	@Expose
	public ArrayList<SubmitHotelOrderGuest> guests;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_HOTEL;
	}

	@Override
	public String getInterfaceName() {
		return "_1_2/SubmitOrder";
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
