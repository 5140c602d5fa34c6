/*
 * Binds UserRecentOrderActivity's eight views by id into its fields. Each view is required and
 * cast to its field's type, and the service phone view also gets a debounced click handler that
 * calls call(). unbind sets the same eight fields to null, so the fields are usable only between
 * bind and unbind.
 */
package com.quaritia.android.user.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritia.android.R;

public class UserRecentOrderActivity$$ViewBinder<T extends UserRecentOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when source has no view with this id, and
    // castView fits the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.all_order, "field 'all_order'");
    target.all_order = finder.castView(view, R.id.all_order, "field 'all_order'");
    view = finder.findRequiredView(source, R.id.recent_order_list, "field 'recent_order_list'");
    target.recent_order_list = finder.castView(view, R.id.recent_order_list, "field 'recent_order_list'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
    view = finder.findRequiredView(source, R.id.error_text, "field 'mErrorText'");
    target.mErrorText = finder.castView(view, R.id.error_text, "field 'mErrorText'");
    view = finder.findRequiredView(source, R.id.retry_text, "field 'mRetryText'");
    target.mRetryText = finder.castView(view, R.id.retry_text, "field 'mRetryText'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.and_layout, "field 'andLayout'");
    target.andLayout = finder.castView(view, R.id.and_layout, "field 'andLayout'");
    // The description names both the field and call() because this one view fills the field and
    // carries the click handler.
    view = finder.findRequiredView(source, R.id.service_phone, "field 'servicePhone' and method 'call'");
    target.servicePhone = finder.castView(view, R.id.service_phone, "field 'servicePhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.call();
      }
    });
  }

  /**
   * Clears every field that bind set, so the activity no longer holds references to the bound
   * views.
   */
  @Override
  public void unbind(T target) {
    target.all_order = null;
    target.recent_order_list = null;
    target.mErrorLayout = null;
    target.mErrorText = null;
    target.mRetryText = null;
    target.swipeRefreshLayout = null;
    target.andLayout = null;
    target.servicePhone = null;
  }
}
