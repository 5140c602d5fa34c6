/*
 * Fills the four view fields of QuerySuggestionsAdapter.ViewHolder by resource id when ButterKnife
 * binds the holder, and nulls them on unbind.
 */
package com.syvovio.android.user.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvovio.android.R;

/**
 *  查询建议ViewHolder的ViewBinder
 */

public class QuerySuggestionsAdapter$ViewHolder$$ViewBinder<T extends QuerySuggestionsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    target.mTextView1 = finder.castView((View) finder.findRequiredView(source, R.id.text1, "field 'mTextView1'"), R.id.text1, "field 'mTextView1'");
    target.mTextView2 = finder.castView((View) finder.findRequiredView(source, R.id.text2, "field 'mTextView2'"), R.id.text2, "field 'mTextView2'");
    // The container field is a plain View, so it needs no castView conversion.
    target.mLayoutContainer = (View) finder.findRequiredView(source, R.id.layout_container, "field 'mLayoutContainer'");
    // The image field is bound to the passenger_name id, so that view must be an ImageView in the
    // item layout.
    target.mImageView = finder.castView((View) finder.findRequiredView(source, R.id.passenger_name, "field 'mImageView'"), R.id.passenger_name, "field 'mImageView'");
  }

  @Override
  public void unbind(T target) {
    target.mTextView1 = null;
    target.mTextView2 = null;
    target.mLayoutContainer = null;
    target.mImageView = null;
  }
}
