/*
 * Fills the four view fields of NoticeInfoAdapter.ViewHolder from the item view by id and clears
 * them again on unbind. Each lookup uses findRequiredView, so a layout lacking any of the ids
 * fails with a message naming the field. castView converts the found view to the field's type.
 */
package com.veltatro.android.user.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veltatro.android.R;

public class NoticeInfoAdapter$ViewHolder$$ViewBinder<T extends NoticeInfoAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_view, "field 'mTvTitleDate'");
    target.mTvTitleDate = finder.castView(view, R.id.title_view, "field 'mTvTitleDate'");
    view = finder.findRequiredView(source, R.id.info_view, "field 'mTvNoticeInfo'");
    target.mTvNoticeInfo = finder.castView(view, R.id.info_view, "field 'mTvNoticeInfo'");
    view = finder.findRequiredView(source, R.id.date_view, "field 'mTvDateView'");
    target.mTvDateView = finder.castView(view, R.id.date_view, "field 'mTvDateView'");
    view = finder.findRequiredView(source, R.id.taxi_card_view, "field 'mLinearLayout'");
    target.mLinearLayout = finder.castView(view, R.id.taxi_card_view, "field 'mLinearLayout'");
  }

  @Override
  public void unbind(T viewHolder) {
    viewHolder.mTvTitleDate = null;
    viewHolder.mTvNoticeInfo = null;
    viewHolder.mTvDateView = null;
    viewHolder.mLinearLayout = null;
  }
}
