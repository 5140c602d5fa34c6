/*
 * A summary row of a train order, filled from JSON by Gson and rebuilt from a Parcel through the
 * protected constructor that CREATOR calls. The Parcel order is Id, createTime, persons, amount,
 * status, statusStr, then tickets. This is not the field declaration order, so the constructor and
 * writeToParcel must stay in step.
 */
package com.syvovio.android.business.train;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TrainOrderListItemModel implements Parcelable {

    @SerializedName("ID")
    @Expose
    public String Id;

    @SerializedName("StatusStr")
    @Expose
    public String statusStr;

    @SerializedName("CreateTime")
    @Expose
    public String createTime;

    @SerializedName("Persons")
    @Expose
    public int persons;

    @SerializedName("Tickets")
    @Expose
    public ArrayList<TrainOrderTicketModel> tickets;

    @SerializedName("Amount")
    @Expose
    public String amount;

    @SerializedName("Status")
    @Expose
    public int status;


    protected TrainOrderListItemModel(Parcel in) {
        Id = in.readString();
        createTime = in.readString();
        persons = in.readInt();
        amount = in.readString();
        status = in.readInt();
        statusStr = in.readString();
        // createTypedArrayList returns null when a null list was written; otherwise it returns a
        // new ArrayList built with the ticket creator.
        tickets = in.createTypedArrayList(TrainOrderTicketModel.CREATOR);
    }

    public static final Creator<TrainOrderListItemModel> CREATOR = new Creator<TrainOrderListItemModel>() {
        @Override
        public TrainOrderListItemModel createFromParcel(Parcel in) {
            return new TrainOrderListItemModel(in);
        }

        @Override
        public TrainOrderListItemModel[] newArray(int size) {
            return new TrainOrderListItemModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Id);
        dest.writeString(createTime);
        dest.writeInt(persons);
        dest.writeString(amount);
        dest.writeInt(status);
        dest.writeString(statusStr);
        // writeTypedList writes the count and then each ticket, or -1 for a null list, which is
        // what createTypedArrayList expects.
        dest.writeTypedList(tickets);
    }
}
