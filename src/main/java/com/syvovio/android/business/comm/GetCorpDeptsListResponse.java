/*
 * Response type with no fields of its own; its clearData override does nothing.
 */
package com.syvovio.android.business.comm;

import com.syvovio.android.api.CachedResponse;

public class GetCorpDeptsListResponse extends CachedResponse
{

	@Override
	public void clearData()
	{
		
	}

}
