/*
 * Binds views from an inflated layout onto a HotelListMapFragment and releases them again. bind
 * finds each required view by id, casts it into the matching fragment field, and attaches a
 * debounced click listener to the get-more view that calls getHotelMore. unbind nulls the four
 * view fields but leaves that listener on its view, so the listener still holds the target.
 */
package com.veltatro.android.hotel.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltatro.android.R;

public class HotelListMapFragment$$ViewBinder<T extends com.veltatro.android.hotel.fragment.HotelListMapFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is what ButterKnife puts in its error message when a required view is
    // absent from the layout.
    view = finder.findRequiredView(source, R.id.map, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.map, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.shadow_view, "field 'maskView'");
    target.maskView = finder.castView(view, R.id.shadow_view, "field 'maskView'");
    view = finder.findRequiredView(source, R.id.count_message, "field 'mCountMessage'");
    target.mCountMessage = finder.castView(view, R.id.count_message, "field 'mCountMessage'");
    view = finder.findRequiredView(source, R.id.button_long, "field 'buttonLong'");
    // buttonLong is declared as a plain View, so it is assigned without a cast.
    target.buttonLong = view;
    view = finder.findRequiredView(source, R.id.get_more, "method 'getHotelMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.getHotelMore();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mapView = null;
    target.maskView = null;
    target.mCountMessage = null;
    target.buttonLong = null;
  }
}
