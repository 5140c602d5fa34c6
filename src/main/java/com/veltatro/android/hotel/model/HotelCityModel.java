/*
 * City record passed between components as a Parcelable. Only cityId, cityName and cityCode are
 * written and read back, in that order, so isPopular, country, province and isSelected return as
 * false or null after unparcelling. createFromParcel must read the values in exactly the order
 * writeToParcel writes them.
 */
package com.veltatro.android.hotel.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HotelCityModel implements Parcelable {
    public int cityId;

    public String cityName;

    public boolean isPopular;

    public String cityCode;

    public String country;

    public String province;

    public boolean isSelected;

    public HotelCityModel() {
    }

    /**
     * Builds a name-only city already marked selected; cityId stays 0 and cityCode stays null.
     */
    public HotelCityModel(String cityName) {
        this.cityName = cityName;
        this.isSelected = true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cityId);
        dest.writeString(cityName);
        dest.writeString(cityCode);
    }

    public static final Creator<HotelCityModel> CREATOR = new Creator<HotelCityModel>() {
        @Override
        public HotelCityModel createFromParcel(Parcel source) {
            HotelCityModel cityModel = new HotelCityModel();
            cityModel.cityId = source.readInt();
            cityModel.cityName = source.readString();
            cityModel.cityCode = source.readString();
            return cityModel;
        }

        @Override
        public HotelCityModel[] newArray(int size) {
            return new HotelCityModel[size];
        }
    };
}
