/*
 * Binds UserActionActivity's four image fields to image_view_1 through image_view_4 by id and
 * casts each to ImageView. A missing or wrongly typed view makes bind throw, and unbind nulls all
 * four fields.
 */
package com.veltatro.android.user.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.veltatro.android.R;

public class UserActionActivity$$ViewBinder<T extends UserActionActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field name appears in the exception message if image_view_1 is missing or is
        // not an ImageView.
        view = (View) finder.findRequiredView(source, R.id.image_view_1, "field 'imageView1'");
        target.imageView1 = (ImageView) finder.castView(view, R.id.image_view_1, "field 'imageView1'");
        view = (View) finder.findRequiredView(source, R.id.image_view_2, "field 'imageView2'");
        target.imageView2 = (ImageView) finder.castView(view, R.id.image_view_2, "field 'imageView2'");
        view = (View) finder.findRequiredView(source, R.id.image_view_3, "field 'imageView3'");
        target.imageView3 = (ImageView) finder.castView(view, R.id.image_view_3, "field 'imageView3'");
        view = (View) finder.findRequiredView(source, R.id.image_view_4, "field 'imageView4'");
        target.imageView4 = (ImageView) finder.castView(view, R.id.image_view_4, "field 'imageView4'");
    }

    @Override
    public void unbind(T target) {
        // Clears every field bind set, so the activity drops its view references.
        target.imageView1 = null;
        target.imageView2 = null;
        target.imageView3 = null;
        target.imageView4 = null;
    }
}
