/*
 * Describes one person in a list, such as a passenger or employee. It holds identity, department,
 * travel policy limits, booking and RC flags, and a list of IDCardModel documents. Fields marked
 * Expose are filled by Gson from JSON. The other public fields hold values the app sets or
 * computes while a screen uses the object. writeToParcel and CREATOR copy only a subset of fields,
 * in one shared order. Everything else, for example email, birthday, seat values, cost center
 * selections and the list display flags, returns to its declared default after crossing a Parcel.
 */
package com.syvovio.android.business.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.veltatro.android.business.comm.GetCostCenterModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 人员列表Model
 *
 */
public class PersonModel implements Parcelable {
    @Expose
    @SerializedName("UniqueID")
    public String uId;

    @Expose
    @SerializedName("PassengerID")
    public int passengerId;

    @Expose
    @SerializedName("UserName")
    public String userName;

    @Expose
    @SerializedName("CorpUID")
    public String corpUID;

    @Expose
    @SerializedName("DeptID")
    public int deptId;

    @Expose
    @SerializedName("DeptName")
    public String deptName;

    @Expose
    @SerializedName("PolicyID")
    public int policyId;

    @Expose
    @SerializedName("PolicyName")
    public String policyName;


    @Expose
    @SerializedName("PreMinute")
    public int preMinute;


    @Expose
    @SerializedName("LastMinute")
    public int lastMinute;


    /**
     * Of the three hotel limits, only hotelAmountLimitMax is written to the Parcel; the other two
     * read back as 0.
     */
    @Expose
    @SerializedName("HtlAmountLimtMax")
    public int hotelAmountLimitMax;

    @Expose
    @SerializedName("HtlOneAmountMax")
    public int hotelOneAmountMax;

    @Expose
    @SerializedName("HtlTwoAmountMax")
    public int hotelTwoAmountMax;

    @Expose
    @SerializedName("EmployeeID")
    public String employeeId;

    /**
     * Bound to the key IsEmoloyee exactly as written; changing that string changes which JSON key
     * Gson reads.
     */
    @Expose
    @SerializedName("IsEmoloyee")
    public boolean isEmployee;

    @Expose
    @SerializedName("IsServer")
    public boolean isServerCard;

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
    @SerializedName("FullENName")
    public String fullENName;

    @Expose
    @SerializedName("Email")
    public String email;

    @Expose
    @SerializedName("Mobilephone")
    public String mobile;

    @Expose
    @SerializedName("Birthday")
    public String birthday;

    /**
     * None of the three seat fields is written to the Parcel, so each reads back as 0 after
     * unparceling.
     */
    @Expose
    @SerializedName("G_HightSpeed")
    public int gSeat;

    @Expose
    @SerializedName("D_Bullet")
    public int dSeat;

    @Expose
    @SerializedName("P_Common")
    public int commonSeat;

    @Expose
    @SerializedName("Insurance")
    public String insuranceRc;

    @Expose
    @SerializedName("HotelPolicyTitle")
    public String hotelPolicy;

    @Expose
    @SerializedName("FlightPolicyTitle")
    public String flightPolicy;

    /**
     * Starts empty, so code can add cards without a null check when the JSON carries no IDCardList
     * key.
     */
    @Expose
    @SerializedName("IDCardList")
    public ArrayList<IDCardModel> cardList = new ArrayList<IDCardModel>();

    //机票准点率 是否需要输入RC(1,0)
    @Expose
    @SerializedName("IsNeedFltRC")
    public String isNeedFltRC;

    /***********计算用字段*************/
    //是否有个人信息管理权限
    public boolean hasAdminAccess;

    //是否是员工（搜索联系人）
    public boolean isEmployeeList;

    //当前选中的成本中心
    public CostCenterSelectItem costCenter;

    /**
     * Set by app code rather than JSON and not parceled, so it is null on an unparceled copy.
     */
    public GetCostCenterModel costCenterModel;

    //当前选中证件
    public IDCardModel mSelectedCard;

    public String applyUserName;

    /**
     * Defaults to the string "0" and is one of the few non-JSON fields written to the Parcel, so
     * its value survives the round trip.
     */
    public String isSend = "0";

    @Expose
    @SerializedName("DefaultCostCenter")
    public int defaultCostCenter;

    @Expose
    @SerializedName("ApprovalType")
    public int approvalType;

    public GetInsuranceModel insurance;

    public GetCostCenterModel[] getCostCenterModels;


    /**
     * These two day counts are parceled right after lastMinute and before hotelAmountLimitMax, not
     * in declaration order.
     */
    @Expose
    @SerializedName("FltPreBookDays")
    public int fltPreBookDays;
    @Expose
    @SerializedName("IntFltPreBookDays")
    public int intFltPreBookDays;
    @Expose
    @SerializedName("OrderRange")
    public int orderRange;
    //国内机票是否需要补交RC
    @Expose
    @SerializedName("IsNeedRC_FltN")
    public String isNeedRCFltN;
    @Expose
    @SerializedName("FltPreBookRC")
    public String fltPreBookRC;

    @Expose
    @SerializedName("HotelRC")
    public String hotelRC;

    @Expose
    @SerializedName("FltDiscountRC")
    public int fltDiscountRC;
    @Expose
    @SerializedName("IsFltDiscountRC")
    public String isFltDiscountRC;

    @Expose
    @SerializedName("IsNeedRC_Trn")
    public String isNeedRC_Trn;

    @Expose
    @SerializedName("IsHotelBooking")
    public String isHotelBooking;

    @Expose
    @SerializedName("IsFltBooking")
    public String isFltBooking;

    public String flightPolicyDesc; // 机票政策内容
    @Expose
    @SerializedName("IsTrainBooking")
    public String isTrainBooking;
    public String hotelPolicyDesc;// 酒店政策内容
    public String trainPolicyDesc;// 火车政策内容


    /**************非json数据*************/
    public int costId;
    /**
     * Set by app code; none of these contact fields is parceled.
     */
    public String fax;
    public String telephone;
    public String gender;
    public String country;
    public String nameFirstLetter;
    public String contactConfirmtype;
    /***********************************非json数据标志*************************************/
    public int index;
    public int isLoading = 0; //ListView下载状态 0:加载 1:完成
    /**
     * These display flags start with the values shown; none is written to the Parcel, so an
     * unparceled copy always has these defaults again.
     */
    public boolean isUserCNName = true;
    public boolean hasColor = false;
    public boolean isSendSMS = true;
    public boolean isHotelSendMessage = true;
    public boolean isTitle = false;

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed sequence that createFromParcel replays. Adding a field means
     * inserting the write here and the matching read at the same position below.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uId);
        dest.writeInt(this.passengerId);
        dest.writeString(this.userName);
        dest.writeString(this.corpUID);
        dest.writeInt(this.deptId);
        dest.writeString(this.deptName);
        dest.writeInt(this.policyId);
        dest.writeString(this.policyName);
        dest.writeInt(this.preMinute);
        dest.writeInt(this.lastMinute);
        dest.writeInt(this.fltPreBookDays);
        dest.writeInt(this.intFltPreBookDays);
        dest.writeInt(this.hotelAmountLimitMax);
        dest.writeString(this.employeeId);
        dest.writeString(this.mobile);
        // Booleans are stored as ints, with true written as 0 and false as 1, and createFromParcel
        // maps 0 back to true. For example, isEmployee true writes 0, which reads back as true.
        // Both sides must keep this mapping.
        dest.writeInt(this.isEmployee ? 0 : 1);
        dest.writeInt(this.isServerCard ? 0 : 1);
        dest.writeString(this.hotelPolicy);
        dest.writeString(this.flightPolicy);
        // Each card is written through IDCardModel.writeToParcel, so a card's cardPeriodStr does
        // not travel with it.
        dest.writeTypedList(cardList);
        dest.writeString(this.firstName);
        dest.writeString(this.middleName);
        dest.writeString(this.lastName);
        dest.writeString(this.fullENName);
        // hasAdminAccess is computed by the app, not read from JSON, yet it is parceled with the
        // same 0-for-true encoding.
        dest.writeInt(this.hasAdminAccess ? 0 : 1);

        // From here the writes leave declaration order: defaultCostCenter, approvalType and the
        // booking strings follow hasAdminAccess, matching the read order below.
        dest.writeInt(this.defaultCostCenter);
        dest.writeInt(this.approvalType);
        dest.writeString(this.isHotelBooking);
        dest.writeString(this.isFltBooking);
        dest.writeString(this.isTrainBooking);
        dest.writeString(this.isSend);
        dest.writeString(this.isNeedFltRC);
    }

    public static final Parcelable.Creator<PersonModel> CREATOR = new Parcelable.Creator<PersonModel>() {
        @Override
        public PersonModel createFromParcel(Parcel source) {
            // Built with the implicit no-argument constructor, so fields not read below keep their
            // initialisers, such as isUserCNName true, isLoading 0 and an empty cardList before it
            // is replaced.
            PersonModel mPersonModel = new PersonModel();
            mPersonModel.uId = source.readString();
            mPersonModel.passengerId = source.readInt();
            mPersonModel.userName = source.readString();
            mPersonModel.corpUID = source.readString();
            mPersonModel.deptId = source.readInt();
            mPersonModel.deptName = source.readString();
            mPersonModel.policyId = source.readInt();
            mPersonModel.policyName = source.readString();


            mPersonModel.preMinute = source.readInt();
            mPersonModel.lastMinute = source.readInt();
            mPersonModel.fltPreBookDays = source.readInt();
            mPersonModel.intFltPreBookDays = source.readInt();


            mPersonModel.hotelAmountLimitMax = source.readInt();
            mPersonModel.employeeId = source.readString();
            mPersonModel.mobile = source.readString();
            // 0 maps to true, mirroring the inverted boolean encoding in writeToParcel.
            mPersonModel.isEmployee = source.readInt() == 0 ? true : false;
            mPersonModel.isServerCard = source.readInt() == 0 ? true : false;
            mPersonModel.hotelPolicy = source.readString();
            mPersonModel.flightPolicy = source.readString();

            // read in the same order as writeToParcel writes
            ArrayList<IDCardModel> list = new ArrayList<IDCardModel>();
            // Fills a fresh list using IDCardModel.CREATOR, so each card comes back with only its
            // five parceled fields.
            source.readTypedList(list, IDCardModel.CREATOR);
            mPersonModel.cardList = list;

            mPersonModel.firstName = source.readString();
            mPersonModel.middleName = source.readString();
            mPersonModel.lastName = source.readString();
            mPersonModel.fullENName = source.readString();

            // Same 0-for-true decoding as the other booleans.
            mPersonModel.hasAdminAccess = source.readInt() == 0 ? true : false;

            mPersonModel.defaultCostCenter = source.readInt();
            mPersonModel.approvalType = source.readInt();
            mPersonModel.isHotelBooking = source.readString();
            mPersonModel.isFltBooking = source.readString();
            mPersonModel.isTrainBooking = source.readString();

            mPersonModel.isSend = source.readString();

            mPersonModel.isNeedFltRC = source.readString();

            return mPersonModel;
        }

        @Override
        public PersonModel[] newArray(int size) {
            return new PersonModel[size];
        }
    };
}
