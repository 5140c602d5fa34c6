/*
 * Holds an airline name and code, stored as passed to the constructor.
 */
package com.quaritia.android.business.flight;

public class Airline {
    public String name;
    public String code;

    public Airline(String name1, String code1) {
        name = name1;
        code = code1;
    }
}
