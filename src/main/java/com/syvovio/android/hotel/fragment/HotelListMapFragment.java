/*
 * Shows hotel search results on an AMap map. It draws price markers, either from a given list or
 * from the host activity's adapter, fits the camera around them, and fills each marker's info
 * window from the adapter position stored in the marker title. A mask view is shown while the host
 * HotelListActivity loads or searches, and it is hidden once markers are drawn or a lookup ends. A
 * long press reverse-geocodes the touched point, asks the activity to switch to a matching city
 * from the local city database, and drops one destination marker titled "9999". Views, the marker
 * list and the geocoder are created in onCreateView, and the map listeners are attached in
 * onViewCreated, so the public methods must run after both.
 */
package com.syvovio.android.hotel.fragment;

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
import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;
import com.syvovio.android.business.hotel.HotelListModel;
import com.syvovio.android.helper.CityDatabase;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.hotel.activity.HotelListActivity;
import com.syvovio.android.hotel.adapter.HotelListAdapter;
import com.syvovio.android.hotel.model.HotelCityModel;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.util.VibrateUtils;

import java.util.ArrayList;

public class HotelListMapFragment extends Fragment implements AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener,
        AMap.OnMapClickListener, AMap.OnMapLongClickListener, AMap.OnMarkerClickListener, GeocodeSearch.OnGeocodeSearchListener {
    @Bind(R.id.map)
    MapView mapView;
    @Bind(R.id.shadow_view)
    FrameLayout maskView;
    @Bind(R.id.count_message)
    TextView mCountMessage;
    @Bind(R.id.button_long)
    View buttonLong;

    /**
     * Holds only hotel markers, so clearMarkers leaves the destination marker in locationMarker
     * alone.
     */
    ArrayList<Marker> markers;
    /**
     * The last marker tapped, so a tap on empty map can close its info window.
     */
    Marker selectedMarker;
    Marker locationMarker;
    /**
     * Set only in showAdapterMarkers. Info windows and info window taps look hotels up here by the
     * position parsed from the marker title.
     */
    HotelListAdapter adapter;
    GeocodeSearch geocodeSearch;
    /**
     * Saved on long press because the reverse-geocode result arrives later in onRegeocodeSearched,
     * which needs the point to place the marker and change the city.
     */
    LatLng longPressLatLng;

    private CityDatabase cityDao;

    /**
     * When the activity has no more hotels, a snackbar is shown and the mask stays hidden.
     * Otherwise the mask covers the map until a marker method or hideMask hides it.
     */
    @OnClick(R.id.get_more)
    public void getHotelMore() {
        HotelListActivity activity = (HotelListActivity) getActivity();
        if (!activity.hasMoreHotels()) {
            DialogHelper.showSnackbar(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), "没有更多的酒店");
            return;
        }
        maskView.setVisibility(View.VISIBLE);
        activity.loadMoreHotels();
    }

    /**
     * count is the total reported for the area. The shown number is the adapter size, less its
     * trailing item while more hotels can be loaded. For example, 21 items with more available
     * shows 20. An empty adapter with more available gives -1, which is clamped to 0, and a null
     * adapter shows 0.
     */
    public void showHotelCount(int count) {
        HotelListActivity activity = (HotelListActivity) getActivity();
        int totalShow = 0;
        if (adapter != null) {
            if (activity.hasMoreHotels()) {
                totalShow = adapter.getItemCount() - 1;
            } else {
                totalShow = adapter.getItemCount();
            }
        }
        Spanned countString = Html.fromHtml("当前范围共" + count + "家,展示前" +
                "<font color=#F44336>" + (totalShow >= 0 ? totalShow : 0) + "</font>家");
        mCountMessage.setText(countString);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (selectedMarker != null)
            selectedMarker.hideInfoWindow();
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // The title is the adapter position set in showHotelMarkers or showAdapterMarkers. A tap
        // on the destination marker's window parses to 9999 and is ignored.
        int position = StringUtils.parseIntSafe(marker.getTitle());
        if (position == 9999)
            return;
        HotelListModel hotel = adapter.getHotel(position);
        HotelListActivity activity = (HotelListActivity) getActivity();
        activity.showHotelDetail(hotel);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true consumes the tap, so the map skips its default marker handling, and the
        // info window is opened here instead.
        selectedMarker = marker;
        marker.showInfoWindow();
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.hotel_list_map_fragment, container, false);
        ButterKnife.bind(this, v);
        // The MapView must receive onCreate with the saved state before its map is used in
        // onViewCreated.
        mapView.onCreate(savedInstanceState);

        // Created here, so clearMarkers and both marker methods depend on onCreateView having run.
        markers = new ArrayList<>();

        geocodeSearch = new GeocodeSearch(getActivity());
        geocodeSearch.setOnGeocodeSearchListener(this);

        cityDao = new CityDatabase(getActivity());
        return v;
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
        selectedMarker = null;
        if (mapView != null) {
            mapView.getMap().clear();
            mapView.removeAllViews();
            mapView.onDestroy();
            mapView = null;
        }
        ButterKnife.unbind(this);
        maskView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getBus(getActivity()).unregister(this);
    }

    /**
     * Returning null here is harmless because getInfoWindow always supplies the whole window view.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getInfoWindow(Marker marker) {
        View infoWin = getActivity().getLayoutInflater().inflate(R.layout.hotel_map_item_info_layout, null, false);
        int position = StringUtils.parseIntSafe(marker.getTitle());

        ImageView ivIcon = (ImageView) infoWin.findViewById(R.id.image_icon);
        TextView tvName = (TextView) infoWin.findViewById(R.id.name);
        TextView tvPrice = (TextView) infoWin.findViewById(R.id.price);

        if (position == 9999) { // target geo
            tvName.setText("目的地");
            tvPrice.setText(marker.getSnippet());
            ivIcon.setVisibility(View.GONE);
        } else {
            HotelListModel hotel = adapter.getHotel(position);
            tvName.setText(hotel.hotelName);
            tvPrice.setText(hotel.starRatedName + " " + hotel.score + "好评");
            ivIcon.setVisibility(View.VISIBLE);
        }
        return infoWin;
    }

    public void searchCurrentArea() {
        // Takes the camera centre and the width of the visible region's near edge, in metres, as
        // the search radius. The activity runs the search, and the mask stays visible until
        // markers are drawn.
        LatLng c = mapView.getMap().getCameraPosition().target;
        VisibleRegion region = mapView.getMap().getProjection().getVisibleRegion();
        float dis = AMapUtils.calculateLineDistance(region.nearLeft, region.nearRight);
        HotelListActivity activity = (HotelListActivity) getActivity();
        activity.setSearchArea(c, dis);
        activity.searchHotels();
        maskView.setVisibility(View.VISIBLE);
    }

    /**
     * A null or empty list only hides the mask and keeps the existing markers. Otherwise the old
     * hotel markers are removed first. A hotel with a zero or negative coordinate is skipped, but
     * it keeps its index i, so titles still match list positions.
     */
    public void showHotelMarkers(ArrayList<HotelListModel> hotels) {
        if (hotels == null || hotels.size() == 0) {
            maskView.setVisibility(View.GONE);
            return;
        }
        int length = hotels.size();
        clearMarkers();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < length; i++) {
            HotelListModel hotel = hotels.get(i);
            if (Double.valueOf(hotel.latitude) <= 0 ||
                    Double.valueOf(hotel.longitude) <= 0) {
                continue;
            }
            final LatLng hotelCoor = new LatLng(Double.valueOf(hotel.latitude),
                    Double.valueOf(hotel.longitude));
            builder.include(hotelCoor);
            View view = View.inflate(getActivity(), R.layout.map_item, null);
            ((TextView) view.findViewById(R.id.hotel_price)).setText("\u00A5" + hotel.lowestPrice + "起");
            Bitmap bitmap = viewToBitmap(view);
            // Anchor 0.5, 0.5 centres the price bitmap on the hotel. The title is the list index
            // as text, which getInfoWindow and onInfoWindowClick parse back.
            Marker marker = mapView.getMap().addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                    .position(hotelCoor).title(i + "").snippet(hotel.hotelName).draggable(false));
            markers.add(marker);
        }
        // Catching here keeps the mask-hiding step below running if building the bounds or moving
        // the camera throws. The 10 is the padding around the bounds.
        try {
            LatLngBounds bounds = builder.build();
            mapView.getMap().moveCamera(CameraUpdateFactory
                    .newLatLngBounds(bounds, 10));
        } catch (Exception e) {
            e.printStackTrace();
        }
        maskView.setVisibility(View.GONE);
    }

    /**
     * Removes each hotel marker from the map and then empties the list.
     */
    public void clearMarkers() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    /**
     * Stores the activity's adapter so that later info window lookups resolve titles against it.
     * An adapter that is missing or empty returns early and leaves the mask as it is. With 11
     * items and more available, markers are drawn for positions 0 to 9.
     */
    public void showAdapterMarkers() {
        adapter = ((HotelListActivity) getActivity()).getHotelAdapter();
        if (adapter == null || adapter.getItemCount() == 0)
            return;
        // The trailing adapter item is left out only while more hotels can be loaded, as in the
        // count in showHotelCount.
        int hotels = ((HotelListActivity) getActivity()).hasMoreHotels()
                ? adapter.getItemCount() - 1 : adapter.getItemCount();
        clearMarkers();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < hotels; i++) {
            HotelListModel hotel = adapter.getHotel(i);
            if (Double.valueOf(hotel.latitude) <= 0 ||
                    Double.valueOf(hotel.longitude) <= 0) {
                continue;
            }
            final LatLng hotelCoor = new LatLng(Double.valueOf(hotel.latitude),
                    Double.valueOf(hotel.longitude));
            builder.include(hotelCoor);

            View view = View.inflate(getActivity(), R.layout.map_item, null);
            ((TextView) view.findViewById(R.id.hotel_price)).setText("\u00A5" + hotel.lowestPrice + "起");
            Bitmap bitmap = viewToBitmap(view);

            Marker marker = mapView.getMap().addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                    .position(hotelCoor).title(i + "").snippet(hotel.hotelName).draggable(false));

            markers.add(marker);
        }
        maskView.setVisibility(View.GONE);
        try {
            LatLngBounds bounds = builder.build();
            mapView.getMap().moveCamera(CameraUpdateFactory
                    .newLatLngBounds(bounds, 10));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An UNSPECIFIED measure lets the view take its natural size. It is laid out at the origin and
     * then rendered into its drawing cache, which is returned.
     */
    public static Bitmap viewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        // The mask stays visible until onRegeocodeSearched either hides it or hands off to the
        // activity's city change.
        maskView.setVisibility(View.VISIBLE);
        buttonLong.setVisibility(View.GONE);
        longPressLatLng = latLng;
        LatLonPoint p = new LatLonPoint(latLng.latitude, latLng.longitude);
        reverseGeocode(p);
    }

    public void reverseGeocode(LatLonPoint point) {
        // The point is looked up within a radius of 300. The result arrives asynchronously in
        // onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(point, 300, "autonavi");
        geocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * Left empty because only reverse-geocode queries are issued.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // 1000 is treated as success. For any other code, or a null result, the mask set in
        // onMapLongClick is hidden here.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null) {
                String address = result.getRegeocodeAddress().getFormatAddress();
                // An address that is empty or shorter than three characters counts as a failed
                // lookup, so no marker is placed.
                if (TextUtils.isEmpty(address) || address.length() < 3) {
                    DialogHelper.showSnackbar(getActivity().getWindow().getDecorView().findViewById(android.R.id.content),
                            getString(R.string.hotel_location_failed));
                    maskView.setVisibility(View.GONE);
                    return;
                }
                String city;
                // When the result has no city name, the province name is matched instead.
                if (TextUtils.isEmpty(result.getRegeocodeAddress().getCity())) {
                    city = result.getRegeocodeAddress().getProvince();
                } else {
                    city = result.getRegeocodeAddress().getCity();
                }
                // Cities are matched on the first two characters of the name. A city or province
                // name shorter than two characters matches nothing. If nothing matches, the
                // marker is still placed but the city is not changed.
                ArrayList<HotelCityModel> matchCities = city != null && city.length() >= 2
                        ? cityDao.searchHotelCities(city.substring(0, 2)) : new ArrayList<HotelCityModel>();
                // Only the first match is used. The mask is hidden here only when no city matched.
                if (matchCities.size() > 0) {
                    HotelCityModel model = matchCities.get(0);
                    HotelListActivity activity = (HotelListActivity) getActivity();
                    activity.changeCity(model, longPressLatLng);
                } else {
                    maskView.setVisibility(View.GONE);
                }
                // The previous destination marker is removed so at most one is on the map.
                if (locationMarker != null)
                    locationMarker.remove();
                BitmapDescriptor bitmapIcon = BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(getResources(), R.drawable.ic_mark_green));
                // The title "9999" marks this as the destination for getInfoWindow and
                // onInfoWindowClick. The snippet carries the address shown in its info window.
                locationMarker = mapView.getMap().addMarker(new MarkerOptions()
                        .anchor(0.5f, 0.5f).icon(bitmapIcon).position(longPressLatLng).title("9999")
                        .snippet(address).draggable(false));
                locationMarker.showInfoWindow();
                VibrateUtils.vibrate2(getActivity(), 1000L);
            } else {
                maskView.setVisibility(View.GONE);
            }
        } else {
            maskView.setVisibility(View.GONE);
        }
    }

    /**
     * Lets the host activity hide the mask, for example when a load it started ends without new
     * markers.
     */
    public void hideMask() {
        maskView.setVisibility(View.GONE);
    }
}
