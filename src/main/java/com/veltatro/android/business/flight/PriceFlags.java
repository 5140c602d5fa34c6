/*
 * Four boolean flags read from LowPrice, NoBook, IsVIBE and ComparePrice; each one defaults to
 * false when its key is absent.
 */
package com.veltatro.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PriceFlags {
    @Expose
    @SerializedName("LowPrice")
    public boolean lowPrice;
    @Expose
    @SerializedName("NoBook")
    public boolean noBook;
    @Expose
    @SerializedName("IsVIBE")
    public boolean isVibe;
    @Expose
    @SerializedName("ComparePrice")
    public boolean comparePrice;
}
