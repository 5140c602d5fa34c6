/*
 * Binds the views of a HotelCantonListFragment. bind looks up each required view by id in the
 * source, casts it where the target field has a narrower type than View, and stores it on the
 * target; unbind clears the same five fields.
 */
package com.quaritia.android.hotel.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritia.android.R;

public class HotelCantonListFragment$$ViewBinder<T extends HotelCantonListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.businessitem, "field 'mBusinessList'");
    target.mBusinessList = finder.castView(view, R.id.businessitem, "field 'mBusinessList'");
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'mLoadingView'");
    target.mLoadingView = view;
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = view;
    view = finder.findRequiredView(source, R.id.error_text, "field 'mErrorText'");
    target.mErrorText = finder.castView(view, R.id.error_text, "field 'mErrorText'");
    view = finder.findRequiredView(source, R.id.retry_text, "field 'mRetryText' and method 'retry'");
    target.mRetryText = finder.castView(view, R.id.retry_text, "field 'mRetryText'");
    // Taps on the retry text pass through a debouncing listener and then call target.retry(); this
    // is what the @OnClick annotation on that method maps to.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View clickedView
      ) {
        target.retry();
      }
    });
  }

  /**
   * Nulls every field that bind assigned, so the fragment keeps no view references once its view
   * is gone; the click listener set in bind is not removed here.
   */
  @Override public void unbind(T target) {
    target.mBusinessList = null;
    target.mLoadingView = null;
    target.mErrorLayout = null;
    target.mErrorText = null;
    target.mRetryText = null;
  }
}
