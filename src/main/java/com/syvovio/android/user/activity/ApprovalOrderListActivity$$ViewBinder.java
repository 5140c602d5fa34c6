/*
 * Looks up view_pager in the list activity's layout, casts it into mViewPager, and nulls that
 * field again on unbind. bind throws if the id is missing, so it must run after the layout is set.
 */
package com.syvovio.android.user.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.syvovio.android.R;

public class ApprovalOrderListActivity$$ViewBinder<T extends ApprovalOrderListActivity>
    implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source)
    {
        target.mViewPager = finder.castView((View)finder.findRequiredView(source, com.syvovio.android.R.id.view_pager, "field 'mViewPager'"), com.syvovio.android.R.id.view_pager, "field 'mViewPager'");
    }

    @Override
    public void unbind(T target)
    {
        target.mViewPager = null;
    }
}
