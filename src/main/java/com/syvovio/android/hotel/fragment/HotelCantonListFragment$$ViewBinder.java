/*
 * Connects HotelCantonListFragment's view fields to views looked up by id in its layout, then
 * clears them again. bind finds each required view and casts it where the field type is narrower
 * than View. It also attaches a debounced click listener to the retry text that calls retry().
 * unbind nulls the same five fields, so the fragment keeps no views after its view is gone.
 */
package com.syvovio.android.hotel.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvovio.android.R;

public class HotelCantonListFragment$$ViewBinder<T extends com.syvovio.android.hotel.fragment.HotelCantonListFragment> implements ButterKnife.ViewBinder<T> {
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
    // The listener goes on the same view that was assigned to mRetryText, so tapping that text
    // runs retry() on the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.retry();
      }
    });
  }

  /**
   * unbind must clear exactly the fields bind set, so a field added to bind needs a matching line
   * here.
   */
  @Override public void unbind(T target) {
    target.mBusinessList = null;
    target.mLoadingView = null;
    target.mErrorLayout = null;
    target.mErrorText = null;
    target.mRetryText = null;
  }
}
