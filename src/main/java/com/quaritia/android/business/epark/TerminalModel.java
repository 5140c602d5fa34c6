/*
 * Holds one airport terminal, a name and numeric id; it must be Serializable for AirportModel2's
 * terminals list to serialize.
 */
package com.quaritia.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TerminalModel implements Serializable {

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("terminalId")
    @Expose
    public int terminalId;
}
