/*
 * City entry with flags for title, hot and history rows. It implements Parcelable so it can be
 * placed in a Bundle or Intent.
 */
package com.syvovio.android.business.flight;

import android.os.Parcel;
import android.os.Parcelable;

public class FlightCityModel implements Parcelable {
    public String code;
    public String enName;
    public String name;
    public boolean isTitle = false;
    public String title;
    public boolean isHot = false;
    public boolean isHistory = false;

    public String getFirstLetter() {
        // Needs a non-empty enName. A null value throws NullPointerException and an empty one
        // throws StringIndexOutOfBoundsException. For "beijing" it returns "B".
        return enName.substring(0, 1).toUpperCase();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel must read in this same order, name, code, enName, or the strings land
        // in the wrong fields.
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(enName);
    }

    // Only name, code and enName are parcelled
    public static final Creator<FlightCityModel> CREATOR = new Creator<FlightCityModel>() {
        @Override
        public FlightCityModel createFromParcel(Parcel source) {
            // Fields that are not read keep their defaults, so the flags come back false and title
            // comes back null.
            FlightCityModel city = new FlightCityModel();
            city.name = source.readString();
            city.code = source.readString();
            city.enName = source.readString();
            return city;
        }

        @Override
        public FlightCityModel[] newArray(int size) {
            return new FlightCityModel[size];
        }
    };
}
