/*
 * Gson model of a driver and car record: the driver's phone, name, star rating, photo and number,
 * and the car's plate, model, lessor, color and car_labaring value. Every field is a String except
 * driverStar, an int that reads as 0 when the key is absent. clearData keeps everything.
 */
package com.veltatro.android.business.taxi;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DriverInfoResponse extends BaseResponse {

    @Expose
    @SerializedName("driver_phone")
    public String driverPhone;

    @Expose
    @SerializedName("driver_name")
    public String driverName;

    @Expose
    @SerializedName("driver_star")
    public int driverStar;

    @Expose
    @SerializedName("driver_photo")
    public String driverPhoto;

    @Expose
    @SerializedName("car_plate_id")
    public String carPlateId;

    @Expose
    @SerializedName("car_model")
    public String carModel;

    @Expose
    @SerializedName("car_lessor")
    public String carLessor;

    @Expose
    @SerializedName("driver_num")
    public String driverNum;

    @Expose
    @SerializedName("car_color")
    public String carColor;

    @Expose
    @SerializedName("car_labaring")
    public String carLabaring;

    @Override
    public void clearData() {
    }
}
