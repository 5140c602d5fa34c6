/*
 * Holds the section list, which Gson matches to a key derived from the field name sections.
 */
package com.syvovio.android.business.comm;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class GetSectionsByCityIdResponse extends CachedResponse
{
	@Expose
	public ArrayList<GetSectionsByCityIdSections> sections;

}
