/*
 * Connects a LoadingFragment's five view fields to views found by id in the inflated layout. It
 * wires the retry and service phone clicks to the fragment's onClick and onServicePhone methods.
 * unbind clears the same five fields.
 */
package com.syvovio.android.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvovio.android.R;
import com.veltatro.android.widget.LoadingView;

public class LoadingFragment$$ViewBinder<T extends com.syvovio.android.fragment.LoadingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted text names the field in that
    // failure message.
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = (LoadingView) finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.error_text, "field 'mTVError'");
    target.mTVError = (TextView) finder.castView(view, R.id.error_text, "field 'mTVError'");
    view = finder.findRequiredView(source, R.id.retry_text, "field 'mTVRetry' and method 'onClick'");
    target.mTVRetry = (TextView) finder.castView(view, R.id.retry_text, "field 'mTVRetry'");
    // DebouncingOnClickListener drops a click that arrives right after another, so a fast double
    // tap triggers only one retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    // mViewAndLayout is typed as a plain View, so it needs no cast step.
    target.mViewAndLayout = finder.findRequiredView(source, R.id.and_layout, "field 'mViewAndLayout'");
    view = finder.findRequiredView(source, R.id.service_phone, "field 'mTvServicePhone' and method 'onServicePhone'");
    target.mTvServicePhone = (TextView) finder.castView(view, R.id.service_phone, "field 'mTvServicePhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onServicePhone();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mLoadingView = null;
    target.mTVError = null;
    target.mTVRetry = null;
    target.mViewAndLayout = null;
    target.mTvServicePhone = null;
  }
}
