/*
 * Realm-persisted city record holding an integer id, a display name, a code string and an integer
 * sort order, each reached through a plain getter and setter pair with no checks.
 */
package com.quaritia.android.train.model;

import io.realm.RealmObject;

public class CityRecord extends RealmObject {

	private int cityId;
	private String cityName;
	private String cityCode;
	private int sortOrder;

	public int getCityId() {
		return cityId;
	}

	/**
	 * The value passed as memberId is what gets stored as the city id.
	 */
	public void setCityId(int memberId) {
		this.cityId = memberId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}


	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
}
