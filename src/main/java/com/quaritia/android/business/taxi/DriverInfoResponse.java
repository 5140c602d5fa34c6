/*
 * Driver and car details read from one flat JSON object, such as the driver's name, phone, photo
 * and number, and the car's plate, model and colour. driver_star is the only int field, and
 * clearData resets nothing.
 */
package com.quaritia.android.business.taxi;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DriverInfoResponse extends CacheItem {
    @Expose
    @SerializedName("driver_name")
    public String driverName ;
    @Expose
    @SerializedName("driver_phone")
    public String driverPhone ;
    @Expose
    @SerializedName("driver_photo")
    public String driverPhoto ;
    /**
     * Primitive int, so it is 0 when the "driver_star" key is absent.
     */
    @Expose
    @SerializedName("driver_star")
    public int driverStar ;
    @Expose
    @SerializedName("car_plate_id")
    public String carPlateId ;
    @Expose
    @SerializedName("car_model")
    public String carModel ;
    /**
     * The Java field name and the JSON key differ here: the "car_labaring" key is what fills
     * carLabel.
     */
    @Expose
    @SerializedName("car_labaring")
    public String carLabel ;
    @Expose
    @SerializedName("car_lessor")
    public String carLessor ;
    @Expose
    @SerializedName("driver_num")
    public String driverNum ;
    @Expose
    @SerializedName("car_color")
    public String carColor ;

    @Override
    public void clearData() {

    }

}
