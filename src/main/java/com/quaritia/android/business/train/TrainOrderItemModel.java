/*
 * Holds the details of one train order (ids, contact, status, amount, passengers, tickets, fees,
 * remarks and travel reason), filled by Gson and sent as a Parcelable. writeToParcel writes
 * twenty-two fields in one fixed order, and the CREATOR reads them back in the same order, passing
 * the passenger and ticket lists through the TrainOrderPassengerModel and TrainOrderTicketModel
 * CREATORs. cancelReason and payString are not in the parcel and come back null.
 */
package com.quaritia.android.business.train;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 订单详情
 */
public class TrainOrderItemModel implements Parcelable {

    @Expose
    @SerializedName("ID")
    public String orderId;

    @Expose
    @SerializedName("ContactName")
    public String contactName;

    @Expose
    @SerializedName("ContactMobile")
    public String contactMobile;

    // 订单流水号
    @Expose
    @SerializedName("PaySerialId")
    public String paySerialId;

    @Expose
    @SerializedName("Status")
    public int status;

    @Expose
    @SerializedName("PayStatus")
    public String payStatus;

    // 所需要支付的金额
    @Expose
    @SerializedName("Amount")
    public String amount;

    @Expose
    @SerializedName("CreateTime")
    public String createTime;

    @Expose
    @SerializedName("Passengers")
    public ArrayList<TrainOrderPassengerModel> passengers;

    @Expose
    @SerializedName("Tickets")
    public ArrayList<TrainOrderTicketModel> tickets;
    /**
     * 服务费
     */
    @Expose
    @SerializedName("ServerFee")
    public Float serverFee;

    /**
     * corpServiceFee stays a string, unlike serverFee, which Gson parses into a Float.
     */
    @Expose
    @SerializedName("CorpServiceFee")
    public String corpServiceFee;

    @Expose
    @SerializedName("TrainProvider")
    public int trainProvider;
    @Expose
    @SerializedName("ExpensesType")
    public String expensesType;
    @Expose
    @SerializedName("MoreRemarkOne")
    public String moreRemarkOne;
    @Expose
    @SerializedName("MoreRemarkTwo")
    public String moreRemarkTwo;
    @Expose
    @SerializedName("MoreRemarkThree")
    public String moreRemarkThree;
    /**
     * These three title keys start with a lowercase letter, unlike the other keys here. Gson
     * matches keys case-sensitively, so the JSON must use exactly these spellings.
     */
    @Expose
    @SerializedName("moreRemarkOneTitle")
    public String moreRemarkOneTitle;
    @Expose
    @SerializedName("moreRemarkTwoTitle")
    public String moreRemarkTwoTitle;
    @Expose
    @SerializedName("moreRemarkThreeTitle")
    public String moreRemarkThreeTitle;

    /**
     * 差旅事由
     */
    @Expose
    @SerializedName("TravelCode")
    public String travelCode;
    @Expose
    @SerializedName("TravelRemark")
    public String travelRemark;

    /**
     * 取消原因
     */
    @Expose
    @SerializedName("CancelReason")
    public String cancelReason;
    /**
     * 支付串
     */
    @Expose
    @SerializedName("PayString")
    public String payString;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The eight scalar fields go first, in this order, before the two nested lists.
        dest.writeString(orderId);
        dest.writeString(contactName);
        dest.writeString(contactMobile);
        dest.writeString(paySerialId);
        dest.writeInt(status);
        dest.writeString(payStatus);
        dest.writeString(amount);
        dest.writeString(createTime);
        // writeTypedList hands each passenger to TrainOrderPassengerModel.writeToParcel, so that
        // class's write and read order must match exactly; otherwise every field after this list
        // reads shifted data.
        dest.writeTypedList(passengers);
        // The same rule holds for tickets: TrainOrderTicketModel writes fourteen values per
        // element, and its reader must consume exactly those.
        dest.writeTypedList(tickets);
        // serverFee is a boxed Float and may be null when the server omitted the fee, so it is
        // written as a value that keeps the null.
        dest.writeValue(serverFee);
        dest.writeString(corpServiceFee);
        dest.writeInt(trainProvider);
        dest.writeString(expensesType);
        dest.writeString(moreRemarkOne);
        dest.writeString(moreRemarkTwo);
        dest.writeString(moreRemarkThree);
        dest.writeString(moreRemarkOneTitle);
        dest.writeString(moreRemarkTwoTitle);
        dest.writeString(moreRemarkThreeTitle);
        dest.writeString(travelCode);
        dest.writeString(travelRemark);
    }

    public static Parcelable.Creator<TrainOrderItemModel> CREATOR = new Parcelable.Creator() {
        @Override
        public TrainOrderItemModel createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        // Fills a new instance field by field in write order. Any field added to writeToParcel
        // needs a read at the same position here.
        public TrainOrderItemModel readFromParcel(Parcel source) {
            TrainOrderItemModel dto = new TrainOrderItemModel();
            dto.orderId = source.readString();
            dto.contactName = source.readString();
            dto.contactMobile = source.readString();
            dto.paySerialId = source.readString();
            dto.status = source.readInt();
            dto.payStatus = source.readString();
            dto.amount = source.readString();
            dto.createTime = source.readString();

            // same order as writeToParcel: passengers, tickets, service fee
            ArrayList<TrainOrderPassengerModel> passengerList = new ArrayList<>();
            // dto.passengers is assigned the list created just above, so it is non-null after
            // unparceling whatever was written.
            source.readTypedList(passengerList, TrainOrderPassengerModel.CREATOR);
            dto.passengers = passengerList;

            ArrayList<TrainOrderTicketModel> ticketList = new ArrayList<>();
            source.readTypedList(ticketList, TrainOrderTicketModel.CREATOR);
            dto.tickets = ticketList;

            // Read back as a value, so a restored order keeps a null serverFee when none was sent.
            dto.serverFee = (Float) source.readValue(Float.class.getClassLoader());
            dto.corpServiceFee = source.readString();
            // trainProvider is the one int in the tail of the parcel; reading it as a string would
            // misalign expensesType and every field after it.
            dto.trainProvider = source.readInt();
            dto.expensesType = source.readString();
            dto.moreRemarkOne = source.readString();
            dto.moreRemarkTwo = source.readString();
            dto.moreRemarkThree = source.readString();
            dto.moreRemarkOneTitle = source.readString();
            dto.moreRemarkTwoTitle = source.readString();
            dto.moreRemarkThreeTitle = source.readString();

            dto.travelCode = source.readString();
            dto.travelRemark = source.readString();

            return dto;
        }

        @Override
        public TrainOrderItemModel[] newArray(int size) {
            return createArray(size);
        }

        public TrainOrderItemModel[] createArray(int size) {
            return null;
        }
    };
}
