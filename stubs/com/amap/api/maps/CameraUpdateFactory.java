// Stand-in for the AMap SDK's CameraUpdateFactory: camera changes by target, zoom or bounds (the
// bounds are fitted into the view with Web Mercator arithmetic).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Every update keeps the current tilt and bearing. newLatLngBounds centers the box in zoom-0 world
 * coordinates. It then takes the largest zoom at which both the box's width and its height fit the
 * view less padding on each side. That zoom starts from MAX_ZOOM and is clamped by Projection.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate changeLatLng(final LatLng target) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(target, current.zoom, current.tilt, current.bearing);
            }
        };
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(current.target, Projection.clampZoom(zoom), current.tilt, current.bearing);
            }
        };
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                double north = Projection.worldY(bounds.northeast.latitude, 0);
                double south = Projection.worldY(bounds.southwest.latitude, 0);
                double west = Projection.worldX(bounds.southwest.longitude, 0);
                double east = Projection.worldX(bounds.northeast.longitude, 0);
                LatLng center = Projection.fromWorld((west + east) / 2, (north + south) / 2, 0);
                int usableWidth = width - 2 * padding;
                int usableHeight = height - 2 * padding;
                float zoom = Projection.MAX_ZOOM;
                if (east - west > 0 && usableWidth > 0) {
                    zoom = (float) Math.min(zoom, log2(usableWidth / (east - west)));
                }
                if (south - north > 0 && usableHeight > 0) {
                    zoom = (float) Math.min(zoom, log2(usableHeight / (south - north)));
                }
                return new CameraPosition(center, Projection.clampZoom(zoom), current.tilt, current.bearing);
            }
        };
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
