/*
 * Plain holder pairing a region with a plate number as two public, mutable strings.
 */
package com.quaritia.android.epark.status;

public class CarPlate {

    public String region;

    public String plateNumber;

}
