/*
 * Helpers for the hotel search screen: reverse geocoding through AMap, saving the chosen city to
 * history, mapping area positions and room-type codes to limits and labels, and loading the
 * business and district list into the shared ResponseCache. The activity given to the constructor
 * supplies the strings, the fragment manager and the context for CityHistoryStore.
 */
package com.quaritia.android.hotel.query;

import android.app.Activity;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.quaritia.android.R;
import com.quaritia.android.business.comm.BusinessAndDistinctByNameRequest;
import com.quaritia.android.business.comm.BusinessAndDistrictListResponse;
import com.quaritia.android.common.api.ServiceApi;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.fragment.LoadingFragment;
import com.quaritia.android.helper.CityHistoryStore;
import com.quaritia.android.hotel.model.HotelConditionModel;
import com.quaritia.android.rx.RequestErrorThrowable;

import rx.functions.Action1;

public class HotelSearchHelper {

    public interface HelperCallback {
        void onResult(boolean successful, String reason);
    }

    Activity activity;



    public HotelSearchHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 按经纬度异步发起逆地理编码查询
     *
     * @param point
     * @param geocoderSearch
     */
    public void reverseGeocode(LatLonPoint point, GeocodeSearch geocoderSearch) {
        // Uses a radius of 300 with AMap coordinates. getFromLocationAsyn returns at once, and the
        // result goes to whatever listener is registered on geocoderSearch, not back to this
        // method.
        RegeocodeQuery query = new RegeocodeQuery(point, 300, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * Saves con.city to the city history only when nearbyOnly is false, so nearby searches leave
     * the history untouched; con must not be null.
     */
    public void showConditionDialog(HotelConditionModel con) {

        // 记录选择的城市
        if (!con.nearbyOnly) {
            new CityHistoryStore(activity).saveHotelCity(con.city);
        }
    }

    /**
     * Maps positions 1 to 5 to 150, 300, 450, 600 and 100000; 0, negatives and anything above 5
     * give 0. For example, position 3 gives 450.
     */
    public int areaLimitFor(int areaPosition) {
        int limit = 0;
        switch (areaPosition) {
            case 1:
                limit = 150;
                break;
            case 2:
                limit = 300;
                break;

            case 3:
                limit = 450;
                break;
            case 4:
                limit = 600;
                break;
            case 5:
                limit = 100000;
                break;
            default:
                break;

        }
        return limit;
    }

    /**
     * A null type, or any code other than "2" to "5", gives the unlimited label; for example, "4"
     * gives the high-grade string. The string switch compares with equals, so "04" falls to the
     * default.
     */
    public String roomTypeLabel(String type) {
        String typeText;
        if (type == null) {
            typeText = activity.getString(R.string.hotel_room_type_unlimited);
        } else {
            switch (type) {
                case "2":
                    typeText = activity.getString(R.string.hotel_room_economy);
                    break;
                case "3":
                    typeText = activity.getString(R.string.hotel_room_comfortable);
                    break;
                case "4":
                    typeText = activity.getString(R.string.hotel_room_high_grade);
                    break;
                case "5":
                    typeText = activity.getString(R.string.hotel_room_luxury);
                    break;
                default:
                    typeText = activity.getString(R.string.hotel_room_type_unlimited);
                    break;
            }
        }
        return typeText;
    }


    public void fetchBusinessList(BusinessAndDistinctByNameRequest businessAndDistinctRequest) {

        ServiceApi.fetchBusinessAndDistricts(businessAndDistinctRequest)
                .subscribe(new Action1<BusinessAndDistrictListResponse>() {
                    @Override
                    public void call(BusinessAndDistrictListResponse response) {

                        // The response is stored under its runtime class name, and readers must
                        // use that same key to find it.
                        ResponseCache.getInstance().putInMemory(response.getClass().getName(), response);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                            // The error is shown only if a LoadingFragment was added with the tag
                            // "LoadingFragment"; without one it is dropped. Errors that are not
                            // RequestErrorThrowable are ignored as well.
                            LoadingFragment f = (LoadingFragment) activity.getFragmentManager().findFragmentByTag("LoadingFragment");
                            if (f != null)
                                f.showError(error.getErrorCode(), error.getMessage(), false);
                        }
                    }


                });

    }
}
