/*
 * Attaches a HotelApprovalOrderListFragment to its layout. bind resolves the list, the swipe
 * container, the loading and error panels, the error text and the retry text by id, and routes
 * retry-text clicks to retry. unbind nulls the six view fields again.
 */
package com.veltatro.android.user.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltatro.android.R;

public class HotelApprovalOrderListFragment$$ViewBinder<T extends HotelApprovalOrderListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup fails with the quoted field name if the id is missing from source, and castView
    // checks the view's type before the assignment.
    target.mRecycleListView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.list_view, "field 'mRecycleListView'"), R.id.list_view, "field 'mRecycleListView'");
    target.mLayoutSwipeRefresh = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mLayoutSwipeRefresh'"), R.id.swipeRefreshLayout, "field 'mLayoutSwipeRefresh'");
    target.mLoadingView = (View) finder.findRequiredView(source, R.id.loading_layout, "field 'mLoadingView'");
    target.mErrorLayout = (View) finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.error_text, "field 'mErrorText'"), R.id.error_text, "field 'mErrorText'");
    // The same view instance is stored as mRetryText and gets the click listener.
    View view = (View) finder.findRequiredView(source, R.id.retry_text, "field 'mRetryText' and method 'retry'");
    target.mRetryText = (TextView) finder.castView(view, R.id.retry_text, "field 'mRetryText'");
    // Debounced clicks keep repeated taps from queuing several retries.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View v) {
        target.retry();
      }
    });
  }

  /**
   * The listener set in bind is not removed here; only the references are dropped.
   */
  @Override public void unbind(T target) {
    target.mRecycleListView = null;
    target.mLayoutSwipeRefresh = null;
    target.mLoadingView = null;
    target.mErrorLayout = null;
    target.mErrorText = null;
    target.mRetryText = null;
  }
}
