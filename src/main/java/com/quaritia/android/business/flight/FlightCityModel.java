/*
 * Represents a selectable city and moves between Android components as a Parcelable. writeToParcel
 * and CREATOR must handle the same strings in the same order. Only cityCode, cityPinyin and
 * cityName cross the parcel, so a rebuilt copy has sortKey null and all three flags false.
 */
package com.quaritia.android.business.flight;

import android.os.Parcel;
import android.os.Parcelable;

public class FlightCityModel implements Parcelable {

    public String cityCode;
    public String cityPinyin;
    public String cityName;
    public String sortKey;
    public boolean isHot = false;
    public boolean isChecked = false;
    public boolean isSelected = false;

    /**
     * Takes the first character of cityName and upper-cases it, so "beijing" gives "B". cityName
     * must be non-null and non-empty, or substring throws.
     */
    public String getIndexLetter() {
        return cityName.substring(0, 1).toUpperCase();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cityCode);
        dest.writeString(cityPinyin);
        dest.writeString(cityName);
    }

    public static final Parcelable.Creator<FlightCityModel> CREATOR =
            new Parcelable.Creator<FlightCityModel>() {
                @Override
                public FlightCityModel createFromParcel(Parcel in) {
                    return readFromParcel(in);
                }

                @Override
                public FlightCityModel[] newArray(int size) {
                    return createArray(size);
                }


                // Reads cityCode, cityPinyin and cityName in the order writeToParcel wrote them;
                // changing the order on one side only mixes up the fields.
                public FlightCityModel readFromParcel(Parcel in) {
                    FlightCityModel model = new FlightCityModel();
                    model.cityCode = in.readString();
                    model.cityPinyin = in.readString();
                    model.cityName = in.readString();
                    return  model;
                }

                public FlightCityModel[] createArray(int size) {
                    return new FlightCityModel[size];
                }
            };
}
