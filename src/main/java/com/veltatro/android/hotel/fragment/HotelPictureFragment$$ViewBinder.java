/*
 * Binds HotelPictureFragment's four views by id through ButterKnife's Finder, failing with the
 * quoted field name if a required view is absent. unbind nulls the same four fields, so the
 * fragment drops its view references once its view is gone.
 */
package com.veltatro.android.hotel.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.veltatro.android.R;

public class HotelPictureFragment$$ViewBinder<T extends com.veltatro.android.hotel.fragment.HotelPictureFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_view, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.image_view, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.picture_name, "field 'mPictureName'");
    target.mPictureName = finder.castView(view, R.id.picture_name, "field 'mPictureName'");
    view = finder.findRequiredView(source, R.id.index, "field 'mIndexText'");
    target.mIndexText = finder.castView(view, R.id.index, "field 'mIndexText'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'mBottomView'");
    target.mBottomView = finder.castView(view, R.id.bottom_layout, "field 'mBottomView'");
  }

  /**
   * Reached through ButterKnife.unbind, which HotelPictureFragment calls from onDestroyView.
   */
  @Override public void unbind(T target) {
    target.mImageView = null;
    target.mPictureName = null;
    target.mIndexText = null;
    target.mBottomView = null;
  }
}
