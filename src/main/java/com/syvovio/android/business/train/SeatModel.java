/*
 * One seat class of a train, filled from JSON by Gson and carried through a Parcel. writeToParcel
 * and createFromParcel handle the same five values in the same order (int, string, string, int,
 * string), because a Parcel holds no field names.
 */
package com.syvovio.android.business.train;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SeatModel implements Parcelable {
	@SerializedName("Seat_id")
	@Expose
	public int seatId;

	@SerializedName("Seat_price")
	@Expose
	public String seatPrice;
	
	@SerializedName("Seat_name")
	@Expose
	public String seatName;
	
	@SerializedName("Seat_bookable")
	@Expose
	public int seatBookable;//是否可定,是否可用
	
	@SerializedName("Seat_yupiao")
	@Expose
	public String seatYupiao;//余票数
	

	public static Parcelable.Creator<SeatModel> CREATOR = new Parcelable.Creator<SeatModel>() {
		@Override
		public SeatModel createFromParcel(Parcel source) {
			SeatModel m = new SeatModel();
			// Reading out of order would shift values: for example, swapping the two readInt calls
			// would put seatBookable into seatId.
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

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(seatId);
		dest.writeString(seatPrice);
		dest.writeString(seatName);
		dest.writeInt(seatBookable);
		dest.writeString(seatYupiao);
	}

}
