/*
 * Binds TaxiBookingActivity's view fields from layout IDs and wires its click handlers in the
 * ButterKnife ViewBinder form. bind looks up each view by ID and casts it where the field type
 * needs that. For five views it also sets a click listener that forwards to a method on the
 * activity. unbind nulls the same twelve fields that bind fills.
 */
package com.syvovio.android.taxi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.syvovio.android.R;

public class TaxiBookingActivity$$ViewBinder<T extends TaxiBookingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given description when an ID is missing, so every ID listed
   * here must exist in the activity's layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mImageViewCenter = finder.castView(finder.findRequiredView(source, R.id.centerMarkerImg, "field 'mImageViewCenter'"), R.id.centerMarkerImg, "field 'mImageViewCenter'");
    View view;
    // For views that are both a field and a click target, one lookup into the reused view variable
    // serves both the field and the listener.
    view = finder.findRequiredView(source, R.id.location_btn, "field 'locationBtn' and method 'action'");
    target.locationBtn = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        // action, cityView and toFillOrder take no argument, while submit and toAddressView
        // receive the clicked view.
        target.action();
      }
    });
    view = finder.findRequiredView(source, R.id.from_address_view, "field 'mTvFromAddress' and method 'submit'");
    target.mTvFromAddress = finder.castView(view, R.id.from_address_view, "field 'mTvFromAddress'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.submit(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.to_address_view, "field 'mTvToAddress' and method 'toAddressView'");
    target.mTvToAddress = finder.castView(view, R.id.to_address_view, "field 'mTvToAddress'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.toAddressView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.city_view, "field 'mTvCityView' and method 'cityView'");
    target.mTvCityView = finder.castView(view, R.id.city_view, "field 'mTvCityView'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.cityView();
      }
    });
    target.mIvSearchMarker = finder.castView(finder.findRequiredView(source, R.id.search_marker, "field 'mIvSearchMarker'"), R.id.search_marker, "field 'mIvSearchMarker'");
    target.mEditLayout = finder.findRequiredView(source, R.id.edit_layout, "field 'mEditLayout'");
    target.mEditSearchView = finder.castView(finder.findRequiredView(source, R.id.search_text, "field 'mEditSearchView'"), R.id.search_text, "field 'mEditSearchView'");
    target.searchRecyclerView = finder.castView(finder.findRequiredView(source, R.id.search_recyclerView, "field 'searchRecyclerView'"), R.id.search_recyclerView, "field 'searchRecyclerView'");
    target.mLayoutSearchList = finder.findRequiredView(source, R.id.search_layout, "field 'mLayoutSearchList'");
    view = finder.findRequiredView(source, R.id.toFillOrder_button, "field 'toFillOrderButton' and method 'toFillOrder'");
    target.toFillOrderButton = finder.castView(view, R.id.toFillOrder_button, "field 'toFillOrderButton'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.toFillOrder();
      }
    });
    target.mMapView = finder.castView(finder.findRequiredView(source, R.id.map, "field 'mMapView'"), R.id.map, "field 'mMapView'");
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on their views.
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
