/*
 * Connects UserSettingsActivity to its layout: bind looks up each view by resource id through the
 * finder, keeps four of them in the activity's TextView fields and attaches click listeners that
 * call the matching activity methods. download_pic is the one view that is both stored and
 * clickable; back_setting, update, logout and select_language only get listeners. unbind nulls the
 * four stored fields.
 */
package com.syvovio.android.user.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.syvovio.android.R;

public class UserSettingsActivity$$ViewBinder<T extends UserSettingsActivity> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from source, and the quoted text names the
        // field or method in that error; castView converts the View to the field's type.
        view = finder.findRequiredView(source, R.id.version_text, "field 'mTvVersionText'");
        target.mTvVersionText = finder.castView(view, R.id.version_text, "field 'mTvVersionText'");
        view = finder.findRequiredView(source, R.id.current_language, "field 'mTvCurrentLanguage'");
        target.mTvCurrentLanguage = finder.castView(view, R.id.current_language, "field 'mTvCurrentLanguage'");
        view = finder.findRequiredView(source, R.id.update_version, "field 'mTvUpdateVersion'");
        target.mTvUpdateVersion = finder.castView(view, R.id.update_version, "field 'mTvUpdateVersion'");
        view = finder.findRequiredView(source, R.id.download_pic, "field 'downloadBtn' and method 'onDownLoadPic'");
        target.downloadBtn = finder.castView(view, R.id.download_pic, "field 'downloadBtn'");
        // The debouncing listener ignores a further click that arrives before the previous one has
        // been dispatched, so a quick double tap calls onDownLoadPic once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onDownLoadPic();
            }
        });
        // view is reused here only to attach the listener; no field keeps this view.
        view = finder.findRequiredView(source, R.id.back_setting, "method 'onBack'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onBack();
            }
        });
        view = finder.findRequiredView(source, R.id.update, "method 'checkUpdate'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.checkUpdate();
            }
        });
        view = finder.findRequiredView(source, R.id.logout, "method 'exit'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.exit();
            }
        });
        view = finder.findRequiredView(source, R.id.select_language, "method 'changeLanguage'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.changeLanguage();
            }
        });
    }

    /**
     * Only the field references are cleared; the click listeners stay on the views.
     */
    @Override public void unbind(T target) {
        target.mTvVersionText = null;
        target.mTvCurrentLanguage = null;
        target.mTvUpdateVersion = null;
        target.downloadBtn = null;
    }
}
