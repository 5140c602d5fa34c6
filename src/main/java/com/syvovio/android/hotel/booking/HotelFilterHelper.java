/*
 * Turns hotel filter choices into values and labels, and starts side work for a hotel search
 * screen. Price levels become ceilings, and room codes become localized names taken from the held
 * Activity's resources. Geocoding, city history and the business-district lookup return nothing:
 * their results go to a geocoder listener, a local store or the shared ResponseCache.
 */
package com.syvovio.android.hotel.booking;

import android.app.Activity;
import android.app.FragmentManager;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.syvovio.android.R;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.business.comm.BusinessAndDistinctNameRequest;
import com.veltatro.android.business.comm.BusinessAndDistrictListResponse;
import com.veltatro.android.common.api.ApiRequests;
import com.syvovio.android.fragment.LoadingFragment;
import com.veltatro.android.helper.CityHistoryStore;
import com.veltatro.android.hotel.model.HotelConditionModel;
import com.veltatro.android.rx.RequestErrorThrowable;

import rx.functions.Action1;

public class HotelFilterHelper {

    public interface FilterCallback {
        void onResult(boolean success,String msg);
    }

    Activity activity;

    public HotelFilterHelper(Activity activity){
        this.activity = activity;
    }

    /**
     * Levels 1 to 4 give 150, 300, 450 and 600, and level 5 gives 100000. Any other id falls
     * through the switch to 0, while levelId 3 returns 450.
     */
    public int getPriceLimit(int levelId){
        int price = 0;
        switch (levelId){
            case 1:
                price = 150;
                break;
            case 2:
                price = 300;
                break;
            case 3:
                price = 450;
                break;
            case 4:
                price = 600;
                break;
            case 5:
                price = 100000;
                break;
        }
        return price;
    }

    public String getRoomTypeName(String type){
        // Starting with the unlimited label makes null, "1" or any unknown code return it, while
        // "3" yields the comfortable label.
        String rnType = activity.getString(R.string.hotel_room_type_unlimited);
        if(type == null){
            return rnType;
        }
        switch (type){
            case "2":
                rnType = activity.getString(R.string.hotel_room_economy);
                break;
            case "3":
                rnType = activity.getString(R.string.hotel_room_comfortable);
                break;
            case "4":
                rnType = activity.getString(R.string.hotel_room_high_grade);
                break;
            case "5":
                rnType = activity.getString(R.string.hotel_room_luxury);
                break;

        }
        return rnType;
    }

    /**
     * Only queues the query, which searches within 300 metres of the point. The address arrives
     * later through the listener the caller set on geocoderSearch.
     */
    public void reverseGeocode(LatLonPoint point,GeocodeSearch geocoderSearch) {
        RegeocodeQuery query = new RegeocodeQuery(point,300, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    public void saveSearchCityToHistory(HotelConditionModel c) {
        // Conditions flagged hasNoGuarantee are never recorded, and a null c throws.
        if(c.hasNoGuarantee){
            return;
        }
        CityHistoryStore cityHistoryStore = new CityHistoryStore(activity);
        cityHistoryStore.saveHotelCity(c.city);
    }

    public void loadBusinessList(BusinessAndDistinctNameRequest request){
        ApiRequests.fetchBusinessAndDistinctByName(request)
                .subscribe(new Action1<BusinessAndDistrictListResponse>() {
                    @Override
                    public void call(BusinessAndDistrictListResponse response) {
                        // Keying by class name plus request.type gives each type its own slot, so
                        // repeating a type replaces its earlier entry.
                        ResponseCache.getInstance().putToMemory(response.getClass().getName() + request.type, response);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only request errors are shown, and only when a fragment tagged
                        // LoadingFragment is found. Other throwables are dropped.
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                            FragmentManager fragmentManager = activity.getFragmentManager();
                            LoadingFragment l = (LoadingFragment) fragmentManager.findFragmentByTag("LoadingFragment");
                            if (l != null) {
                                l.showError(errorThrowable.getErrorCode(), errorThrowable.getMessage(), false);
                            }
                        }
                    }
                });
    }

}
