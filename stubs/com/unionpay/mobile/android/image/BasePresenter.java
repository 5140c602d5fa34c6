// Stand-in for the UnionPay SDK's BasePresenter; DrawableCache only uses its class loader to find
// the SDK's image file (assets/data.bin).
package com.unionpay.mobile.android.image;

public class BasePresenter {
}
