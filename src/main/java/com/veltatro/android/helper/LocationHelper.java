/*
 * Wraps the AMap location client for continuous positioning and keeps the last successful
 * coordinates. start creates and starts the client. Each update stores the coordinates if it
 * succeeded, then passes the raw result, failures included, to the registered callback. stop
 * releases the client. hasLocation and getLatLng read the stored pair, which stays at 0,0 until a
 * fix arrives.
 */
package com.veltatro.android.helper;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;

public class LocationHelper implements AMapLocationListener {
    public interface LocationCallback {
        void onLocation(AMapLocation location);
    }

    /**
     * Each call builds a new client in high-accuracy mode, with address lookup, mock locations
     * refused, and updates repeating every 2000 ms until stop.
     */
    public void start(Context context) {
        locationClient = new AMapLocationClient(context);
        locationClient.setLocationListener(this);

        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        option.setOnceLocation(false);
        option.setWifiActiveScan(true);
        option.setMockEnable(false);
        option.setInterval(2000);
        locationClient.setLocationOption(option);

        locationClient.startLocation();
    }

    public void stop() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        // Cleared so a second stop does nothing and the next start builds a fresh client.
        locationClient = null;
    }

    public boolean hasLocation(){
        // Both values must be positive, so the 0,0 start value counts as no fix; so does any fix
        // with a zero or negative latitude or longitude.
        return latitude > 0 && longitude > 0;
    }

    public LatLng getLatLng(){
        // Returns 0,0 before the first successful update.
        return new LatLng(latitude, longitude);
    }

    public void setCallback(LocationCallback locationCallback){
        callback = locationCallback;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Coordinates change only on success, so a failed update keeps the previous fix.
        if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            latitude = aMapLocation.getLatitude();//获取纬度
            longitude = aMapLocation.getLongitude();//获取经度
        }

        if (callback != null) {
            callback.onLocation(aMapLocation);
        }
    }

    private double longitude;
    private double latitude;
    public AMapLocationClient locationClient = null;
    LocationCallback callback;
}
