/*
 * Binds ApprovalGroupFragment's group row, show-all button and detail list by view id. It also
 * wires the button through a debouncing click listener to showAllGroup, and unbind nulls the same
 * three fields.
 */
package com.quaritia.android.common.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritia.android.R;

public class ApprovalGroupFragment$$ViewBinder<T extends ApprovalGroupFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails, using the given description, when the id is absent, so each
        // bound id must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.group_list, "field 'mGroupsRecycler'");
        target.mGroupsRecycler = finder.castView(view, R.id.group_list, "field 'mGroupsRecycler'");
        view = finder.findRequiredView(source, R.id.show_all_btn, "field 'mBtnShowAll' and method 'showAllGroup'");
        target.mBtnShowAll = view;
        // DebouncingOnClickListener drops rapid repeat taps, so showAllGroup runs once per tap
        // burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.showAllGroup();
            }
        });
        view = finder.findRequiredView(source, R.id.group_detail_list, "field 'mGroupDetailRecycler'");
        target.mGroupDetailRecycler = finder.castView(view, R.id.group_detail_list, "field 'mGroupDetailRecycler'");
    }

    /**
     * Clearing the fields keeps the fragment from holding views after they are torn down.
     */
    @Override public void unbind(T target) {
        target.mGroupsRecycler = null;
        target.mBtnShowAll = null;
        target.mGroupDetailRecycler = null;
    }
}
