/*
 * A city entry with name, code and pinyin plus UI flags, passed between Android components as a
 * Parcelable.
 */
package com.veltatro.android.business.flight;

import android.os.Parcel;
import android.os.Parcelable;

public class FlightCityModel implements Parcelable {
    public String cityName;
    public String cityCode;
    public String pinyin;
    public String alias;
    public boolean selected = false;
    public boolean hot = false;
    public boolean checked = false;

    /**
     * 获取城市拼音首字母.
     */
    public String firstLetter() {
        // Throws if pinyin is null or empty; for pinyin "beijing" it returns "B".
        return pinyin.substring(0, 1).toUpperCase();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these three fields are written, and createFromParcel reads them back in this same
        // order; alias, selected, hot and checked come back as null or false.
        dest.writeString(cityName);
        dest.writeString(cityCode);
        dest.writeString(pinyin);
    }

    /**
     * Android finds the Parcelable factory through this public static CREATOR field.
     */
    public static final Creator<FlightCityModel> CREATOR = new Creator<FlightCityModel>() {
        @Override
        public FlightCityModel createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        @Override
        public FlightCityModel[] newArray(int size) {
            return createArray(size);
        }

        public FlightCityModel readFromParcel(Parcel in) {
            FlightCityModel model = new FlightCityModel();
            model.cityName = in.readString();
            model.cityCode = in.readString();
            model.pinyin = in.readString();
            return model;
        }

        public FlightCityModel[] createArray(int i) {
            return new FlightCityModel[i];
        }
    };
}
