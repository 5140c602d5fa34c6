/*
 * A plain pair of Name and Code strings, filled by Gson from those keys.
 */
package com.veltatro.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NamedCode {
    @Expose
    @SerializedName("Name")
    public String name;

    @Expose
    @SerializedName("Code")
    public String code;
}
