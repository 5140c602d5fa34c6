/*
 * Keeps a record of code, name, index spelling and use count as a Realm object. Every public
 * getter and setter goes through the short methods declared by aa, which read or write the private
 * fields directly. c and d are overloaded by parameter type: setCode and setName both call c, and
 * setSpell and setCount both call d.
 */
package com.syvovio.android.train.model;

import io.realm.RealmObject;
import io.realm.aa;

public class TrainRealmModel extends RealmObject implements aa {

    /**
     * 编码
     */
    private int code;

    /**
     * 名称
     */
    private String name;

    /**
     * 索引的拼音
     */
    private String spell;

    /**
     * 使用次数
     */
    private int count;

    public int getCode() {
        return e();
    }

    public void setCode(int code) {
        c(code);
    }

    public String getName() {
        return f();
    }

    public void setName(String name) {
        c(name);
    }

    public String getSpell() {
        return g();
    }

    public void setSpell(String spell) {
        d(spell);
    }

    public int getCount() {
        return h();
    }

    public void setCount(int count) {
        d(count);
    }

    /**
     * The int overload of c writes code and the String overload writes name; the argument's static
     * type picks the field.
     */
    @Override
    public void c(int code) {
        this.code = code;
    }

    @Override
    public void c(String name) {
        this.name = name;
    }

    /**
     * The int overload of d writes count and the String overload writes spell.
     */
    @Override
    public void d(int count) {
        this.count = count;
    }

    @Override
    public void d(String spell) {
        this.spell = spell;
    }

    @Override
    public int e() {
        return code;
    }

    @Override
    public String f() {
        return name;
    }

    @Override
    public String g() {
        return spell;
    }

    @Override
    public int h() {
        return count;
    }
}
