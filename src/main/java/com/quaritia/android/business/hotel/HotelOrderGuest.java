/*
 * Holds one guest on a hotel order, with cost center, shared amount, mobile number and a send
 * flag, bound from JSON by Gson. It is both Parcelable and Serializable so it can travel either
 * way. HotelOrderModel parcels its guest list through this class's CREATOR.
 */
package com.quaritia.android.business.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HotelOrderGuest implements Parcelable, Serializable{
    @SerializedName("UserName")
    @Expose
    public String userName;//入住人
    @SerializedName("CostCenter")
    @Expose
    public String costCenter;//成本中心
    @SerializedName("ShareAmount")
    @Expose
    public int shareAmount;//成本分摊
    @SerializedName("UserMobile")
    @Expose
    public String userMobile;//手机号码
    /**
     * isSend is a string rather than a boolean, so it is parceled with writeString, and any check
     * on it has to compare text.
     */
    @SerializedName("IsSend")
    @Expose
    public String isSend;//是否发送信息成功

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(userName);
        parcel.writeString(costCenter);
        // shareAmount is the only int among the five values, so its write and read must stay at
        // the third position to keep the strings around it aligned.
        parcel.writeInt(shareAmount);
        parcel.writeString(userMobile);
        parcel.writeString(isSend);
    }

    public static final Creator<HotelOrderGuest> CREATOR = new Creator<HotelOrderGuest>() {
        @Override
        public HotelOrderGuest[] newArray(int size) {
            return null;
        }

        @Override
        public HotelOrderGuest createFromParcel(Parcel parcel) {
            // The five values are read back in the exact order writeToParcel writes them:
            // userName, costCenter, shareAmount, userMobile, isSend.
            HotelOrderGuest hotelOrderGuest = new HotelOrderGuest();
            hotelOrderGuest.userName = parcel.readString();
            hotelOrderGuest.costCenter = parcel.readString();
            hotelOrderGuest.shareAmount = parcel.readInt();
            hotelOrderGuest.userMobile = parcel.readString();
            hotelOrderGuest.isSend = parcel.readString();
            return hotelOrderGuest;
        }
    };
}
