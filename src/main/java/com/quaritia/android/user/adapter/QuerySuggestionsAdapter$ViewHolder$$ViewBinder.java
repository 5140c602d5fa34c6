/*
 * Binds the views of a suggestion row holder: two text views, the row container and an image view
 * are looked up by id and assigned to the holder's fields. unbind nulls the same four fields.
 */
package com.quaritia.android.user.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.quaritia.android.R;

public class QuerySuggestionsAdapter$ViewHolder$$ViewBinder<T extends com.quaritia.android.user.adapter.QuerySuggestionsAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text1, "field 'mTextView1'");
    target.mTextView1 = finder.castView(view, R.id.text1, "field 'mTextView1'");
    view = finder.findRequiredView(source, R.id.text2, "field 'mTextView2'");
    target.mTextView2 = finder.castView(view, R.id.text2, "field 'mTextView2'");
    // The container field is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.layout_container, "field 'mLayoutContainer'");
    target.mLayoutContainer = view;
    // The image field is bound to the passenger_name id; castView must succeed as an ImageView, or
    // binding fails.
    view = finder.findRequiredView(source, R.id.passenger_name, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.passenger_name, "field 'mImageView'");
  }

  @Override public void unbind(T target) {
    target.mTextView1 = null;
    target.mTextView2 = null;
    target.mLayoutContainer = null;
    target.mImageView = null;
  }
}
