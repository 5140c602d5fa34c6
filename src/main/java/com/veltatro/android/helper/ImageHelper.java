package com.veltatro.android.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

/**
 * Images the server sends as Base64 text (the sign-up verification image, the company logo).
 */
public class ImageHelper {

    /**
     * Decodes a Base64 image; null when the text is empty or not an image.
     */
    public static Bitmap toBitmap(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static Bitmap loadBitmap(String base64) {
        return toBitmap(base64);
    }

    /**
     * A drawable copy of the decoded logo (decoded images may come in a format that can't be
     * scaled with filtering).
     */
    public static Bitmap processBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
            return bitmap;
        }
        return bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }
}
