/*
 * Holds a single time string; the field has no Gson annotations.
 */
package com.syvovio.android.business.comm;

public class TravelTimeModel
{
	public String time;
}
