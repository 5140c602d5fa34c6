/*
 * Holds one passenger of an order, mapped from JSON and passed between Android components as a
 * Parcelable. writeToParcel and CREATOR.createFromParcel exchange eleven values by position.
 * costCenterID is declared before approvalType but is written and read last, so the parcel layout
 * follows those two methods and not the order of the field declarations.
 */
package com.syvovio.android.business.flight;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FlightOrderPassengerModel implements Parcelable,Serializable{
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
    /**
     * id is an int while orderID is a String, so passenger and order identifiers use different
     * types.
     */
    @Expose
    @SerializedName("ID")
    public int id;
    @Expose
    @SerializedName("OrderID")
    public String orderID;
    @Expose
    @SerializedName("Status")
    public int status;
    @Expose
    @SerializedName("CostCenterID")
    public int costCenterID;
    @Expose
    @SerializedName("ApprovalType")
    public int approvalType;
    /**
     * isSendSMS is an int flag rather than a boolean, so any number the server sends is kept
     * unchanged.
     */
    @Expose
    @SerializedName("IsSendSMS")
    public int isSendSMS;
    @Expose
    @SerializedName("Mobile")
    public String mobile;

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that createFromParcel must mirror exactly.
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
        // costCenterID is written last to match the final readInt in createFromParcel; moving it
        // next to status would mean moving that read as well.
        dest.writeInt(costCenterID);
    }


    public static final Parcelable.Creator<FlightOrderPassengerModel> CREATOR = new Creator<FlightOrderPassengerModel>() {
        @Override
        public FlightOrderPassengerModel[] newArray(int size) {
            return null;
        }
        @Override
        public FlightOrderPassengerModel createFromParcel(Parcel source) {
            // Takes values in the exact order written, so a parcel built with a different layout
            // would put values into the wrong fields.
            FlightOrderPassengerModel passengerModel = new FlightOrderPassengerModel();
            passengerModel.passengerName = source.readString();
            passengerModel.cardTypeName = source.readString();
            passengerModel.cardTypeNumber = source.readString();
            passengerModel.customizeItem1 = source.readString();
            passengerModel.id = source.readInt();
            passengerModel.orderID = source.readString();
            passengerModel.status = source.readInt();
            passengerModel.approvalType = source.readInt();
            passengerModel.isSendSMS = source.readInt();
            passengerModel.mobile = source.readString();
            passengerModel.costCenterID = source.readInt();
            return passengerModel;
        }

    };
}
