package com.veltatro.android.hotel.model;

import io.realm.RealmObject;

/**
 * Realm-stored filter choices. The public getters and setters route through the one-letter
 * methods below instead of touching the fields directly.
 */
public class HotelFilterCache extends RealmObject {
    private String cityName;
    private String cityCode;
    private int starLevel;
    private int sortOrder;

    public int getStarLevel() {
        return e();
    }

    public void setStarLevel(int starLevel) {
        c(starLevel);
    }

    public int getSortOrder() {
        return f();
    }

    public void setSortOrder(int sortOrder) {
        d(sortOrder);
    }

    public String getCityName() {
        return g();
    }

    public void setCityName(String cityName) {
        c(cityName);
    }

    public String getCityCode() {
        return h();
    }

    public void setCityCode(String cityCode) {
        d(cityCode);
    }

    /**
     * c and d are overloaded by parameter type. The int versions set star level and sort order,
     * and the String versions set city name and code.
     */
    public void c(int i) {
        starLevel = i;
    }

    public void d(int i) {
        sortOrder = i;
    }

    public void c(String s) {
        cityName = s;
    }

    public void d(String s) {
        cityCode = s;
    }

    public int e() {
        return starLevel;
    }

    public int f() {
        return sortOrder;
    }

    public String g() {
        return cityName;
    }

    public String h() {
        return cityCode;
    }
}
