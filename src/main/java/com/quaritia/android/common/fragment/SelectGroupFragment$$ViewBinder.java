/*
 * Binds SelectGroupFragment's single cost-center list by view id, and unbind nulls it again.
 */
package com.quaritia.android.common.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.quaritia.android.R;

public class SelectGroupFragment$$ViewBinder<T extends SelectGroupFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this description if R.id.group_list is missing from the
        // layout.
        view = finder.findRequiredView(source, R.id.group_list, "field 'mGroupListRecycler'");
        target.mGroupListRecycler = finder.castView(view, R.id.group_list, "field 'mGroupListRecycler'");
    }

    @Override public void unbind(T target) {
        target.mGroupListRecycler = null;
    }
}
