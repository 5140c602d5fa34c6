/*
 * Connects the train list activity to its layout through ButterKnife's Finder. bind looks up six
 * required views in source and stores each in a field of the target, throwing if one is missing.
 * unbind nulls the same six fields. No click handlers are attached here.
 */
package com.veltatro.android.train.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.veltatro.android.R;

public class TrainListActivity$$ViewBinder<T extends com.veltatro.android.train.activity.TrainListActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.date_space, "field 'mDateSpace'");
    // mDateSpace is stored as the found View itself, with no castView step.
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

  @Override
  public void unbind(T target) {
    target.mDateSpace = null;
    target.sortBtn = null;
    target.filterBtn = null;
    target.bottomBar = null;
    target.mScrollView = null;
    target.errorLayout = null;
  }
}
