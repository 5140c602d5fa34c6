/*
 * Version-check result with two sets of fields: plain keys such as versionCode and apkUrl, and
 * keys prefixed TMC_Android for the current and new versions. Gson fills whichever keys the JSON
 * carries and leaves the rest null or zero.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppVersionResponse extends CacheItem
{
	/**
	 * 新的版本code
	 */
	@Expose
	@SerializedName("versionCode")
	public int versionCode;
	/**
	 * 新的版本名称
	 */
	@Expose
	@SerializedName("appVersion")
	public String appVersion;
	/**
	 *关于新版本的描述
	 */
	@Expose
	@SerializedName("updateNotes")
	public String updateNotes;
	/**
	 * 新的包下载地址
	 */
	@Expose
	@SerializedName("apkUrl")
	public String apkUrl;
	
	/**
	 * The TMC_Android fields pair a current version name and code with a new version name, code,
	 * explanation and URL.
	 */
	@Expose
	@SerializedName("TMC_AndroidCurrentVersion")
	public String currentVersion;
	@Expose
	@SerializedName("TMC_AndroidNewVersion")
	public String newVersion;
	@Expose
	@SerializedName("TMC_AndroidCurrentVersionCode")
	public int currentVersionCode;
	@Expose
	@SerializedName("TMC_AndroidNewVersionCode")
	public int newVersionCode;
	@Expose
	@SerializedName("TMC_AndroidNewVersionExplain")
	public String newVersionExplain;
	@Expose
	@SerializedName("TMC_AndroidNewVersionUrl")
	public String newVersionUrl;

	/**
	 * Empty, so clearing keeps every version field as parsed.
	 */
	@Override
	public void clearData()
	{

	}
}
