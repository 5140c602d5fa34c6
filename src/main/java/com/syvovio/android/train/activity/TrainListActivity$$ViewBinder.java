/*
 * Wires the six TrainListActivity fields (the date spacer, the sort and filter buttons, the bottom
 * bar, the horizontal scroller and the error layout) to their views, and nulls them in unbind. No
 * click listeners are set here.
 */
package com.syvovio.android.train.activity;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvovio.android.R;

public class TrainListActivity$$ViewBinder<T extends TrainListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required, so a layout missing any of these ids fails during bind with the quoted
   * field name. mDateSpace is stored as a plain View, without castView; the others are cast to
   * their declared field types.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.date_space, "field 'mDateSpace'");
    target.mDateSpace = view;
    view = finder.findRequiredView(source, R.id.sort_btn, "field 'sortBtn'");
    target.sortBtn = finder.castView(view, R.id.sort_btn, "field 'sortBtn'");
    view = finder.findRequiredView(source, R.id.filter_btn, "field 'filterBtn'");
    target.filterBtn = finder.castView(view, R.id.filter_btn, "field 'filterBtn'");
    view = finder.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'");
    target.bottomBar = finder.castView(view, R.id.bottom_bar, "field 'bottomBar'");
    view = finder.findRequiredView(source, R.id.horizontalScrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.horizontalScrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'errorLayout'");
    target.errorLayout = finder.castView(view, R.id.error_layout, "field 'errorLayout'");
  }

  /**
   * Nulls every field bound above, so the activity no longer holds these views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mDateSpace = null;
    target.sortBtn = null;
    target.filterBtn = null;
    target.bottomBar = null;
    target.mScrollView = null;
    target.errorLayout = null;
  }
}
