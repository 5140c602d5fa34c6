/*
 * Describes a city used in hotel search and passes it between Android components as a Parcelable.
 */
package com.syvovio.android.hotel.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HotelCityModel implements Parcelable {
  public int cityId;
  public String cityName;
  public String cityCode;

  public boolean isSelected;
  public boolean isHot;
  public String pinyin;
  public String firstLetter;

  public HotelCityModel() {

  }

  /**
   * Builds a city known only by its name that is already marked as selected.
   */
  public HotelCityModel(String cityName) {
    this.cityName = cityName;
    isSelected = true;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Only the id, name and code are written. isSelected, isHot, pinyin and firstLetter are not,
    // so a copy read back has them false or null.
    dest.writeInt(this.cityId);
    dest.writeString(this.cityName);
    dest.writeString(this.cityCode);
  }

  public static final Creator<HotelCityModel> CREATOR = new Creator<HotelCityModel>() {
    public HotelCityModel createFromParcel(Parcel source) {
      return readFromParcel(source);
    }

    public HotelCityModel[] newArray(int size) {
      return newArrayOf(size);
    }

    public HotelCityModel readFromParcel(Parcel in) {
      // Fields are read in the same order and types that writeToParcel wrote them: one int, then
      // two strings.
      HotelCityModel model = new HotelCityModel();
      model.cityId = in.readInt();
      model.cityName = in.readString();
      model.cityCode = in.readString();

      return model;
    }

    public HotelCityModel[] newArrayOf(int size) {
      return new HotelCityModel[size];
    }
  };

}
