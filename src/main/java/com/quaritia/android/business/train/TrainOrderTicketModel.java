/*
 * Describes one ticket of a train order (seat, train, quantity, unit price, stations, dates,
 * times, total and RC code), filled by Gson and passed as a Parcelable. writeToParcel and the
 * CREATOR's readFromParcel share one field order. The same pair runs for each element when
 * TrainOrderItemModel and TrainOrderListItemModel write or read their ticket lists.
 */
package com.quaritia.android.business.train;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Parcel form carries all fourteen fields, orgSeatId, ticketUnitPrice and ticketAmount included.
 */
public class TrainOrderTicketModel implements Parcelable {

    /**
     * 原座位名称
     */
    @Expose
    @SerializedName("OrgSeatName")
    public String orgSeatName;

    /**
     * 原座位ID
     */
    @Expose
    @SerializedName("OrgSeatID")
    public int orgSeatId;

    /**
     * 车次
     */
    @Expose
    @SerializedName("TrainNumber")
    public String trainNumber;

    /**
     * 车辆类型
     */
    @Expose
    @SerializedName("TrainType")
    public String trainType;

    /**
     * 票量
     */
    @Expose
    @SerializedName("TicketQuatity")
    public int ticketQuantity;


    /**
     * 车票原单价
     */
    @Expose
    @SerializedName("TicketOrgUnitPrice")
    public float ticketUnitPrice;


    /**
     * 出发点
     */
    @Expose
    @SerializedName("FromStation")
    public String fromStation;

    /**
     * 目的地
     */
    @Expose
    @SerializedName("ToStation")
    public String toStation;

    /**
     * 出发日期
     */
    @Expose
    @SerializedName("DepartDate")
    public String departDate;

    /**
     * 到达日期
     */
    @Expose
    @SerializedName("ArriverDate")
    public String arriveDate;

    /**
     * 出发时间
     */
    @Expose
    @SerializedName("DepartTime")
    public String departTime;

    /**
     * 票据总价
     */
    @Expose
    @SerializedName("TicketOrgAmount")
    public String ticketAmount;

    /**
     * Parsed from the key RCCode, while the add-order request sends its code under RCCode1.
     */
    @Expose
    @SerializedName("RCCode")
    public String rcCode;

    /**
     * 到达时间
     */
    @Expose
    @SerializedName("ArriveTime")
    public String arriveTime;


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the parcel format, and readFromParcel mirrors it; ticketQuantity is the first
     * int, sitting fourth, followed by orgSeatId, ticketUnitPrice and ticketAmount.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orgSeatName);
        dest.writeString(trainNumber);
        dest.writeString(trainType);
        dest.writeInt(ticketQuantity);
        dest.writeInt(orgSeatId);
        // ticketUnitPrice is a float in the parcel and ticketAmount right after it is a string,
        // matching their declared types.
        dest.writeFloat(ticketUnitPrice);
        dest.writeString(ticketAmount);
        // The station, date and time strings follow in this order: arriveDate comes before
        // departTime, and arriveTime is next to last, before rcCode.
        dest.writeString(fromStation);
        dest.writeString(toStation);
        dest.writeString(departDate);
        dest.writeString(arriveDate);
        dest.writeString(departTime);
        dest.writeString(arriveTime);
        dest.writeString(rcCode);
    }

    public static final Parcelable.Creator<TrainOrderTicketModel> CREATOR = new Parcelable.Creator() {
        @Override
        public TrainOrderTicketModel createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        // Builds a new instance through the implicit no-arg constructor and reads the fourteen
        // values in write order.
        public TrainOrderTicketModel readFromParcel(Parcel source) {
            TrainOrderTicketModel dto = new TrainOrderTicketModel();
            dto.orgSeatName = source.readString();
            dto.trainNumber = source.readString();
            dto.trainType = source.readString();
            // Two ints come in a row, quantity then seat id. Because both are ints, swapping these
            // reads would exchange the values with no error: a quantity of 2 with seat id 7 would
            // come back as quantity 7 and seat id 2.
            dto.ticketQuantity = source.readInt();
            dto.orgSeatId = source.readInt();
            dto.ticketUnitPrice = source.readFloat();
            dto.ticketAmount = source.readString();
            dto.fromStation = source.readString();
            dto.toStation = source.readString();
            dto.departDate = source.readString();
            dto.arriveDate = source.readString();
            dto.departTime = source.readString();
            dto.arriveTime = source.readString();
            // rcCode is the last value read; the enclosing list reader goes on right after it with
            // the next ticket or the parent's next field.
            dto.rcCode = source.readString();
            return dto;
        }

        @Override
        public TrainOrderTicketModel[] newArray(int size) {
            return createArray(size);
        }

        public TrainOrderTicketModel[] createArray(int size) {
            return null;
        }
    };
}
