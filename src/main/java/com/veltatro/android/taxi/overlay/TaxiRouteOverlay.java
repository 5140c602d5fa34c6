/*
 * Extends the AMap driving-route overlay to pick its own start, end and route bitmaps. A flag that
 * starts true selects the normal marker and road drawables. After switchToTranslatedIcons, all
 * three getters return R.drawable.translante instead. The flag only affects descriptors requested
 * after it changes.
 */
package com.veltatro.android.taxi.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.veltatro.android.R;

public class TaxiRouteOverlay extends DrivingRouteOverlay {
    /**
     * This flag changes in one direction only: no method sets it back to true.
     */
    boolean standardIcons = true;
    public TaxiRouteOverlay(Context context, AMap amap, DrivePath drivePath,
                            LatLonPoint startPoint, LatLonPoint endPoint) {
        super(context, amap, drivePath, startPoint, endPoint);
    }

    /**
     * Call this before the base class asks for its bitmaps, or markers already built keep their
     * earlier icons.
     */
    public void switchToTranslatedIcons() {
        standardIcons = false;
    }

    @Override
    protected BitmapDescriptor getEndBitmapDescriptor() {
        if (!standardIcons)
            return BitmapDescriptorFactory.fromResource(R.drawable.translante);
        return BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_end);
    }

    @Override
    protected BitmapDescriptor getStartBitmapDescriptor() {
        if (!standardIcons)
          return BitmapDescriptorFactory.fromResource(R.drawable.translante);
        return BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_start);
    }

    @Override
    protected BitmapDescriptor getDriveBitmapDescriptor() {
        if (!standardIcons)
          return BitmapDescriptorFactory.fromResource(R.drawable.translante);
        return BitmapDescriptorFactory.fromResource(R.drawable.road);
    }
}
