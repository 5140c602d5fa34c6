/*
 * Shows the taxi home screen: an AMap map with a cover view laid over most of the screen, which
 * shrinks when the address area is tapped. onCreate finds the views, starts the MapView,
 * configures the map and sizes the cover view. Each lifecycle callback is then forwarded to
 * mapView, which the map widget needs in order to run. coverLayoutParams and availableHeight are
 * shared by onCreate and expandCover: the animator changes the height in those same params and
 * requests a new layout on each frame.
 */
package com.veltatro.android.taxi.activity;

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
import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;

/**
 * 用车首页
 */
public class TaxiIndexActivity extends BaseActivity implements LocationSource {
    ScrollView scrollView;
    MapView mapView;
    AMap aMap;
    /**
     * These are the cover view's own layout params, changed in place by onCreate and by the
     * animator. Each change takes effect only after setLayoutParams or requestLayout.
     */
    LinearLayout.LayoutParams coverLayoutParams;
    View addressLayout;
    View bottomLayout;
    View otherLayout;
    View coverView;
    /**
     * availableHeight is the screen height minus 24dp, in pixels. Both the initial cover height
     * and the expand target are taken from it.
     */
    int availableHeight;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_index_layout);
        // These lookups must follow setContentView, or they return null.
        bottomLayout = findViewById(R.id.bottom_layout);
        otherLayout = findViewById(R.id.other_layout);
        addressLayout = findViewById(R.id.address_layout);
        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandCover();
            }
        });
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        mapView = (MapView) findViewById(R.id.map_view);
        coverView = findViewById(R.id.cover_view);
        mapView.onCreate(savedInstanceState);
        // The map is configured after mapView.onCreate; setupMap dereferences aMap outside the
        // null check, so it only works when mapView was found.
        setupMap();
        // 初始化界面可用高度
        availableHeight = getResources().getDisplayMetrics().heightPixels - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        // The cast needs the cover view's parent to be a LinearLayout. For example, on a 1920px
        // screen at density 3, 24dp is 72px, so availableHeight is 1848, and 96dp is 288px, so the
        // cover starts at 1560.
        coverLayoutParams = (LinearLayout.LayoutParams) coverView.getLayoutParams();
        coverLayoutParams.height = availableHeight - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 96, getResources().getDisplayMetrics());
        coverView.setLayoutParams(coverLayoutParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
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

    private void setupMap() {
        if (mapView != null) {
            aMap = mapView.getMap();
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setLogoPosition(-1);
        }
        // 地图定位当前位置
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        // An alpha of 20 out of 255 gives a faint blue accuracy circle, and the transparent stroke
        // above hides its edge.
        myLocationStyle.radiusFillColor(Color.argb(20, 0, 0 , 180));
        aMap.setMyLocationStyle(myLocationStyle);// 设置定位蓝点的Style
        // The map calls activate and deactivate on this activity when location display starts and
        // stops.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);// 定位一次，且将视角移动到地图中心点。
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

    }

    @Override
    public void deactivate() {

    }

    /**
     * 显示其他布局，并将覆盖视图的高度动画调整为可用高度的三分之一
     */
    private void expandCover() {
        // 启用硬件层
        bottomLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        otherLayout.setVisibility(View.VISIBLE);
        // The animation starts from the current height, not the initial one. In the example above
        // it runs from 1560 to 1848/3 = 616; once the cover is already at 616, a repeat tap
        // animates to the same value.
        ValueAnimator animator = ValueAnimator.ofInt(coverLayoutParams.height, this.availableHeight / 3);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // For ofInt, getAnimatedValue returns an Integer, and the cast unboxes it.
                coverLayoutParams.height = (int) valueAnimator.getAnimatedValue();
                coverView.requestLayout();
            }
        });
        animator.setDuration(300);
        animator.start();
    }
}
