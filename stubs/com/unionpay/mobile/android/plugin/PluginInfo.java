// Stand-in for the UnionPay SDK's PluginInfo: how the payment plugin was started (mode 2 and 3 are
// the plugin pay modes that TransactionState.getPayType reports as "2").
package com.unionpay.mobile.android.plugin;

public class PluginInfo {
    public int mode = 0;
}
