/*
 * Carries the contact and delivery details of a flight order. Gson fills it from the JSON keys
 * named in the annotations, and it can move between Android components as a Parcel or through Java
 * serialization. writeToParcel and the CREATOR handle the same eleven fields in one fixed order,
 * so the two must always change together.
 */
package com.quaritia.android.business.flight;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FlightOrderContactor implements Parcelable, Serializable {

    @SerializedName("ContactName")
    @Expose
    public String             contactName;
    @SerializedName("ContactMobile")
    @Expose
    public String             ContactMobile;
    @SerializedName("DeliverTypeName")
    @Expose
    public String             deliverTypeName;
    @SerializedName("DeliverType")
    @Expose
    public int                deliverType;
    @SerializedName("DeliverAddress")
    @Expose
    public String             deliverAddress;
    @SerializedName("DeliverCity")
    @Expose
    public int                deliverCity;
    @SerializedName("DeliverDistricts")
    @Expose
    public int                deliverDistricts;
    @SerializedName("ReceiveName")
    @Expose
    public String             receiveName;
    @SerializedName("ReceiveMobile")
    @Expose
    public String             receiveMobile;
    @SerializedName("ReceivePhone")
    @Expose
    public String             receivePhone;
    @SerializedName("DeliverStatus")
    @Expose
    public int                deliverStatus;

    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them. Parcel
     * values carry no field names, so reordering, adding or dropping a field on only one side
     * shifts every later value into the wrong field.
     */
    public static final Creator<FlightOrderContactor> CREATOR = new Creator<FlightOrderContactor>() {
        @Override
        public FlightOrderContactor createFromParcel(Parcel source) {
            FlightOrderContactor item = new FlightOrderContactor();
            item.contactName = source.readString();
            item.ContactMobile = source.readString();
            item.deliverTypeName = source.readString();
            item.deliverType = source.readInt();
            item.deliverAddress = source.readString();
            item.deliverCity = source.readInt();
            item.deliverDistricts = source.readInt();
            item.receiveName = source.readString();
            item.receiveMobile = source.readString();
            item.receivePhone = source.readString();
            item.deliverStatus = source.readInt();
            return item;
        }

        @Override
        public FlightOrderContactor[] newArray(int size) {
            return null;
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field, the four int codes included; a null String is written as null and read
     * back as null by readString.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
}
