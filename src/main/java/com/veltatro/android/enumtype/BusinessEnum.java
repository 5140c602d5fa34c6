package com.veltatro.android.enumtype;

/**
 * Business areas of the server API. Each picks the path prefix of its calls
 * (ApiUrlConfig.buildBusinessUrl); the value is what the city list screen is started with
 * (0 flight, 1 hotel, 2 train).
 */
public enum BusinessEnum {
    BUSINESS_FLIGHT(0),
    BUSINESS_HOTEL(1),
    BUSINESS_TRAIN(2),
    BUSINESS_TAXI(3),
    BUSINESS_ACCOUNT(4),
    BUSINESS_COMMON(5);

    private final int value;

    /**
     * getValue returns this number, not the ordinal, so reordering the constants does not change
     * what is passed on.
     */
    BusinessEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
