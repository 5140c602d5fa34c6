/*
 * Holds the service side of an order, sent with OrderDetailModel inside ResultModel: the staff who
 * pick up and return the car, meeting coordinates, photo strings, fee, charge window, appointment
 * places, pickup code and an immediate-take flag.
 */
package com.quaritia.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderServiceModel implements Serializable {

    @SerializedName("pickMemberName")
    @Expose
    public String pickMemberName;
    @SerializedName("pickMemberMobile")
    @Expose
    public String pickMemberMobile;
    @SerializedName("returnMemberName")
    @Expose
    public String returnMemberName;
    @SerializedName("returnMemberMobile")
    @Expose
    public String returnMemberMobile;
    @SerializedName("carNumber")
    @Expose
    public String carNumber;
    /**
     * Coordinates are primitive doubles, so a missing key decodes as 0.0, which cannot be told
     * apart from a real zero longitude or latitude.
     */
    @SerializedName("takeCarMeetLon")
    @Expose
    public double takeCarMeetLon;
    @SerializedName("takeCarMeetLat")
    @Expose
    public double takeCarMeetLat;
    @SerializedName("parkedMeetLon")
    @Expose
    public double parkedMeetLon;
    @SerializedName("parkedMeetLat")
    @Expose
    public double parkedMeetLat;
    @SerializedName("carDashboardPhoto")
    @Expose
    public String carDashboardPhoto;
    @SerializedName("carFrontPhoto")
    @Expose
    public String carFrontPhoto;
    /**
     * A float fee; values such as 0.1 are not exact in binary, so format before display.
     */
    @SerializedName("serviceFee")
    @Expose
    public float serviceFee;
    @SerializedName("pickMemberPhoto")
    @Expose
    public String pickMemberPhoto;
    @SerializedName("returnMemberPhoto")
    @Expose
    public String returnMemberPhoto;
    @SerializedName("chargeStart")
    @Expose
    public String chargeStart;
    @SerializedName("chargeEnd")
    @Expose
    public String chargeEnd;
    /**
     * Starts empty and stays so when the key is absent, because Gson builds the object through the
     * implicit no-arg constructor, which runs this initialiser.
     */
    @SerializedName("parkedAppointmentPlace")
    @Expose
    public String parkedAppointmentPlace = "";
    @SerializedName("takeCarAppointPlace")
    @Expose
    public String takeCarAppointPlace = "";
    @SerializedName("fetchCarCode")
    @Expose
    public String fetchCarCode;

    @SerializedName("isUseTakeCarImmediately")
    @Expose
    public boolean isUseTakeCarImmediately;


}
