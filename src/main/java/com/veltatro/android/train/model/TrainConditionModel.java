/*
 * Holds the search conditions for a train-ticket query (cities, travel date, train-type and time
 * filters, ticket counts) and carries them between Android components as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel must write and read the same fields in the same
 * order, because Parcel values are positional. The default departure and arrival cities and
 * reasons are never written. A rebuilt instance therefore gets the constructor's default cities
 * and a null reasons list.
 */
package com.veltatro.android.train.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.syvovio.android.business.account.ReasonModel;
import com.veltatro.android.business.train.TrainCityModel;
import com.veltatro.android.util.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Date;

/**
 * 火车票查询条件的实体类
 */
public class TrainConditionModel implements Parcelable {
    public TrainCityModel defaultDeparture;  // 默认出发地
    public TrainCityModel defaultArrival;    // 默认目的地
    public TrainCityModel departureCity;     // 出发地
    public TrainCityModel arrivalCity;       // 目的地
    public DateTime travelDate;              // 出行日期

    public boolean includeHighSpeed = true;  // 是否包含高铁
    public boolean includeOther = true;      // 是否包含普通车
    public String startTime;                 // 开始时间
    public String endTime;                   // 结束时间
    public boolean includeSoldOut;           // 是否包含售完车票
    public int adultCount;                   // 成人票数目
    public int childCount;                   // 儿童票数目
    public int studentCount;                 // 学生票数目
    public String ticketType;
    public ArrayList<ReasonModel> reasons;   // 原因列表
    public String filterStation;
    public String filterTrainType;

    public TrainConditionModel() {
        defaultDeparture = new TrainCityModel();
        defaultDeparture.cityName = "上海";
        defaultDeparture.cityPinyin = "shanghai";

        defaultArrival = new TrainCityModel();
        defaultArrival.cityName = "北京";
        defaultArrival.cityPinyin = "beijing";

        // Starts at the current day, built from the string DateUtils.formatDate returns for the
        // present moment.
        travelDate = new DateTime(DateUtils.formatDate(new Date()));
    }

    public static final Creator<TrainConditionModel> CREATOR = new Parcelable.Creator<TrainConditionModel>() {
        public TrainConditionModel createFromParcel(Parcel source) {
            // The constructor supplies the default cities, which the parcel does not carry; the
            // travel date it sets is replaced just below.
            TrainConditionModel model = new TrainConditionModel();

            model.departureCity = new TrainCityModel();
            model.departureCity.cityName = source.readString();
            model.departureCity.cityPinyin = source.readString();

            model.arrivalCity = new TrainCityModel();
            model.arrivalCity.cityName = source.readString();
            model.arrivalCity.cityPinyin = source.readString();

            model.travelDate = new DateTime(source.readString());
            // A stored 0 decodes to true, matching writeToParcel, which writes true as 0 and false
            // as 1.
            model.includeHighSpeed = source.readInt() == 0;
            model.includeOther = source.readInt() == 0;
            model.startTime = source.readString();
            model.endTime = source.readString();
            model.includeSoldOut = source.readInt() == 0;

            model.adultCount = source.readInt();
            model.childCount = source.readInt();
            model.studentCount = source.readInt();
            model.ticketType = source.readString();

            model.filterStation = source.readString();
            model.filterTrainType = source.readString();
            return model;
        }

        public TrainConditionModel[] newArray(int size) {
            return null;
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // departureCity, arrivalCity and travelDate are dereferenced without checks, so all three
        // must be set before the model is parceled; the constructor leaves both cities null.
        dest.writeString(departureCity.cityName);
        dest.writeString(departureCity.cityPinyin);

        dest.writeString(arrivalCity.cityName);
        dest.writeString(arrivalCity.cityPinyin);

        // The date goes over as a year-month-day string, which the DateTime string constructor
        // parses back on read.
        dest.writeString(travelDate.format("YYYY-MM-DD"));
        // The same inverted encoding holds for all three flags: true is written as 0, false as 1.
        dest.writeInt(includeHighSpeed ? 0 : 1);
        dest.writeInt(includeOther ? 0 : 1);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeInt(includeSoldOut ? 0 : 1);

        dest.writeInt(adultCount);
        dest.writeInt(childCount);
        dest.writeInt(studentCount);
        dest.writeString(ticketType);

        dest.writeString(filterStation);
        dest.writeString(filterTrainType);
    }
}
