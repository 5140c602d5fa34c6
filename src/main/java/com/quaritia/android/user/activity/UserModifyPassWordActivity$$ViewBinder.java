/*
 * Assigns the view with ID view_pager to UserModifyPassWordActivity.mViewPager in bind, failing
 * when the layout lacks it, and nulls the field again in unbind.
 */
package com.quaritia.android.user.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quaritia.android.R;

public class UserModifyPassWordActivity$$ViewBinder<T extends UserModifyPassWordActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    }

    @Override
    public void unbind(T target) {
        target.mViewPager = null;
    }
}
