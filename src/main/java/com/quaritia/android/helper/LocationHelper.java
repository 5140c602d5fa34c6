/*
 * Wraps an AMap location client that reports every two seconds in high-accuracy mode. It caches
 * the latest successful coordinates and passes every update, failed or not, to an optional
 * callback. startLocation must run before any fix arrives, and stopLocation stops and destroys the
 * client. Until the first successful fix the cached coordinates stay at 0, which hasLocation
 * reports as false.
 */
package com.quaritia.android.helper;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;

public class LocationHelper implements AMapLocationListener {
    public AMapLocationClient locationClient=null;
    private double latitude;
    private double longitude;
    LocationCallback listener;

    public void startLocation(Context ctx){
        locationClient = new AMapLocationClient(ctx);
        locationClient.setLocationListener(this);

        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        // Repeated rather than single fixes, so updates keep coming until stopLocation.
        option.setOnceLocation(false);
        option.setWifiActiveScan(true);
        option.setMockEnable(false);
        option.setInterval(2000);

        locationClient.setLocationOption(option);
        locationClient.startLocation();
    }

    public void stopLocation(){
        if (locationClient != null){
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient=null;
    }

    public boolean hasLocation() {
        // Both coordinates must be positive, so a fix with a latitude or longitude at or below
        // zero also counts as no location.
        return (latitude > 0 && longitude > 0);
    }

    public LatLng getLatLng() {
        // Returns (0, 0) before any successful fix.
        return new LatLng(latitude, longitude);
    }

    public void setLocationListener(LocationCallback callback){
        listener=callback;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Coordinates of a successful fix are stored before the callback runs; a failed fix
        // keeps the last good ones.
        if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            latitude = aMapLocation.getLatitude();
            longitude = aMapLocation.getLongitude();
        }

        if (listener != null){
            listener.onLocated(aMapLocation);
        }
    }

    public interface LocationCallback{
        public void onLocated(AMapLocation aMapLocation);
    }
}
