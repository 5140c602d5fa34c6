// Stand-in for the AMap SDK's DrivingRouteOverlay: puts a driving path on a map as markers (start,
// end, and the path's points when node icons are visible) and fits the camera to it; subclasses
// choose the images.
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay {
    protected final Context mContext;
    protected final AMap mAMap;
    protected final DrivePath drivePath;
    protected final LatLng startPoint;
    protected final LatLng endPoint;
    protected Marker startMarker;
    protected Marker endMarker;
    private final List<Marker> nodeMarkers = new ArrayList<Marker>();
    private boolean nodeIconVisible = true;

    public DrivingRouteOverlay(Context context, AMap amap, DrivePath path, LatLonPoint start, LatLonPoint end) {
        this.mContext = context;
        this.mAMap = amap;
        this.drivePath = path;
        this.startPoint = new LatLng(start.getLatitude(), start.getLongitude());
        this.endPoint = new LatLng(end.getLatitude(), end.getLongitude());
    }

    /**
     * No route line is drawn here: the SDK's overlay draws the path as a polyline, while this stub
     * adds only the start and end markers and one marker per inner path point.
     */
    public void addToMap() {
        startMarker = mAMap.addMarker(new MarkerOptions().position(startPoint).icon(getStartBitmapDescriptor()).title("起点"));
        endMarker = mAMap.addMarker(new MarkerOptions().position(endPoint).icon(getEndBitmapDescriptor()).title("终点"));
        if (nodeIconVisible && drivePath != null && drivePath.getPolyline() != null) {
            List<LatLonPoint> points = drivePath.getPolyline();
            for (int i = 1; i < points.size() - 1; i++) {
                LatLonPoint p = points.get(i);
                nodeMarkers.add(mAMap.addMarker(new MarkerOptions().position(new LatLng(p.getLatitude(), p.getLongitude()))
                        .icon(getDriveBitmapDescriptor()).anchor(0.5f, 0.5f)));
            }
        }
    }

    public void removeFromMap() {
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
        for (Marker marker : nodeMarkers) {
            marker.remove();
        }
        nodeMarkers.clear();
    }

    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder().include(startPoint).include(endPoint);
        if (drivePath != null && drivePath.getPolyline() != null) {
            for (LatLonPoint p : drivePath.getPolyline()) {
                builder.include(new LatLng(p.getLatitude(), p.getLongitude()));
            }
        }
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }

    public void setNodeIconVisibility(boolean visible) {
        this.nodeIconVisible = visible;
        for (Marker marker : nodeMarkers) {
            marker.setVisible(visible);
        }
    }

    /**
     * Gives an image with no bitmap, where the SDK's overlay uses its own start icon; the end and
     * node images below are empty in the same way.
     */
    protected BitmapDescriptor getStartBitmapDescriptor() {
        return BitmapDescriptorFactory.fromBitmap(null);
    }

    protected BitmapDescriptor getEndBitmapDescriptor() {
        return BitmapDescriptorFactory.fromBitmap(null);
    }

    protected BitmapDescriptor getDriveBitmapDescriptor() {
        return BitmapDescriptorFactory.fromBitmap(null);
    }
}
