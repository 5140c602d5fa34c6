/*
 * Holds policy settings as Gson reads them: reason-code lists, numeric limits and string flags for
 * flights, hotels and trains. It can also be sent as a Parcelable, where writeToParcel and
 * CREATOR.createFromParcel must handle the same fields in the same order, because a Parcel is read
 * back by position. Only some of the fields take that route; the others come back as null or 0
 * after unparceling.
 */
package com.veltatro.android.business.account;

import com.syvovio.android.business.account.ReasonModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CorpPolicyResponse extends BaseResponse implements Parcelable, Serializable{

    @Override
	public void clearData() {
	}

    @Expose
    @SerializedName("FltPreBookRC")
    public String fltPreBookRC;

    @Expose
    @SerializedName("FltPreBookDays")
    public int fltPreBookDays;

    /**
     * The JSON key IsNeedRC_FltN fills fltPriceRc. Several keys and field names differ like this,
     * so search by key when matching server data.
     */
    @Expose
    @SerializedName("IsNeedRC_FltN")
    public String fltPriceRc;

    @Expose
    @SerializedName("IsFltDiscountRC")
    public String isFltDiscountRC;


    @Expose
    @SerializedName("FltDiscountRC")
    public int discountRc;

    @Expose
    @SerializedName("HotelRC")
    public String hotelRc;

    @Expose
    @SerializedName("HtlAmountLimtMax")
    public int hotelAmountLimtMax;


    @Expose
    @SerializedName("HtlOneAmountMax")
    public int hotelOneAmountMax;

    @Expose
    @SerializedName("HtlTwoAmountMax")
    public int hotelTwoAmountMax;

    /**
     * The reason lists start empty, so a newly constructed response holds empty lists rather than
     * null. writeTypedList and readTypedList need ReasonModel to be Parcelable.
     */
    @Expose
    @SerializedName("PreBookReasonCodeN")
    public ArrayList<ReasonModel> preBookingReason = new ArrayList<ReasonModel>();

    @Expose
    @SerializedName("FltPricelReasonCodeN")
    public ArrayList<ReasonModel> fltPriceReason = new ArrayList<ReasonModel>();

    @Expose
    @SerializedName("HotelReasonCodeN")
    public ArrayList<ReasonModel> hotelReason = new ArrayList<ReasonModel>();

    @Expose
    @SerializedName("FltRateReasonCodeN")
    public ArrayList<ReasonModel> fltRateReason = new ArrayList<ReasonModel>();

    /**
     * Flags like this one arrive as strings, not booleans, so callers must compare their text.
     */
    @Expose
    @SerializedName("IsNeedFltRC")
    public String isNeedFltRC;

    @Expose
    @SerializedName("PreMinute")
    public int preMinute;

    @Expose
    @SerializedName("PolicyName")
    public String policyName;

    @Expose
    @SerializedName("Insurance")
    public String insuranceRc;

    @Expose
    @SerializedName("P_Common")
    public int commonSeat;

    @Expose
    @SerializedName("G_HightSpeed")
    public int gSeat;

    @Expose
    @SerializedName("D_Bullet")
    public int dSeat;

    @Expose
    @SerializedName("OneCityItems")
    public String firstLevelCities;

    @Expose
    @SerializedName("TwoCityItems")
    public String secondLevelCities;

    @Expose
    @SerializedName("TrainlReasonCodeN")
    public ArrayList<ReasonModel> trainReason = new ArrayList<ReasonModel>();

    @Expose
    @SerializedName("IsNeedRC_Trn")
    public String isTrainNeedRC;

    @Expose
    @SerializedName("OrderRange")
    public int orderRange;

    @Expose
    @SerializedName("IsFltBooking")
    public String isFltBooking;

    @Expose
    @SerializedName("IsHotelBooking")
    public String isHotelBooking;

    @Expose
    @SerializedName("IsTrainBooking")
    public String isTrainBooking;

    @Expose
    @SerializedName("IsNeedIns_Trn")
    public String isTrainNeedInsurance;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fltPreBookRC);
        dest.writeInt(fltPreBookDays);
        dest.writeString(fltPriceRc);
        dest.writeInt(preMinute);
        dest.writeString(hotelRc);
        dest.writeInt(discountRc);
        dest.writeInt(hotelAmountLimtMax);
        dest.writeString(policyName);
        dest.writeString(insuranceRc);
        dest.writeTypedList(preBookingReason);
        dest.writeTypedList(fltPriceReason);
        dest.writeTypedList(hotelReason);
        dest.writeTypedList(trainReason);
        dest.writeTypedList(fltRateReason);
        dest.writeString(isFltBooking);
        dest.writeString(isHotelBooking);
        dest.writeString(isTrainBooking);
    }

    /**
     * Creates an empty response and reads back exactly what writeToParcel wrote, in the same
     * order. For example, the fifth read is a string for hotelRc and the sixth is an int for
     * discountRc; swapping any pair on only one side misreads every later value.
     */
    public static final Creator<CorpPolicyResponse> CREATOR = new Creator() {
        public CorpPolicyResponse createFromParcel(Parcel source) {
            CorpPolicyResponse response = new CorpPolicyResponse();
            response.fltPreBookRC = source.readString();
            response.fltPreBookDays = source.readInt();
            response.fltPriceRc = source.readString();
            response.preMinute = source.readInt();
            response.hotelRc = source.readString();
            response.discountRc = source.readInt();
            response.hotelAmountLimtMax = source.readInt();
            response.policyName = source.readString();
            response.insuranceRc = source.readString();

            // Each list is read into a new ArrayList through ReasonModel.CREATOR, in the write
            // order preBooking, fltPrice, hotel, train, fltRate, which differs from the order the
            // fields are declared.
            ArrayList arrayList = new ArrayList();
            source.readTypedList(arrayList, ReasonModel.CREATOR);
            response.preBookingReason = arrayList;

            arrayList = new ArrayList();
            source.readTypedList(arrayList, ReasonModel.CREATOR);
            response.fltPriceReason = arrayList;

            arrayList = new ArrayList();
            source.readTypedList(arrayList, ReasonModel.CREATOR);
            response.hotelReason = arrayList;

            arrayList = new ArrayList();
            source.readTypedList(arrayList, ReasonModel.CREATOR);
            response.trainReason = arrayList;

            arrayList = new ArrayList();
            source.readTypedList(arrayList, ReasonModel.CREATOR);
            response.fltRateReason = arrayList;

            response.isFltBooking = source.readString();
            response.isHotelBooking = source.readString();
            response.isTrainBooking = source.readString();

            return response;
        }

        // Used by the Parcelable framework to allocate arrays; every slot starts as null.
        public CorpPolicyResponse[] newArray(int size) {
            return new CorpPolicyResponse[size];
        }
    };
}
