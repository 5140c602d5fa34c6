/*
 * Holds one passenger of a flight order, filled by Gson from JSON and passable as a Parcel or
 * through Java serialization. The parcel carries ten of the eleven fields; costCenterID is not
 * written, so it comes back as 0 after unparceling.
 */
package com.quaritia.android.business.flight;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FlightOrderPassengerModel implements Parcelable, Serializable {
    @Expose
    @SerializedName("IsSendSMS")
    public int    isSendSMS;
    @Expose
    @SerializedName("Mobile")
    public String mobile;

    @Expose
    @SerializedName("PassengerName")
    public String passengerName;
    @Expose
    @SerializedName("CardTypeName")
    public String cardTypeName;
    @Expose
    @SerializedName("CardTypeNumber")
    public String cardTypeNumber;
    @Expose
    @SerializedName("CustomizeItem1")
    public String customizeItem1;

    @Expose
    @SerializedName("ID")
    public int    id;
    @Expose
    @SerializedName("OrderID")
    public String orderID;
    /**
     * Not part of the parcel, so only Gson and Java serialization carry its value.
     */
    @Expose
    @SerializedName("CostCenterID")
    public int    costCenterID;

    @Expose
    @SerializedName("Status")
    public int    status;
    @Expose
    @SerializedName("ApprovalType")
    public int    approvalType;

    /**
     * Reads four strings, then id, orderID, status, approvalType, isSendSMS and mobile, the same
     * order writeToParcel writes. A new field must be added at the same position on both sides.
     */
    public static final Creator<FlightOrderPassengerModel> CREATOR = new Creator<FlightOrderPassengerModel>() {
        @Override
        public FlightOrderPassengerModel createFromParcel(Parcel src) {
            FlightOrderPassengerModel model = new FlightOrderPassengerModel();
            model.passengerName = src.readString();
            model.cardTypeName = src.readString();
            model.cardTypeNumber = src.readString();
            model.customizeItem1 = src.readString();
            model.id = src.readInt();
            model.orderID = src.readString();
            model.status = src.readInt();
            model.approvalType = src.readInt();
            model.isSendSMS = src.readInt();
            model.mobile = src.readString();
            return model;
        }

        @Override
        public FlightOrderPassengerModel[] newArray(int size) {
            return null;
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The parcel order differs from the declaration order, with isSendSMS and mobile written last;
     * the CREATOR depends on this exact sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(passengerName);
        dest.writeString(cardTypeName);
        dest.writeString(cardTypeNumber);
        dest.writeString(customizeItem1);
        dest.writeInt(id);
        dest.writeString(orderID);
        dest.writeInt(status);
        dest.writeInt(approvalType);
        dest.writeInt(isSendSMS);
        dest.writeString(mobile);
    }
}
