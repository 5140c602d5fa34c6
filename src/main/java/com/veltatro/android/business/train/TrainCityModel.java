/*
 * Holds one city for train-ticket city lists. The one-argument constructor builds a placeholder
 * entry that has only a name, and the Parcelable methods copy the name and pinyin.
 */
package com.veltatro.android.business.train;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 火车票城市model
 */
public class TrainCityModel implements Parcelable {

	/**
	 * 城市名称
	 */
	public String cityName;

	/**
	 * 城市拼音,如jinan
	 */
	public String cityPinyin;
	
	/**
	 * 城市三字码
	 */
	public String cityCode;
	
	/**
	 * 城市全称
	 */
	public String cityFullName;
	
	/**
	 * 城市字母
	 */
	public String cityLetter;
	
	/**
	 * 城市别名
	 */
	public String cityAlias;
	
	/**
	 * 城市备注
	 */
	public String cityRemark;
	
	/**
	 * 城市Tag
	 */
	public String cityTag;
	
	/**
	 * 热门城市
	 */
	public boolean isHotCity;
	
	/**
	 * 是否是占位cell
	 */
	public boolean isPlaceholder = false;

	public TrainCityModel() {
		super();
	}

	/**
	 * The only place in this class that sets isPlaceholder to true, so the default constructor and
	 * parcel reads leave it false.
	 */
	public TrainCityModel(String name) {
		this.cityName = name;
		this.isPlaceholder = true;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int i) {
		// Only name and pinyin are written, in the order createFromParcel reads them, so the other
		// fields come back at their defaults.
		dest.writeString(this.cityName);
		dest.writeString(this.cityPinyin);
	}

	/**
	 * Parcelable协议实例对象
	 */
	public static final Parcelable.Creator<TrainCityModel> CREATOR = new Creator<TrainCityModel>() {

		@Override
		public TrainCityModel createFromParcel(Parcel source) {
			TrainCityModel t = new TrainCityModel();
			t.cityName = source.readString();
			t.cityPinyin = source.readString();
			return t;
		}

		@Override
		public TrainCityModel[] newArray(int size) {
			return new TrainCityModel[size];
		}

	};

}
