/*
 * Runs continuous high-accuracy location updates through the AMap client and keeps the latest
 * successful coordinates for later reads. startLocation builds a new client with this object as
 * its listener. onLocationChanged stores the coordinates and passes every update to the optional
 * callback, and stopLocation shuts the client down.
 */
package com.syvovio.android.helper;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;

/**
 * Wraps starting and stopping of high accuracy location updates in one class
 * and keeps the last known coordinates.
 */
public class LocationHelper implements AMapLocationListener {

	/**
	 * Both stay 0.0 until the first successful update; hasLocation and getLatLng read these
	 * values.
	 */
	private double latitude;
	private double longitude;
	public AMapLocationClient locationClient = null;
	LocationCallback callback;

	public LocationHelper(){
	}

	public void startLocation(Context context) {
		locationClient = new AMapLocationClient(context);
		locationClient.setLocationListener(this);
		AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mLocationOption.setNeedAddress(true);
		// Updates repeat every 2000 ms until stopLocation is called, and mock locations are turned
		// off.
		mLocationOption.setOnceLocation(false);
		mLocationOption.setWifiActiveScan(true);
		mLocationOption.setMockEnable(false);
		mLocationOption.setInterval(2000);
		locationClient.setLocationOption(mLocationOption);
		locationClient.startLocation();
	}

	public void stopLocation() {
		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
		// The field is cleared even when no client was running, so the next startLocation always
		// builds a new client.
		locationClient = null;
	}

	public boolean hasLocation(){
		// Needs both values above zero, so the initial 0.0 reads as no location, as does any
		// coordinate at or below zero.
		return latitude > 0.0 && longitude > 0.0;
	}

	public LatLng getLatLng() {
		return new LatLng(latitude, longitude);
	}

	public interface LocationCallback {
		/**
		 * Called with each location update.
		 * @param amapLocation the new location
		 */
		void onLocated(AMapLocation amapLocation);
	}

	public void setCallback (LocationCallback callback){
		this.callback = callback;
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Coordinates change only on LOCATION_SUCCESS, but the callback gets every update, failed
		// ones included, so it must check the error code itself.
		if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
			this.latitude = amapLocation.getLatitude();
			this.longitude = amapLocation.getLongitude();
		}
		if (callback != null)
			callback.onLocated(amapLocation);
	}
}
