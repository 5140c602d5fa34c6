/*
 * Room price policy that Gson fills from JSON and that can pass between Android components as a
 * Parcelable. writeToParcel writes a subset of the fields in a fixed order, and CREATOR's read
 * restores them in exactly that order. The nested price infos go through
 * HotelsRoomPriceInfo.CREATOR. Fields outside that subset come back at their defaults in a
 * parceled copy.
 */
package com.veltatro.android.business.hotel;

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
    @SerializedName("ContinuousDays")
    public int continuousDays;
    @Expose
    @SerializedName("AdvDays")
    public int advDays;
    @Expose
    @SerializedName("ContinuousFreeDays")
    public int continuousFreeDays;
    @Expose
    @SerializedName("ContinuousType")
    public int continuousType;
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
    public String cancelTime;
    @Expose
    @SerializedName("CancelRule")
    public String cancelRule;
    @Expose
    @SerializedName("CancelType")
    public String cancelType;
    @Expose
    @SerializedName("AvgPrice")
    public float avgPrice;
    /**
     * Parceled as a typed list, so each element goes through HotelsRoomPriceInfo's own writer and
     * reader.
     */
    @Expose
    @SerializedName("PriceInfos")
    public ArrayList<HotelsRoomPriceInfo> priceInfos;

    // 这两个字段在后台没有值
    public int value;
    /**
     * Starts true and, like value, is not parceled. A copy read from a Parcel therefore has
     * enabled true and value 0, whatever the source held.
     */
    public boolean enabled = true;

    /**
     * Returns 0 since nothing here writes file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in this order: policyId, policyName, otaType, otaPolicyId, guaranteeType,
     * priceInfos, roomTypeId, avgPrice, isCanBook, serviceHtl, bedType, cancelRule, cancelTime,
     * cancelType. read must follow the same order. continuousDays, advDays, continuousFreeDays,
     * continuousType, guaranteeFlag and breakfast are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(policyId);
        dest.writeString(policyName);
        dest.writeInt(otaType);
        dest.writeString(otaPolicyId);
        dest.writeInt(guaranteeType);
        dest.writeTypedList(priceInfos);
        dest.writeString(roomTypeId);
        dest.writeFloat(avgPrice);
        dest.writeInt(isCanBook);
        dest.writeFloat(serviceHtl);
        dest.writeString(bedType);
        dest.writeString(cancelRule);
        dest.writeString(cancelTime);
        dest.writeString(cancelType);
    }

    public static final Parcelable.Creator<HotelsRoomPricePolicie>
            CREATOR = new Parcelable.Creator<HotelsRoomPricePolicie>() {
        // Delegates to read, which holds the field order.
        public HotelsRoomPricePolicie createFromParcel(Parcel in) {
            return read(in);
        }

        public HotelsRoomPricePolicie[] newArray(int size) {
            return readArray(size);
        }

        public HotelsRoomPricePolicie read(Parcel in) {
            HotelsRoomPricePolicie hotelRoomInfo = new HotelsRoomPricePolicie();
            hotelRoomInfo.policyId = in.readString();
            hotelRoomInfo.policyName = in.readString();
            hotelRoomInfo.otaType = in.readInt();
            hotelRoomInfo.otaPolicyId = in.readString();
            hotelRoomInfo.guaranteeType = in.readInt();
            // A fresh list is always assigned, so priceInfos on a copy built by read is non-null.
            ArrayList<HotelsRoomPriceInfo> infos = new ArrayList<>();
            in.readTypedList(infos, HotelsRoomPriceInfo.CREATOR);
            hotelRoomInfo.priceInfos = infos;
            hotelRoomInfo.roomTypeId = in.readString();
            hotelRoomInfo.avgPrice = in.readFloat();
            hotelRoomInfo.isCanBook = in.readInt();
            hotelRoomInfo.serviceHtl = in.readFloat();
            hotelRoomInfo.bedType = in.readString();
            // cancelRule is read before cancelTime because writeToParcel writes them in that
            // order.
            hotelRoomInfo.cancelRule = in.readString();
            hotelRoomInfo.cancelTime = in.readString();
            hotelRoomInfo.cancelType = in.readString();
            return hotelRoomInfo;
        }

        // Returns an empty array of the requested size.
        public HotelsRoomPricePolicie[] readArray(int size) {
            return new HotelsRoomPricePolicie[size];
        }
    };
}
