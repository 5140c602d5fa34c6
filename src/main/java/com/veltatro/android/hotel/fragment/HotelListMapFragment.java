/*
 * Shows hotel search results on an AMap map and lets the user pick a new destination by
 * long-pressing a point. The host HotelListActivity owns the list adapter and paging;
 * showHotelMarkers and refreshMarkersFromAdapter turn hotels into price-label markers titled with
 * the hotel's position, and the info window and its click read that position back from the
 * adapter. A long press reverse-geocodes the point asynchronously, matches its city against the
 * local city store, hands the match to the activity and drops a separate destination marker. A
 * mask view covers the map while work is pending and is lowered by the marker methods, the geocode
 * callback or hideMask.
 */
package com.veltatro.android.hotel.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.VisibleRegion;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.veltatro.android.business.hotel.HotelListModel;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.helper.LocalDataStore;
import com.veltatro.android.hotel.activity.HotelListActivity;
import com.veltatro.android.hotel.adapter.HotelListAdapter;
import com.veltatro.android.hotel.model.HotelCityModel;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.util.VibratorUtils;

import java.util.ArrayList;

public class HotelListMapFragment extends Fragment implements AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnMapClickListener, AMap.OnMapLongClickListener, AMap.OnMarkerClickListener,
        GeocodeSearch.OnGeocodeSearchListener {

    @Bind(R.id.map)
    MapView mapView;

    @Bind(R.id.shadow_view)
    FrameLayout maskView;

    @Bind(R.id.count_message)
    TextView mCountMessage;

    @Bind(R.id.button_long)
    View buttonLong;

    /**
     * Hotel markers now on the map; each redraw empties and refills it, while locationMarker is
     * kept apart so redraws leave the destination marker in place.
     */
    ArrayList<Marker> markers;
    HotelListAdapter adapter;
    /**
     * Last tapped marker, kept so a tap on empty map can hide its info window; nulled in
     * onDestroyView.
     */
    Marker selectedMarker;
    Marker locationMarker;
    GeocodeSearch geocodeSearch;
    /**
     * Point of the last long press, kept because the reverse geocode answer arrives later and both
     * the city callback and the destination marker need it.
     */
    LatLng pressedLatLng;

    private LocalDataStore cityDbHelper;

    @OnClick(R.id.get_more)
    public void getHotelMore() {
        // The mask raised here is not lowered in this method; a later marker refresh or hideMask
        // must lower it.
        HotelListActivity activity = (HotelListActivity) getActivity();
        if (activity.hasMore()) {
            maskView.setVisibility(View.VISIBLE);
            activity.loadMore();
        } else {
            DialogHelper.showSnackbar(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), "没有更多的酒店");
        }
    }

    /**
     * The highlighted count leaves out the last adapter item while more pages exist, treating it
     * as a footer: 21 items with more pages shows 20, without more pages 21. With no adapter it is
     * 0, and a negative result (empty adapter with more pages) is clamped to 0.
     */
    public void updateCountMessage(int total) {
        HotelListActivity activity = (HotelListActivity) getActivity();
        int shown = 0;
        if (adapter != null) {
            if (activity.hasMore()) {
                shown = adapter.getItemCount() - 1;
            } else {
                shown = adapter.getItemCount();
            }
        }
        Spanned message = Html.fromHtml("当前范围共" + total + "家," + "展示前" + "<font color=#F44336>" + (shown >= 0 ? shown : 0) + "</font>" + "家");
        mCountMessage.setText(message);
    }

    @Override
    public void onMapClick(LatLng latLng) {

        if (null != selectedMarker) {
            selectedMarker.hideInfoWindow();
        }

    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // The title is the position string written when the marker was added, turned back into a
        // number to index the adapter.
        int index = StringUtils.parseIntSafe(marker.getTitle());
        // The long-press destination marker ("9999") is not a hotel.
        if (index == 9999)
            return;
        HotelListModel hotelListModel = adapter.getItem(index);
        ((HotelListActivity) getActivity()).openHotelDetail(hotelListModel);

    }


    @Override
    public boolean onMarkerClick(Marker marker) {

        // Returning true consumes the click so the map's default marker handling does not run; the
        // info window is shown explicitly instead.
        selectedMarker = marker;
        marker.showInfoWindow();
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hotel_list_map_fragment, container, false);
        // Binding must come before mapView.onCreate, since mapView is only set by the binder.
        ButterKnife.bind(HotelListMapFragment.this, view);
        mapView.onCreate(savedInstanceState);
        markers = new ArrayList<>();
        geocodeSearch = new GeocodeSearch(getActivity());
        geocodeSearch.setOnGeocodeSearchListener(this);
        cityDbHelper = new LocalDataStore(getActivity());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs after onCreateView, so mapView is already bound and created when the
        // listeners are registered.
        mapView.getMap().setOnMarkerClickListener(this);
        mapView.getMap().setInfoWindowAdapter(this);
        mapView.getMap().setOnMapClickListener(this);
        mapView.getMap().setOnInfoWindowClickListener(this);
        mapView.getMap().setOnMapLongClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        selectedMarker = null;
        maskView = null;
        // Map content is cleared and the MapView destroyed before the reference is dropped; once
        // mapView is null a repeat call skips this block.
        if (null != mapView) {
            mapView.getMap().clear();
            mapView.removeAllViews();
            mapView.onDestroy();
            mapView = null;
        }
        // Unbound last, since unbinding nulls the bound mapView.
        ButterKnife.unbind(HotelListMapFragment.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to the application's leak watcher, which reports it if it
        // stays reachable.
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    @Override
    public View getInfoContents(Marker marker) {
        // getInfoWindow here always returns a full view, so no contents-only view is supplied.
        return null;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getInfoWindow(Marker marker) {
        // A fresh window is inflated on each call; with a null parent the layout root's parameters
        // are ignored, hence the suppressed lint warning.
        View infoWindow = getActivity().getLayoutInflater().inflate(R.layout.hotel_map_item_info_layout, null, false);
        int index = StringUtils.parseIntSafe(marker.getTitle());
        ImageView imageView = (ImageView) infoWindow.findViewById(R.id.image_icon);
        TextView hotelNameView = (TextView) infoWindow.findViewById(R.id.name);
        TextView infoView = (TextView) infoWindow.findViewById(R.id.price);

        // The long-press destination marker is titled "9999"; hotel markers carry their list index
        if (index == 9999) {
            hotelNameView.setText("目的地");
            infoView.setText(marker.getSnippet());
            imageView.setVisibility(View.GONE);
        } else {
            // Any other title is taken as an adapter position, read from the adapter cached by
            // refreshMarkersFromAdapter.
            HotelListModel hotelListModel = adapter.getItem(index);
            hotelNameView.setText(hotelListModel.hotelName);
            infoView.setText(hotelListModel.starRatedName + " " + hotelListModel.score + "好评");
            imageView.setVisibility(View.VISIBLE);
        }

        return infoWindow;
    }

    public void searchThisArea() {
        // The camera centre becomes the search centre and the distance in metres between the
        // bottom-left and bottom-right corners of the visible region becomes the search distance,
        // e.g. a screen spanning 2 km across gives 2000.
        LatLng mapCenter = mapView.getMap().getCameraPosition().target;
        VisibleRegion visibleRegion = mapView.getMap().getProjection().getVisibleRegion();
        float distance = AMapUtils.calculateLineDistance(visibleRegion.nearLeft, visibleRegion.nearRight);
        HotelListActivity activity = (HotelListActivity) getActivity();
        activity.setSearchArea(mapCenter, distance);
        activity.showLoading();
        maskView.setVisibility(View.VISIBLE);
    }

    public void showHotelMarkers(ArrayList<HotelListModel> results) {
        // An empty or null result leaves the current markers in place and only lowers the mask.
        if (results == null || results.size() == 0) {
            maskView.setVisibility(View.GONE);
            return;
        }
        int size = results.size();
        clearMarkers();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < size; i++) {
            HotelListModel hotelListModel = results.get(i);
            // Hotels with a zero or negative coordinate are skipped, yet i still advances, so each
            // title keeps the hotel's position in results rather than a count of placed markers.
            if (Double.valueOf(hotelListModel.latitude) <= 0 || Double.valueOf(hotelListModel.longitude) <= 0)
                continue;
            LatLng latLng = new LatLng(Double.valueOf(hotelListModel.latitude), Double.valueOf(hotelListModel.longitude));
            builder.include(latLng);
            View markerView = View.inflate(getActivity(), R.layout.map_item, null);
            TextView textView = (TextView) markerView.findViewById(R.id.hotel_price);
            textView.setText("¥" + hotelListModel.lowestPrice + "起");

            // The marker icon is the inflated price label rendered to a bitmap, anchored at its
            // centre.
            Bitmap bitmap = createBitmap(markerView);

            Marker marker = mapView.getMap().addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                    .position(latLng)
                    .title(i + "")
                    .snippet(hotelListModel.hotelName)
                    .draggable(false));
            markers.add(marker);
        }
        // Any failure building the bounds or moving the camera is caught and printed, so the
        // camera stays where it was and the mask is still lowered below.
        try {
            LatLngBounds bounds = builder.build();
            // Fits the camera to every placed hotel with 10 pixels of padding.
            mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
        } catch (Exception e) {
            e.printStackTrace();
        }
        maskView.setVisibility(View.GONE);
    }

    public void clearMarkers() {
        // Only hotel markers are removed; the destination marker is not in this list.
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    public void refreshMarkersFromAdapter() {
        HotelListActivity activity = (HotelListActivity) getActivity();
        // Caches the activity's adapter, which getInfoWindow and onInfoWindowClick later index by
        // marker title; with no adapter or an empty one it returns with markers and mask
        // untouched.
        adapter = activity.getHotelAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        // The last adapter item, the footer, is excluded only while more pages exist, as in
        // updateCountMessage.
        int size = activity.hasMore() ? adapter.getItemCount() - 1 : adapter.getItemCount();

        clearMarkers();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Same placement as showHotelMarkers, reading hotels from the adapter so titles are
        // adapter positions.
        for (int i = 0; i < size; i++) {
            HotelListModel hotelListModel = adapter.getItem(i);
            if (Double.valueOf(hotelListModel.latitude) <= 0 || Double.valueOf(hotelListModel.longitude) <= 0)
                continue;
            LatLng latLng = new LatLng(Double.valueOf(hotelListModel.latitude), Double.valueOf(hotelListModel.longitude));
            builder.include(latLng);
            View markerView = View.inflate(getActivity(), R.layout.map_item, null);
            TextView textView = (TextView) markerView.findViewById(R.id.hotel_price);
            textView.setText("¥" + hotelListModel.lowestPrice + "起");

            Bitmap bitmap = createBitmap(markerView);

            Marker marker = mapView.getMap().addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                    .position(latLng)
                    .title(i + "")
                    .snippet(hotelListModel.hotelName)
                    .draggable(false));
            markers.add(marker);
        }
        // The mask is lowered before the camera move here, unlike in showHotelMarkers; either way
        // it ends hidden.
        maskView.setVisibility(View.GONE);
        try {
            LatLngBounds bounds = builder.build();
            mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Renders an unattached view into a bitmap, used as a marker icon.
     */
    public static Bitmap createBitmap(View view) {
        // UNSPECIFIED specs let the view take its natural size, and the layout at that size must
        // happen before the drawing cache is built, so the returned bitmap matches the measured
        // width and height.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }


    @Override
    public void onMapLongClick(LatLng latLng) {
        // The mask shows until the reverse geocode callback lifts it on a failed lookup or when no
        // city matches; otherwise hideMask must clear it.
        maskView.setVisibility(View.VISIBLE);
        // buttonLong is hidden as soon as any long press happens.
        buttonLong.setVisibility(View.GONE);
        pressedLatLng = latLng;
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        reverseGeocode(latLonPoint);
    }

    public void reverseGeocode(LatLonPoint latLonPoint) {
        // Asks for the address within 300 metres of the point in AMap coordinates; the answer
        // arrives in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 300f, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // 1000 is the success code accepted here; any other code, or a missing address, shows the
        // failure and lifts the mask.
        if (i == 1000 && regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
            String location = regeocodeResult.getRegeocodeAddress().getFormatAddress();
            // An empty address or one shorter than three characters is treated as a failed lookup,
            // with the same message and mask lowering as the outer failure branch.
            if (TextUtils.isEmpty(location) || location.length() < 3) {
                DialogHelper.showSnackbar(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.hotel_location_failed));
                maskView.setVisibility(View.GONE);
                return;
            }
            // Falls back to the province when the city is empty.
            String searchStr = TextUtils.isEmpty(regeocodeResult.getRegeocodeAddress().getCity()) ? regeocodeResult.getRegeocodeAddress().getProvince() : regeocodeResult.getRegeocodeAddress().getCity();
            // Only the first two characters are matched against the city store; a shorter name
            // matches no city.
            ArrayList<HotelCityModel> list = searchStr != null && searchStr.length() >= 2
                    ? cityDbHelper.searchHotelCities(searchStr.substring(0, 2)) : new ArrayList<HotelCityModel>();
            if (list.size() > 0) {
                // The first matching city is passed with the pressed point to the activity; in
                // this branch the mask stays up.
                HotelCityModel model = list.get(0);
                ((HotelListActivity) getActivity()).onCitySelected(model, pressedLatLng);
            } else {
                maskView.setVisibility(View.GONE);
            }
            // Only one destination marker exists at a time, so the previous one is removed before
            // a new one is added.
            if (locationMarker != null) {
                locationMarker.remove();
            }
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_mark_green));
            // The snippet carries the formatted address, which getInfoWindow shows for this marker
            // instead of hotel details.
            locationMarker = mapView.getMap().addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .icon(bitmapDescriptor)
                    .position(pressedLatLng)
                    .title("9999")
                    .snippet(location)
                    .draggable(false));
            // The destination window opens at once, and the device vibrates, with 1000L as the
            // duration argument, to confirm the drop.
            locationMarker.showInfoWindow();
            VibratorUtils.vibrate(getActivity(), 1000L);
        } else {
            DialogHelper.showSnackbar(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.hotel_location_failed));
            maskView.setVisibility(View.GONE);
        }
    }

    /**
     * Only reverse geocoding is requested by this fragment, so this callback has nothing to do.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * Lowers the mask from outside the fragment, for paths such as a matched long press or
     * getHotelMore where no method here lowers it.
     */
    public void hideMask() {
        maskView.setVisibility(View.GONE);
    }
}
