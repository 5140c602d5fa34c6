/*
 * Binds the list activity's two view fields by id: bind looks up each required view in the source,
 * casts it to the field's type and stores it on the target. unbind nulls both fields so the
 * activity no longer holds those views.
 */
package com.quaritia.android.flight.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.quaritia.android.R;

public class FlightDynamicListActivity$$ViewBinder<T extends com.quaritia.android.flight.activity.FlightDynamicListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted field description when the id is missing from the
    // source.
    view = finder.findRequiredView(source, R.id.myRelativeLayout, "field 'mRelativeLayout'");
    target.mRelativeLayout = finder.castView(view, R.id.myRelativeLayout, "field 'mRelativeLayout'");
    view = finder.findRequiredView(source, R.id.flight_dynamic_listView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.flight_dynamic_listView, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRelativeLayout = null;
    target.mRecyclerView = null;
  }
}
