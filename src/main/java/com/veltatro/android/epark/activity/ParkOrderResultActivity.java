/*
 * Shows the result of a parking booking and lets the user change its time, cancel it, or request
 * the car at once. onCreate reads the order type, date and time from the intent, and
 * updateAllotTime turns them into the shown booking time plus a time 15 minutes earlier. A time
 * change opens ParkOrderTimeFragment, while the date and time pickers hosted here feed their
 * choices into that fragment. The new time is written to the fields and screen first, sent to the
 * server, and rolled back from previousDateTime and previousTimeString if the call fails.
 * onBackPressed closes the innermost open layer first, using the two shown flags and fragment
 * tags.
 */
package com.veltatro.android.epark.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.business.epark.ApiResponse;
import com.veltatro.android.business.epark.ApiResultResponse;
import com.veltatro.android.business.epark.CancelOrderRequest2;
import com.veltatro.android.business.epark.ChangeTimeAltRequest;
import com.veltatro.android.business.epark.ChangeTimeRequest;
import com.veltatro.android.business.epark.MessageResponse;
import com.veltatro.android.business.epark.PickCarRequest;
import com.veltatro.android.business.epark.TakeCarTimeResponse;
import com.veltatro.android.epark.api.ParkApi;
import com.veltatro.android.epark.fragment.ParkDatePickFragment;
import com.veltatro.android.epark.fragment.ParkOrderTimeFragment;
import com.veltatro.android.epark.fragment.ParkTimeFragment;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.syvovio.android.fragment.ProcessingDialogFragment;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.home.activity.IndexActivity;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.util.DateUtils;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.PaperButton;

import hirondelle.date4j.DateTime;

import java.util.Date;

import rx.functions.Action1;

/**
 * 预订结果
 */
public class ParkOrderResultActivity extends BaseActivity {

    /**
     * Values of the intent extra "tag" that is read into orderType; a missing extra gives 0, which
     * is TYPE_AIRPORT.
     */
    public static final int TYPE_AIRPORT = 0;
    public static final int TYPE_NORMAL = 1;
    /**
     * Pick-now orders show the pick button instead of cancel, and send time changes through
     * modifyTakingTime rather than modifyParkingTime.
     */
    public static final int TYPE_PICK_NOW = 2;
    /**
     * 日历选择框是否被显示了
     */
    private boolean isDatePickerShown = false;
    /**
     * 时间选择框是否被显示了
     */
    private boolean isTimePickerShown = false;

    /** 预约的时间 */
    private String timeString = "";

    /**
     * Rebuilt by setupDatePicker on every showDatePicker call; hideDatePicker dereferences it, so
     * it relies on a picker having been shown first.
     */
    private ParkDatePickFragment datePickerFragment;
    /**
     * The open change-time page; the date and time picker listeners write into it, so they rely on
     * showChangeTimeFragment having run first.
     */
    private ParkOrderTimeFragment timeFragment;

    /**
     * 选择的时间
     */
    private DateTime selectedDate;
    /**
     * Booked date from the "dateTime" extra; together with timeString it is what the screen shows
     * and what a change request sends.
     */
    private DateTime selectedDateTime;
    /**
     * 修改前的日期时间与时间文字，修改失败时恢复
     */
    private DateTime previousDateTime;
    /**
     * Saved in onTimeSelected just before a change is submitted, and copied back by
     * restoreSelection when the server call fails.
     */
    private String previousTimeString;

    @Bind(R.id.time_view)
    TextView parkingTimeText;

    @Bind(R.id.allot_park_time)
    TextView allotParkTime;

    @Bind(R.id.success_title)
    TextView successTitle;
    @Bind(R.id.cancel_order_btn)
    PaperButton cancelBtn;
    @Bind(R.id.pick_car_now_btn)
    PaperButton pickNowBtn;
    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;
    /**
     * One of the TYPE_ constants, set once in onCreate and read by the title, the button choice
     * and the change-time endpoint.
     */
    int orderType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.park_order_result_layout);

        // Must follow setContentView, because the binder looks up the bound views in the inflated
        // layout.
        ButterKnife.bind(this);
        initToolbar();

        getSupportActionBar().setTitle(getResources().getString(R.string.park_result_success_title));
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.parking_normal));
        // Today's date, the starting choice for the date picker; it is kept apart from
        // selectedDateTime, the booked date.
        selectedDate = new DateTime(DateUtils.formatDate(new Date()));
        // A missing "tag" defaults to 0, so an intent without it is handled as an airport order.
        this.orderType = getIntent().getIntExtra("tag", 0);
        this.selectedDateTime = new DateTime(getIntent().getStringExtra("dateTime"));
        this.timeString = getIntent().getStringExtra("timeString");
        // An empty stored TMC mobile hides the phone row; customer_service_click dials that same
        // stored value.
        if (PrefsStore.getTmcMobile(getApplicationContext()).equals("")) {
            phoneLayout.setVisibility(View.GONE);
        }
        updateSuccessTitle();
        // Concatenating with "" passes DateTime's own string form as the date part, which
        // updateAllotTime joins with the time and parses as one value.
        updateAllotTime(selectedDateTime + "", timeString);
    }

    @OnClick(R.id.select_time_layout)
    public void toChangeTime() {
        showChangeTimeFragment();
    }

    @OnClick(R.id.cancel_order_btn)
    public void cancelPark() {
        confirmCancelPark();
    }

    @OnClick(R.id.pick_car_now_btn)
    public void pickCar() {
        confirmPickCar();
    }

    @Override
    public void onBackPressed() {
        // Each press closes one layer, innermost first: date picker, then time picker, then the
        // change-time page, and only then the activity itself.
        if (isDatePickerShown) {
            hideDatePicker();
        } else if (isTimePickerShown) {
            hideTimePicker();
        } else {
            // The change-time page has no shown flag, so it is found by the tag it was added with
            // in showChangeTimeFragment.
            Fragment timeFragment = getFragmentManager().findFragmentByTag(
                    "ParkOrderTimeFragment");
            if (timeFragment != null && timeFragment.isAdded()) {
                hideChangeTimeFragment();
            } else
                super.onBackPressed();
        }
    }

    private void updateSuccessTitle() {
        // Both branches set both buttons, so exactly one of cancel and pick is visible afterwards.
        if (orderType == TYPE_PICK_NOW) {
            successTitle.setText(getResources().getString(R.string.pick_order_success));
            successTitle.setTextColor(getResources().getColor(R.color.red));
            cancelBtn.setVisibility(View.GONE);
            pickNowBtn.setVisibility(View.VISIBLE);
        } else {
            cancelBtn.setVisibility(View.VISIBLE);
            pickNowBtn.setVisibility(View.GONE);
            if (orderType == TYPE_AIRPORT) {
                String departAirport = getIntent().getStringExtra("airportText");
                successTitle.setText(String.format(getString(R.string.park_booking_airport), departAirport));
                successTitle.setTextColor(getResources().getColor(R.color.dark_gray));
                // setTextSize with a single argument takes scaled pixels, so the airport title is
                // 18sp.
                successTitle.setTextSize(18);
            } else {
                successTitle.setText(getResources().getString(R.string.park_order_success));
                successTitle.setTextColor(getResources().getColor(R.color.parking_normal));
            }
        }
    }

    private void updateAllotTime(String orderDate, String parkTime) {
        // Date and time are parsed together from one "date time" string.
        Date parkingTime = DateUtils.parseDateTime(orderDate + " " + parkTime);
        // 15 * 60 * 1000 = 900000 ms, so a booking at 10:30 shows 10:15 here.
        String allotTime = DateUtils.formatTime(new Date(parkingTime.getTime() - 15 * 60 * 1000));
        SpannableStringBuilder builder = new SpannableStringBuilder(
                String.format(getString(R.string.park_booking_allot_time), allotTime));
        // Both spans start at character 3, so the park_booking_allot_time text must place its
        // format argument at that index; with a five-character time such as 10:15, the red, 16dp
        // span covers characters 3 to 8.
        builder.setSpan(new ForegroundColorSpan(Color.RED), 3, 3 + allotTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(16, true), 3, 3 + allotTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        allotParkTime.setText(builder);
        // The booking time is re-shown from the parsed value, which also overwrites any text set
        // earlier in onTimeSelected.
        parkingTimeText.setText(DateUtils.formatDateTime(parkingTime));
    }

    /**
     * 显示修改预约时间页面
     */
    private void showChangeTimeFragment() {
        // A new page is built on each call and seeded with the current booked date and time.
        timeFragment = new ParkOrderTimeFragment();
        // Tells the time fragment it is opened from the result page.
        timeFragment.setSourceType(ParkOrderTimeFragment.SOURCE_ORDER_RESULT);
        timeFragment.setDateTime(selectedDateTime, timeString);
        timeFragment.setOnTimeSelectedListener(new ParkOrderTimeFragment.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(DateTime date, String time) {
                // Kept so restoreSelection can roll back if the server rejects the new time.
                previousDateTime = selectedDateTime;
                previousTimeString = timeString;
                ParkOrderResultActivity.this.selectedDateTime = date;
                ParkOrderResultActivity.this.timeString = time;
                // The new time goes into parkingTimeText before the request, because
                // submitChangeTime and submitChangeTimeAlt read the request time from this text.
                parkingTimeText.setText(DateUtils.formatDate(DateUtils.toDate(selectedDateTime)) + " " + timeString);
                final ProcessingDialogFragment processingDialogFragment = new ProcessingDialogFragment();
                // Not cancelable, so the user cannot leave while the request runs; the submit
                // methods turn it into a success or error display.
                processingDialogFragment.setCancelable(false);
                processingDialogFragment.setMessage(getResources().getString(R.string.change_order_time));
                processingDialogFragment.show(getFragmentManager(), "");
                if (orderType == TYPE_PICK_NOW)
                    submitChangeTimeAlt(processingDialogFragment);
                else
                    submitChangeTime(processingDialogFragment);

            }
        });
        // The tag is how onBackPressed and hideChangeTimeFragment find the page again; the page
        // slides in from the right.
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_right, 0, 0, R.animator.slide_out_left)
                .add(R.id.date_and_time_result, timeFragment, "ParkOrderTimeFragment").addToBackStack(null)
                .commitAllowingStateLoss();
        getSupportActionBar().setTitle(getResources().getString(R.string.park_order_time));
    }

    private void hideChangeTimeFragment() {
        // Looked up by tag rather than through the timeFragment field; if nothing is found, only
        // the toolbar title is reset.
        Fragment timeFragment = getFragmentManager().findFragmentByTag("ParkOrderTimeFragment");
        if (timeFragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).remove(timeFragment)
                    .commitAllowingStateLoss();
        }
        getSupportActionBar().setTitle(getResources().getString(R.string.park_result_success_title));
    }

    /**
     * 创建日期选择器
     */
    private void setupDatePicker() {
        // Each call makes a new picker and adds it hidden, so showDatePicker can reveal it with
        // its own slide-in animation in a separate transaction.
        datePickerFragment = new ParkDatePickFragment();
        datePickerFragment.setSelectListener(new ParkDatePickFragment.DateSelectListener() {

            @Override
            public void onDateSelected(DateTime dateTime, DateTime time) {
                selectedDate = dateTime;
                // The time is cleared because a time picked for the old date may not hold for the
                // new one.
                timeFragment.setDate(selectedDate);
                timeFragment.setTime("");// 清空原来选择的时间
                hideDatePicker();
            }
        });

        datePickerFragment.setDismissListener(new ParkDatePickFragment.DismissListener() {

            @Override
            public void onDismissed() {
                hideDatePicker();

            }
        });
        getFragmentManager().beginTransaction().add(R.id.date_picker_layout_result, datePickerFragment, "DatePickerFragment")
                .hide(datePickerFragment).commitAllowingStateLoss();

    }

    public void showDatePicker() {
        setupDatePicker();
        datePickerFragment.setSelectedDate(selectedDate, null);
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(datePickerFragment).commitAllowingStateLoss();
        isDatePickerShown = true;
    }

    public void hideDatePicker() {
        // Resets the picker to selectedDate so an abandoned choice is not left in it; the picker
        // is only hidden here, never removed.
        datePickerFragment.setSelectedDate(selectedDate, null);
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_bottom).hide(datePickerFragment)
                .commitAllowingStateLoss();
        // Cleared so the next back press moves on to the time picker or the change-time page.
        isDatePickerShown = false;
    }

    /**
     * Show the time picker
     */
    public void showTimePicker() {
        ParkTimeFragment parkTimeFragment = new ParkTimeFragment();
        // The picker receives selectedDate, the date chosen in the date picker, which is today's
        // date until one is picked.
        parkTimeFragment.setSelectedTime(selectedDate);
        parkTimeFragment.setCloseListener(new ParkTimeFragment.CloseListener() {
            @Override
            public void onClose() {
                hideTimePicker();
            }
        });
        parkTimeFragment.setTimeListener(new ParkTimeFragment.TimeSelectListener() {
            @Override
            public void onTimeSelected(String time) {
                timeFragment.setTime(time);
                hideTimePicker();
            }
        });
        // Added hidden first and shown in a second transaction, so the slide_in_bottom animation
        // of the show step plays.
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_top, 0, 0, R.animator.slide_out_top)
                .add(R.id.time_picker_layout_result, parkTimeFragment, "ParkTimeFragment")
                .hide(parkTimeFragment).commitAllowingStateLoss();
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(parkTimeFragment).commitAllowingStateLoss();
        isTimePickerShown = true;
    }

    public void hideTimePicker() {
        // This local timeFragment is the time picker found by its tag, not the change-time page
        // held in the field of the same name.
        Fragment timeFragment = getFragmentManager().findFragmentByTag("ParkTimeFragment");
        if (timeFragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom).remove(timeFragment)
                    .commitAllowingStateLoss();
        }
        isTimePickerShown = false;
    }

    /**
     * 确认是否要取消订单
     */
    private void confirmCancelPark() {
        DialogHelper.createConfirmDialog((Context) ParkOrderResultActivity.this,
                getResources().getString(R.string.confirm_cancel_park_order), new DialogHelper.DialogConfirmListener() {
                    @Override
                    public void confirm(MaterialDialog dialog) {
                        // The confirm dialog closes before the progress dialog replaces it.
                        dialog.dismiss();
                        final ProcessingDialogFragment dialogFragment = new ProcessingDialogFragment();
                        dialogFragment.setCancelable(false);
                        dialogFragment.setMessage(getResources().getString(R.string.cancel_park_order));
                        dialogFragment.show(getFragmentManager(), "");
                        cancelOrder(dialogFragment);
                    }
                }).show();
    }

    private void confirmPickCar() {
        DialogHelper.createConfirmDialog((Context) ParkOrderResultActivity.this,
                getResources().getString(R.string.confirm_pick_now), new DialogHelper.DialogConfirmListener() {
                    @Override
                    public void confirm(MaterialDialog dialog) {
                        dialog.dismiss();
                        // checkOrderInfo runs before any progress dialog, so a missing order
                        // number or terminal only shows a message and sends nothing.
                        if (checkOrderInfo()) {
                            final ProcessingDialogFragment dialogFragment = new ProcessingDialogFragment();
                            dialogFragment.setCancelable(false);
                            dialogFragment.setMessage(getString(R.string.submit));
                            dialogFragment.show(getFragmentManager(), "");
                            submitPickCar(dialogFragment);
                        }

                    }
                }).show();
    }

    private void submitPickCar(final ProcessingDialogFragment progressDialogFrmgmt) {
        PickCarRequest request = new PickCarRequest();
        // Both values come straight from the intent extras that checkOrderInfo has just checked.
        request.orderNumber = getIntent().getStringExtra("orderNumber");
        request.terminalName = getIntent().getStringExtra("terminalName");
        ParkApi.takeCarImmediately(request)
                .subscribe(new Action1<TakeCarTimeResponse>() {
                    @Override
                    public void call(TakeCarTimeResponse response) {
                        onSuccess(response);
                    }

                    public void onSuccess(TakeCarTimeResponse response) {
                        progressDialogFrmgmt.showSuccess(getResources().getString(
                                R.string.login_tip_success));
                        // Navigation waits until the success dialog is dismissed; then the parking
                        // screen opens and this activity finishes.
                        progressDialogFrmgmt.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                Intent intent = new Intent(ParkOrderResultActivity.this,
                                        ParkingActivity.class);
                                startActivity(intent);
                                ParkOrderResultActivity.this.finish();
                            }
                        });

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }
                    private void onError(Throwable throwable) {
                        // Only a RequestErrorThrowable supplies a message, falling back to
                        // submit_order_failed when its own is empty; any other error shows an
                        // empty message.
                        String message = "";
                        if (throwable instanceof RequestErrorThrowable) {
                            message = ((RequestErrorThrowable) throwable).getMessage();
                            if (StringUtils.isEmpty(message))
                                message = getString(R.string.submit_order_failed);
                        }
                        progressDialogFrmgmt.showError(message);
                    }

                });
    }

    private void cancelOrder(final ProcessingDialogFragment progressDialogFrmgmt) {
        CancelOrderRequest2 request = new CancelOrderRequest2();
        // Only the order number is sent; unlike the pick request, no terminal is needed.
        request.orderNumber = getIntent().getStringExtra("orderNumber");
        ParkApi.cancelOrder(request)
                .subscribe(new Action1<ApiResponse>() {
                    @Override
                    public void call(ApiResponse response) {
                        onSuccess(response);
                    }

                    public void onSuccess(ApiResponse response) {
                        progressDialogFrmgmt.showSuccess(getResources().getString(
                                R.string.login_tip_success));
                        // After the success dialog closes, IndexActivity opens; this activity is
                        // not finished here.
                        progressDialogFrmgmt.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                Intent intent = new Intent(ParkOrderResultActivity.this, IndexActivity.class);
                                startActivity(intent);
                            }
                        });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }
                    private void onError(Throwable throwable) {
                        // Same message rule as submitPickCar, with cancel_order_failed as the
                        // fallback.
                        String message = "";
                        if (throwable instanceof RequestErrorThrowable) {
                            message = ((RequestErrorThrowable) throwable).getMessage();
                            if (StringUtils.isEmpty(message))
                                message = getString(R.string.cancel_order_failed);
                        }
                        progressDialogFrmgmt.showError(message);
                    }
                });
    }

    /**
     * The server refused the change: the time shown and kept is the one it still holds.
     */
    private void restoreSelection() {
        // Shared by the error paths of both submitChangeTime and submitChangeTimeAlt.
        selectedDateTime = previousDateTime;
        timeString = previousTimeString;
        // This redraw also resets parkingTimeText, replacing the rejected time shown in
        // onTimeSelected; a booking at 10:30 changed to 11:00 and rejected shows 10:30 and 10:15
        // again.
        updateAllotTime(DateUtils.formatDate(DateUtils.toDate(selectedDateTime)), timeString);
    }

    private void submitChangeTime(final ProcessingDialogFragment progressDialogFrmgmt) {
        ChangeTimeRequest orderRequest = new ChangeTimeRequest();
        orderRequest.orderNumber = getIntent().getStringExtra("orderNumber");
        // This text is the "date time" string written in onTimeSelected just before this call.
        orderRequest.time = parkingTimeText.getText().toString();

        ParkApi.modifyParkingTime(orderRequest)
                .subscribe(new Action1<ApiResultResponse>() {
                    @Override
                    public void call(ApiResultResponse response) {
                        onSuccess(response);
                    }

                    public void onSuccess(ApiResultResponse response) {
                        progressDialogFrmgmt.showSuccess(getResources().getString(R.string.login_tip_success));
                        progressDialogFrmgmt.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // The fields already hold the accepted time, so this only
                                // refreshes the shown texts before the change page closes.
                                updateAllotTime(DateUtils.formatDate(DateUtils.toDate(selectedDateTime)), timeString);
                                hideChangeTimeFragment();
                            }
                        });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }


                    private void onError(Throwable throwable) {
                        String message = "";
                        if (throwable instanceof RequestErrorThrowable) {
                            message = ((RequestErrorThrowable) throwable).getMessage();
                            if (StringUtils.isEmpty(message))
                                message = getResources().getString(R.string.modify_time_failed);
                        }
                        // The rollback runs before the error is shown, so the kept time is already
                        // on screen behind the dialog.
                        restoreSelection();
                        progressDialogFrmgmt.showError(message);
                    }
                });
    }


    /**
     * 立即取车订单修改时间
     */
    private void submitChangeTimeAlt(final ProcessingDialogFragment progressDialogFrmgmt) {
        ChangeTimeAltRequest request = new ChangeTimeAltRequest();
        request.orderNumber = getIntent().getStringExtra("orderNumber");
        // Same request shape as submitChangeTime, but sent to modifyTakingTime for pick-now
        // orders.
        request.time = parkingTimeText.getText().toString();

        ParkApi.modifyTakingTime(request)
                .subscribe(new Action1<MessageResponse>() {
                    @Override
                    public void call(MessageResponse response) {
                        onSuccess(response);
                    }

                    public void onSuccess(MessageResponse response) {
                        progressDialogFrmgmt.showSuccess(getResources().getString(
                                R.string.login_tip_success));
                        progressDialogFrmgmt.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Same close-out as submitChangeTime: refresh the texts, then
                                // close the change page.
                                updateAllotTime(DateUtils.formatDate(DateUtils.toDate(selectedDateTime)), timeString);
                                hideChangeTimeFragment();
                            }
                        });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }


                    private void onError(Throwable throwable) {
                        String message = "";
                        if (throwable instanceof RequestErrorThrowable) {
                            message = ((RequestErrorThrowable) throwable).getMessage();

                            if (StringUtils.isEmpty(message))
                                message = getResources().getString(R.string.modify_time_failed);
                        }

                        // Same rollback-then-error order as submitChangeTime.
                        restoreSelection();
                        progressDialogFrmgmt.showError(message);
                    }
                });
    }

    private boolean checkOrderInfo() {
        // Checks stop at the first empty extra, so only one message is shown even if both are
        // missing.
        if (StringUtils.isEmpty(getIntent().getStringExtra("orderNumber"))) {
            MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
            messageDialogFragment.setMessage(getResources().getString(R.string.order_num_null));
            messageDialogFragment.show(getFragmentManager(), "");
            return false;
        }
        if (StringUtils.isEmpty(getIntent().getStringExtra("terminalName"))) {
            MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
            messageDialogFragment.setMessage(getResources().getString(R.string.terminal_null));
            messageDialogFragment.show(getFragmentManager(), "");
            return false;
        }
        return true;
    }

    public void customer_service_click(View view) {
        DialogHelper.createConfirmDialog((Context) this, getString(R.string.customer_service),
                new DialogHelper.DialogConfirmListener() {
                    @Override
                    public void confirm(MaterialDialog dialog) {
                        // ACTION_DIAL opens the dialer with the number filled in; it does not
                        // place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + PrefsStore.getTmcMobile(getApplicationContext())));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }).show();
    }
}
