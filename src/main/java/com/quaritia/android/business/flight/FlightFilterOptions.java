/*
 * Four boolean flight search filters serialized under their annotated keys; as primitives they
 * default to false and are always sent.
 */
package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlightFilterOptions {

    @Expose
    @SerializedName("IsVIBE")
    public boolean isVibe;

    @Expose
    @SerializedName("NoBook")
    public boolean noBook;

    @Expose
    @SerializedName("ComparePrice")
    public boolean comparePrice;

    @Expose
    @SerializedName("LowPrice")
    public boolean lowPrice;

}
