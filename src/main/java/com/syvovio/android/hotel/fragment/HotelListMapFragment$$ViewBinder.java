/*
 * Wires HotelListMapFragment's fields to views found by id in the inflated layout, and routes taps
 * on the get_more view to the fragment's getHotelMore. bind must run before any bound field is
 * used. unbind clears the four view fields.
 */
package com.syvovio.android.hotel.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvovio.android.R;

public class HotelListMapFragment$$ViewBinder<T extends com.syvovio.android.hotel.fragment.HotelListMapFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing, so each of these
    // ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.map, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.map, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.shadow_view, "field 'maskView'");
    target.maskView = finder.castView(view, R.id.shadow_view, "field 'maskView'");
    view = finder.findRequiredView(source, R.id.count_message, "field 'mCountMessage'");
    target.mCountMessage = finder.castView(view, R.id.count_message, "field 'mCountMessage'");
    view = finder.findRequiredView(source, R.id.button_long, "field 'buttonLong'");
    // buttonLong is typed as a plain View, so no cast is needed.
    target.buttonLong = view;
    view = finder.findRequiredView(source, R.id.get_more, "method 'getHotelMore'");
    // The debouncing listener drops a tap that arrives while an earlier one is still being
    // handled, so rapid taps do not request more hotels twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.getHotelMore();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mapView = null;
    target.maskView = null;
    target.mCountMessage = null;
    target.buttonLong = null;
  }
}
