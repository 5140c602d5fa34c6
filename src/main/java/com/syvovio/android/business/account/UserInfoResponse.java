/*
 * Holds the user profile and travel-policy settings decoded from one JSON reply: identity, company
 * and department, per-product booking flags, corporate-pay switches, hotel amount limits, ID cards
 * and train seat values. Every mapped field names its JSON key explicitly, and several Java names
 * differ from their keys, so the keys fix the wire format. It is Serializable with a pinned
 * serialVersionUID, so it can be stored or passed in Java serialized form.
 */
package com.syvovio.android.business.account;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class UserInfoResponse extends BaseResponse implements Serializable {
	/**
	 * Pinning this ID keeps earlier serialized copies readable after compatible changes; without
	 * it, the JVM would compute an ID from the class shape that changes with any field edit.
	 */
	private static final long serialVersionUID = 7818514274619058800L;
	@Expose
	@SerializedName("UID")
	public String uid;
	@Expose
	@SerializedName("HasPolicy")
	public int hasPolicy;
	/**
	 * Typed as String rather than boolean, so the flag is kept as the raw text sent.
	 */
	@Expose
	@SerializedName("IsNeedRC_FltN")
	public String isFltNeedRC;
	@Expose
	@SerializedName("IsNeedRC_Trn")
	public String isTrainNeedRC;
	@Expose
	@SerializedName("PolicyID")
	public int policyID;
    @Expose
    @SerializedName("SourceFlag")
    public int sourceFlag;
	@Expose
	@SerializedName("BoardingCheck")
	public int boardingCheck;
	@Expose
	@SerializedName("LastMinute")
	public int lastMinute;
	@Expose
	@SerializedName("PreMinute")
	public int preMinute;
	@Expose
	@SerializedName("OrderRange")
	public int orderRange;
	@Expose
	@SerializedName("OrderForSelf")
	public int orderForSelf;
	@Expose
	@SerializedName("Insurance")
	public String insurance;
	@Expose
	@SerializedName("InsurePurchaseType")
	public int insurePurchaseType;

	@Expose
	@SerializedName("IsFltBooking")
	public String isFltBooking;
	/**
	 * The Java name canUserCorpPay reads the key "CanUseCorpPay"; the per-product variants below
	 * keep their own key spellings too, for example zcUseCorpPay reads "ZCCanUseCorpPay".
	 */
	@Expose
	@SerializedName("CanUseCorpPay")
	public int canUserCorpPay;
	@Expose
	@SerializedName("FCanUseCorpPay")
	public int fCanUseCorpPay;
	@Expose
	@SerializedName("TCanUseCorpPay")
	public int tCanUseCorpPay;
	@Expose
	@SerializedName("FPCanUseCorpPay")
	public int fpCanUseCorpPay;
	@Expose
	@SerializedName("HCanUseCorpPay")
	public int hCanUseCorpPay;
	@Expose
	@SerializedName("ZCCanUseCorpPay")
	public int zcUseCorpPay;
	@Expose
	@SerializedName("FltPreBookDays")
	public int fltPreBookDays;
	@Expose
	@SerializedName("FltPreBookRC")
	public String fltPreBookRC;
	@Expose
	@SerializedName("CorpID")
	public int corpID;
	@Expose
	@SerializedName("CorpName")
	public String corpName;
	@Expose
	@SerializedName("CorpUID")
	public String corpUID;

	@Expose
	@SerializedName("IsHotelBooking")
	public String isHotelBooking;
	@Expose
	@SerializedName("HotelRC")
	public String hotelRC;
	@Expose
	@SerializedName("IsTrainBooking")
	public String isTrainBooking;
    /**
     * The hotelAmountLimtMax, hotelOneAmountMax and hotelTwoAmountMax fields read keys that start
     * with "Htl", not "hotel".
     */
    @Expose
    @SerializedName("HtlAmountLimtMax")
    public int hotelAmountLimtMax;
    @Expose
    @SerializedName("HtlOneAmountMax")
    public int hotelOneAmountMax;
    @Expose
    @SerializedName("HtlTwoAmountMax")
    public int hotelTwoAmountMax;

	@Expose
	@SerializedName("DeptID")
	public int deptID;
	@Expose
	@SerializedName("DeptName")
	public String deptName;
	@Expose
	@SerializedName("PolicyName")
	public String policyName;
	@Expose
	@SerializedName("ApprovalType")
	public int approvalType;
	@Expose
	@SerializedName("EmployeeID")
	public String employeeID;
	@Expose
	@SerializedName("UserName")
	public String userName;
	
	@Expose
	@SerializedName("FirstName")
	public String firstName;
	@Expose
	@SerializedName("MiddleName")
	public String middleName;
	@Expose
	@SerializedName("LastName")
	public String lastName;
	@Expose
	@SerializedName("Email")
	public String userEmail;
	@Expose
	@SerializedName("Logo")
	public String logo;
	/**
	 * The key is "Mobilephone" with a lower-case p, which differs from the field name mobile.
	 */
	@Expose
	@SerializedName("Mobilephone")
	public String mobile;
	@Expose
	@SerializedName("Gender")
	public String gender;
	@Expose
	@SerializedName("Birthday")
	public String birthday;
	@Expose
	@SerializedName("Country")
	public String country;
	/**
	 * Starts as an empty list; because Gson builds the object through the public no-arg
	 * constructor, a reply without "IDCardList" leaves this list empty rather than null.
	 */
	@Expose
	@SerializedName("IDCardList")
	public ArrayList<IDCardModel> cardList = new ArrayList<IDCardModel>();
	
	/**
	 * Has no Expose annotation, so Gson with Expose-only filtering neither reads nor writes it; it
	 * starts as null.
	 */
	public IDCardModel mSelectedCard;
	
	@Expose
	@SerializedName("AccessLevel")
	public int accessLevel;
	
	@Expose
	@SerializedName("FltDiscountRC")
	public int fltDiscountRC;//差旅审批（企业差标当前生效国内飞机票折扣原因）
	/**
	 * This key starts with a lower-case "is", unlike the capitalised keys around it; it holds
	 * text, whereas fltDiscountRC above is an int.
	 */
	@Expose
	@SerializedName("isFltDiscountRC")
	public String isFltDiscountRC;//差旅控制（是否需要折扣原因）
	@Expose
	@SerializedName("FltDefaultNumber")
	public int fltDefaultNumber;//默认乘客格式数量
	@Expose
	@SerializedName("FltInsuranePrId")
	public String fltInsuranePrId;//保险配置编号
	@Expose
	@SerializedName("DefaultCostCenter")
	public int defaultCostCenter;//默认成本中心ID 没有为0
	@Expose
	@SerializedName("CorpAccountSMSVerify")
	public int corpAccountSMSVerify;

	@Expose
	@SerializedName("P_Common")
	public int commonSeat; // 普通
	@Expose
	@SerializedName("D_Bullet")
	public int dSeat; // 动子

	@Expose
	@SerializedName("G_HightSpeed")
	public int gSeat; // 高速

	/**
	 * The explicit public no-arg constructor lets Gson and other reflective builders create
	 * instances with field initializers such as cardList applied.
	 */
	public UserInfoResponse() {
	}
}
