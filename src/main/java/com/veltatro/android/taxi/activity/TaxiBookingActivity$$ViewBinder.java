/*
 * Attaches TaxiBookingActivity's view fields and click handlers to its layout through Butter
 * Knife's Finder. bind looks up each required view by id, casts it to the field's type and stores
 * it on the target. For five of them it also attaches a debounced listener that calls the matching
 * target method; the two address handlers also receive the clicked view. unbind clears the twelve
 * fields again.
 */
package com.veltatro.android.taxi.activity;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps.MapView;
import com.veltatro.android.R;

public class TaxiBookingActivity$$ViewBinder<T extends TaxiBookingActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws with the given description text when an id is missing, so a layout
     * lacking any of these views fails immediately here.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mImageViewCenter = (ImageView) finder.castView(finder.findRequiredView(source, R.id.centerMarkerImg, "field 'mImageViewCenter'"), R.id.centerMarkerImg, "field 'mImageViewCenter'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.location_btn, "field 'locationBtn' and method 'moveToMyLocation'");
    target.locationBtn = view;
    // DebouncingOnClickListener drops further clicks until it re-enables itself on the next
    // main-thread pass, so a double tap calls moveToMyLocation once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.moveToMyLocation();
      }
    });
    // The same view is bound both to the field and to showFromAddressSearch, which receives the clicked view.
    view = (View) finder.findRequiredView(source, R.id.from_address_view, "field 'mTvFromAddress' and method 'showFromAddressSearch'");
    target.mTvFromAddress = finder.castView(view, R.id.from_address_view, "field 'mTvFromAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showFromAddressSearch(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.to_address_view, "field 'mTvToAddress' and method 'toAddressView'");
    target.mTvToAddress = finder.castView(view, R.id.to_address_view, "field 'mTvToAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toAddressView(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.city_view, "field 'mTvCityView' and method 'cityView'");
    target.mTvCityView = finder.castView(view, R.id.city_view, "field 'mTvCityView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cityView();
      }
    });
    target.mIvSearchMarker = (ImageView) finder.castView(finder.findRequiredView(source, R.id.search_marker, "field 'mIvSearchMarker'"), R.id.search_marker, "field 'mIvSearchMarker'");
    // mEditLayout and mLayoutSearchList are kept as plain View, so no cast is needed.
    target.mEditLayout = finder.findRequiredView(source, R.id.edit_layout, "field 'mEditLayout'");
    target.mEditSearchView = (AppCompatEditText) finder.castView(finder.findRequiredView(source, R.id.search_text, "field 'mEditSearchView'"), R.id.search_text, "field 'mEditSearchView'");
    target.searchRecyclerView = (RecyclerView) finder.castView(finder.findRequiredView(source, R.id.search_recyclerView, "field 'searchRecyclerView'"), R.id.search_recyclerView, "field 'searchRecyclerView'");
    target.mLayoutSearchList = finder.findRequiredView(source, R.id.search_layout, "field 'mLayoutSearchList'");
    view = (View) finder.findRequiredView(source, R.id.toFillOrder_button, "field 'toFillOrderButton' and method 'toFillOrder'");
    target.toFillOrderButton = (FloatingActionButton) finder.castView(view, R.id.toFillOrder_button, "field 'toFillOrderButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toFillOrder();
      }
    });
    target.mMapView = (MapView) finder.castView(finder.findRequiredView(source, R.id.map, "field 'mMapView'"), R.id.map, "field 'mMapView'");
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views, which still hold the
   * target.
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
