/*
 * Static helpers for converting between dp, sp and pixels, null-tolerant emptiness and equality
 * checks, and putting image spans on regex matches in text. Others round-trip strings through gzip
 * and read streams or stack traces into strings. No state is kept. gzipString and gunzipString
 * rely on the same ISO-8859-1 byte-to-char mapping, gunzipString delegates to gunzipStream, and
 * the firstNonNull helpers use isEmptyArray.
 */
package com.veltatro.android.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Common utilities related to process text and stream data.
 *
 */
public class CommonUtils {

    public static final String TAG = CommonUtils.class.getSimpleName();

    /*-=======================================================================
                             size and relative utility methods
     -========================================================================*/
    /**
     * Get display scaled density
     * @return the density factor
     */
    public static float getScaledDensity(Context context) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return scale;
    }

    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel, e.g. 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse, e.g. 5px at density 1.5 gives 3.33 + 0.5, which truncates to
        // 3.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int pxToSp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // scaledDensity also follows the user's font-size setting, so this can differ from pxToDp
        // for the same pixels.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int spToPx(Context context, float spValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    /*-=======================================================================
                             null verification methods
     -========================================================================*/
    public static boolean isEmptyCollection(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmptyMap(Map map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmptyArray(Object[] array) {
        return array == null || array.length <= 0;
    }

    public static boolean isEmptyIntArray(int[] array) {
        return array == null || array.length <= 0;
    }

    public static boolean isEmptyText(CharSequence text) {
        return text == null || text.length() <= 0;
    }

    public static boolean isBlank(CharSequence text) {
        // Whitespace-only text counts as blank, so "  " is blank here though not empty under
        // isEmptyText.
        return text == null || text.toString().trim().length() <= 0;
    }

    public static boolean hasMinLength(Object[] array, int len) {
        return array != null && array.length >= len;
    }

    public static boolean hasMinIntLength(int[] array, int len) {
        return array != null && array.length >= len;
    }

    public static boolean isEqual(Object obj, Object anOtherObj) {
        // Two nulls are equal; otherwise the first object's equals decides.
        return obj == null ? anOtherObj == null : obj.equals(anOtherObj);
    }

    public static String trimText(CharSequence text) {
        return text == null ? null : text.toString().trim();
    }

    public static String firstNonNull(CharSequence... args) {
        String text = null;
        // Returns the first argument that is not null, as a String; an empty string still counts,
        // and no arguments or all nulls give null.
        if (!isEmptyArray(args)) {
            for (CharSequence item : args) {
                if (item != null) {
                    text = item.toString();
                    break;
                }
            }
        }
        return text;
    }

    @SafeVarargs
    public static <T> T firstNonNullOf(Class<T> clazz, T... args) {
        T item = null;
        // Same search as firstNonNull but returns the argument with its own type.
        if (!isEmptyArray(args)) {
            for (T arg : args) {
                if (arg != null) {
                    item = arg;
                    break;
                }
            }
        }
        return item;
    }

    public static SpannableString insertImageSpan(CharSequence inputText,
                                                    String regex, Drawable drawable) {

        SpannableString spannableText;
        // An input that is already a SpannableString is changed in place, so the caller's object
        // gains the spans; other text is copied first.
        if (inputText instanceof SpannableString) {
            spannableText = (SpannableString) inputText;
        } else {
            spannableText = new SpannableString(inputText);
        }

        try {

            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(spannableText);
            while (matcher.find()) {
                String sub = matcher.group();
                // Each match gets its own span, but all spans share the one drawable; the range
                // runs from the match start for the match's length, so an empty match covers
                // nothing.
                ImageSpan span = new ImageSpan(drawable);
                spannableText.setSpan(span, matcher.start(), matcher.start() + sub.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

        } catch (Exception ignored) {
        }

        return spannableText;
    }

    /*-=======================================================================
                          gzip / gunzip / byte covert methods
     -========================================================================*/
    public static String gzipString(String str) throws IOException {
        if (str == null || str.length() == 0) {
            return str;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        // Encodes with the platform default charset, which gunzipStream also uses to decode.
        gzip.write(str.getBytes());
        // Closing writes the gzip trailer into the buffer; the bytes are complete only after this.
        gzip.close();

        // ISO-8859-1 maps each byte to exactly one char, so gunzipString can get back the same
        // bytes with that charset.
        return out.toString("ISO-8859-1");
    }
    public static String gunzipString(String str) throws IOException {
        if (str == null || str.length() == 0) {
            return str;
        }
        final ByteArrayInputStream inputStream
                = new ByteArrayInputStream(str.getBytes("ISO-8859-1"));

        return gunzipStream(inputStream);
    }

    public static String gunzipStream(InputStream stream) throws IOException {
        if (stream == null) {
            return null;
        }
        final ByteArrayOutputStream out = new ByteArrayOutputStream();

        final GZIPInputStream gunzip = new GZIPInputStream(stream);
        final byte[] buffer = new byte[256];
        int n;
        // Reads 256-byte blocks until read returns -1; the stream is left open.
        while ((n = gunzip.read(buffer)) >= 0) {
            out.write(buffer, 0, n);
        }

        // All bytes are decoded at once with the default charset, so a multi-byte character split
        // across blocks stays intact.
        return out.toString();
    }

    public static String readStream(InputStream stream) throws IOException {
        final ByteArrayOutputStream sb = new ByteArrayOutputStream();
        final byte[] buffer = new byte[4096];
        for (;;) {
            // Collects everything until end of stream, then decodes once with the default charset;
            // the caller keeps ownership of the stream.
            final int rsz = stream.read(buffer);
            if (rsz == -1) {
                break;
            }
            sb.write(buffer, 0, rsz);
        }
        return sb.toString();
    }


    private static int bytesToShort(byte[] bytes) {
        // The first byte is sign-extended before the shift, while the second is masked to 0 to
        // 255, e.g. {0x01, 0xFF} gives 256 | 255 = 511.
        return bytes[0] << 8 | bytes[1] & 0xFF;
    }

    /**
     * Print error stack trace to string
     */
    public static String stackTraceToString(Throwable t) {
        if (t == null) {
            return "null";
        }

        // A null message is written as "null" on a line ending in \n; each stack frame follows on
        // its own line ending in \r\n.
        final StringBuilder sb = new StringBuilder(String.valueOf(t.getMessage())).append("\n");
        final StackTraceElement[] stackTrace = t.getStackTrace();

        for (StackTraceElement elem : stackTrace) {
            sb.append(elem.toString()).append("\r\n");
        }

        return sb.toString();
    }
}
