/*
 * One room price policy with booking, guarantee and cancel terms and its daily HotelsRoomPriceInfo
 * list, parsed from JSON by Gson and passed between Android components as a Parcelable.
 * writeToParcel and the CREATOR's createFromParcel must handle the same fields in the same order,
 * and only part of the JSON fields take part in that round trip. index and isSelected are local
 * fields without @Expose.
 */
package com.quaritia.android.business.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HotelsRoomPricePolicie implements Parcelable {

    @Expose
    @SerializedName("PolicyID")
    public String policyId;
    @Expose
    @SerializedName("PolicyName")
    public String policyName;
    @Expose
    @SerializedName("OTAType")
    public int otaType;
    @Expose
    @SerializedName("OTAPolicyID")
    public String otaPolicyId;
    @Expose
    @SerializedName("AdvDays")
    public int advDays;
    @Expose
    @SerializedName("ContinuousType")
    public int continuousType;
    @Expose
    @SerializedName("ContinuousFreeDays")
    public int continuousFreeDays;
    @Expose
    @SerializedName("ContinuousDays")
    public int continuousDays;
    @Expose
    @SerializedName("GuaranteeType")
    public int guaranteeType;
    @Expose
    @SerializedName("GuaranteeFlag")
    public int guaranteeFlag;

    @Expose
    @SerializedName("RoomTypeId")
    public String roomTypeId;
    @Expose
    @SerializedName("Breakfast")
    public String breakfast;
    @Expose
    @SerializedName("AvgPrice")
    public float avgPrice;
    @Expose
    @SerializedName("IsCanBook")
    public int isCanBook;
    @Expose
    @SerializedName("ServiceHtl")
    public float serviceHtl;
    @Expose
    @SerializedName("bedType")
    public String bedType;
    @Expose
    @SerializedName("CancelTime")
    public String CancelTime;
    @Expose
    @SerializedName("CancelRule")
    public String cancelRule;
    @Expose
    @SerializedName("CancelType")
    public String cancelType;

    @Expose
    @SerializedName("PriceInfos")
    public ArrayList<HotelsRoomPriceInfo> priceInfos;

    /**
     * Local position, not parceled, so a rebuilt copy has 0.
     */
    public int index;
    /**
     * Starts true for each new instance, including each one rebuilt from a parcel, since the
     * parcel does not carry it.
     */
    public boolean isSelected = true;


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * advDays, continuousType, continuousFreeDays, continuousDays, guaranteeFlag and breakfast are
     * not written, so a rebuilt copy holds 0 or null for them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(policyId);
        dest.writeString(policyName);
        dest.writeInt(otaType);
        dest.writeString(otaPolicyId);
        dest.writeInt(guaranteeType);
        // writeTypedList records the size first, or -1 for a null list, then each element writes
        // itself through HotelsRoomPriceInfo.writeToParcel.
        dest.writeTypedList(priceInfos);

        dest.writeString(roomTypeId);

        dest.writeFloat(avgPrice);
        dest.writeInt(isCanBook);
        dest.writeFloat(serviceHtl);
        dest.writeString(bedType);
        dest.writeString(cancelRule);
        dest.writeString(CancelTime);
        dest.writeString(cancelType);
    }


    public static final Parcelable.Creator<HotelsRoomPricePolicie> CREATOR = new Creator<HotelsRoomPricePolicie>() {
        public HotelsRoomPricePolicie createFromParcel(Parcel source) {
            HotelsRoomPricePolicie obj = new HotelsRoomPricePolicie();
            obj.policyId = source.readString();
            obj.policyName = source.readString();
            obj.otaType = source.readInt();
            obj.otaPolicyId = source.readString();
            obj.guaranteeType = source.readInt();


            // A fresh list is handed to readTypedList, so priceInfos is never null after
            // unparceling; a list written as null comes back empty.
            ArrayList<HotelsRoomPriceInfo> dataList = new ArrayList<HotelsRoomPriceInfo>();
            source.readTypedList(dataList, HotelsRoomPriceInfo.CREATOR);
            obj.priceInfos = dataList;

            obj.roomTypeId = source.readString();
            obj.avgPrice  = source.readFloat();
            obj.isCanBook = source.readInt();
            obj.serviceHtl = source.readFloat();
            obj.bedType = source.readString();
            obj.cancelRule = source.readString();
            // cancelRule is read before CancelTime, matching the write order; swapping either side
            // alone would exchange the two strings.
            obj.CancelTime = source.readString();
            obj.cancelType = source.readString();
            return obj;
        };

        public HotelsRoomPricePolicie[] newArray(int size) {
            return new HotelsRoomPricePolicie[size];
        }
    };
}
