/*
 * Binds the NoticeInfoAdapter.ViewHolder fields to the views of a notice card by resource id, and
 * clears them again on unbind.
 */
package com.syvovio.android.user.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvovio.android.R;

/**
 *  通知信息ViewHolder的ViewBinder
 */

public class NoticeInfoAdapter$ViewHolder$$ViewBinder<T extends NoticeInfoAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView fails when an id is missing from the source, and castView converts the view
    // to the field's type, so a layout lacking any of these four ids cannot be bound.
    target.mTvTitleDate = finder.castView((View) finder.findRequiredView(source,
        R.id.title_view, "field 'mTvTitleDate'"), R.id.title_view, "field 'mTvTitleDate'");
    target.mTvNoticeInfo = finder.castView((View) finder.findRequiredView(source,
        R.id.info_view, "field 'mTvNoticeInfo'"), R.id.info_view, "field 'mTvNoticeInfo'");
    target.mTvDateView = finder.castView((View) finder.findRequiredView(source,
        R.id.date_view, "field 'mTvDateView'"), R.id.date_view, "field 'mTvDateView'");
    target.mLinearLayout = finder.castView((View) finder.findRequiredView(source,
        R.id.taxi_card_view, "field 'mLinearLayout'"), R.id.taxi_card_view, "field 'mLinearLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the holder's references to the card's views.
    target.mTvTitleDate = null;
    target.mTvNoticeInfo = null;
    target.mTvDateView = null;
    target.mLinearLayout = null;
  }
}
