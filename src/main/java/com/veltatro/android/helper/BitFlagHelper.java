/*
 * Checks whether bit 7, value 128, is set in an int.
 */
package com.veltatro.android.helper;

public class BitFlagHelper {
    public static final int FLAG_VALUE = 1 << 7;

    public static boolean isFlagSet(int value) {
        return (value & FLAG_VALUE) > 0;
    }
}
