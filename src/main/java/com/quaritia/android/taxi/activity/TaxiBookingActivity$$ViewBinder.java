/*
 * Binds the taxi booking screen's views to fields of TaxiBookingActivity by resource id through
 * ButterKnife, and routes five of them to click handlers. bind must run after the layout is in
 * place. Each findRequiredView fails, using the quoted field description in its message, when its
 * id is absent from source. unbind nulls the same twelve fields so the activity stops holding
 * those views.
 */
package com.quaritia.android.taxi.activity;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps.MapView;
import com.quaritia.android.R;

public class TaxiBookingActivity$$ViewBinder<T extends TaxiBookingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every lookup. castView converts it to each field's declared type, while
    // locationBtn and mEditLayout are plain View fields assigned as found.
    View view;
    view = finder.findRequiredView(source, R.id.centerMarkerImg, "field 'mImageViewCenter'");
    target.mImageViewCenter = finder.castView(view, R.id.centerMarkerImg, "field 'mImageViewCenter'");
    view = finder.findRequiredView(source, R.id.location_btn, "field 'locationBtn' and method 'action'");
    target.locationBtn = view;
    // DebouncingOnClickListener drops further clicks on bound views until the main thread runs its
    // posted reset, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.action();
      }
    });
    view = finder.findRequiredView(source, R.id.from_address_view, "field 'mTvFromAddress' and method 'submit'");
    target.mTvFromAddress = finder.castView(view, R.id.from_address_view, "field 'mTvFromAddress'");
    // submit and toAddressView receive the clicked view, while action, cityView and toFillOrder
    // take no argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.to_address_view, "field 'mTvToAddress' and method 'toAddressView'");
    target.mTvToAddress = finder.castView(view, R.id.to_address_view, "field 'mTvToAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAddressView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.city_view, "field 'mTvCityView' and method 'cityView'");
    target.mTvCityView = finder.castView(view, R.id.city_view, "field 'mTvCityView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cityView();
      }
    });
    view = finder.findRequiredView(source, R.id.search_marker, "field 'mIvSearchMarker'");
    target.mIvSearchMarker = finder.castView(view, R.id.search_marker, "field 'mIvSearchMarker'");
    view = finder.findRequiredView(source, R.id.edit_layout, "field 'mEditLayout'");
    target.mEditLayout = view;
    view = finder.findRequiredView(source, R.id.search_text, "field 'mEditSearchView'");
    target.mEditSearchView = finder.castView(view, R.id.search_text, "field 'mEditSearchView'");
    view = finder.findRequiredView(source, R.id.search_recyclerView, "field 'searchRecyclerView'");
    target.searchRecyclerView = finder.castView(view, R.id.search_recyclerView, "field 'searchRecyclerView'");
    view = finder.findRequiredView(source, R.id.search_layout, "field 'mLayoutSearchList'");
    target.mLayoutSearchList = view;
    view = finder.findRequiredView(source, R.id.toFillOrder_button, "field 'toFillOrderButton' and method 'toFillOrder'");
    target.toFillOrderButton = finder.castView(view, R.id.toFillOrder_button, "field 'toFillOrderButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFillOrder();
      }
    });
    view = finder.findRequiredView(source, R.id.map, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.map, "field 'mMapView'");
  }

  /**
   * Clears only the fields. The click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mImageViewCenter = null;
    target.locationBtn = null;
    target.mTvFromAddress = null;
    target.mTvToAddress = null;
    target.mTvCityView = null;
    target.mIvSearchMarker = null;
    target.mEditLayout = null;
    target.mEditSearchView = null;
    target.searchRecyclerView = null;
    target.mLayoutSearchList = null;
    target.toFillOrderButton = null;
    target.mMapView = null;
  }
}
