/*
 * Response body holding the announcement list, read from the JSON key corpAnns; its clearData
 * override leaves the list as parsed.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AnnouncementListResponse extends CacheItem
{
	@Expose
	@SerializedName("corpAnns")
	public ArrayList<AnnouncementContext> announcements;
	
	@Override
	public void clearData()
	{
	
	}
}
