/*
 * Describes one passenger on a train order (name, ID document, custom item, ids, status, real seat
 * and price, seat number, push flag, mobile and company UID), filled by Gson and usable both as a
 * Parcelable and as a Serializable. writeToParcel and the CREATOR's readFromParcel walk twelve
 * fields in one shared order. corpUID is left out of the parcel, so it is null after unparceling,
 * while Java serialization keeps it.
 */
package com.quaritia.android.business.train;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrainOrderPassengerModel implements Parcelable,Serializable {

    /**
     * 出差人名称
     */
    @Expose
    @SerializedName("PassengerName")
    public String passengerName;

    /**
     * 证件名称
     */
    @Expose
    @SerializedName("CardTypeName")
    public String cardTypeName;

    /**
     * 证件编号
     */
    @Expose
    @SerializedName("CardTypeNumber")
    public String cardTypeNumber;

    /**
     * 自定义项1
     */
    @Expose
    @SerializedName("CustomizeItem1")
    public String customizeItem1;

    @Expose
    @SerializedName("OrderID")
    public String orderID;

    /**
     * 出差人ID
     */
    @Expose
    @SerializedName("ID")
    public int id;

    /**
     * 操作状态
     */
    @Expose
    @SerializedName("Status")
    public int status;

    /**
     * 真实座位类型
     */
    @Expose
    @SerializedName("RealSeatType")
    public String realSeatType;

    /**
     * 真实单价
     */
    @Expose
    @SerializedName("RealUnitPrice")
    public float realUnitPrice;


    @Expose
    @SerializedName("SeatNo")
    public String seatNo;

    /**
     * 是否推送
     */
    @Expose
    @SerializedName("IsSend")
    public int isSend;

    /**
     * 出差人手机号
     */
    @Expose
    @SerializedName("PassengerMobile")
    public String passengerMobile;

    /**
     * 出差人企业UID
     */
    @Expose
    @SerializedName("CorpUID")
    public String corpUID;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(passengerName);
        dest.writeString(cardTypeName);
        dest.writeString(cardTypeNumber);
        dest.writeString(customizeItem1);
        // id is written before orderID even though it is declared after it; the reader follows
        // this write order, not the declaration order.
        dest.writeInt(id);
        dest.writeString(orderID);
        dest.writeInt(status);
        dest.writeString(realSeatType);
        // realUnitPrice goes in with writeFloat; reading it back with readInt would misalign every
        // field that follows.
        dest.writeFloat(realUnitPrice);
        dest.writeString(seatNo);
        dest.writeInt(isSend);
        // This class is the element type of TrainOrderItemModel.passengers, whose reader resumes
        // right after the last value here, so the number of writes and reads must stay equal.
        dest.writeString(passengerMobile);
    }

    public static final Parcelable.Creator<TrainOrderPassengerModel> CREATOR = new Parcelable.Creator() {
        @Override
        public TrainOrderPassengerModel createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        // Reads the twelve values back in write order into a new instance.
        public TrainOrderPassengerModel readFromParcel(Parcel source) {
            TrainOrderPassengerModel dto = new TrainOrderPassengerModel();
            dto.passengerName = source.readString();
            dto.cardTypeName = source.readString();
            dto.cardTypeNumber = source.readString();
            dto.customizeItem1=source.readString();
            dto.id=source.readInt();
            dto.orderID=source.readString();
            dto.status=source.readInt();
            dto.realSeatType=source.readString();
            dto.realUnitPrice=source.readFloat();
            dto.seatNo=source.readString();
            dto.isSend=source.readInt();
            dto.passengerMobile=source.readString();


            return dto;
        }

        @Override
        public TrainOrderPassengerModel[] newArray(int size) {
            return createArray(size);
        }

        public TrainOrderPassengerModel[] createArray(int size) {
            return null;
        }
    };
}
