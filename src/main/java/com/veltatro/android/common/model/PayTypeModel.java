/*
 * Realm-persisted record that pairs a paid order identifier (name) with a numeric category (type);
 * PaymentHelper.savePaidOrderIds writes one per order ID.
 */
package com.veltatro.android.common.model;

import io.realm.RealmObject;

public class PayTypeModel extends RealmObject {

    private int type;

    private String name;


    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public int getType() {
        return realmGet$type();
    }

    public void setType(int type) {
        realmSet$type(type);
    }

    /**
     * The public getters and setters route through these realmGet$/realmSet$ accessors, which here
     * read and write the plain fields directly.
     */
    public void realmSet$type(int type) {
        this.type = type;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public String realmGet$name() {
        return name;
    }

    public int realmGet$type() {
        return type;
    }
}
