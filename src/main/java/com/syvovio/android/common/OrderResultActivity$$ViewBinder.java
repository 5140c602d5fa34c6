/*
 * Connects an OrderResultActivity to its layout: bind finds each view by id, casts it into the
 * matching package-visible field, and routes six clickable views to handler methods on the
 * activity. The text after the id in each lookup names the field or method and appears in the
 * error raised when a required view is missing. Every click goes through a
 * DebouncingOnClickListener, which drops repeat taps that arrive before the previous one is
 * released. unbind nulls the fourteen view fields so the activity stops holding its views, while
 * the listeners stay on the views.
 */
package com.syvovio.android.common;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvovio.android.R;

public class OrderResultActivity$$ViewBinder<T extends OrderResultActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Reached through ButterKnife.bind(this) after setContentView. Each findRequiredView is followed
   * by castView into the field's declared type, so a view of the wrong class fails at bind time
   * rather than at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time_view, "field 'timeView'");
    target.timeView = finder.castView(view, R.id.time_view, "field 'timeView'");
    view = finder.findRequiredView(source, R.id.amount, "field 'amountText'");
    target.amountText = finder.castView(view, R.id.amount, "field 'amountText'");
    view = finder.findRequiredView(source, R.id.pay_layout, "field 'payLayout'");
    target.payLayout = finder.castView(view, R.id.pay_layout, "field 'payLayout'");
    // order_detail is both a field and a click target, so one lookup serves both the cast and the
    // listener.
    view = finder.findRequiredView(source, R.id.order_detail, "field 'orderDetailBtn' and method 'toOrderDetail'");
    target.orderDetailBtn = finder.castView(view, R.id.order_detail, "field 'orderDetailBtn'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toOrderDetail();
        }
      });
    view = finder.findRequiredView(source, R.id.train_hint, "field 'mTvTrainHint'");
    target.mTvTrainHint = finder.castView(view, R.id.train_hint, "field 'mTvTrainHint'");
    view = finder.findRequiredView(source, R.id.pay_way_layout, "field 'payWayLayout'");
    target.payWayLayout = finder.castView(view, R.id.pay_way_layout, "field 'payWayLayout'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loading_layout, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.corp_pay_advance_view, "field 'corpPayAdvanceView' and method 'doCorpAdvancePay'");
    target.corpPayAdvanceView = finder.castView(view, R.id.corp_pay_advance_view, "field 'corpPayAdvanceView'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.doCorpAdvancePay();
        }
      });
    view = finder.findRequiredView(source, R.id.corp_pay_credit_view, "field 'corpPayCreditView' and method 'doCorpCreditPay'");
    target.corpPayCreditView = finder.castView(view, R.id.corp_pay_credit_view, "field 'corpPayCreditView'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.doCorpCreditPay();
        }
      });
    view = finder.findRequiredView(source, R.id.alipay_view, "field 'alipayView' and method 'doALiPay'");
    target.alipayView = finder.castView(view, R.id.alipay_view, "field 'alipayView'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.doALiPay();
        }
      });
    view = finder.findRequiredView(source, R.id.error_layout, "field 'errorLayout'");
    target.errorLayout = finder.castView(view, R.id.error_layout, "field 'errorLayout'");
    view = finder.findRequiredView(source, R.id.error_text, "field 'errorTextView'");
    target.errorTextView = finder.castView(view, R.id.error_text, "field 'errorTextView'");
    view = finder.findRequiredView(source, R.id.reload_button, "field 'reloadButton' and method 'reloadPayType'");
    target.reloadButton = finder.castView(view, R.id.reload_button, "field 'reloadButton'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.reloadPayType();
        }
      });
    // home_btn is bound only to its handler and has no field, which is why unbind does not touch
    // it.
    view = finder.findRequiredView(source, R.id.home_btn, "method 'toHomePage'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toHomePage();
        }
      });
  }

  /**
   * Clears exactly the fields bind assigned, in the same order; the click listeners set in bind
   * are left in place.
   */
  @Override public void unbind(T target) {
    target.timeView = null;
    target.amountText = null;
    target.payLayout = null;
    target.orderDetailBtn = null;
    target.mTvTrainHint = null;
    target.payWayLayout = null;
    target.loadingView = null;
    target.loadingLayout = null;
    target.corpPayAdvanceView = null;
    target.corpPayCreditView = null;
    target.alipayView = null;
    target.errorLayout = null;
    target.errorTextView = null;
    target.reloadButton = null;
  }
}
