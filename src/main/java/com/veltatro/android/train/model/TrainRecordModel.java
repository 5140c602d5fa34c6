/*
 * A record stored through Realm, holding a version, a name, a code and an integer search-record
 * type. It has no constructor and does no validation, so any value is stored as given, including a
 * null name or code.
 */
package com.veltatro.android.train.model;

import io.realm.RealmObject;

/**
 * The public getters and setters delegate to the realmGet$ and realmSet$ methods, and those
 * methods are the only code that touches the fields.
 */
public class TrainRecordModel  extends RealmObject {

    private int version;  //版本号
    private String name;  //车票名
    private String code;  //车票编码
    private int type;    //搜索记录类型

    public int getVersion() {
        return realmGet$version();
    }

    public void setVersion(int version) {
        realmSet$version(version);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);

    }

    public String getCode() {
        return realmGet$code();
    }

    public void setCode(String code) {
        realmSet$code(code);
    }

    public int getType() {
        return realmGet$type();
    }

    public void setType(int type) {
        realmSet$type(type);
    }

    /**
     * The realmSet$ and realmGet$ pairs follow Realm's accessor naming; renaming them would cut
     * the public accessors off from the fields, since those call nothing else.
     */
    public void realmSet$version(int version) {
        this.version = version;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public void realmSet$type(int type) {
        this.type = type;
    }

    public void realmSet$code(String code) {
        this.code = code;
    }


    /**
     * These are plain field reads; the int fields stay 0 until they are set.
     */
    public int realmGet$version() {
        return version;
    }

    public String realmGet$name() {
        return name;
    }

    public String realmGet$code() {
        return code;
    }

    public int realmGet$type() {
        return type;
    }
}
