/*
 * Response holding the driver and car details for one order, which Gson reads from snake_case keys
 * such as driver_name and car_plate_id; it adds no logic beyond an empty clearData override.
 */
package com.syvovio.android.business.taxi;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetDriverByOrderIdResponse extends CachedResponse {

    @Expose
    @SerializedName("driver_name")
    public String driverName;

    @Expose
    @SerializedName("driver_phone")
    public String driverPhone;

    @Expose
    @SerializedName("car_model")
    public String carModel;

    @Expose
    @SerializedName("car_labaring")
    public String carLabaring;

    @Expose
    @SerializedName("car_lessor")
    public String carLessor;

    @Expose
    @SerializedName("car_color")
    public String carColor;

    @Expose
    @SerializedName("car_plate_id")
    public String carPlateId;

    /**
     * Whole-number rating, unlike the float DriverStar in TaxiOrderModel; a fractional driver_star
     * such as 4.5 makes Gson's int parsing fail.
     */
    @Expose
    @SerializedName("driver_star")
    public int driverStar;

    @Expose
    @SerializedName("driver_num")
    public String driverNum;

    @Expose
    @SerializedName("driver_photo")
    public String driverPhoto;

    @Override
    public void clearData() {

    }
}
