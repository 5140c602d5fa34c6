/*
 * Wraps a string in a SpannableString coloured across its whole length, starting from a default
 * grey and optionally taking a colour from a semicolon-separated list of hex codes.
 */
package com.unionpay.mobile.android.span;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.unionpay.mobile.android.utils.StringUtils;

import java.util.HashMap;

public final class ColorSpans {
    public static final HashMap<String, Integer> colorNames = new HashMap<String, Integer>();

    public static SpannableString colorize(String aInput, String aColors) {
        // default text colour 0xFF666666
        int color = -10066330;
        SpannableString ss = new SpannableString(aInput);
        ForegroundColorSpan fcs = new ForegroundColorSpan(-10066330);

        // SPAN_EXCLUSIVE_EXCLUSIVE, so the span does not grow when text is inserted at its edges.
        ss.setSpan(fcs, 0, aInput.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without a colour list only the default span applies.
        if (aColors != null) {
            String[] colorsarray = aColors.split(";");
            int arrsize = colorsarray.length;
            // Entries are parsed in order as hex codes prefixed with '#', and each one that parses
            // replaces the previous colour, so the last valid entry before any recognised colour
            // name wins; unparseable entries are ignored. Example: "ff0000;zz;00ff00" ends with
            // 00ff00, while "ff0000;red;00ff00" stops at red and ends with ff0000.
            for (int i = 0; i < arrsize; i++) {
                String color_item = colorsarray[i];
                if (ColorSpans.isColorName(color_item)) {
                    break;
                } else {
                    try {
                        color = Color.parseColor("#" + color_item);
                    } catch (Exception e) {
                    }
                }
            }
            fcs = new ForegroundColorSpan(color);

            // The chosen colour goes on as a second full-length span on top of the default one.
            ss.setSpan(fcs, 0, aInput.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * Matches case-insensitively against a fixed list of eleven colour names.
     */
    public static final boolean isColorName(String aName) {
        if (!StringUtils.isEmpty(aName)) {
            String[] colors = {"black", "darkgray", "gray", "lightgray", "white", "red", "green", "blue", "yellow", "cyan", "magenta"};
            String[] names;
            int j = (names = colors).length;
            for (int i = 0; i < j; i++) {
                String color = names[i];
                if (color.equalsIgnoreCase(aName))
                    return true;
            }
        }
        return false;
    }
}
