/*
 * Binds a HotelListMapFragment to its layout. bind looks up four required views by id, casts three
 * of them into the fragment's typed fields and stores the fourth as a plain View, then routes
 * clicks on the get-more view to getHotelMore. unbind nulls the same four fields.
 */
package com.quaritia.android.hotel.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps.MapView;
import com.quaritia.android.R;

public class HotelListMapFragment$$ViewBinder<T extends HotelListMapFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.map, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.map, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.shadow_view, "field 'maskView'");
    target.maskView = finder.castView(view, R.id.shadow_view, "field 'maskView'");
    view = finder.findRequiredView(source, R.id.count_message, "field 'mCountMessage'");
    target.mCountMessage = finder.castView(view, R.id.count_message, "field 'mCountMessage'");
    view = finder.findRequiredView(source, R.id.button_long, "field 'buttonLong'");
    target.buttonLong = view;
    view = finder.findRequiredView(source, R.id.get_more, "method 'getHotelMore'");
    // The debouncing listener ignores repeat clicks in quick succession, so a fast double tap does
    // not call getHotelMore twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.getHotelMore();
      }
    });
  }

  /**
   * The click listener stays on the view; only the fields are cleared.
   */
  @Override public void unbind(T target) {
    target.mapView = null;
    target.maskView = null;
    target.mCountMessage = null;
    target.buttonLong = null;
  }
}
