// Stand-in for the AMap search SDK's GeocodeSearch: reverse geocoding answered from the stand-in's
// place list (Places), through the listener on the main looper.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    /**
     * The context is ignored in this stub.
     */
    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        // The lookup runs at once on the calling thread against the local place list, not over the
        // network as in the SDK. Only the listener call is posted to the main looper, and its code
        // is always success.
        final RegeocodeResult result = new RegeocodeResult(query, getFromLocation(query));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    private RegeocodeAddress getFromLocation(RegeocodeQuery query) {
        LatLonPoint point = query.getPoint();
        RegeocodeAddress address = new RegeocodeAddress();
        ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
        for (Places.Place place : Places.within(point.getLatitude(), point.getLongitude(), query.getRadius())) {
            pois.add(place.toPoiItem());
        }
        address.pois = pois;
        Places.Place nearest = Places.nearest(point.getLatitude(), point.getLongitude());
        if (nearest != null) {
            address.province = nearest.province;
            // a municipality's city field is empty in AMap answers: its name is in the province
            address.city = nearest.province.equals(nearest.city) ? "" : nearest.city;
            String near = pois.isEmpty() ? "" : pois.get(0).getSnippet() + pois.get(0).getTitle();
            address.formatAddress = nearest.province + address.city + nearest.district + near;
        }
        return address;
    }
}
