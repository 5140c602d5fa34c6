/*
 * Wires HotelApprovalOrderListFragment to its layout. bind finds the list, swipe-refresh, loading,
 * error, error-text and retry views by id, assigns them to the fragment's fields and makes a click
 * on the retry text call retry. unbind nulls the same six fields.
 */
package com.syvovio.android.user.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvovio.android.R;

public class HotelApprovalOrderListFragment$$ViewBinder<T extends com.syvovio.android.user.fragment.HotelApprovalOrderListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so a layout missing
    // any of these views fails at bind time rather than on first use.
    view = finder.findRequiredView(source, R.id.list_view, "field 'mRecycleListView'");
    target.mRecycleListView = finder.castView(view, R.id.list_view, "field 'mRecycleListView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mLayoutSwipeRefresh'");
    target.mLayoutSwipeRefresh = finder.castView(view, R.id.swipeRefreshLayout, "field 'mLayoutSwipeRefresh'");
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'mLoadingView'");
    target.mLoadingView = view;
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = view;
    view = finder.findRequiredView(source, R.id.error_text, "field 'mErrorText'");
    target.mErrorText = finder.castView(view, R.id.error_text, "field 'mErrorText'");
    // The same view is both stored in mRetryText and given the click listener, which is why its
    // description names the field and the method.
    view = finder.findRequiredView(source, R.id.retry_text, "field 'mRetryText' and method 'retry'");
    target.mRetryText = finder.castView(view, R.id.retry_text, "field 'mRetryText'");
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
    // Clearing these after the view is gone stops the fragment from holding references into the
    // old view tree.
    target.mRecycleListView = null;
    target.mLayoutSwipeRefresh = null;
    target.mLoadingView = null;
    target.mErrorLayout = null;
    target.mErrorText = null;
    target.mRetryText = null;
  }
}
