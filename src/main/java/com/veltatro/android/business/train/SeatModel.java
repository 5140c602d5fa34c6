/*
 * Holds one seat class of a train's remaining-ticket data as read from JSON, and copies it field
 * by field across an Android Parcel.
 */
package com.veltatro.android.business.train;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 余票信息 model
 */
public class SeatModel implements Parcelable {

	/**
	 * id
	 */
	@Expose
	@SerializedName("Seat_id")
	public int seatId;

	/**
	 * 价格
	 */
	@Expose
	@SerializedName("Seat_price")
	public String seatPrice;

	/**
	 * 对应座位名称
	 */
	@Expose
	@SerializedName("Seat_name")
	public String seatName;

	/**
	 * 是否可以预订
	 */
	@Expose
	@SerializedName("Seat_bookable")
	public int seatBookable;

	/**
	 * 余票
	 */
	@Expose
	@SerializedName("Seat_yupiao")
	public String seatYupiao;

	/**
	 * Returns 0 because no file descriptors are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int i) {
		// The five fields are written in declaration order as int, string, string, int, string.
		// createFromParcel must read the same types in the same order, or each later field takes
		// the bytes meant for another.
		dest.writeInt(this.seatId);
		dest.writeString(this.seatPrice);
		dest.writeString(this.seatName);
		dest.writeInt(this.seatBookable);
		dest.writeString(this.seatYupiao);
	}

	/**
	 * Parcelable协议实例对象
	 */
	public static Creator<SeatModel> CREATOR = new Creator<SeatModel>() {

		@Override
		public SeatModel createFromParcel(Parcel source) {
			SeatModel m = new SeatModel();
			m.seatId = source.readInt();
			m.seatPrice = source.readString();
			m.seatName = source.readString();
			m.seatBookable = source.readInt();
			m.seatYupiao = source.readString();
			return m;
		}

		@Override
		public SeatModel[] newArray(int size) {
			return null;
		}

	};

}
