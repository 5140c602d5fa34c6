/*
 * Holds one guest on a hotel order, decoded by Gson and able to travel both as a Parcel and
 * through Java serialization. writeToParcel writes five fields in order, and readFromParcel reads
 * them back in the same order. HotelOrderModel writes and reads its guest list through these two
 * methods, so this layout is nested inside its parcel.
 */
package com.veltatro.android.business.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HotelOrderGuest implements Parcelable, Serializable {
	
	@Expose
    @SerializedName("UserName")
	public String userName;
	
	@Expose
    @SerializedName("CostCenter")
	public String costCenter;
	
	/**
	 * shareAmount is an int, so a fractional amount in the JSON cannot be held here.
	 */
	@Expose
    @SerializedName("ShareAmount")
	public int shareAmount;
	
	@Expose
    @SerializedName("UserMobile")
	public String userMobile;
	
	/**
	 * isSend is a String, not a boolean, so it goes through writeString and readString like the
	 * other text fields.
	 */
	@Expose
    @SerializedName("IsSend")
	public String isSend;

	@Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userName);
        dest.writeString(this.costCenter);
        dest.writeInt(this.shareAmount);
        dest.writeString(this.userMobile);
        dest.writeString(this.isSend);
    }

    public static final Creator<HotelOrderGuest> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }

        public HotelOrderGuest readFromParcel(Parcel in) {
        	HotelOrderGuest result = new HotelOrderGuest();
            result.userName = in.readString();
            result.costCenter = in.readString();
            result.shareAmount = in.readInt();
            result.userMobile = in.readString();
            result.isSend = in.readString();
            return result;
        }

        public HotelOrderGuest[] createArray(int size) {
            return null;
        }
    };
}
