/*
 * Draws an AMap driving route and lets the caller swap its start, end and segment markers. By
 * default the base overlay gets the app's start, end and road drawables. After
 * `disableDefaultIcons`, all three hooks return the `translante` drawable instead.
 */
package com.quaritia.android.taxi.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.quaritia.android.R;

public class DriveRouteOverlay extends DrivingRouteOverlay {
	/**
	 * Read on every descriptor request, so it affects only icons the base class requests after the
	 * flag changes.
	 */
	boolean useDefaultIcons = true;

	public DriveRouteOverlay(Context context, AMap map, DrivePath drivePath,
                             LatLonPoint startPoint, LatLonPoint endPoint) {
		super(context, map, drivePath, startPoint, endPoint);
	}

	/**
	 * One-way switch; nothing sets the flag back to true.
	 */
	public void disableDefaultIcons() {
		useDefaultIcons = false;
	}

	@Override
	protected BitmapDescriptor getEndBitmapDescriptor() {
		if (!useDefaultIcons)
			return BitmapDescriptorFactory
					.fromResource(R.drawable.translante);
		return BitmapDescriptorFactory
				.fromResource(R.drawable.ic_marker_end);
	}

	@Override
	protected BitmapDescriptor getStartBitmapDescriptor() {
		if (!useDefaultIcons)
			return BitmapDescriptorFactory
					.fromResource(R.drawable.translante);
		return BitmapDescriptorFactory
				.fromResource(R.drawable.ic_marker_start);
	}

	@Override
	protected BitmapDescriptor getDriveBitmapDescriptor() {
		if (!useDefaultIcons)
			return BitmapDescriptorFactory
					.fromResource(R.drawable.translante);
		return BitmapDescriptorFactory
				.fromResource(R.drawable.road);
	}
}
