/*
 * Shows an AMap map with the device-location layer switched on, and expands a panel when the
 * address row is tapped. onCreate forwards the saved state to the MapView and sets up the map,
 * then sets coverView's height from the screen height. expandPanel later animates that height down
 * to a third of contentHeight. Every lifecycle callback is passed on to the MapView. The
 * LocationSource callbacks are empty, so no location fix is supplied from this class.
 */
package com.syvovio.android.taxi.activity;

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
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MyLocationStyle;
import com.syvovio.android.BaseActivity;
import com.syvovio.android.R;

public class TaxiIndexActivity extends BaseActivity implements LocationSource {
    ScrollView scrollView;
    MapView mapView;
    AMap map;
    /**
     * Held so the animator can mutate the same params object on each frame instead of fetching and
     * casting it again.
     */
    LinearLayout.LayoutParams coverLayoutParams;
    View addressLayout;
    View bottomLayout;
    View otherLayout;
    View coverView;
    /**
     * Usable screen height in pixels, set once in onCreate and used as the base for both the
     * starting and the expanded cover height.
     */
    int contentHeight;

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
        scrollView = (ScrollView)findViewById(R.id.scroll_view);
        mapView = (MapView)findViewById(R.id.map_view);
        coverView = findViewById(R.id.cover_view);
        // Must precede initMap, because getMap is only usable after the MapView has received
        // onCreate.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        initMap();
        // For example, on a 1920 px screen at density 3, 24 dp is 72 px, so contentHeight is 1848.
        contentHeight = getResources().getDisplayMetrics().heightPixels - (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        coverLayoutParams = (LinearLayout.LayoutParams)coverView.getLayoutParams();
        // Continuing the example, 96 dp is 288 px, so coverView starts at 1848 - 288 = 1560 px.
        coverLayoutParams.height = contentHeight - (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 96, getResources().getDisplayMetrics());
        coverView.setLayoutParams(coverLayoutParams);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mapView.onResume();
    }
    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * The listener passed in is not kept, so the location layer enabled in initMap never receives
     * a position from this source.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

    }

    @Override
    public void deactivate() {

    }

    /**
     * 初始化AMap对象
     */
    private void initMap() {
        if (mapView != null) {
            map = mapView.getMap();
            UiSettings settings = map.getUiSettings();
            settings.setMyLocationButtonEnabled(false);
            settings.setZoomControlsEnabled(false);
            settings.setLogoPosition(-1);
        }
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.location_marker));// 设置小蓝点的图标
        // A colour of 0 is fully transparent ARGB, so the accuracy circle has no visible border.
        myLocationStyle.strokeColor(0);// 设置圆形的边框颜色
        // An alpha of 20 out of 255 makes the fill a faint tint over the map.
        myLocationStyle.radiusFillColor(Color.argb(20, 0, 0, 180));// 设置圆形的填充颜色
        map.setMyLocationStyle(myLocationStyle);
        map.setLocationSource(this);// 设置定位监听
        map.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        map.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);// 设置定位的类型为定位模式，可以由定位、跟随或地图根据面向方向旋转几种

    }

    private void expandPanel() {
        // Rendering the panel from a GPU layer keeps redraws cheap while the layout changes on
        // every frame.
        bottomLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Made visible before the animation starts so the extra content is laid out as the cover
        // shrinks.
        otherLayout.setVisibility(View.VISIBLE);
        // Starts from the current height, so a repeated tap restarts from wherever the cover is;
        // in the example it runs from 1560 to 616 px.
        ValueAnimator animation = ValueAnimator.ofInt(coverLayoutParams.height, contentHeight/3);
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (int)animation.getAnimatedValue();
                coverLayoutParams.height = height;
                // Changing the params object alone does not trigger a layout pass, so
                // requestLayout is needed for each new height to show.
                coverView.requestLayout();
            }
        });
        // The shrink lasts 300 milliseconds.
        animation.setDuration(300);
        animation.start();

    }
}
