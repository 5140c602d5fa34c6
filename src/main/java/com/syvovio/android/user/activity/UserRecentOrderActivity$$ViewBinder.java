/*
 * Looks up eight required views of the recent-order activity and stores each one in its matching
 * field; findRequiredView throws if a layout id is absent. A debounced tap on the service phone
 * view calls the activity's call method, and unbind sets every bound field back to null.
 */
package com.syvovio.android.user.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvovio.android.R;

public class UserRecentOrderActivity$$ViewBinder<T extends com.syvovio.android.user.activity.UserRecentOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair first finds the view by id and then casts it to the field's declared type; the
    // string names the field in any error.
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
    // The same view object receives the click listener, so the field and the handler share one
    // view.
    view = finder.findRequiredView(source, R.id.service_phone, "field 'servicePhone' and method 'call'");
    target.servicePhone = finder.castView(view, R.id.service_phone, "field 'servicePhone'");
    // DebouncingOnClickListener drops repeated taps that arrive in quick succession before passing
    // a click to call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.call();
      }
    });
  }

  /**
   * Only the fields are cleared; the listener set on servicePhone stays on the view.
   */
  @Override public void unbind(T target) {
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
