/*
 * Holds one order participant: name, cost center, shared amount, mobile number and SMS flag. Gson
 * maps it from JSON, and it implements both Parcelable and Serializable, so either mechanism can
 * copy it.
 */
package com.syvovio.android.business.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 订单参与人实体
 */
public class HotelOrderGuest implements Parcelable,Serializable {

    @Expose
    @SerializedName("UserName")
    public String userName;//姓名

    @Expose
    @SerializedName("CostCenter")
    public String costCenter;//成本中心

    @Expose
    @SerializedName("ShareAmount")
    public int shareAmount;//分摊金额

    @Expose
    @SerializedName("UserMobile")
    public String userMobile;//手机号码

    /**
     * isSend is a String, not a boolean, so it carries whatever text the JSON holds.
     */
    @Expose
    @SerializedName("IsSend")
    public String isSend;//是否发送短信

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all five fields in the order createFromParcel reads them: userName, costCenter,
        // shareAmount, userMobile, isSend. Reordering only one side would put values into the
        // wrong fields.
        dest.writeString(userName);
        dest.writeString(costCenter);
        dest.writeInt(shareAmount);
        dest.writeString(userMobile);
        dest.writeString(isSend);
    }

    public static final Creator<HotelOrderGuest> CREATOR = new Creator<HotelOrderGuest>() {
        @Override
        public HotelOrderGuest createFromParcel(Parcel source) {
            // Starts from a new instance and fills each field from the Parcel in write order.
            HotelOrderGuest guest = new HotelOrderGuest();
            guest.userName=source.readString();
            guest.costCenter=source.readString();
            guest.shareAmount=source.readInt();
            guest.userMobile=source.readString();
            guest.isSend=source.readString();
            return guest;
        }

        @Override
        public HotelOrderGuest[] newArray(int size) {
           return null;
        }
    };
}
