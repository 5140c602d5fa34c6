/*
 * Holds a city or station entry with its name, codes, spellings, hot flag and province, and passes
 * it on as a Parcelable that carries only cityName and cityCode.
 */
package com.quaritia.android.business.train;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 12306城市实体类
 *
 */
public class TrainCityModel implements Parcelable {

	public String cityName; // 城市名（上海）
	public String stationCode; //站点代码
	public String cityCode; //城市代码
	public String pinyin;
	public String cityId;
	public String englishName;
	public String firstLetter;
	public boolean isHot; //当前站点是否为热门站点
	
	public String provinceName; // 省名称（上海市）

	/**
	 * Only the one-argument constructor sets this to true; the no-arg constructor and the parcel
	 * reader leave it false.
	 */
	public boolean hasName = false;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only these two strings are written. After a round trip, stationCode, pinyin, isHot and
		// the other fields are null or false, and hasName is false even if the original had it
		// true.
		dest.writeString(cityName);
		dest.writeString(cityCode);
	}
	
	public static final Parcelable.Creator<TrainCityModel> CREATOR = new Parcelable.Creator() {
		 
        @Override
        public TrainCityModel createFromParcel(Parcel source) {
            return readFromParcel(source);
        }
        @Override
        public TrainCityModel[] newArray(int size) {
            return createArray(size);
        }
        public TrainCityModel[] createArray(int size) {
            return new TrainCityModel[size];
          }
        public TrainCityModel readFromParcel(Parcel source) {
            TrainCityModel dto = new TrainCityModel();
            dto.cityName = source.readString();       
            dto.cityCode = source.readString();
            return dto;
            }
    };

	public TrainCityModel(String cityName) {
		this.cityName = cityName;
		hasName = true;
	}

	public TrainCityModel() {
		super();
	}
}
