/*
 * Finds the required pic_grid_view under source and casts it into the activity's picGridView
 * field, and unbind clears that field. A missing or differently typed view makes bind throw.
 */
package com.quaritia.android.hotel.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quaritia.android.R;

public class HotelPicturesActivity$$ViewBinder<T extends HotelPicturesActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pic_grid_view, "field 'picGridView'");
    target.picGridView = finder.castView(view, R.id.pic_grid_view, "field 'picGridView'");
  }

  @Override public void unbind(T target) {
    target.picGridView = null;
  }
}
