/*
 * Connects a FlightApprovalOrderListFragment to its inflated layout. bind looks up six views by
 * id, stores them in the fragment's package-visible fields and routes clicks on the retry text to
 * the fragment's retry method. unbind clears the same fields. bind must run before the fragment
 * touches any of these fields.
 */
package com.syvovio.android.user.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvovio.android.R;

public class FlightApprovalOrderListFragment$$ViewBinder<T extends com.syvovio.android.user.fragment.FlightApprovalOrderListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted description if the layout lacks the id, and castView then
    // converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.list_view, "field 'mRecycleListView'");
    target.mRecycleListView = finder.castView(view, R.id.list_view, "field 'mRecycleListView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mLayoutSwipeRefresh'");
    target.mLayoutSwipeRefresh = finder.castView(view, R.id.swipeRefreshLayout, "field 'mLayoutSwipeRefresh'");
    // The loading and error layouts are held as plain View fields, so they are assigned without a
    // cast.
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'mLoadingView'");
    target.mLoadingView = view;
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = view;
    view = finder.findRequiredView(source, R.id.error_text, "field 'mErrorText'");
    target.mErrorText = finder.castView(view, R.id.error_text, "field 'mErrorText'");
    view = finder.findRequiredView(source, R.id.retry_text, "field 'mRetryText' and method 'retry'");
    target.mRetryText = finder.castView(view, R.id.retry_text, "field 'mRetryText'");
    // The retry text is also the click target. The debouncing listener ignores taps that come in
    // quick succession before it calls retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View clickedView
      ) {
        target.retry();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mRecycleListView = null;
    target.mLayoutSwipeRefresh = null;
    target.mLoadingView = null;
    target.mErrorLayout = null;
    target.mErrorText = null;
    target.mRetryText = null;
  }
}
