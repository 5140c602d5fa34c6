/*
 * Corporate travel policy: booking limits, seat types, city tiers and lists of reason codes,
 * parsed from JSON by Gson. It can also be sent through an Android Parcel, where writeToParcel and
 * CREATOR must handle the same fields in the same order. Only the fields written in writeToParcel
 * survive a parcel round trip. The rest, such as orderRange, the seat ints, the city lists and
 * isNeedFltRC, come back at their Java defaults. Many yes/no flags arrive as strings rather than
 * booleans.
 */
package com.syvovio.android.business.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements both Parcelable and Serializable, so it can be passed as either kind of extra. Gson
 * still reads and writes only through the exposed fields.
 */
public class CorpPolicyResponse extends CachedResponse implements Parcelable, Serializable {

    /**
     * 范围订单
     */
    @Expose
    @SerializedName(value = "OrderRange")
    public int orderRange;

    /**
     * 机票预定提前额
     */
    @Expose
    @SerializedName(value = "FltPreBookDays")
    public int fltPreBookDays;

    /**
     * 机票预定提前多少RC
     */
    @Expose
    @SerializedName(value = "FltPreBookRC")
    public String fltPreBookRC;

    /**
     * 机票预定提前费率 百分比%
     */
    @Expose
    @SerializedName(value = "IsFltDiscountRC")
    public String isFltDiscountRC;

    /**
     * 当前实际消费机票提前预定费率 百分比%
     */
    @Expose
    @SerializedName(value = "IsNeedRC_FltN")
    public String fltPriceRc;

    /**
     * 提前订单时间打折
     */
    @Expose
    @SerializedName(value = "PreMinute")
    public int preMinute;

    /**
     * 提前订单获取的折扣
     */
    @Expose
    @SerializedName(value = "HotelRC")
    public String hotelRc;

    /**
     * 折扣RC
     */
    @Expose
    @SerializedName(value = "FltDiscountRC")
    public int discountRc;

    /**
     * 报销的RC
     */
    @Expose
    @SerializedName(value = "IsNeedRC_Trn")
    public String isTrainNeedRC;

    /**
     * 需要购买保险
     */
    @Expose
    @SerializedName(value = "IsNeedIns_Trn")
    public String isTrainNeedInsurance;

    /**
     * P,Common,座位类型
     */
    @Expose
    @SerializedName(value = "P_Common")
    public int commonSeat;

    /**
     * D,Bullet,座位类型
     */
    @Expose
    @SerializedName(value = "D_Bullet")
    public int dSeat;

    /**
     * G,HightSpeed,座位类型
     */
    @Expose
    @SerializedName(value = "G_HightSpeed")
    public int gSeat;

    /**
     * 一线城市
     */
    @Expose
    @SerializedName(value = "OneCityItems")
    public String firstLevelCities;

    /**
     * 二线城市
     */
    @Expose
    @SerializedName(value = "TwoCityItems")
    public String secondLevelCities;

    /**
     * 前往一线城市的酒店预定额(单天)
     */
    @Expose
    @SerializedName(value = "HtlOneAmountMax")
    public int hotelOneAmountMax;

    /**
     * 前往二线城市的酒店预定额(单天)
     */
    @Expose
    @SerializedName(value = "HtlTwoAmountMax")
    public int hotelTwoAmountMax;

    /**
     * 酒店预订最大额(单天)
     */
    @Expose
    @SerializedName(value = "HtlAmountLimtMax")
    public int hotelAmountLimtMax;

    /**
     * 政策名称，用于显示
     */
    @Expose
    @SerializedName(value = "PolicyName")
    public String policyName;

    /**
     * 是否需要填写购买保险
     */
    @Expose
    @SerializedName(value = "Insurance")
    public String insuranceRc;

    /**
     * 机票预定提前额预定超时原因
     */
    @Expose
    @SerializedName(value = "PreBookReasonCodeN")
    public ArrayList<ReasonModel> preBookingReason = new ArrayList<ReasonModel>();

    /**
     * AirLinePrice政策下实际消费的PriceRC超时原因
     */
    @Expose
    @SerializedName(value = "FltPricelReasonCodeN")
    public ArrayList<ReasonModel> fltPriceReason = new ArrayList<ReasonModel>();

    /**
     * 超过酒店预定额预定酒店的原因
     */
    @Expose
    @SerializedName(value = "HotelReasonCodeN")
    public ArrayList<ReasonModel> hotelReason = new ArrayList<ReasonModel>();

    /**
     * AirLinePriceRate政策下 Rate超过固定折扣Rate的机票原因
     */
    @Expose
    @SerializedName(value = "FltRateReasonCodeN")
    public ArrayList<ReasonModel> fltRateReason = new ArrayList<ReasonModel>();

    /**
     * 火车超标原因
     */
    @Expose
    @SerializedName(value = "TrainlReasonCodeN")
    public ArrayList<ReasonModel> trainReason = new ArrayList<ReasonModel>();

    /**
     * true，false 字符串 是否可以继续选择其他入口(机票)
     */
    @Expose
    @SerializedName(value = "IsFltBooking")
    public String isFltBooking;

    /**
     * Kept as a String like isFltBooking and isTrainBooking, and parcelled between those two.
     */
    @Expose
    @SerializedName(value = "IsHotelBooking")
    public String isHotelBooking;

    /**
     * true，false 字符串 是否可以继续选择其他入口(火车)
     */
    @Expose
    @SerializedName(value = "IsTrainBooking")
    public String isTrainBooking;

    /**
     * 是否需要填写超标原因
     */
    @Expose
    @SerializedName(value = "IsNeedFltRC")
    public String isNeedFltRC;

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nine scalar fields, then the five reason lists, then the three booking flags.
     * createFromParcel reads them back in this same order. Adding or moving a field means changing
     * both methods together; otherwise every later value is read from the wrong position.
     */
    @Override
    public void writeToParcel(Parcel out, int type) {
        // String and int writes alternate here, and the readString and readInt calls in CREATOR
        // must follow the same pattern.
        out.writeString(this.fltPreBookRC);
        out.writeInt(this.fltPreBookDays);
        out.writeString(this.fltPriceRc);
        out.writeInt(this.preMinute);
        out.writeString(this.hotelRc);
        out.writeInt(this.discountRc);
        out.writeInt(this.hotelAmountLimtMax);
        out.writeString(this.policyName);
        out.writeString(this.insuranceRc);
        // writeTypedList hands each element to ReasonModel's own writeToParcel, so the read side
        // must use ReasonModel.CREATOR.
        out.writeTypedList(preBookingReason);
        out.writeTypedList(fltPriceReason);
        out.writeTypedList(hotelReason);
        out.writeTypedList(trainReason);
        // fltRateReason is written after trainReason even though it is declared before it; the
        // read side keeps this order.
        out.writeTypedList(fltRateReason);
        out.writeString(this.isFltBooking);
        out.writeString(this.isHotelBooking);
        out.writeString(this.isTrainBooking);
    }

    /**
     * Rebuilds a response from a Parcel by calling the no-argument constructor, then assigning
     * fields in write order.
     */
    public static final Parcelable.Creator<CorpPolicyResponse> CREATOR = new Parcelable.Creator<CorpPolicyResponse>() {

        @Override
        public CorpPolicyResponse createFromParcel(Parcel in) {
            CorpPolicyResponse response = new CorpPolicyResponse();
            response.fltPreBookRC = in.readString();
            response.fltPreBookDays = in.readInt();
            response.fltPriceRc = in.readString();
            response.preMinute = in.readInt();
            response.hotelRc = in.readString();
            response.discountRc = in.readInt();
            response.hotelAmountLimtMax = in.readInt();
            response.policyName = in.readString();
            response.insuranceRc = in.readString();
            // Each list is read into a fresh ArrayList through ReasonModel.CREATOR, replacing the
            // empty list set by the field initialiser.
            ArrayList<ReasonModel> list = new ArrayList<ReasonModel>();
            in.readTypedList(list, ReasonModel.CREATOR);
            response.preBookingReason = list;
            ArrayList<ReasonModel> list2 = new ArrayList<ReasonModel>();
            in.readTypedList(list2, ReasonModel.CREATOR);
            response.fltPriceReason = list2;
            ArrayList<ReasonModel> list3 = new ArrayList<ReasonModel>();
            in.readTypedList(list3, ReasonModel.CREATOR);
            response.hotelReason = list3;
            ArrayList<ReasonModel> list4 = new ArrayList<ReasonModel>();
            in.readTypedList(list4, ReasonModel.CREATOR);
            response.trainReason = list4;
            ArrayList<ReasonModel> list5 = new ArrayList<ReasonModel>();
            // fltRateReason is read fifth, after trainReason, matching the write order.
            in.readTypedList(list5, ReasonModel.CREATOR);
            response.fltRateReason = list5;
            response.isFltBooking = in.readString();
            response.isHotelBooking = in.readString();
            response.isTrainBooking = in.readString();
            return response;
        }

        // Returns an array of the given size with every slot null, as Parcelable.Creator requires.
        @Override
        public CorpPolicyResponse[] newArray(int size) {
            return new CorpPolicyResponse[size];
        }
    };

    /**
     * Empty, so calling clearData() leaves every field, including the reason lists, as it was.
     */
    @Override
    public void clearData() {

    }
}
