package com.quaritia.android.hotel.model;

import io.realm.RealmObject;

/**
 * Cache entry stored by Realm; each getter and setter goes through the matching one-letter methods
 * below.
 */
public class HotelCacheModel extends RealmObject {
    private int cacheId;
    private int cacheIndex;
    private String cacheKey;
    private String cacheValue;

    public int getCacheId() {
        return e();
    }

    public void setCacheId(int cacheId) {
        c(cacheId);
    }

    public int getCacheIndex() {
        return f();
    }

    public void setCacheIndex(int cacheIndex) {
        d(cacheIndex);
    }

    public String getCacheKey() {
        return g();
    }

    public void setCacheKey(String cacheKey) {
        c(cacheKey);
    }

    public String getCacheValue() {
        return h();
    }

    public void setCacheValue(String cacheValue) {
        d(cacheValue);
    }

    /**
     * c and d are each overloaded by argument type: the int forms set the id and index, the String
     * forms set the key and value.
     */
    public void c(int cacheId) {
        this.cacheId = cacheId;
    }

    public void d(int cacheIndex) {
        this.cacheIndex = cacheIndex;
    }

    public void c(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void d(String cacheValue) {
        this.cacheValue = cacheValue;
    }

    public int e() {
        return cacheId;
    }

    public int f() {
        return cacheIndex;
    }

    public String g() {
        return cacheKey;
    }

    public String h() {
        return cacheValue;
    }
}
