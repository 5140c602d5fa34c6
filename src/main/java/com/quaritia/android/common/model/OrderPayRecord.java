package com.quaritia.android.common.model;

import io.realm.RealmObject;

public class OrderPayRecord extends RealmObject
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

    public void b(int i) {
        payType = i;
    }

    public void b(String str) {
        orderNo = str;
    }

    public String c() {
        return orderNo;
    }

    public int d() {
        return payType;
    }
}
