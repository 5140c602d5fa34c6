package com.veltatro.android.alipay;

import android.util.Base64;

/**
 * Base64 text of bytes, on one line (the first step of the taxi partner's sig).
 */
public class Base64Encoder {

    public static String encode(byte[] data) {
        // NO_WRAP leaves out line breaks, so the text digests the same as the one-line form.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
