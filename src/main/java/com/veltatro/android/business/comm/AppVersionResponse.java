/*
 * Receives version information in two shapes. One is the plain keys (appVersion, versionCode,
 * updateNotes, apkUrl). The other is TMC_Android-prefixed keys that carry current and new version
 * names, codes, notes and a download URL. Gson fills whichever keys appear.
 */
package com.veltatro.android.business.comm;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppVersionResponse extends BaseResponse {

    /**
     * Plain-key group. Absent keys leave these at null or 0.
     */
    @SerializedName("appVersion")
    @Expose
    public String versionName;

    @SerializedName("versionCode")
    @Expose
    public int versionCode;

    @SerializedName("updateNotes")
    @Expose
    public String updateNotes;

    @SerializedName("apkUrl")
    @Expose
    public String apkUrl;


    /**
     * Prefixed group with separate current and new values, so callers can compare versions: for
     * example, currentVersionCode 5 against newVersionCode 6 signals an update.
     */
    @SerializedName("TMC_AndroidCurrentVersion")
    @Expose
    public String currentVersion;

    @SerializedName("TMC_AndroidNewVersion")
    @Expose
    public String newVersion;

    @SerializedName("TMC_AndroidCurrentVersionCode")
    @Expose
    public int currentVersionCode;

    @SerializedName("TMC_AndroidNewVersionCode")
    @Expose
    public int newVersionCode;

    @SerializedName("TMC_AndroidNewVersionExplain")
    @Expose
    public String newVersionExplain;

    @SerializedName("TMC_AndroidNewVersionUrl")
    @Expose
    public String newVersionUrl;



    @Override
    public void clearData() {

    }
}
