/*
 * Stores a city name and code plus an integer star level and sort order as one Realm record. A
 * value passed to a public setter is stored in the private field of the same name and returned by
 * the matching getter. Unset ints read as 0 and unset strings as null.
 */
package com.veltatro.android.hotel.model;

import io.realm.RealmObject;

/**
 * Realm-stored filter choices. The public getters and setters route through the realmGet$ and
 * realmSet$ methods below instead of touching the fields directly.
 */
public class HotelFilterCache extends RealmObject {
    private String cityName;
    private String cityCode;
    private int starLevel;
    private int sortOrder;

    public int getStarLevel() {
        return realmGet$starLevel();
    }

    public void setStarLevel(int starLevel) {
        realmSet$starLevel(starLevel);
    }

    public int getSortOrder() {
        return realmGet$sortOrder();
    }

    public void setSortOrder(int sortOrder) {
        realmSet$sortOrder(sortOrder);
    }

    public String getCityName() {
        return realmGet$cityName();
    }

    public void setCityName(String cityName) {
        realmSet$cityName(cityName);
    }

    public String getCityCode() {
        return realmGet$cityCode();
    }

    public void setCityCode(String cityCode) {
        realmSet$cityCode(cityCode);
    }

    /**
     * The realmSet$ and realmGet$ methods are public and can be called directly; they do the plain
     * field access that the getters and setters depend on.
     */
    public void realmSet$starLevel(int i) {
        starLevel = i;
    }

    public void realmSet$sortOrder(int i) {
        sortOrder = i;
    }

    public void realmSet$cityName(String s) {
        cityName = s;
    }

    public void realmSet$cityCode(String s) {
        cityCode = s;
    }

    public int realmGet$starLevel() {
        return starLevel;
    }

    public int realmGet$sortOrder() {
        return sortOrder;
    }

    public String realmGet$cityName() {
        return cityName;
    }

    public String realmGet$cityCode() {
        return cityCode;
    }
}
