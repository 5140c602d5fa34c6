package com.syvovio.android.helper;

/**
 * Flag enable/disable check for general purposes.
 */
public class BitFlags {
    public static final int FLAG_BIT_7 = 0x080;

    /**
     * Check bit 7 (base 0, filtering 0x080)
     * @param flag the bit flag model.
     * @return true if bit 7 is set.
     */
    public static boolean isBit7Set(int flag) {
        // FLAG_BIT_7 is 0x80, so for example 0x81 returns true and 0x7F returns false.
        return (flag & BitFlags.FLAG_BIT_7) > 0;
    }
}
