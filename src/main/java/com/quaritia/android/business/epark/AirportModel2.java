/*
 * Holds one airport from the city list payload as Gson decodes it: a numeric id, name, code, a
 * charge message and the airport's terminals.
 */
package com.quaritia.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, like CityModel, which holds a list of these.
 */
public class AirportModel2 implements Serializable {

    @SerializedName("airportId")
    @Expose
    public int airportId;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("code")
    @Expose
    public String code;

    @SerializedName("chargeMessage")
    @Expose
    public String chargeMessage;

    /**
     * Null, not an empty list, when the payload has no terminals key.
     */
    @SerializedName("terminals")
    @Expose
    public ArrayList<TerminalModel> terminals;
}
