package com.veltatro.android.common.model;

import io.realm.RealmObject;

/**
 * Stored through CityHistoryStore. The public getters and setters delegate to b, c and d, which
 * read and write the two fields.
 */
public class PayTypeModel extends RealmObject {

    private int type;

    private String name;


    public String getName() {
        return c();
    }

    public void setName(String name) {
        b(name);
    }

    public int getType() {
        return d();
    }

    public void setType(int type) {
        b(type);
    }

    public void b(int type) {
        this.type = type;
    }

    public void b(String name) {
        this.name = name;
    }

    public String c() {
        return name;
    }

    public int d() {
        return type;
    }
}
