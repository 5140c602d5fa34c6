/*
 * Describes one train with its number, type, stations, times, run time, seats and remark settings,
 * filled by Gson from the keys shown and passed as a Parcelable. writeToParcel and the CREATOR's
 * readFromParcel share one field order: eleven route fields, then six remark and tooltip strings,
 * and only those seventeen fields travel. The seat list, the chosen seat, seatAvailable, the
 * first- and last-station flags, seatDescription and currDistance come back null or false after
 * unparceling.
 */
package com.quaritia.android.business.train;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TrainListModel implements Parcelable {

    /**
     * 车次名
     */
    @Expose
    @SerializedName("Train_number")
    public String trainNumber;

    /**
     * 车辆类型
     */
    @Expose
    @SerializedName("Train_type_name")
    public String trainTypeName;

    /**
     * 出发点名字
     */
    @Expose
    @SerializedName("FromStationName")
    public String fromStationName;

    /**
     * 出发站名字拼音
     */
    @Expose
    @SerializedName("FromStationPin")
    public String fromStationPinyin;

    /**
     * 目的地名字
     */
    @Expose
    @SerializedName("ToStationName")
    public String toStationName;

    /**
     * 目的地名字拼音
     */
    @Expose
    @SerializedName("ToStationPin")
    public String toStationPinyin;

    /**
     * 乘车时长
     */
    @Expose
    @SerializedName("Run_time")
    public int runTime;

    /**
     * The departure date arrives as its own string, separate from departTime; both go into the
     * parcel, date first.
     */
    @Expose
    @SerializedName("DepDate")
    public String departDate;

    /**
     * 出发时间
     */
    @Expose
    @SerializedName("DepTime")
    public String departTime;

    @Expose
    @SerializedName("ArrDate")
    public String arriveDate;

    /**
     * 到达时间
     */
    @Expose
    @SerializedName("ArriveTime")
    public String arriveTime;

    /**
     * 剩余座位
     */
    @Expose
    @SerializedName("Seat")
    public String seatDescription;

    /**
     * 能否预定
     */
    public boolean seatAvailable;

    /**
     * 座位集合
     */
    @Expose
    @SerializedName("Seats")
    public ArrayList<SeatModel> seats;

    /**
     * 是否是启始站点
     */
    @Expose
    @SerializedName("IsFirstStation")
    public boolean isFirstStation;

    /**
     * 该站是否是终点站
     */
    @Expose
    @SerializedName("IsLastStation")
    public boolean isLastStation;

    /**
     * 距离
     */
    @Expose
    @SerializedName("CurrDistance")
    public String currDistance;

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
     * These tooltip texts are parsed from the keys NoteTooLTipOne through NoteTooLTipThree.
     */
    @Expose
    @SerializedName("NoteTooLTipOne")
    public String noteTipOne;

    @Expose
    @SerializedName("NoteTooLTipTwo")
    public String noteTipTwo;

    @Expose
    @SerializedName("NoteTooLTipThree")
    public String noteTipThree;

    /**
     * 选中的选座
     */
    public SeatModel seat;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings and the int are written in this exact sequence, and readFromParcel repeats it.
        // It differs from the declaration order: departDate and departTime come before the arrival
        // fields, and the destination names follow them.
        dest.writeString(trainNumber);
        dest.writeString(trainTypeName);
        dest.writeString(fromStationName);
        dest.writeString(fromStationPinyin);
        dest.writeString(departDate);
        dest.writeString(departTime);
        dest.writeString(arriveDate);
        dest.writeString(arriveTime);
        dest.writeString(toStationName);
        dest.writeString(toStationPinyin);
        // runTime is the only int in the parcel, eleventh in line after ten strings.
        dest.writeInt(runTime);

        // The six remark and tooltip strings close the parcel. A new field must be added at the
        // same point in both this method and readFromParcel.
        dest.writeString(moreRemarkOne);
        dest.writeString(moreRemarkTwo);
        dest.writeString(moreRemarkThree);
        dest.writeString(noteTipOne);
        dest.writeString(noteTipTwo);
        dest.writeString(noteTipThree);

    }

    public static Parcelable.Creator<TrainListModel> CREATOR = new Parcelable.Creator() {
        @Override
        public TrainListModel createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        // Builds the instance through the no-arg constructor and fills it in write order. If a
        // field is written but not read here, its value feeds the next field that is read.
        public TrainListModel readFromParcel(Parcel source) {
            TrainListModel dto = new TrainListModel();
            dto.trainNumber = source.readString();
            dto.trainTypeName = source.readString();
            dto.fromStationName = source.readString();
            dto.fromStationPinyin = source.readString();
            dto.departDate = source.readString();
            dto.departTime = source.readString();
            dto.arriveDate = source.readString();
            dto.arriveTime = source.readString();
            dto.toStationName = source.readString();
            dto.toStationPinyin = source.readString();
            dto.runTime = source.readInt();

            dto.moreRemarkOne = source.readString();
            dto.moreRemarkTwo = source.readString();
            dto.moreRemarkThree = source.readString();
            dto.noteTipOne = source.readString();
            dto.noteTipTwo = source.readString();
            dto.noteTipThree = source.readString();

            return dto;
        }

        @Override
        public TrainListModel[] newArray(int size) {
            return createArray(size);
        }

        public TrainListModel[] createArray(int size) {
            return null;
        }

    };
}
