/*
 * Shows a hotel list on an AMap map inside HotelListActivity. Hotels, taken from a list or from
 * the activity's adapter, become price-tag markers whose titles hold their list position, and the
 * camera is fitted to them. Tapping a marker opens a custom info window built from the adapter
 * item, and tapping that window asks the activity for the hotel's details. A long press
 * reverse-geocodes the point, matches its city in the local city database, informs the activity
 * and drops a single destination marker titled 9999. A mask view covers the map while a load or
 * lookup runs.
 */
package com.quaritia.android.hotel.fragment;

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
import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.business.hotel.HotelListModel;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.helper.LocalDatabase;
import com.quaritia.android.hotel.activity.HotelListActivity;
import com.quaritia.android.hotel.adapter.HotelListAdapter;
import com.quaritia.android.hotel.model.HotelCityModel;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.util.VibrateHelper;

import java.util.ArrayList;

public class HotelListMapFragment extends Fragment
        implements AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnMapClickListener, AMap.OnMapLongClickListener, AMap.OnMarkerClickListener, GeocodeSearch.OnGeocodeSearchListener {

    @Bind(R.id.map)
    MapView mapView;

    @Bind(R.id.shadow_view)
    FrameLayout maskView;

    @Bind(R.id.count_message)
    TextView mCountMessage;

    @Bind(R.id.button_long)
    View buttonLong;

    /**
     * Holds hotel markers only; the long-press marker is kept apart in addressMarker, so
     * clearHotelMarkers leaves it on the map.
     */
    ArrayList<Marker> hotelMarkers;
    HotelListAdapter adapter;
    Marker selectedMarker;

    Marker addressMarker;

    GeocodeSearch geocodeSearch;

    /**
     * Remembered across the asynchronous reverse geocode so the result can place the destination
     * marker and go to the activity with this point.
     */
    LatLng longClickLatLng;

    private LocalDatabase cityDbHelper;

    /**
     * When more hotels exist, the mask is raised and the activity is asked to load more. Otherwise
     * only a snackbar appears and the mask is not touched.
     */
    @OnClick(R.id.get_more)
    public void getHotelMore() {
        HotelListActivity activity = (HotelListActivity) getActivity();
        if (!activity.hasMoreHotels()) {
            DialogHelper.showSnackbar(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), "没有更多的酒店");
        }else {
            maskView.setVisibility(View.VISIBLE);
            activity.loadMoreHotels();
        }
    }

    /**
     * The shown count is the adapter size less one while more hotels exist (the footer
     * assumption), else the full size; a null adapter gives 0 and a negative value is clamped to
     * 0. Example: 21 items with more available shows 20, and 21 items with none shows 21.
     */
    public void updateCountMessage(int totalCount) {
        HotelListActivity activity = (HotelListActivity) getActivity();
        int index = 0;
        if(adapter != null) {
            if (activity.hasMoreHotels()) {
                index = adapter.getItemCount() - 1;
            } else {
                index = adapter.getItemCount();
            }
        }
        Spanned text = Html.fromHtml("当前范围共" + totalCount + "家,展示前" + "<font color=#F44336>" + (index >= 0 ? index : 0) + "</font>" + "家");
        mCountMessage.setText(text);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Tapping bare map closes the last opened info window; selectedMarker itself is kept.
        if (selectedMarker != null) {
            selectedMarker.hideInfoWindow();
        }
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Marker titles carry the adapter position, so it is parsed back; 9999 marks the
        // destination marker, which has no hotel to open.
        int index = StringHelper.parseIntSafe(marker.getTitle());
        if (index == 9999)
            return;
        HotelListModel data = adapter.getItem(index);
        ((HotelListActivity) getActivity()).showHotelDetail(data);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        selectedMarker = marker;
        marker.showInfoWindow();
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.hotel_list_map_fragment,
                container, false);
        // Binding must come before mapView.onCreate because only the bind sets mapView. The marker
        // list is created here because clearHotelMarkers iterates it without a null check.
        ButterKnife.bind(this, view);
        mapView.onCreate(savedInstanceState);
        hotelMarkers = new ArrayList<>();
        geocodeSearch = new GeocodeSearch(getActivity());
        geocodeSearch.setOnGeocodeSearchListener(this);
        cityDbHelper = new LocalDatabase(getActivity());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mapView.getMap().setOnMarkerClickListener(this);
        mapView.getMap().setInfoWindowAdapter(this);
        mapView.getMap().setOnMapClickListener(this);
        mapView.getMap().setOnInfoWindowClickListener(this);
        mapView.getMap().setOnMapLongClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the markers and destroys the map view before ButterKnife's unbind nulls the
        // remaining bound fields. The null check skips the map teardown when mapView is already
        // null.
        selectedMarker = null;
        maskView = null;
        if (mapView != null) {
            mapView.getMap().clear();
            mapView.removeAllViews();
            mapView.onDestroy();
            mapView = null;
        }
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to the application's reference watcher so it can be checked
        // for staying reachable.
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getInfoWindow(Marker marker) {
        // The window is built from the marker title. 9999 shows a fixed heading with the geocoded
        // address from the snippet and no icon. Any other value is read as an adapter position, so
        // adapter must be set for hotel markers.
        View view = getActivity().getLayoutInflater().inflate(
                R.layout.hotel_map_item_info_layout, null, false);
        int index = StringHelper.parseIntSafe(marker.getTitle());
        ImageView imageIcon = (ImageView) view.findViewById(R.id.image_icon);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView price = (TextView) view.findViewById(R.id.price);
        if (index == 9999) {
            name.setText("目的地");
            price.setText(marker.getSnippet());
            imageIcon.setVisibility(View.GONE);
        } else {
            HotelListModel data = adapter.getItem(index);
            name.setText(data.c);
            price.setText(data.i + " " + data.n + "好评");
            imageIcon.setVisibility(View.VISIBLE);
        }
        return view;
    }

    public void searchCurrentMapArea() {
        // The search area is the camera target plus the width, in meters, of the bottom edge of
        // the visible region, measured between its near-left and near-right corners.
        LatLng center = mapView.getMap().getCameraPosition().target;
        VisibleRegion region = mapView.getMap().getProjection().getVisibleRegion();
        float distance = AMapUtils.calculateLineDistance(region.nearLeft, region.nearRight);
        HotelListActivity activity = (HotelListActivity) getActivity();
        activity.setMapSearchArea(center, distance);
        activity.reloadHotels();
        maskView.setVisibility(View.VISIBLE);
    }


    public void showHotelMarkers(ArrayList<HotelListModel> data) {
        // Empty or null data only hides the mask; markers from the previous call stay on the map.
        if (data == null || data.size() == 0) {
            maskView.setVisibility(View.GONE);
            return;
        }
        int count = data.size();
        clearHotelMarkers();

        LatLngBounds.Builder b = new LatLngBounds.Builder();

        for (int i = 0; i < count; i++) {
            HotelListModel model = data.get(i);
            // Hotels whose parsed l or k is zero or negative get no marker and do not widen the
            // bounds. Because the loop index is still used as the title, titles stay equal to list
            // positions even with gaps.
            if (Double.valueOf(model.l) <= 0 || Double.valueOf(model.k) <= 0)
                continue;
            LatLng marker = new LatLng(Double.valueOf(model.l), Double.valueOf(model.k));
            b.include(marker);
            // Each marker icon is the map_item layout with its price text filled in, drawn to a
            // bitmap and centered on the point by the 0.5 anchors.
            View marker_item = View.inflate(getActivity(), R.layout.map_item, null);
            TextView text_price = (TextView) marker_item.findViewById(R.id.hotel_price);
            text_price.setText("¥" + model.d + "起");
            Bitmap viewBitmap = viewToBitmap(marker_item);
            Marker mark = mapView.getMap().addMarker(
                    new MarkerOptions().anchor(0.5f, 0.5f)
                            .icon(BitmapDescriptorFactory.fromBitmap(viewBitmap))
                            .position(marker)
                            .title(i + "")
                            .snippet(model.c)
                            .draggable(false));
            hotelMarkers.add(mark);
        }
        // Fits the camera to all included points with 10 pixels of padding. If building the bounds
        // or moving the camera throws, the error is printed and the mask is still hidden.
        try {
            LatLngBounds bounds = b.build();
            mapView.getMap().moveCamera(
                    CameraUpdateFactory.newLatLngBounds(bounds, 10));
        } catch (Exception e) {
            e.printStackTrace();
        }
        maskView.setVisibility(View.GONE);
    }

    public void clearHotelMarkers() {
        // Removes each marker from the map before forgetting it; clearing the list alone would
        // leave the markers drawn.
        for (Marker marker : hotelMarkers) {
            marker.remove();
        }
        hotelMarkers.clear();
    }

    public void showHotelMarkersFromAdapter() {
        HotelListActivity activity = (HotelListActivity) getActivity();
        // Stores the adapter in the field that getInfoWindow and onInfoWindowClick read positions
        // from.
        adapter = activity.getHotelListAdapter();
        if(adapter == null || adapter.getItemCount() ==0){
            // Returns with the mask left as it was when there is nothing to show.
            return;
        }
        // Skips the last adapter item only when more hotels exist, matching the footer assumption
        // in updateCountMessage.
        int count = activity.hasMoreHotels() ? adapter.getItemCount() - 1 : adapter.getItemCount();
        clearHotelMarkers();

        LatLngBounds.Builder b = new LatLngBounds.Builder();

        for (int i = 0; i < count; i++) {
            HotelListModel model = adapter.getItem(i);
            if (Double.valueOf(model.l) <= 0 || Double.valueOf(model.k) <= 0)
                continue;
            LatLng marker = new LatLng(Double.valueOf(model.l), Double.valueOf(model.k));
            b.include(marker);
            View marker_item = View.inflate(getActivity(), R.layout.map_item, null);
            TextView text_price = (TextView) marker_item.findViewById(R.id.hotel_price);
            text_price.setText("¥" + model.d + "起");
            Bitmap viewBitmap = viewToBitmap(marker_item);
            Marker mark = mapView.getMap().addMarker(
                    new MarkerOptions().anchor(0.5f, 0.5f)
                            .icon(BitmapDescriptorFactory.fromBitmap(viewBitmap))
                            .position(marker)
                            .title(i + "")
                            .snippet(model.c)
                            .draggable(false));
            hotelMarkers.add(mark);
        }
        maskView.setVisibility(View.GONE);
        try {
            LatLngBounds bounds = b.build();
            mapView.getMap().moveCamera(
                    CameraUpdateFactory.newLatLngBounds(bounds, 10));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Bitmap viewToBitmap(View view) {
        // Measuring with UNSPECIFIED lets the inflated view take its natural size, and layout
        // applies that size. Without layout the view would have zero size and the drawing cache
        // would have nothing to draw.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    //region Map long click
    @Override
    public void onMapLongClick(LatLng latLng) {
        // The mask stays up until the reverse geocode result arrives. It is only hidden when the
        // lookup fails; otherwise hideMask must clear it.
        maskView.setVisibility(View.VISIBLE);
        buttonLong.setVisibility(View.GONE);
        longClickLatLng = latLng;
        reverseGeocode(new LatLonPoint(latLng.latitude, latLng.longitude));
    }

    public void reverseGeocode(LatLonPoint center) {
        // Asks for addresses within 300 meters of the point, using AMAP coordinates. The call
        // returns at once and the answer arrives in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(center, 300, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }
    //endregion

    //region GeocodeSearch.OnGeocodeSearchListener
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
        // 1000 is the success code of the AMap search service
        if (resultCode == 1000 && regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
            String msg = regeocodeResult.getRegeocodeAddress().getFormatAddress();
            // A formatted address must have at least three characters; an empty or shorter one is
            // handled like a failed lookup.
            if (!TextUtils.isEmpty(msg) && msg.length() >= 3) {
                // Falls back to the province when the city is empty, and matches local cities on
                // the first two characters of the name. Only the first match goes to the activity,
                // and no match leaves the selection unchanged.
                String ct = TextUtils.isEmpty(regeocodeResult.getRegeocodeAddress().getCity()) ? regeocodeResult.getRegeocodeAddress().getProvince() : regeocodeResult.getRegeocodeAddress().getCity();
                ArrayList<HotelCityModel> db_cities = cityDbHelper.searchHotelCities(ct.substring(0, 2));
                if (db_cities.size() > 0) {
                    HotelCityModel city = db_cities.get(0);
                    ((HotelListActivity)getActivity()).setSelectedCity(city, longClickLatLng);
                }
                // Only one destination marker exists at a time, so the previous one is removed
                // first.
                if (addressMarker != null)
                    addressMarker.remove();

                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(getResources(),
                                R.drawable.ic_mark_green));
                // The title 9999 is what getInfoWindow and onInfoWindowClick treat as the
                // destination, and the snippet carries the address shown in its window.
                addressMarker = mapView.getMap().addMarker(
                        new MarkerOptions().anchor(0.5f, 0.5f)
                                .icon(bitmapDescriptor)
                                .position(longClickLatLng)
                                .title("9999")
                                .snippet(msg)
                                .draggable(false));
                addressMarker.showInfoWindow();

                //震动
                VibrateHelper.vibrate4(getActivity(), 1000L);
            } else {
                DialogHelper.showSnackbar(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.hotel_location_failed));
                maskView.setVisibility(View.GONE);
            }

        } else {
            DialogHelper.showSnackbar(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.hotel_location_failed));
            maskView.setVisibility(View.GONE);
        }
    }

    /**
     * Public so code outside the fragment can drop the mask raised by getHotelMore,
     * searchCurrentMapArea or onMapLongClick.
     */
    public void hideMask() {
        maskView.setVisibility(View.GONE);
    }
    //endregion
}
