// Stand-in for the AMap location SDK's AMapLocationClient. There is no GPS: the device position is a
// setting, given by setPosition(lat, lng) or the system property "amap.position" ("lat,lng"). Once
// started, a client answers that position (with the address of the nearest known place when the
// option asks for one) through its listener on the main looper, once or every interval until stopped.
// With no position set it answers a failed fix (error code 12, latitude and longitude 0).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;

public class AMapLocationClient {
    public static final String POSITION_PROPERTY = "amap.position";

    private static double[] position;

    /** sets the device position that every client answers */
    public static synchronized void setPosition(double latitude, double longitude) {
        position = new double[]{latitude, longitude};
    }

    /** forgets the position set by setPosition; the system property applies again */
    public static synchronized void clearPosition() {
        position = null;
    }

    static synchronized double[] currentPosition() {
        if (position != null) {
            return position.clone();
        }
        String property = System.getProperty(POSITION_PROPERTY);
        if (property != null) {
            String[] parts = property.split(",");
            if (parts.length == 2) {
                try {
                    return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
                } catch (NumberFormatException ignored) {
                    // an unreadable setting is no position
                }
            }
        }
        return null;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = makeLocation();
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, option.getInterval());
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        handler.post(locate);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation makeLocation() {
        AMapLocation location = new AMapLocation("lbs");
        location.setTime(System.currentTimeMillis());
        double[] here = currentPosition();
        if (here == null) {
            // The SDK uses 12 for a missing location permission; here it only means that no
            // position is set.
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            location.setErrorInfo("no device position is set");
            return location;
        }
        location.setLatitude(here[0]);
        location.setLongitude(here[1]);
        // The accuracy is a fixed 30 m here, unlike the SDK, which reports each fix's own.
        location.setAccuracy(30f);
        if (option.isNeedAddress()) {
            Places.Place place = Places.nearest(here[0], here[1]);
            if (place != null) {
                location.setProvince(place.province);
                location.setCity(place.city);
                location.setAddress(place.province + (place.province.equals(place.city) ? "" : place.city)
                        + place.district + place.address + "靠近" + place.name);
            }
        }
        return location;
    }
}
