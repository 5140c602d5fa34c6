/*
 * Binds ApprovalOrderListActivity's view pager for ButterKnife: bind finds R.id.view_pager in
 * source, failing if it is absent, and casts it into mViewPager; unbind sets that field back to
 * null.
 */
package com.veltatro.android.user.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.veltatro.android.R;

public class ApprovalOrderListActivity$$ViewBinder<T extends ApprovalOrderListActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    }

    @Override
    public void unbind(T target) {
        target.mViewPager = null;
    }
}
