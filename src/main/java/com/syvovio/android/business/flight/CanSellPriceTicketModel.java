/*
 * Four yes/no flags describing whether a fare can be sold, read by Gson from the priceRes object.
 * Any key missing from the JSON leaves its flag false.
 */
package com.syvovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CanSellPriceTicketModel {
    @Expose
    @SerializedName("LowPrice")
    public boolean lowPrice; // 是否是最低价
    @Expose
    @SerializedName("NoBook")
    public boolean noBook; // 是否能预订
    @Expose
    @SerializedName("ComparePrice")
    public boolean comparePrice; // 是否能用VIBE比价
    @Expose
    @SerializedName("IsVIBE")
    public boolean isVIBE; // 是否能开VIBE报销
}
