/*
 * Looks up six views of the train list screen by id and stores them in the activity's fields,
 * casting all but the date spacer to the field's type; unbind sets the same six fields back to
 * null.
 */
package com.quaritia.android.train.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quaritia.android.R;

public class TrainListActivity$$ViewBinder<T extends TrainListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // mDateSpace is stored as a plain View with no cast step. No click listeners are attached on
    // this screen.
    target.mDateSpace = (View) finder.findRequiredView(source, R.id.date_space, "field 'mDateSpace'");
    target.sortBtn = finder.castView((View) finder.findRequiredView(source, R.id.sort_btn, "field 'sortBtn'"), R.id.sort_btn, "field 'sortBtn'");
    target.filterBtn = finder.castView((View) finder.findRequiredView(source, R.id.filter_btn, "field 'filterBtn'"), R.id.filter_btn, "field 'filterBtn'");
    target.bottomBar = finder.castView((View) finder.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'"), R.id.bottom_bar, "field 'bottomBar'");
    target.mScrollView = finder.castView((View) finder.findRequiredView(source, R.id.horizontalScrollView, "field 'mScrollView'"), R.id.horizontalScrollView, "field 'mScrollView'");
    target.errorLayout = finder.castView((View) finder.findRequiredView(source, R.id.error_layout, "field 'errorLayout'"), R.id.error_layout, "field 'errorLayout'");
  }

  /**
   * Only the field references are dropped; the views themselves are left untouched.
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
