/*
 * Holds one announcement parsed from JSON, with its title, last update time and content all kept
 * as strings, and is Serializable so it can pass through Java serialization.
 */
package com.syvovio.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 展示公告model
 **/
public class AnnouncementContext implements Serializable{

	@SerializedName("Title")
	@Expose
	public String title;
	@SerializedName("LastUpdateTime")
	@Expose
	public String lastUpdateTime;
	@SerializedName("Content")
	@Expose
	public String content;
}
