/*
 * Connects a ParkRouteActivity to its inflated layout. bind looks up each required view by
 * resource id, casts it where the field has a specific view type, and stores it on the activity.
 * For the phone button and the route-search view it also attaches click listeners that forward to
 * the activity's handler methods. unbind clears the same six fields so the activity stops
 * referring to the views.
 */
package com.syvovio.android.epark.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps.MapView;
import com.syvovio.android.R;

public class ParkRouteActivity$$ViewBinder<T extends com.syvovio.android.epark.activity.ParkRouteActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.map, "field 'mapView'");
        target.mapView = finder.castView(view, R.id.map, "field 'mapView'");
        view = finder.findRequiredView(source, R.id.driver_name, "field 'driverName'");
        target.driverName = finder.castView(view, R.id.driver_name, "field 'driverName'");
        view = finder.findRequiredView(source, R.id.driver_phone, "field 'driverPhone'");
        target.driverPhone = finder.castView(view, R.id.driver_phone, "field 'driverPhone'");
        // This view is both stored and wired to driverPhone(). The field is a plain View, so it is
        // assigned without a cast. DebouncingOnClickListener ignores repeat clicks that arrive
        // before it resets, so a fast double tap runs the handler once.
        view = finder.findRequiredView(source, R.id.driver_phone_btn, "field 'mBtnDriverPhone' and method 'driverPhone'");
        target.mBtnDriverPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.driverPhone();
            }
        });
        // Its click runs searchRouteBtn(), which is the only caller of the route search in the
        // activity.
        view = finder.findRequiredView(source, R.id.search_route, "field 'mViewSearchRoute' and method 'searchRouteBtn'");
        target.mViewSearchRoute = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.searchRouteBtn();
            }
        });
        view = finder.findRequiredView(source, R.id.imageView3, "field 'mViewCarPhoto'");
        target.mViewCarPhoto = finder.castView(view, R.id.imageView3, "field 'mViewCarPhoto'");
    }

    /**
     * The click listeners set in bind stay attached to the views; only the activity's own
     * references are cleared here.
     */
    @Override public void unbind(T target) {
        target.mapView = null;
        target.driverName = null;
        target.driverPhone = null;
        target.mBtnDriverPhone = null;
        target.mViewSearchRoute = null;
        target.mViewCarPhoto = null;
    }
}
