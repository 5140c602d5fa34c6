/*
 * Static, stateless helpers used across the app. They cover display unit conversions rounded to
 * the nearest pixel, null-tolerant emptiness and equality checks, and picking the first non-null
 * value. They also place images over regex matches in text, round-trip gzip data through strings,
 * and turn streams and stack traces into text.
 */
package com.syvovio.android.util;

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

public class CommonUtils {

    public static final String TAG = CommonUtils.class.getSimpleName();

    public static float getScaledDensity(Context context) {
        return context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest whole pixel for non-negative
        // values. For example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f); //四舍五入
    }

    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding as above: 45 px at density 2 gives 22.5 + 0.5, which casts to 23.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int pxToSp(Context context, float pxValue) {
        // scaledDensity includes the user's font size setting, so sp conversions change with that
        // setting while dp conversions do not.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int spToPx(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * //判断list是否为null，size是否为0
     */
    public static boolean isCollectionEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isMapEmpty(Map map) {
        return map == null || map.isEmpty();
    }

    public static boolean isArrayEmpty(Object[] objs) {
        return objs == null || objs.length <= 0;
    }

    public static boolean isIntArrayEmpty(int[] objs) {
        return objs == null || objs.length <= 0;
    }

    public static boolean isCharSequenceEmpty(CharSequence seq) {
        return seq == null || seq.length() <= 0;
    }

    /**
     * 判断是否是空白字符
     */
    public static boolean isBlank(CharSequence seq) {
        // Whitespace-only text counts as blank, because trim strips leading and trailing
        // characters up to and including the space.
        return (seq == null || seq.toString().trim().length() <= 0);
    }

    public static boolean hasMinLength(Object[] objs, int count) {
        return objs != null && objs.length >= count;
    }

    public static boolean hasMinIntLength(int[] objs, int count) {
        return objs != null && objs.length >= count;
    }


    /**
     * 用null安全的方式比较二个对象是否相同
     */
    public static boolean objectEquals(Object a, Object b) {

        if (a == null) {
            if (b == null) {
                return true;
            } else {
                return false;
            }
        }

        // Delegates to the equals method of a, so the result follows that class's definition and
        // may differ from b.equals(a).
        return a.equals(b);
    }

    /**
     * 为字符串trim，null值得安全方式
     */
    public static String trimString(CharSequence s) {
        return s == null ? null : s.toString().trim();
    }

    /**
     * 返回变量列表中的，第一个不为null的字符串
     */
    public static String firstNonNullString(CharSequence... a) {

        // A null or empty argument array returns null, and so does an array holding only nulls.
        // Sequences that are not strings are converted with toString.
        if (isArrayEmpty(a)) {
            return null;
        }
        for (CharSequence i : a) {
            if (i != null) {
                return i.toString();
            }
        }

        return null;
    }

    @SafeVarargs
    public static <T> T firstNonNull(Class<T> clazz, T... a) {

        // The class argument is never read; it only fixes T at the call site.
        if (isArrayEmpty(a)) {
            return null;
        }
        for (T i : a) {
            if (i != null) {
                return i;
            }
        }

        return null;
    }

    public static SpannableString replaceWithImage(CharSequence source, String regex, Drawable drawable) {

        SpannableString ss;
        // An existing SpannableString is changed in place and returned, so the caller's object
        // gains the spans. Any other text is copied into a new SpannableString.
        if (source instanceof SpannableString) {
            ss = (SpannableString) source;
        } else {
            ss = new SpannableString(source);
        }
        try {
            // Each match gets its own ImageSpan over the same drawable, and the computed end
            // equals the match end. An invalid pattern or any other failure is swallowed, and the
            // spans set so far are kept.
            Matcher m = Pattern.compile(regex).matcher(ss);

            while (m.find()) {//查找所有匹配项
                ImageSpan imageSpan = new ImageSpan(drawable);
                String key = m.group();
                int start = m.start();
                int end = start + key.length();
                ss.setSpan(imageSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
        }
        return ss;
    }

    public static String gzipCompress(String str) throws IOException {

        // Null or empty input is returned unchanged rather than compressed, and gzipDecompress
        // does the same, so the pair round-trips these values.
        if (str == null || str.length() == 0) {
            return str;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        // Text is encoded with the platform default charset, the same charset gunzipStream uses to
        // decode.
        gzip.write(str.getBytes());
        gzip.close();

        // ISO-8859-1 maps each byte to exactly one char, so gzipDecompress can turn the string
        // back into the identical compressed bytes.
        return out.toString("ISO-8859-1");

    }

    public static String gzipDecompress(String str) throws IOException {

        if (str == null || str.length() == 0) {
            return str;
        }

        ByteArrayInputStream in = new ByteArrayInputStream(str.getBytes("ISO-8859-1"));
        return gunzipStream(in);
    }

    public static String gunzipStream(InputStream in) throws IOException {

        if (in == null) {
            return null;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPInputStream gunzip = new GZIPInputStream(in);

        // Reads in 256-byte chunks until read returns a negative count, then decodes all the bytes
        // at once with the default charset.
        byte[] buf = new byte[256];
        int rc = 0;
        while (true) {
            rc = gunzip.read(buf);
            if (rc < 0) {
                break;
            }
            out.write(buf, 0, rc);
        }

        return out.toString();
    }


    public static String readStreamToString(InputStream in) throws IOException {
        ByteArrayOutputStream str = new ByteArrayOutputStream();
        byte[] buf = new byte[4 * 1024];
        while (true) {
            // Reads to the end of the stream and does not close it. Decoding happens once at the
            // end, so multi-byte characters split across 4 KB chunks stay intact.
            int i = in.read(buf);
            if (i == -1) {
                break;
            }
            str.write(buf, 0, i);
        }
        return str.toString();
    }

    private static int bytesToShort(byte[] src) {
        // The high byte keeps its sign while the low byte is masked to 0..255. For example, {0xFF,
        // 0x01} gives -256 | 1 = -255. The array needs at least two bytes.
        int r0 = src[0];
        int r1 = src[1] & 0xFF;

        return r0 << 8 | r1;
    }

    public static String stackTraceToString(Throwable t) {
        if (t == null) {
            return "null";
        } else {
            // String.valueOf turns a null message into the text null. The message line ends with a
            // single newline, and each stack frame ends with carriage return plus newline.
            StringBuilder sb = new StringBuilder(String.valueOf(t.getMessage())).append("\n");
            StackTraceElement[] stackElements = t.getStackTrace();
            for (StackTraceElement stackElement : stackElements) {
                sb.append(stackElement.toString()).append("\r\n");
            }
            return sb.toString();
        }
    }
}
