/*
 * Binds the four views of a notice card holder: each view is looked up by id with
 * findRequiredView, cast to the field's type, and stored on the target. unbind clears the same
 * fields.
 */
package com.quaritia.android.user.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.quaritia.android.R;

public class NoticeInfoAdapter$ViewHolder$$ViewBinder<T extends com.quaritia.android.user.adapter.NoticeInfoAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, T target, Object source) {
    View view;
    // findRequiredView takes the field description so it can report which binding failed when the
    // id is absent from the layout.
    view = finder.findRequiredView(source, R.id.title_view, "field 'mTvTitleDate'");
    target.mTvTitleDate = finder.castView(view, R.id.title_view, "field 'mTvTitleDate'");
    view = finder.findRequiredView(source, R.id.info_view, "field 'mTvNoticeInfo'");
    target.mTvNoticeInfo = finder.castView(view, R.id.info_view, "field 'mTvNoticeInfo'");
    view = finder.findRequiredView(source, R.id.date_view, "field 'mTvDateView'");
    target.mTvDateView = finder.castView(view, R.id.date_view, "field 'mTvDateView'");
    view = finder.findRequiredView(source, R.id.taxi_card_view, "field 'mLinearLayout'");
    target.mLinearLayout = finder.castView(view, R.id.taxi_card_view, "field 'mLinearLayout'");
  }

  /**
   * Nulls every field set in bind so the holder no longer references the views.
   */
  @Override public void unbind(T target) {
    target.mTvTitleDate = null;
    target.mTvNoticeInfo = null;
    target.mTvDateView = null;
    target.mLinearLayout = null;
  }
}
