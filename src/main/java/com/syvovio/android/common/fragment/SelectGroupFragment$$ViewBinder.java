/*
 * Butter Knife binder for SelectGroupFragment: bind finds the group list by id and stores it in
 * the fragment.
 */
package com.syvovio.android.common.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.syvovio.android.R;

public class SelectGroupFragment$$ViewBinder<T extends SelectGroupFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mGroupListRecycler = finder.castView((View) finder.findRequiredView(source, R.id.group_list, "field 'mGroupListRecycler'"), R.id.group_list, "field 'mGroupListRecycler'");
  }

  /**
   * Clears the only bound field.
   */
  @Override public void unbind(T target) {
    target.mGroupListRecycler = null;
  }
}
