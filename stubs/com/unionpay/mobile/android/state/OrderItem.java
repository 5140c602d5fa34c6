// Stand-in for the UnionPay SDK's OrderItem: one line of an order as TransactionState lists it.
package com.unionpay.mobile.android.state;

public class OrderItem {
    public String label;
    public String value;

    public OrderItem(String label, String value) {
        this.label = label;
        this.value = value;
    }
}
