/*
 * Shows a map screen built on an AMap MapView with a cover view and an address panel laid out over
 * it. onCreate sizes the cover view from the screen height and forwards the activity's lifecycle
 * callbacks to the MapView, which the map widget requires. Tapping the address layout shows the
 * other layout and animates the cover height down to a third of the content height. The activity
 * registers itself as the map's location source, but its activate and deactivate bodies are empty.
 */
package com.quaritia.android.taxi.activity;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MyLocationStyle;
import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;

public class TaxiIndexActivity extends BaseActivity
                        implements LocationSource  {

    MapView mapView;

    ScrollView scrollView;

    LinearLayout.LayoutParams coverLayoutParams;

    AMap aMap;

    /**
     * Screen height minus 24dp. For example, with heightPixels 1920 and density 3, 24dp is 72px,
     * so contentHeight is 1848.
     */
    int contentHeight;

    View coverView;

    View addressLayout;

    View otherLayout;

    View bottomLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_index_layout);
        bottomLayout = findViewById(R.id.bottom_layout);
        otherLayout = findViewById(R.id.other_layout);
        addressLayout = findViewById(R.id.address_layout);
        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandPanel();
            }
        });
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        mapView = (MapView) findViewById(R.id.map_view);
        coverView = findViewById(R.id.cover_view);
        // initMap runs after mapView.onCreate, so the map settings are applied once the MapView
        // has received its create callback.
        mapView.onCreate(savedInstanceState);
        initMap();
        // TypedValue.applyDimension converts dp to pixels for this display, and the int cast
        // truncates any fraction.
        contentHeight = getResources().getDisplayMetrics().heightPixels - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        coverLayoutParams = (LinearLayout.LayoutParams) coverView.getLayoutParams();
        // The cover starts 96dp shorter than contentHeight. With the example above, that is 1848 -
        // 288 = 1560 px.
        coverLayoutParams.height = contentHeight - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 96, getResources().getDisplayMetrics());
        coverView.setLayoutParams(coverLayoutParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs each lifecycle callback passed on by hand, here and in the three overrides
        // that follow.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    private void initMap() {
        if (mapView != null) {
            // getMap returns the AMap controller that the rest of this method configures.
            aMap = mapView.getMap();
            UiSettings uiSettings = aMap.getUiSettings();
            // The built-in location button and zoom controls are turned off.
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setLogoPosition(-1);
        }
        MyLocationStyle style = new MyLocationStyle();
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.location_marker);
        style.myLocationIcon(bitmapDescriptor);
        style.strokeColor(Color.TRANSPARENT);
        // The accuracy circle is a faint blue fill, with alpha 20 out of 255, and has no visible
        // stroke.
        style.radiusFillColor(Color.argb(20, 0, 0, 180));
        aMap.setMyLocationStyle(style);
        // This activity becomes the location provider. Because activate stores nothing, the map
        // gets no location updates from it.
        aMap.setLocationSource(this);
        aMap.setMyLocationEnabled(true);
        // setMyLocationEnabled must be on for the location type to take effect.
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

    }

    @Override
    public void deactivate() {

    }

    private void expandPanel() {
        // A hardware layer lets the bottom panel redraw cheaply while the cover above it resizes
        // each frame.
        bottomLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        otherLayout.setVisibility(View.VISIBLE);
        // The animation starts from the cover's current height, so a repeat tap animates from
        // wherever it is. With the example numbers it runs from 1560 to 616 px.
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(coverLayoutParams.height,
                contentHeight/3);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                coverLayoutParams.height = animatedValue;
                // The height is changed in place on the shared LayoutParams object, so
                // requestLayout is needed for the new value to be measured.
                coverView.requestLayout();
            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

}
