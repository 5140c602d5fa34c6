package com.veltatro.android.flight.model;

import io.realm.RealmObject;

/**
 * One city of the flight search history; isReturn 0 for a departure city, 1 for an arrival city,
 * autoId grows with each save so the newest comes first.
 */
public class FlightCityRecord extends RealmObject {
    /**
     * Nothing here assigns it; the saver must give each new record a higher value than before.
     */
    private int autoId;
    private String cityId;
    private String cityName;
    private String pinyin;
    private int isReturn;

    public int getAutoId() {
        return autoId;
    }

    public void setAutoId(int autoId) {
        this.autoId = autoId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /**
     * There is only a setter, taking 0 or 1 as the class comment gives.
     */
    public void setIsReturn(int isReturn) {
        this.isReturn = isReturn;
    }
}
