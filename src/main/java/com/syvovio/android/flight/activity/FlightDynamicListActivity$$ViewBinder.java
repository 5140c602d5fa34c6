/*
 * Fills FlightDynamicListActivity's two bound view fields from the layout and clears them on
 * unbind. findRequiredView fails, naming the field, when an id is absent, and castView gives the
 * found view the field's type.
 */
package com.syvovio.android.flight.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.syvovio.android.R;

public class FlightDynamicListActivity$$ViewBinder<T extends FlightDynamicListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.myRelativeLayout, "field 'mRelativeLayout'");
    target.mRelativeLayout = finder.castView(view, R.id.myRelativeLayout, "field 'mRelativeLayout'");
    view = finder.findRequiredView(source, R.id.flight_dynamic_listView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.flight_dynamic_listView, "field 'mRecyclerView'");
  }

  /**
   * Drops both view references so the activity no longer holds them.
   */
  @Override public void unbind(T target) {
    target.mRelativeLayout = null;
    target.mRecyclerView = null;
  }
}
