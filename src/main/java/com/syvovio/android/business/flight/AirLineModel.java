/*
 * Plain holder that pairs an airline code with its short name, both set once through the
 * constructor.
 */
package com.syvovio.android.business.flight;

public class AirLineModel {
    public String shortName; // 航空公司简称

    public String code;

    public AirLineModel(String code, String shortName) {
        this.code = code;
        this.shortName = shortName;
    }
}
