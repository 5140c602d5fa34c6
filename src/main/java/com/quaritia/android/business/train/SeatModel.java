/*
 * Describes one seat class of a train, with its id, price, name, bookable count and
 * remaining-ticket text, filled by Gson from the Seat_* keys and able to travel in a Parcel.
 * writeToParcel and the CREATOR's readFromParcel work as a pair: the writer lays the five fields
 * down in a fixed order, and the reader pulls them back in that same order into a new instance.
 */
package com.quaritia.android.business.train;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SeatModel implements Parcelable {

    /**
     * 座位ID
     */
    @Expose
    @SerializedName("Seat_id")
    public int seatId;

    /**
     * 座位价格
     */
    @Expose
    @SerializedName("Seat_price")
    public String seatPrice;

    /**
     * 座位名称
     */
    @Expose
    @SerializedName("Seat_name")
    public String seatName;

    /**
     * 可以预定的座位数
     */
    @Expose
    @SerializedName("Seat_bookable")
    public int seatBookable;

    /**
     * 余票信息
     */
    @Expose
    @SerializedName("Seat_yupiao")
    public String seatTicket;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the parcel format: int, string, string, int, string. readFromParcel
        // must read the same sequence, because a string read where an int was written shifts every
        // later field.
        dest.writeInt(seatId);
        dest.writeString(seatPrice);
        dest.writeString(seatName);
        dest.writeInt(seatBookable);
        dest.writeString(seatTicket);
    }

    public static Parcelable.Creator<SeatModel> CREATOR = new Parcelable.Creator() {
        @Override
        public SeatModel createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        public SeatModel readFromParcel(Parcel source) {
            SeatModel dto = new SeatModel();
            dto.seatId = source.readInt();
            dto.seatPrice = source.readString();
            dto.seatName = source.readString();
            dto.seatBookable = source.readInt();
            dto.seatTicket = source.readString();
            return dto;
        }

        @Override
        public SeatModel[] newArray(int size) {
            return createArray(size);
        }

        public SeatModel[] createArray(int size) {
            return null;
        }
    };
}
