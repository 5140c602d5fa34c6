/*
 * Realm-stored pairing of one order number with its trade source; PayManager.saveOrderRecords
 * builds one per order number and hands it to CityHistoryStore.saveOrder.
 */
package com.syvovio.android.common.model;

import io.realm.RealmObject;

/**
 * 付款记录
 */
public class PayRecord extends RealmObject {

    private String orderNo;
    private int tradeSource;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getTradeSource() {
        return tradeSource;
    }

    public void setTradeSource(int tradeSource) {
        this.tradeSource = tradeSource;
    }
}
