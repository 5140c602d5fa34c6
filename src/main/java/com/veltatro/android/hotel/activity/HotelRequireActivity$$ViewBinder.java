/*
 * Binds the three annotated view fields of HotelRequireActivity by looking each one up by id in
 * the given source and casting it to the field's type. unbind clears the same fields afterwards.
 */
package com.veltatro.android.hotel.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.veltatro.android.R;

public class HotelRequireActivity$$ViewBinder<T extends com.veltatro.android.hotel.activity.HotelRequireActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is not present, so a
    // layout without any of these ids stops binding.
    view = finder.findRequiredView(source, R.id.room_require_list, "field 'roomRequireList'");
    target.roomRequireList = finder.castView(view, R.id.room_require_list, "field 'roomRequireList'");
    view = finder.findRequiredView(source, R.id.extra_word, "field 'extraText'");
    target.extraText = finder.castView(view, R.id.extra_word, "field 'extraText'");
    view = finder.findRequiredView(source, R.id.require_other_edit, "field 'requireOtherEdit'");
    target.requireOtherEdit = finder.castView(view, R.id.require_other_edit, "field 'requireOtherEdit'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the references stops the activity's fields pointing at views after unbinding.
    target.roomRequireList = null;
    target.extraText = null;
    target.requireOtherEdit = null;
  }
}
