/*
 * Carries a train search's conditions between Android components as a Parcelable: stations, travel
 * date, speed filters, train, seat, passenger and ticket types, sort settings and time range. An
 * instance initializer sets default stations and today's date on every new object. writeToParcel
 * and CREATOR.createFromParcel must handle the fields in the same order. defaultFromCity,
 * defaultToCity and reasons are never parceled, so a rebuilt object gets fresh defaults and a null
 * reasons list.
 */
package com.syvovio.android.train.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.syvovio.android.business.account.ReasonModel;
import com.syvovio.android.business.train.TrainCityModel;
import com.syvovio.android.util.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Date;

public class TrainConditionModel implements Parcelable {
    public TrainCityModel fromCity;
    public TrainCityModel toCity;
    /**
     * Both speed filters start true, so an untouched model filters out neither kind.
     */
    public boolean showHighSpeed = true;
    public boolean showNormalSpeed = true;
    public String trainType;
    public String seatType;
    public boolean onlyAvailable;
    public int sortType;
    public int sortOrder;
    public int timeRange;
    public String sortBy;
    public String passengerType;
    public String ticketType;

    public TrainCityModel defaultFromCity = new TrainCityModel();
    public TrainCityModel defaultToCity;
    public DateTime travelDate;
    public ArrayList<ReasonModel> reasons;

    {
        // Runs before every constructor body, including the one createFromParcel calls, so each
        // instance starts with these default cities.
        defaultFromCity.siteName = "上海";
        defaultFromCity.siteSpell = "shanghai";

        defaultToCity = new TrainCityModel();
        defaultToCity.siteName = "北京";
        defaultToCity.siteSpell = "beijing";

        // Today's date is turned into text by DateUtils.formatDate and parsed back into a
        // DateTime.
        travelDate = new DateTime( DateUtils.formatDate( new Date() ) );
    }

    public TrainConditionModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        // fromCity, toCity and travelDate must be non-null here, because their members are used
        // without a check.
        out.writeString(this.fromCity.siteName);
        out.writeString(this.fromCity.siteSpell);

        out.writeString(this.toCity.siteName);
        out.writeString(this.toCity.siteSpell);

        // Only year, month and day are written, so any time part of travelDate is lost in the
        // round trip.
        out.writeString(this.travelDate.format("YYYY-MM-DD"));

        // Booleans are written inverted: true becomes 0 and false becomes 1, and the reader turns
        // 0 back into true.
        out.writeInt(this.showHighSpeed ? 0: 1);
        out.writeInt(this.showNormalSpeed ? 0: 1);

        out.writeString(this.trainType);
        out.writeString(this.seatType);

        out.writeInt(this.onlyAvailable ? 0 : 1);
        out.writeInt(this.sortType);
        out.writeInt(this.sortOrder);
        out.writeInt(this.timeRange);

        out.writeString(this.sortBy);
        out.writeString(this.passengerType);
        out.writeString(this.ticketType);
    }

    public static final Parcelable.Creator<TrainConditionModel> CREATOR = new Parcelable.Creator<TrainConditionModel>() {

        @Override
        public TrainConditionModel createFromParcel(Parcel in) {
            // Values are read in exactly the order writeToParcel wrote them; moving one line on
            // either side shifts every later field.
            TrainConditionModel obj = new TrainConditionModel();

            obj.fromCity = new TrainCityModel();
            obj.fromCity.siteName = in.readString();
            obj.fromCity.siteSpell = in.readString();

            obj.toCity = new TrainCityModel();
            obj.toCity.siteName = in.readString();
            obj.toCity.siteSpell = in.readString();

            // Overwrites the default of today with the written YYYY-MM-DD text.
            obj.travelDate = new DateTime( in.readString() );

            obj.showHighSpeed = in.readInt() == 0;
            obj.showNormalSpeed = in.readInt() == 0;

            obj.trainType = in.readString();
            obj.seatType = in.readString();

            obj.onlyAvailable = in.readInt() ==0;
            obj.sortType = in.readInt();
            obj.sortOrder = in.readInt();
            obj.timeRange = in.readInt();

            obj.sortBy = in.readString();
            obj.passengerType = in.readString();
            obj.ticketType = in.readString();

            return obj;
        }

        @Override
        public TrainConditionModel[] newArray(int size) {
            return null;
        }
    };
}
