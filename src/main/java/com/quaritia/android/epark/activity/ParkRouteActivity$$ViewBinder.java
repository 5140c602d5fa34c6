/*
 * Wires ParkRouteActivity's views and click handlers from its inflated layout through Butter
 * Knife. bind looks up each id in source, casts the view to the field's type and stores it on the
 * target. It also attaches debounced click listeners that forward to the activity's driverPhone
 * and searchRouteBtn methods. unbind clears the same six view fields so the activity no longer
 * holds the views.
 */
package com.quaritia.android.epark.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps.MapView;
import com.quaritia.android.R;

public class ParkRouteActivity$$ViewBinder<T extends ParkRouteActivity> implements ButterKnife.ViewBinder<T>{

  /**
   * findRequiredView fails when an id is absent from source, so a layout missing any of these six
   * ids breaks binding rather than leaving a field null. The quoted description names the field in
   * that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.map, "field 'mapView'");
    target.mapView = (MapView) finder.castView(view, R.id.map, "field 'mapView'");
    view = (View) finder.findRequiredView(source, R.id.driver_name, "field 'driverName'");
    target.driverName = (TextView) finder.castView(view, R.id.driver_name, "field 'driverName'");
    view = (View) finder.findRequiredView(source, R.id.driver_phone, "field 'driverPhone'");
    target.driverPhone = (TextView) finder.castView(view, R.id.driver_phone, "field 'driverPhone'");
    // Both button views are stored as plain View, so no cast is needed. Each listener ignores the
    // clicked view and only calls the target method.
    view = (View) finder.findRequiredView(source, R.id.driver_phone_btn, "field 'mBtnDriverPhone' and method 'driverPhone'");
    target.mBtnDriverPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.driverPhone();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.search_route, "field 'mViewSearchRoute' and method 'searchRouteBtn'");
    target.mViewSearchRoute = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.searchRouteBtn();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.imageView3, "field 'mViewCarPhoto'");
    target.mViewCarPhoto = (ImageView) finder.castView(view, R.id.imageView3, "field 'mViewCarPhoto'");
  }

  /**
   * The click listeners set in bind stay on the views; only the fields are cleared here.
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
