/*
 * Carries the contact and delivery details of an order. It is filled from JSON through the
 * @SerializedName keys and passed between Android components as a Parcelable. writeToParcel writes
 * the eleven fields as strings and ints in a fixed order, and CREATOR.createFromParcel reads them
 * back in that same order into a new instance. Adding or moving a field therefore means changing
 * both methods together.
 */
package com.syvovio.android.business.flight;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 订单中邮递信息
 */
public class FlightOrderContactor implements Parcelable,Serializable{
    @Expose
    @SerializedName("ContactName")
    public String contactName;
    @Expose
    @SerializedName("ContactMobile")
    public String ContactMobile;
    @Expose
    @SerializedName("DeliverTypeName")
    public String deliverTypeName;
    @Expose
    @SerializedName("DeliverType")
    public int deliverType;
    @Expose
    @SerializedName("DeliverAddress")
    public String deliverAddress;
    /**
     * deliverCity and deliverDistricts are int codes, not names, and stay 0 when the JSON leaves
     * them out.
     */
    @Expose
    @SerializedName("DeliverCity")
    public int deliverCity;
    @Expose
    @SerializedName("DeliverDistricts")
    public int deliverDistricts;
    @Expose
    @SerializedName("ReceiveName")
    public String receiveName;
    @Expose
    @SerializedName("ReceiveMobile")
    public String receiveMobile;
    @Expose
    @SerializedName("ReceivePhone")
    public String receivePhone;
    @Expose
    @SerializedName("DeliverStatus")
    public int deliverStatus;


    /**
     * Returns 0 because none of the written values are file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel carries no field tags and is read by position, so swapping two writeString
        // calls here would quietly swap those two fields on the reading side.
        dest.writeString(contactName);
        dest.writeString(ContactMobile);
        dest.writeString(deliverTypeName);
        dest.writeInt(deliverType);
        dest.writeString(deliverAddress);
        dest.writeInt(deliverCity);
        dest.writeInt(deliverDistricts);
        dest.writeString(receiveName);
        dest.writeString(receiveMobile);
        dest.writeString(receivePhone);
        dest.writeInt(deliverStatus);
    }


    public static final Parcelable.Creator<FlightOrderContactor> CREATOR = new Creator<FlightOrderContactor>() {
        @Override
        public FlightOrderContactor[] newArray(int size) {
            return null;
        }
        @Override
        public FlightOrderContactor createFromParcel(Parcel source) {
            // Builds the object with the implicit no-arg constructor and assigns each field in the
            // order writeToParcel used; a string written as null comes back as null.
            FlightOrderContactor orderContactor = new FlightOrderContactor();
            orderContactor.contactName = source.readString();
            orderContactor.ContactMobile = source.readString();
            orderContactor.deliverTypeName = source.readString();
            orderContactor.deliverType = source.readInt();
            orderContactor.deliverAddress = source.readString();
            orderContactor.deliverCity = source.readInt();
            orderContactor.deliverDistricts = source.readInt();
            orderContactor.receiveName = source.readString();
            orderContactor.receiveMobile = source.readString();
            orderContactor.receivePhone = source.readString();
            orderContactor.deliverStatus = source.readInt();
            return orderContactor;
        }

    };
}
