/*
 * Butter Knife binder for ApprovalGroupFragment. bind looks up the breadcrumb list, the show-all
 * button and the detail list in the given source by id and stores them in the fragment's fields;
 * unbind clears those fields again. findRequiredView fails with the quoted field description when
 * an id is missing from the layout.
 */
package com.syvovio.android.common.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvovio.android.R;

public class ApprovalGroupFragment$$ViewBinder<T extends ApprovalGroupFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mGroupsRecycler = finder.castView((View) finder.findRequiredView(source, R.id.group_list, "field 'mGroupsRecycler'"), R.id.group_list, "field 'mGroupsRecycler'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.show_all_btn, "field 'mBtnShowAll' and method 'showAllGroup'");
    target.mBtnShowAll = view;
    // DebouncingOnClickListener ignores a second tap that arrives before the first is handled, so
    // a quick double tap does not run showAllGroup twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.showAllGroup();
        }
      });
    target.mGroupDetailRecycler = finder.castView((View) finder.findRequiredView(source, R.id.group_detail_list, "field 'mGroupDetailRecycler'"), R.id.group_detail_list, "field 'mGroupDetailRecycler'");
  }

  @Override public void unbind(T target) {
    target.mGroupsRecycler = null;
    target.mBtnShowAll = null;
    target.mGroupDetailRecycler = null;
  }
}
