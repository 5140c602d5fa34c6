/*
 * City record that Gson fills from JSON and that Android can pass as a Parcelable. writeToParcel
 * writes eight values in a fixed order, CREATOR reads them back in the same order, and the car
 * level map goes through Java serialization. isTitle is not written to the parcel, so it comes
 * back false after a round trip.
 */
package com.syvovio.android.business.taxi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class TaxiCityModel implements Parcelable, Serializable {

	@Expose
	@SerializedName("cityId")
	public int cityId;

	@Expose
	@SerializedName("name")
	public String name;
	
	public String enNameDiDi;

	@Expose
	@SerializedName("enName")
	public String enName;

	@Expose
	@SerializedName("abbr")
	public String abbr;

	@Expose
	@SerializedName("district")
	public String district;

	public boolean isTitle = false;

	/**
	 * Written with writeSerializable, so every value in the map must be Serializable or writing
	 * the parcel throws.
	 */
	public HashMap<String, CityCarLevel> cityCarLevel;
	
	public static final Parcelable.Creator<TaxiCityModel> CREATOR = new Parcelable.Creator<TaxiCityModel>() {

		@Override
		public TaxiCityModel[] newArray(int size) {
			return new TaxiCityModel[size];
		}

		@Override
		public TaxiCityModel createFromParcel(Parcel source) {
			// Read order must match writeToParcel exactly: id, name, enNameDiDi, district, enName,
			// abbr, title, car level map.
			TaxiCityModel model = new TaxiCityModel();
			model.cityId = source.readInt();
			model.name = source.readString();
			model.enNameDiDi = source.readString();
			model.district = source.readString();
			model.enName = source.readString();
			model.abbr = source.readString();
			model.title = source.readString();
			model.cityCarLevel = readCarLevels(source);
			return model;
		}
	};

	/**
	 * Declared after CREATOR but still parcelled, as the seventh value in both the write and the
	 * read order.
	 */
	public String title;

	/**
	 * 获取英文名首字母（大写）
	 */
	public String getFirstLetter() {
		// Throws when enName is null or empty.
		return this.enName.substring(0, 1).toUpperCase();
	}

	@Override
	public int describeContents() {
		// The parcel holds no file descriptors, so the content flags are 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(cityId);
		dest.writeString(name);
		dest.writeString(enNameDiDi);
		dest.writeString(district);
		dest.writeString(enName);
		dest.writeString(abbr);
		dest.writeString(title);
		dest.writeSerializable(cityCarLevel);
	}

	@SuppressWarnings("unchecked")
	private static HashMap<String, CityCarLevel> readCarLevels(Parcel source) {
		return (HashMap<String, CityCarLevel>) source.readSerializable();
	}

}
