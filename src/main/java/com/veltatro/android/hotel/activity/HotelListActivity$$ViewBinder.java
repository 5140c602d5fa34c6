/*
 * Attaches the views that HotelListActivity declares to their fields and wires four of them to
 * click handlers: the sort, star, address and pay-type buttons call selectSortOrder, selectStar,
 * location and payType on the target. The other three views are only stored. unbind clears all
 * seven fields but leaves the click listeners on the views.
 */
package com.veltatro.android.hotel.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltatro.android.R;

public class HotelListActivity$$ViewBinder<T extends com.veltatro.android.hotel.activity.HotelListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the handler, so a missing view reports which
    // binding needed it.
    view = finder.findRequiredView(source, R.id.sort_btn, "field 'mSortBtn' and method 'selectSortOrder'");
    target.mSortBtn = finder.castView(view, R.id.sort_btn, "field 'mSortBtn'");
    // DebouncingOnClickListener drops repeated taps that arrive in quick succession, so selectSortOrder is
    // not run twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      // Calls the final target captured by bind directly; the clicked view passed in is not used.
      @Override public void doClick(View v) {
        target.selectSortOrder();
      }
    });
    // The bottom bar, hint layout and search layout get no handlers.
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

  /**
   * Only the fields are reset; the listeners set in bind still reach the target through the views.
   */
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
