/*
 * Fills the four view fields of QuerySuggestionsAdapter.ViewHolder by id and nulls them on unbind.
 * Every lookup is required, so a missing id fails with a message naming the field.
 */
package com.veltatro.android.user.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veltatro.android.R;

public class QuerySuggestionsAdapter$ViewHolder$$ViewBinder<T extends QuerySuggestionsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text1, "field 'mTextView1'");
    target.mTextView1 = finder.castView(view, R.id.text1, "field 'mTextView1'");
    view = finder.findRequiredView(source, R.id.text2, "field 'mTextView2'");
    target.mTextView2 = finder.castView(view, R.id.text2, "field 'mTextView2'");
    view = finder.findRequiredView(source, R.id.layout_container, "field 'mLayoutContainer'");
    // The container is stored as a plain View, so it needs no cast.
    target.mLayoutContainer = view;
    view = finder.findRequiredView(source, R.id.passenger_name, "field 'mImageView'");
    // The image field is looked up under the passenger_name id and cast to the field's ImageView
    // type.
    target.mImageView = finder.castView(view, R.id.passenger_name, "field 'mImageView'");
  }

  @Override
  public void unbind(T viewHolder) {
    viewHolder.mTextView1 = null;
    viewHolder.mTextView2 = null;
    viewHolder.mLayoutContainer = null;
    viewHolder.mImageView = null;
  }
}
