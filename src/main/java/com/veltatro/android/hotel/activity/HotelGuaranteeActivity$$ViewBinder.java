package com.veltatro.android.hotel.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.veltatro.android.R;

/**
 * Binds HotelGuaranteeActivity's order summary views; it has no click handlers.
 */
public class HotelGuaranteeActivity$$ViewBinder<T extends HotelGuaranteeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hotel_name, "field 'hotelNameText'");
    target.hotelNameText = finder.castView(view, R.id.hotel_name, "field 'hotelNameText'");
    view = finder.findRequiredView(source, R.id.room, "field 'roomText'");
    target.roomText = finder.castView(view, R.id.room, "field 'roomText'");
    view = finder.findRequiredView(source, R.id.date, "field 'dateText'");
    target.dateText = finder.castView(view, R.id.date, "field 'dateText'");
    view = finder.findRequiredView(source, R.id.amount, "field 'amountText'");
    target.amountText = finder.castView(view, R.id.amount, "field 'amountText'");
  }

  @Override public void unbind(T target) {
    target.hotelNameText = null;
    target.roomText = null;
    target.dateText = null;
    target.amountText = null;
  }
}
