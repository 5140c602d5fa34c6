package com.veltatro.android.train.model;

import io.realm.RealmObject;

/**
 * The public getters and setters delegate to the c, d, e, f, g and h methods, and those methods
 * are the only code that touches the fields.
 */
public class TrainRecordModel  extends RealmObject {

    private int version;  //版本号
    private String name;  //车票名
    private String code;  //车票编码
    private int type;    //搜索记录类型

    public int getVersion() {
        return e();
    }

    public void setVersion(int version) {
        c(version);
    }

    public String getName() {
        return f();
    }

    public void setName(String name) {
        // Both setName and setVersion go through overloads of c; Java picks the right one by
        // argument type, String here and int in setVersion.
        c(name);

    }

    public String getCode() {
        return g();
    }

    public void setCode(String code) {
        // setCode and setType both use overloads of d, chosen by String or int argument.
        d(code);
    }

    public int getType() {
        return h();
    }

    public void setType(int type) {
        d(type);
    }

    public void c(int version) {
        this.version = version;
    }

    public void c(String name) {
        this.name = name;
    }

    public void d(int type) {
        this.type = type;
    }

    public void d(String code) {
        this.code = code;
    }


    public int e() {
        return version;
    }

    public String f() {
        return name;
    }

    public String g() {
        return code;
    }

    public int h() {
        return type;
    }
}
