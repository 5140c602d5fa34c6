/*
 * Tests whether bit 0x0080 is set in an integer flag mask.
 */
package com.quaritia.android.helper;

public class ChargeFlagHelper {
    public static final int CHARGE_FLAG = 0x0080;

    public static boolean isChargeFlagSet(int x) {
        return ((x & CHARGE_FLAG) > 0);
    }
}
