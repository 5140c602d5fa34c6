/*
 * Holds a company travel policy as read by Gson: lists of reason codes for pre-booking, flight
 * price, flight rate, hotel and train, plus the flags, limits, city tiers and seat values that
 * govern booking. It extends CacheItem, whose clearData it overrides. The Parcelable support
 * covers only part of the data. writeToParcel writes the pre-booking fields, the price and hotel
 * values, the policy name, insurance, the five reason lists and the three booking switches, and
 * CREATOR reads them back in the same order. Other fields, such as orderRange, the city tiers and
 * the seat values, come back as null or 0 after a parcel round trip.
 */
package com.quaritia.android.business.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CorpPolicyResponse  extends CacheItem implements Parcelable,Serializable {


    /**
     * readFromParcel needs this no-argument constructor, and Gson also uses it, so the list
     * initialisers below run.
     */
    public CorpPolicyResponse(){
    };
    /**
     * The reason lists start empty, not null, so a list stays iterable when the JSON omits its
     * key.
     */
    @Expose
    @SerializedName("PreBookReasonCodeN")
    public ArrayList<ReasonModel> preBookingReason=new ArrayList<ReasonModel>();

    @Expose
    @SerializedName("FltPricelReasonCodeN")
    public ArrayList<ReasonModel> fltPriceReason=new ArrayList<ReasonModel>();

    @Expose
    @SerializedName("HotelReasonCodeN")
    public ArrayList<ReasonModel> hotelReason=new ArrayList<ReasonModel>();

    @Expose
    @SerializedName("FltRateReasonCodeN")
    public ArrayList<ReasonModel> fltRateReason=new ArrayList<ReasonModel>();

    @Expose
    @SerializedName("TrainlReasonCodeN")
    public ArrayList<ReasonModel> trainReason=new ArrayList<ReasonModel>();


    @Expose
    @SerializedName("IsNeedRC_FltN")
    public String fltPriceRc;

    @Expose
    @SerializedName("PreMinute")
    public int preMinute;

     @Expose
    @SerializedName("HotelRC")
    public String hotelRc;

    @Expose
    @SerializedName("FltDiscountRC")
    public int discountRc;

    @Expose
    @SerializedName("HtlAmountLimtMax")
    public int hotelAmountLimtMax;

    @Expose
    @SerializedName("PolicyName")
    public String policyName;

    @Expose
    @SerializedName("Insurance")
    public String insuranceRc;

    @Expose
    @SerializedName("IsFltDiscountRC")
    public String isFltDiscountRC;

    @Expose
    @SerializedName("IsNeedFltRC")
    public String isNeedFltRC;

    @Expose
    @SerializedName("FltPreBookRC")
    public String fltPreBookRC;

    @Expose
    @SerializedName("FltPreBookDays")
    public int fltPreBookDays;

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
    @SerializedName("OrderRange")
    public int orderRange;

    /**
     * The city tier is held as one string rather than a list.
     */
    @Expose
    @SerializedName("OneCityItems")
    public String firstLevelCities; // 一级城市

    @Expose
    @SerializedName("HtlOneAmountMax")
    public int hotelOneAmountMax; // 预订一级城市酒店最高价格

    @Expose
    @SerializedName("TwoCityItems")
    public String secondLevelCities; // 二级城市

    @Expose
    @SerializedName("IsNeedIns_Trn")
    public String isTrainNeedInsurance; // 是否需要为员工购买保险服务

    @Expose
    @SerializedName("IsNeedRC_Trn")
    public String isTrainNeedRC; // 是否需要预订超标理由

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
    @SerializedName("HtlTwoAmountMax")
    public int hotelTwoAmountMax; // 预订二级城市酒店最高价格


    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This write order is the parcel format: readFromParcel must read the same types in the
        // same order. For example, the first readString gets fltPreBookRC and the next readInt
        // gets fltPreBookDays. Swapping two lines on one side shifts every later value.
        parcel.writeString(fltPreBookRC);
        parcel.writeInt(fltPreBookDays);

        parcel.writeString(fltPriceRc);
        parcel.writeInt(preMinute);
        parcel.writeString(hotelRc);
        parcel.writeInt(discountRc);
        parcel.writeInt(hotelAmountLimtMax);
        parcel.writeString(policyName);
        parcel.writeString(insuranceRc);

        // Each list is written as a length followed by its elements, each through ReasonModel's
        // own writeToParcel, in this order: preBooking, fltPrice, hotel, train, fltRate.
        parcel.writeTypedList(preBookingReason);
        parcel.writeTypedList(fltPriceReason);
        parcel.writeTypedList(hotelReason);
        parcel.writeTypedList(trainReason);
        parcel.writeTypedList(fltRateReason);
        parcel.writeString(isFltBooking);
        parcel.writeString(isHotelBooking);
        parcel.writeString(isTrainBooking);
    }

    public static final Parcelable.Creator<CorpPolicyResponse> CREATOR
            = new Parcelable.Creator<CorpPolicyResponse>() {

        @Override
        public CorpPolicyResponse createFromParcel(Parcel parcel) {
            // Delegates to readFromParcel below, which mirrors writeToParcel.
            return readFromParcel(parcel);
        }

        @Override
        public CorpPolicyResponse[] newArray(int i) {

            // Lets Parcel build a typed array of this class; its entries start as null.
            return createArray(i);
        }

        public CorpPolicyResponse[] createArray(int i) {
            return new CorpPolicyResponse[i];
        }


        public CorpPolicyResponse readFromParcel(Parcel parcel) {
            // A fresh object whose initialisers create empty lists, which are replaced below.
            CorpPolicyResponse response1 = new CorpPolicyResponse();

            response1.fltPreBookRC = parcel.readString();
            response1.fltPreBookDays = parcel.readInt();
            response1.fltPriceRc = parcel.readString();
            response1.preMinute = parcel.readInt();
            response1.hotelRc = parcel.readString();
            response1.discountRc = parcel.readInt();
            response1.hotelAmountLimtMax = parcel.readInt();
            response1.policyName = parcel.readString();
            response1.insuranceRc = parcel.readString();

            // readTypedList rebuilds each element with ReasonModel.CREATOR. The five lists are
            // read in the same order writeToParcel wrote them.
            ArrayList<ReasonModel> preBook = new ArrayList<ReasonModel>();
            parcel.readTypedList(preBook, ReasonModel.CREATOR);
            response1.preBookingReason = preBook;

            ArrayList<ReasonModel> fltPrice = new ArrayList<ReasonModel>();
            parcel.readTypedList(fltPrice, ReasonModel.CREATOR);
            response1.fltPriceReason = fltPrice;

            ArrayList<ReasonModel> hotel = new ArrayList<ReasonModel>();
            parcel.readTypedList(hotel, ReasonModel.CREATOR);
            response1.hotelReason = hotel;

            ArrayList<ReasonModel> train = new ArrayList<ReasonModel>();
            parcel.readTypedList(train, ReasonModel.CREATOR);
            response1.trainReason = train;

            ArrayList<ReasonModel> fltRate = new ArrayList<ReasonModel>();
            parcel.readTypedList(fltRate, ReasonModel.CREATOR);
            response1.fltRateReason = fltRate;

            // Read last because writeToParcel writes the three booking switches last.
            response1.isFltBooking = parcel.readString();
            response1.isHotelBooking =  parcel.readString();
            response1.isTrainBooking =  parcel.readString();


            return response1;
        }
    };

    @Override
    public void clearData() {

    }

}
