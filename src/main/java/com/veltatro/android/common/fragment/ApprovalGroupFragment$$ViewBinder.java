/*
 * Binds ApprovalGroupFragment's two RecyclerViews and its show-all button to their layout ids,
 * routes button taps to showAllGroup, and sets all three fields to null on unbind.
 */
package com.veltatro.android.common.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltatro.android.R;

// Generated code from Butter Knife. Do not modify!
public class ApprovalGroupFragment$$ViewBinder<T extends com.veltatro.android.common.fragment.ApprovalGroupFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.group_list, "field 'mGroupsRecycler'");
    target.mGroupsRecycler = finder.castView(view, R.id.group_list, "field 'mGroupsRecycler'");
    // The button is stored as a plain View, so no cast is needed, and the same view then receives
    // the click handler.
    view = finder.findRequiredView(source, R.id.show_all_btn, "field 'mBtnShowAll' and method 'showAllGroup'");
    target.mBtnShowAll = view;
    // DebouncingOnClickListener ignores further taps until it resets, so a quick double tap calls
    // showAllGroup only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.showAllGroup();
        }
      });
    view = finder.findRequiredView(source, R.id.group_detail_list, "field 'mGroupDetailRecycler'");
    target.mGroupDetailRecycler = finder.castView(view, R.id.group_detail_list, "field 'mGroupDetailRecycler'");
  }

  /**
   * Only the fields are cleared; the click listener stays attached to the view itself.
   */
  @Override public void unbind(T target) {
    target.mGroupsRecycler = null;
    target.mBtnShowAll = null;
    target.mGroupDetailRecycler = null;
  }
}
