// Stand-in for the UnionPay SDK's PayActivity. No payment happens: it finishes at once with the
// extra "pay_result" = "cancel" (unpaid), or "fail" when no transaction number came, unless a
// test's own call to setNextPaymentPaid(true) asked for "success" for the next payment.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
    private static boolean nextPaid;

    /** for tests: whether the next payment (one only) is answered as paid */
    public static synchronized void setNextPaymentPaid(boolean paid) {
        nextPaid = paid;
    }

    private static synchronized boolean takePaid() {
        boolean paid = nextPaid;
        nextPaid = false;
        return paid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tn = getIntent().getStringExtra("tn");
        String result;
        if (tn == null || tn.length() == 0) {
            result = "fail";
        } else {
            result = takePaid() ? "success" : "cancel";
        }
        Intent data = new Intent();
        data.putExtra("pay_result", result);
        setResult(RESULT_OK, data);
        finish();
    }
}
