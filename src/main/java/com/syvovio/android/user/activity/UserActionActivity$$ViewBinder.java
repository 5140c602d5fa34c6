/*
 * Looks up the four image views of UserActionActivity by id in source, casts each to its field's
 * type and stores it on the target. unbind sets all four back to null.
 */
package com.syvovio.android.user.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.syvovio.android.R;

public class UserActionActivity$$ViewBinder<T extends com.syvovio.android.user.activity.UserActionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id is required: a layout missing image_view_1 stops binding with an error naming field
    // 'imageView1'.
    view = finder.findRequiredView(source, R.id.image_view_1, "field 'imageView1'");
    target.imageView1 = finder.castView(view, R.id.image_view_1, "field 'imageView1'");
    view = finder.findRequiredView(source, R.id.image_view_2, "field 'imageView2'");
    target.imageView2 = finder.castView(view, R.id.image_view_2, "field 'imageView2'");
    view = finder.findRequiredView(source, R.id.image_view_3, "field 'imageView3'");
    target.imageView3 = finder.castView(view, R.id.image_view_3, "field 'imageView3'");
    view = finder.findRequiredView(source, R.id.image_view_4, "field 'imageView4'");
    target.imageView4 = finder.castView(view, R.id.image_view_4, "field 'imageView4'");
  }

  /**
   * Drops the four references so the activity no longer holds its image views.
   */
  @Override public void unbind(T target) {
    target.imageView1 = null;
    target.imageView2 = null;
    target.imageView3 = null;
    target.imageView4 = null;
  }
}
