/*
 * Binds SelectGroupFragment's single RecyclerView to the group_list id and sets it to null on
 * unbind; binding fails if the layout has no such id.
 */
package com.veltatro.android.common.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.veltatro.android.R;

// Generated code from Butter Knife. Do not modify!
public class SelectGroupFragment$$ViewBinder<T extends com.veltatro.android.common.fragment.SelectGroupFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.group_list, "field 'mGroupListRecycler'");
    target.mGroupListRecycler = finder.castView(view, R.id.group_list, "field 'mGroupListRecycler'");
  }

  @Override public void unbind(T target) {
    target.mGroupListRecycler = null;
  }
}
