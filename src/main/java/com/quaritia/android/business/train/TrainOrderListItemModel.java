/*
 * Summarizes one order for a list with its id, creation time, headcount, amount, status code and
 * text, and tickets, as a Parcelable filled by Gson. The protected constructor reads the fields in
 * the exact order writeToParcel writes them, and the CREATOR calls that constructor.
 */
package com.quaritia.android.business.train;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 订单列表Item
 */
public class TrainOrderListItemModel implements Parcelable{

    @Expose
    @SerializedName("ID")
    public String orderId;

    @Expose
    @SerializedName("CreateTime")
    public String createTime;

    @Expose
    @SerializedName("Persons")
    public int persons;

    // 所需要支付的金额
    @Expose
    @SerializedName("Amount")
    public String amount;

    @Expose
    @SerializedName("Status")
    public int status;

    @Expose
    @SerializedName("StatusStr")
    public String statusText;

    @Expose
    @SerializedName("Tickets")
    public ArrayList<TrainOrderTicketModel> tickets;


    protected TrainOrderListItemModel(Parcel in) {
        orderId = in.readString();
        createTime = in.readString();
        persons = in.readInt();
        amount = in.readString();
        status = in.readInt();
        statusText = in.readString();
        // createTypedArrayList builds the list through TrainOrderTicketModel.CREATOR and returns
        // null when writeTypedList was given a null list, so tickets can be null after
        // unparceling.
        tickets=in.createTypedArrayList(TrainOrderTicketModel.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(createTime);
        dest.writeInt(persons);
        dest.writeString(amount);
        dest.writeInt(status);
        dest.writeString(statusText);
        dest.writeTypedList(tickets);
    }

    /**
     * newArray returns a real array of the requested size, which Parcel uses when it reads arrays
     * of this type.
     */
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

}
