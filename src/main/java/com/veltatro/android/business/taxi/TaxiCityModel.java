/*
 * City entry that Gson decodes and Android passes between components as a Parcelable;
 * writeToParcel and the CREATOR's readFromParcel must stay in step field by field. The exposed
 * fields come from JSON, while enNameDiDi, isTitle, title and cityCarLevel are set in code. The
 * same object also implements Serializable, which the cityCarLevel map depends on when it is
 * parceled.
 */
package com.veltatro.android.business.taxi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Gson model of a city that is also Parcelable.
 */
public class TaxiCityModel implements Parcelable, Serializable
{

    @Expose
    @SerializedName("cityId")
    public int cityId;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("enName")
    public String enName;
    @Expose
    @SerializedName("abbr")
    public String abbr;
    @Expose
    @SerializedName("district")
    public String district;

    public String enNameDiDi;


    /**
     * Not written by writeToParcel, so after a round trip through a Parcel it is false again, even
     * if it was true before.
     */
    public boolean isTitle = false;
	public String title;

    /**
     * Filled locally; expose-filtered Gson does not carry it.
     */
    public HashMap<String, CityCarLevel> cityCarLevel;

    /**
     * 获取第一个字母
     * @return ：返回大写的第一个字母
     */
    public String getFirstLetter() {
        // Upper-cases the first character of enName in the default locale, for example "beijing"
        // gives "B". A null enName throws NullPointerException and an empty one throws
        // StringIndexOutOfBoundsException.
        return enName.substring(0, 1).toUpperCase();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match readFromParcel exactly: cityId, name, enNameDiDi, district,
        // enName, abbr, title, car levels.
        dest.writeInt(this.cityId);
        dest.writeString(this.name);
        dest.writeString(this.enNameDiDi);
        dest.writeString(this.district);
        dest.writeString(this.enName);
        dest.writeString(this.abbr);
        dest.writeString(this.title);
        // The whole map is written as one Serializable, so CityCarLevel must stay Serializable; a
        // null map comes back as null.
        dest.writeSerializable(this.cityCarLevel);

    }

    public static final Creator<TaxiCityModel> CREATOR = new Creator<TaxiCityModel>() {
        @Override
        public TaxiCityModel createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public TaxiCityModel[] newArray(int size) {
            return newCityArray(size);
        }

        public TaxiCityModel[] newCityArray(int size) {
            // Returns an array of the size asked for, like the usual new
            // TaxiCityModel[size].
            return new TaxiCityModel[size];
        }
        public TaxiCityModel readFromParcel(Parcel source) {
            TaxiCityModel city = new TaxiCityModel();
            city.cityId = source.readInt();
            city.name = source.readString();
            city.enNameDiDi = source.readString();
            city.district = source.readString();
            city.enName = source.readString();
            city.abbr = source.readString();
            city.title = source.readString();
            // This unchecked cast relies on writeToParcel having stored a HashMap<String,
            // CityCarLevel> at this position.
            city.cityCarLevel = (HashMap<String, CityCarLevel>) source.readSerializable();
            return city;
        }
    };
}
