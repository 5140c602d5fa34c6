/*
 * Search conditions for a train query: origin and destination cities, travel date, train and seat
 * filters, passenger counts and extra text fields, with fixed default origin and destination
 * cities. The model travels between Android components as a Parcelable. writeToParcel and the
 * CREATOR's readFromParcel must keep the same field order, because the parcel stores values by
 * position. The reasons list and the two default cities are not written. A read-back model
 * therefore has reasons null and gets its default cities and a fresh travel date from the
 * constructor before the written fields overwrite that date.
 */
package com.quaritia.android.train.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaritia.android.business.account.ReasonModel;
import com.quaritia.android.business.train.TrainCityModel;
import com.quaritia.android.util.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Date;

public class TrainConditionModel implements Parcelable {

   
    public TrainCityModel departCity;
  
    public TrainCityModel arriveCity;
 
    public DateTime travelDate;

	public boolean includeHighSpeed = true;
	public boolean includeSleeper = true;
	public String trainType;

	public String seatType;
	public boolean hasStudentFare;

	
	public int adultCount;
	public int childCount;
	public int seatCount;

	public String transferCity;
	public String remark;
	public String sortKey;
    public ArrayList<ReasonModel> reasons;

    public TrainCityModel defaultFrom = new TrainCityModel();
    public TrainCityModel defaultTo;

    /**
     * The constructor sets only the default cities and today's date. departCity and arriveCity
     * stay null until a caller assigns them.
     */
    public TrainConditionModel() {
        defaultFrom.cityName = "上海";
        defaultFrom.cityCode = "shanghai";

        defaultTo = new TrainCityModel();
        defaultTo.cityName = "北京";
        defaultTo.cityCode = "beijing";

        // The date comes from the DateUtils.formatDate text for the current moment, parsed by
        // date4j's DateTime.
        this.travelDate = new DateTime(DateUtils.formatDate(new Date()));

    }

	public static final Parcelable.Creator<TrainConditionModel> CREATOR = new Parcelable.Creator() {
		public TrainConditionModel readFromParcel(Parcel in) {
			// Building through the constructor first means the default cities and date exist
			// before the parcel values replace the travel date.
			TrainConditionModel model = new TrainConditionModel();
            model.departCity = new TrainCityModel();
            model.departCity.cityName = in.readString();
            model.departCity.cityCode = in.readString();
            model.arriveCity = new TrainCityModel();
            model.arriveCity.cityName = in.readString();
            model.arriveCity.cityCode = in.readString();
            model.travelDate = new DateTime(in.readString());

			// Flags are stored inverted: writeToParcel writes 0 for true and 1 for false, so
			// reading 0 gives back true.
			model.includeHighSpeed = in.readInt() == 0;
			model.includeSleeper = in.readInt() == 0;
			model.trainType = in.readString();

			model.seatType = in.readString();
			model.hasStudentFare = in.readInt() == 0;
			
			model.adultCount = in.readInt();
			model.childCount = in.readInt();

			model.seatCount = in.readInt();
			model.transferCity = in.readString();
			model.remark = in.readString();
			model.sortKey = in.readString();

			return model;
		}

		public TrainConditionModel[] createArray(int len) {
			return null;
		}

		@Override
		public TrainConditionModel createFromParcel(Parcel source) {
			return readFromParcel(source);
		}

		@Override
		public TrainConditionModel[] newArray(int size) {
			return this.createArray(size);
		}
	};


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

        // departCity, arriveCity and travelDate must be non-null here, since each is dereferenced
        // without a check.
        dest.writeString(departCity.cityName);
        dest.writeString(departCity.cityCode);
        dest.writeString(arriveCity.cityName);
        dest.writeString(arriveCity.cityCode);
        // The date is written as year-month-day text and parsed again by new DateTime on read.
        dest.writeString(travelDate.format("YYYY-MM-DD"));

		dest.writeInt(this.includeHighSpeed ? 0 : 1);
		dest.writeInt(this.includeSleeper ? 0 : 1);
		dest.writeString(this.trainType);

		dest.writeString(this.seatType);
		dest.writeInt(this.hasStudentFare ? 0 : 1);

		dest.writeInt(this.adultCount);
		dest.writeInt(this.childCount);

		dest.writeInt(this.seatCount);
		dest.writeString(this.transferCity);
		dest.writeString(this.remark);
		dest.writeString(this.sortKey);
	}

}
