/*
 * Holds the announcements Gson reads from corpAnns, each an AnnouncementContext; clearData has an
 * empty body, so the list is left in place when it is called.
 */
package com.syvovio.android.business.comm;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ShowAnnouncementResponse extends CachedResponse
{
	/** 显示最新公告数 **/
	@Expose
	@SerializedName("corpAnns")
	public ArrayList<AnnouncementContext> corpAnns;

	/*
	 * (non-Javadoc)
	 * @see com.syvovio.android.api.CachedResponse#clearData()
	 */
	@Override
	public void clearData()
	{

	}

}
