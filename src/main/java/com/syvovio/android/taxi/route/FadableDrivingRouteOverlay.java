/*
 * Draws a driving route on an AMap map through the library's DrivingRouteOverlay. Once
 * makeTranslucent has been called, it swaps the start marker, end marker and road descriptors for
 * the translante drawable.
 */
package com.syvovio.android.taxi.route;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.syvovio.android.R;

/**
 * 路线的绘制，可以设置成透明或不透明
 */
public class FadableDrivingRouteOverlay extends DrivingRouteOverlay {

    /**
     * Starts true. makeTranslucent sets it to false and nothing sets it back, so the change is
     * one-way for each overlay.
     */
    boolean normalIcons = true;

    public FadableDrivingRouteOverlay(Context context, AMap amap, DrivePath drivePath, LatLonPoint latLonPoint, LatLonPoint latLonPoint2) {
        super(context, amap, drivePath, latLonPoint, latLonPoint2);
    }

    public void makeTranslucent() {
        normalIcons = false;
    }

    @Override
    protected BitmapDescriptor getEndBitmapDescriptor() {
        // The flag is read on each call, so only descriptors requested after makeTranslucent use
        // the translante drawable.
        return normalIcons ? BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_end) : BitmapDescriptorFactory.fromResource(R.drawable.translante);
    }

    @Override
    protected BitmapDescriptor getStartBitmapDescriptor() {
        return normalIcons ? BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_start) : BitmapDescriptorFactory.fromResource(R.drawable.translante);
    }

    @Override
    protected BitmapDescriptor getDriveBitmapDescriptor() {
        return normalIcons ? BitmapDescriptorFactory.fromResource(R.drawable.road) : BitmapDescriptorFactory.fromResource(R.drawable.translante);
    }
}
