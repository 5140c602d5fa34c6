/*
 * A station entry or a section title for a list, told apart by isTitle. It is Parcelable, but only
 * siteName and then siteSpell cross the Parcel, so after unparcelling every other field holds its
 * default, null or false.
 */
package com.syvovio.android.business.train;

import android.os.Parcel;
import android.os.Parcelable;

public class TrainCityModel implements Parcelable {
	// 站点名称
	public String siteName;
	public String name;
	// 站点拼音
	public String siteSpell;
	public String siteCity;
	public String siteCitySpell;
	// 标题和号码用于区分是列表中的标题还是哪个元素 true的时候是标题
	public boolean isTitle = false;
	// 商圈标题
	public String title;
	// 第一个字符
	public String firstChar;
	// shortName 短码，取一个城市中第一个汉字
	public String shortName;

	public boolean isHot;

	public TrainCityModel() {
	}

	/**
	 * Makes a title row: the text goes into siteName, while name stays null.
	 */
	public TrainCityModel(String name) {
		this.siteName = name;
		isTitle = true;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(siteName);
		dest.writeString(siteSpell);
	}

	public static final Creator<TrainCityModel> CREATOR = new Creator<TrainCityModel>() {

		@Override
		public TrainCityModel createFromParcel(Parcel source) {
			TrainCityModel m = new TrainCityModel();
			m.siteName = source.readString();
			m.siteSpell = source.readString();
			return m;
		}

		@Override
		public TrainCityModel[] newArray(int size) {
			return new TrainCityModel[size];
		}
	};
}
