/*
 * Exposed passenger fields have no SerializedName, so under Gson's default naming policy each is
 * keyed by its field name.
 */
package com.veltatro.android.business.account;

import com.google.gson.annotations.Expose;

public class BasicPassengerInfo {
    @Expose
    public String name;


    @Expose
    public String cardType;

    @Expose
    public String cardNo;

    @Expose
    public int type;
}
