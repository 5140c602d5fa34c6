/*
 * Version check reply parsed by Gson. It carries two groups of fields. The first is a general
 * version name, code, download path and notes. The second is a TMC_Android set giving a new and a
 * current version name and code, plus an explanation and url for the new version. Its clearData
 * override is empty, so nothing is reset.
 */
package com.syvovio.android.business.comm;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetAppVersionResponse extends CachedResponse {

	@SerializedName("appVersion")
	@Expose
	public String versionName; //更新版本名
	@SerializedName("versionCode")
	@Expose
	public int versionCode; //更新版本号
	@SerializedName("apkUrl")
	@Expose
	public String apkUrl;; //apk路径
	@SerializedName("updateNotes")
	@Expose
	public String updateNotes; // 版本更新内容

	@SerializedName("TMC_AndroidNewVersion")
	@Expose
	public String mTMC_AndroidNewVersion;
	@SerializedName("TMC_AndroidNewVersionCode")
	@Expose
	public int mTMC_AndroidNewVersionCode;
	@SerializedName("TMC_AndroidNewVersionExplain")
	@Expose
	public String mTMC_AndroidNewVersionExplain;
	@SerializedName("TMC_AndroidNewVersionUrl")
	@Expose
	public String mTMC_AndroidNewVersionUrl;
	@SerializedName("TMC_AndroidCurrentVersion")
	@Expose
	public String mTMC_AndroidCurrentVersion;
	@SerializedName("TMC_AndroidCurrentVersionCode")
	@Expose
	public int mTMC_AndroidCurrentVersionCode;

	@Override
	public void clearData() {

	}
}
