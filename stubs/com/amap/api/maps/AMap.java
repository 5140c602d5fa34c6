// Stand-in for the AMap SDK's AMap, the controller of a MapView. No tiles are drawn: it keeps the
// camera, the markers, the my-location layer and the listeners, and calls them back as the real map
// does: camera changes after moveCamera/animateCamera (and drags of the view), map load once the view
// is resumed or laid out, marker, info window and map clicks for taps on the view, and the device
// position from the LocationSource when the my-location layer is enabled.
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the real map, nothing is drawn and camera changes are instant. The camera is replaced at
 * once and the listeners hear about it later through posts to the main looper. Those posts are
 * checked against cameraGeneration, so a change made in the meantime suppresses or cancels the
 * stale callbacks. MapView feeds taps, drags and the load signal into this class, and destroy
 * drops every pending post.
 */
public class AMap {
    public static final int LOCATION_TYPE_LOCATE = 1;

    /** the camera of a new map: Beijing, city zoom */
    static final CameraPosition DEFAULT_CAMERA = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private CameraPosition camera = DEFAULT_CAMERA;
    /**
     * Raised by every moveCamera, animateCamera and drag, so a queued callback can tell that a
     * later camera change came after it.
     */
    private int cameraGeneration;

    private OnCameraChangeListener cameraChangeListener;
    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnMapLoadedListener mapLoadedListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;

    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private boolean myLocationMoved;
    private int myLocationType = LOCATION_TYPE_LOCATE;
    private MyLocationStyle myLocationStyle;
    private Location myLocation;

    private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (!myLocationEnabled || location == null) {
                return;
            }
            myLocation = location;
            // A fix at exactly 0,0 is stored but never moves the camera.
            if (location.getLatitude() == 0 && location.getLongitude() == 0) {
                return;
            }
            LatLng here = new LatLng(location.getLatitude(), location.getLongitude());
            // With LOCATION_TYPE_LOCATE the camera centers only on the first usable fix after
            // enabling; any other type recenters on every fix.
            if (myLocationType != LOCATION_TYPE_LOCATE || !myLocationMoved) {
                myLocationMoved = true;
                moveCamera(CameraUpdateFactory.changeLatLng(here));
            }
        }
    };

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    // camera

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, mapView.mapWidth(), mapView.mapHeight());
    }

    public void moveCamera(CameraUpdate update) {
        // If moveCamera is called twice before the looper runs, both posts report onCameraChange,
        // but only the second reports onCameraChangeFinish.
        camera = update.apply(camera, mapView.mapWidth(), mapView.mapHeight());
        final int generation = ++cameraGeneration;
        final CameraPosition moved = camera;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(moved);
                    if (generation == cameraGeneration) {
                        cameraChangeListener.onCameraChangeFinish(moved);
                    }
                }
            }
        });
    }

    public void animateCamera(CameraUpdate update, long durationMs, final CancelableCallback callback) {
        final CameraPosition from = camera;
        camera = update.apply(camera, mapView.mapWidth(), mapView.mapHeight());
        final int generation = ++cameraGeneration;
        final CameraPosition moved = camera;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChangeListener != null && generation == cameraGeneration) {
                    cameraChangeListener.onCameraChange(from);
                }
            }
        });
        // Unlike the real map, there are no in-between frames; after durationMs only the end
        // position is reported, or onCancel if another change came first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (generation != cameraGeneration) {
                    // another camera change came first: this animation was cut short
                    if (callback != null) {
                        callback.onCancel();
                    }
                    return;
                }
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(moved);
                    cameraChangeListener.onCameraChangeFinish(moved);
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }
        }, Math.max(0L, durationMs));
    }

    /** a drag of the view by (dx, dy) pixels; finished tells that the finger is up */
    void drag(float dx, float dy, boolean finished) {
        double x = Projection.worldX(camera.target.longitude, camera.zoom) - dx;
        double y = Projection.worldY(camera.target.latitude, camera.zoom) - dy;
        camera = new CameraPosition(Projection.fromWorld(x, y, camera.zoom), camera.zoom, camera.tilt, camera.bearing);
        ++cameraGeneration;
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            if (finished) {
                cameraChangeListener.onCameraChangeFinish(camera);
            }
        }
    }

    // markers

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(mapView, options);
        markers.add(marker);
        return marker;
    }

    /** the markers on the map, newest last */
    List<Marker> markers() {
        return new ArrayList<Marker>(markers);
    }

    void forgetMarker(Marker marker) {
        markers.remove(marker);
    }

    public void clear() {
        for (Marker marker : new ArrayList<Marker>(markers)) {
            marker.remove();
        }
        markers.clear();
    }

    // my location

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setLocationSource(LocationSource source) {
        if (myLocationEnabled && locationSource != null) {
            locationSource.deactivate();
        }
        this.locationSource = source;
        if (myLocationEnabled && source != null) {
            source.activate(myLocationListener);
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource != null) {
            if (enabled) {
                myLocationMoved = false;
                locationSource.activate(myLocationListener);
            } else {
                locationSource.deactivate();
            }
        }
    }

    public void setMyLocationType(int type) {
        this.myLocationType = type;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style;
    }

    // listeners

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        this.mapLongClickListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        this.mapLoadedListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        this.infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    // called by the view

    void mapLoaded() {
        if (mapLoadedListener != null) {
            mapLoadedListener.onMapLoaded();
        }
    }

    void tap(float x, float y) {
        Marker hit = mapView.markerAt(x, y);
        if (hit != null) {
            if (markerClickListener == null || !markerClickListener.onMarkerClick(hit)) {
                // the default: center on the marker and open its info window
                moveCamera(CameraUpdateFactory.changeLatLng(hit.getPosition()));
                hit.showInfoWindow();
            }
            return;
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(getProjection().fromScreenLocation(new android.graphics.Point((int) x, (int) y)));
        }
    }

    void longPress(float x, float y) {
        if (mapLongClickListener != null) {
            mapLongClickListener.onMapLongClick(getProjection().fromScreenLocation(new android.graphics.Point((int) x, (int) y)));
        }
    }

    void infoWindowClicked(Marker marker) {
        if (infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    void destroy() {
        if (myLocationEnabled && locationSource != null) {
            locationSource.deactivate();
        }
        myLocationEnabled = false;
        // Drops queued camera callbacks, so none arrive after destroy.
        handler.removeCallbacksAndMessages(null);
    }
}
