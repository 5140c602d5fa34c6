/*
 * Wires a HotelBusinessListFragment to its views for Butter Knife. bind looks up each required
 * view in the source by resource id, assigns it to the matching field on the target, and hooks the
 * retry text to the fragment's retry method. unbind clears those fields again.
 */
package com.quaritia.android.hotel.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritia.android.R;

public class HotelBusinessListFragment$$ViewBinder<T extends HotelBusinessListFragment> implements
        ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted description when the id is absent, and castView
        // converts the view to the field's declared type, so a layout that lacks any of these ids
        // fails at bind time.
        target.mBusinessList = finder.castView((android.view.View) finder.findRequiredView(source,
                R.id.businessitem, "field 'mBusinessList'"), R.id.businessitem,
                "field 'mBusinessList'");
        target.mLoadingView = (android.view.View) finder.findRequiredView(source,
                R.id.loading_layout, "field 'mLoadingView'");
        target.mErrorLayout = (android.view.View) finder.findRequiredView(source,
                R.id.error_layout, "field 'mErrorLayout'");
        target.mErrorText = finder.castView((android.view.View) finder.findRequiredView(source,
                R.id.error_text, "field 'mErrorText'"), R.id.error_text, "field 'mErrorText'");
        android.view.View _mRetryText = (android.view.View) finder.findRequiredView(source,
                R.id.retry_text, "field 'mRetryText' and method 'retry'");
        target.mRetryText = finder.castView(_mRetryText, R.id.retry_text,
                "field 'mRetryText'");
        // The debouncing listener ignores clicks that arrive in quick succession, so a burst of
        // taps runs retry once.
        _mRetryText.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(android.view.View view) {
                target.retry();
            }

        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared here; the click listener set in bind stays on the view and
        // still refers to the target.
        target.mBusinessList = null;
        target.mLoadingView = null;
        target.mErrorLayout = null;
        target.mErrorText = null;
        target.mRetryText = null;
    }

}
