/*
 * Holder for a single text string; its field carries no Gson annotations.
 */
package com.quaritia.android.business.comm;

public class DisplayText
{
	public String text;
	
}
