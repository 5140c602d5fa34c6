/*
 * Binds the two LinearLayout containers of SelectGroupOrderActivity to their layout ids when
 * Butter Knife binds the activity, and clears both fields again on unbind.
 */
package com.veltatro.android.common.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.veltatro.android.R;

// Generated code from Butter Knife. Do not modify!
public class SelectGroupOrderActivity$$ViewBinder<T extends com.veltatro.android.common.activity.SelectGroupOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent, so the content
    // layout must contain both containers before binding.
    view = finder.findRequiredView(source, R.id.dept_layout, "field 'mLayoutDept'");
    target.mLayoutDept = finder.castView(view, R.id.dept_layout, "field 'mLayoutDept'");
    view = finder.findRequiredView(source, R.id.custom_layout, "field 'mLayoutCustom'");
    target.mLayoutCustom = finder.castView(view, R.id.custom_layout, "field 'mLayoutCustom'");
  }

  @Override public void unbind(T target) {
    target.mLayoutDept = null;
    target.mLayoutCustom = null;
  }
}
