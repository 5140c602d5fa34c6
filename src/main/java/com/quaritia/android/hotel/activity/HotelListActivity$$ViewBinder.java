/*
 * Connects HotelListActivity's sort, star, location and pay-type buttons and three layouts to
 * their views. Clicks on the four buttons are routed to submit1, selectStar, location and payType.
 * unbind clears only the seven field references; the listeners set in bind stay on their views.
 */
package com.quaritia.android.hotel.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritia.android.R;

public class HotelListActivity$$ViewBinder<T extends HotelListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required and fails with the quoted description when its id is missing. A view
   * with a click method gets its field and its listener in the same step, so field and handler
   * always refer to the same view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sort_btn, "field 'mSortBtn' and method 'submit1'");
    target.mSortBtn = finder.castView(view, R.id.sort_btn, "field 'mSortBtn'");
    // ButterKnife's DebouncingOnClickListener ignores a click that arrives before its posted
    // re-enable has run, across all listeners of this kind, so a fast double tap calls submit1
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.submit1();
      }
    });
    view = finder.findRequiredView(source, R.id.bottom_bar, "field 'mBottomBar'");
    target.mBottomBar = finder.castView(view, R.id.bottom_bar, "field 'mBottomBar'");
    view = finder.findRequiredView(source, R.id.hint_layout, "field 'mHintLayout'");
    target.mHintLayout = finder.castView(view, R.id.hint_layout, "field 'mHintLayout'");
    view = finder.findRequiredView(source, R.id.search_layout, "field 'mSearchListLayout'");
    target.mSearchListLayout = finder.castView(view, R.id.search_layout, "field 'mSearchListLayout'");
    view = finder.findRequiredView(source, R.id.star_btn, "field 'starBtn' and method 'selectStar'");
    target.starBtn = finder.castView(view, R.id.star_btn, "field 'starBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.selectStar();
      }
    });
    view = finder.findRequiredView(source, R.id.hotel_address_btn, "field 'locationBtn' and method 'location'");
    target.locationBtn = finder.castView(view, R.id.hotel_address_btn, "field 'locationBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.location();
      }
    });
    view = finder.findRequiredView(source, R.id.pay_type_btn, "field 'mPayTypeBtn' and method 'payType'");
    target.mPayTypeBtn = finder.castView(view, R.id.pay_type_btn, "field 'mPayTypeBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.payType();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mSortBtn = null;
    target.mBottomBar = null;
    target.mHintLayout = null;
    target.mSearchListLayout = null;
    target.starBtn = null;
    target.locationBtn = null;
    target.mPayTypeBtn = null;
  }
}
