// Stand-in for the UnionPay SDK's OrderConstants: the theme colours of the order views.
package com.unionpay.mobile.android.views.order;

public final class OrderConstants {
    public static final int PRIMARY_COLOR = 0xFF3F7DDE;
    public static final int SECONDARY_COLOR = 0xFF666666;

    private OrderConstants() {
    }
}
