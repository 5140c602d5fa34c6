/*
 * Realm-stored key and value cache entry with an id and an index. Each public getter and setter
 * forwards to one of the single-letter methods of io.realm.k, which this class implements directly
 * on its private fields.
 */
package com.quaritia.android.hotel.model;

import io.realm.RealmObject;
import io.realm.k;

public class HotelCacheModel extends RealmObject implements k {
    private int cacheId;
    private int cacheIndex;
    private String cacheKey;
    private String cacheValue;

    public int getCacheId() {
        return e();
    }

    /**
     * Overloads are chosen by argument type: setCacheId(int) calls c(int) and setCacheKey(String)
     * calls c(String), and likewise d for index and value. Changing a field's type would therefore
     * reroute the call.
     */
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

    @Override
    public void c(int cacheId) {
        this.cacheId = cacheId;
    }

    @Override
    public void d(int cacheIndex) {
        this.cacheIndex = cacheIndex;
    }

    @Override
    public void c(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    @Override
    public void d(String cacheValue) {
        this.cacheValue = cacheValue;
    }

    @Override
    public int e() {
        return cacheId;
    }

    @Override
    public int f() {
        return cacheIndex;
    }

    @Override
    public String g() {
        return cacheKey;
    }

    @Override
    public String h() {
        return cacheValue;
    }
}
