/*
 * A Realm-persisted record that pairs an order number with a pay type, filled by
 * PayManager.saveOrderRecords through its public setters. Each public getter and setter delegates
 * to the short-named methods b, c and d shown below, which read or write the two fields.
 */
package com.quaritia.android.common.model;

import io.realm.RealmObject;
import io.realm.b;

public class OrderPayRecord extends RealmObject implements b
{
    private String orderNo;
    private int payType;

    public String getOrderNo() {
        return c();
    }

    public void setOrderNo(String orderNo) {
        b(orderNo);
    }

    public int getPayType() {
        return d();
    }

    public void setPayType(int payType) {
        b(payType);
    }

    @Override
    public void b(int i) {
        payType = i;
    }

    @Override
    public void b(String str) {
        orderNo = str;
    }

    @Override
    public String c() {
        return orderNo;
    }

    @Override
    public int d() {
        return payType;
    }
}
