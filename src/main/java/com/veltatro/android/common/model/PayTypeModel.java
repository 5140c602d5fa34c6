package com.veltatro.android.common.model;

import io.realm.RealmObject;
import io.realm.b;

public class PayTypeModel extends RealmObject implements b {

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

    @Override
    public void b(int type) {
        this.type = type;
    }

    @Override
    public void b(String name) {
        this.name = name;
    }

    @Override
    public String c() {
        return name;
    }

    @Override
    public int d() {
        return type;
    }
}
