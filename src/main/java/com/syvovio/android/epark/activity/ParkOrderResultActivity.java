/*
 * Shows the outcome of a parking or car-pickup order and lets the user change its time, cancel it,
 * pick the car up at once or call customer service. onCreate reads the order kind and the chosen
 * date and time from the launching Intent, then updateTitleView and showTimeInfo fill the screen.
 * A new time picked in ParkOrderTimeFragment replaces selectedDateTime and selectedTimeText and is
 * sent through OrderApi. previousDateTime and previousTimeText keep the old values so a failed
 * request can roll them back. Date and time picker fragments are shown and hidden through flags
 * that onBackPressed checks first.
 */
package com.syvovio.android.epark.activity;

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
import com.syvovio.android.BaseActivity;
import com.syvovio.android.R;
import com.syvovio.android.business.epark.CancelOrderRequest;
import com.syvovio.android.business.epark.CancelOrderResponse;
import com.syvovio.android.business.epark.ModifyParkingTimeRequest;
import com.syvovio.android.business.epark.ModifyParkingTimeResponse;
import com.syvovio.android.business.epark.ModifyTakingTimeRequest;
import com.syvovio.android.business.epark.ModifyTakingTimeResponse;
import com.syvovio.android.business.epark.TakingCaiImmediatelyRequest;
import com.syvovio.android.business.epark.TakingCaiImmediatelyResponse;
import com.syvovio.android.session.SharedPrefs;
import com.syvovio.android.epark.fragment.DatePickFragment;
import com.syvovio.android.epark.fragment.ParkOrderTimeFragment;
import com.syvovio.android.epark.fragment.TimePickerFragment;
import com.syvovio.android.epark.order.OrderApi;
import com.syvovio.android.fragment.LoadingDialogFragment;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.home.activity.IndexActivity;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.util.DateUtils;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.PaperButton;

import hirondelle.date4j.DateTime;

import java.util.Date;

/**
 * 停车订单结果页
 */
public class ParkOrderResultActivity extends BaseActivity {
    /**
     * ButterKnife.bind in onCreate fills these fields and the binder's unbind clears them. All six
     * are null before binding.
     */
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
     * 类型, 0-机场停车, 1-预定停车, 2-取车
     */
    int resultType;
    /**
     * 代客停车时间选择界面
     */
    private ParkOrderTimeFragment timeFragment;
    /**
     * 日历选择控件
     */
    private DatePickFragment datePicker;

    /**
     * Set by showDatePicker and hideDatePicker. While it is true, onBackPressed closes the date
     * picker before anything else.
     */
    private boolean datePickerShown = false;
    /**
     * Set by showTimePicker and hideTimePicker, and checked by onBackPressed after the date-picker
     * flag.
     */
    private boolean timePickerShown = false;
    /**
     * 选中的日期
     */
    private DateTime selectedDate;

    /**
     * 选中日期时间
     */
    private DateTime selectedDateTime;

    /**
     * 选中的时间文字
     */
    private String selectedTimeText = "";

    /**
     * 修改前的日期时间与时间文字
     */
    private DateTime previousDateTime;
    /**
     * Both previous values are written only in onDateTimeSelected and read only by
     * restoreSelection. They stay unset until a time is first picked.
     */
    private String previousTimeText;

    /**
     * 取车
     */
    public static final int TYPE_PICK_CAR = 2;
    /**
     * 预定停车
     */
    public static final int TYPE_ORDER = 1;
    /**
     * 机场停车
     */
    public static final int TYPE_AIRPORT = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.park_order_result_layout);

        // Binding needs the content view set above. The bound views used below, such as
        // phoneLayout, are null until this call.
        ButterKnife.bind(this);
        setupToolbar();
        getSupportActionBar().setTitle(getResources().getString(R.string.park_result_success_title));
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.parking_normal));
        // Seeds the date pickers with today's date, formatted by DateUtils and parsed back into a
        // DateTime.
        selectedDate = new DateTime(DateUtils.formatDate(new Date()));
        // A missing tag extra falls back to 0, which is TYPE_AIRPORT.
        resultType = getIntent().getIntExtra("tag", 0);
        // The launching Intent must carry dateTime and timeString. They become the starting
        // selection that showTimeInfo displays below.
        selectedDateTime = new DateTime(getIntent().getStringExtra("dateTime"));
        selectedTimeText = getIntent().getStringExtra("timeString");

        // The phone block is hidden when the stored mobile number equals the empty string.
        // customer_service_click dials this same stored value.
        if (SharedPrefs.getTmcMobile(getApplicationContext()).equals("")) {
            phoneLayout.setVisibility(View.GONE);
        }
        updateTitleView();
        // Inside showTimeInfo, the DateTime's string form and the time text are joined with a
        // space before parsing.
        showTimeInfo(selectedDateTime + "", selectedTimeText);
    }

    /**
     * Opens the time editor over the result screen. The new choice is submitted from the listener
     * set in showTimeFragment.
     */
    @OnClick(R.id.select_time_layout)
    public void toChangeTime() {
        showTimeFragment();
    }

    /**
     * Cancel and pick-now both go through a confirm dialog before any request is sent.
     */
    @OnClick(R.id.cancel_order_btn)
    public void cancelPark() {
        confirmCancelOrder();
    }

    @OnClick(R.id.pick_car_now_btn)
    public void pickCar() {
        confirmPickCar();
    }

    /**
     * Back closes the innermost layer first: the date picker, then the time picker, then the time
     * editor fragment. The default handling runs only when none of these is open.
     */
    @Override
    public void onBackPressed() {
        if (datePickerShown) {
            hideDatePicker();
        } else if (timePickerShown) {
            hideTimePicker();
        } else {
            // Looks the editor up by the same tag that showTimeFragment adds it with.
            Fragment f = getFragmentManager().findFragmentByTag("ParkOrderTimeFragment");
            if (f != null && f.isAdded()) {
                hideTimeFragment();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * 更新标题
     */
    private void updateTitleView() {
        // Pickup results show only the pick-now button and a red title. Airport and order results
        // show only the cancel button.
        if (resultType == TYPE_PICK_CAR) {
            successTitle.setText(getResources().getString(R.string.pick_order_success));
            successTitle.setTextColor(getResources().getColor(R.color.red));
            cancelBtn.setVisibility(View.GONE);
            pickNowBtn.setVisibility(View.VISIBLE);
        } else {
            cancelBtn.setVisibility(View.VISIBLE);
            pickNowBtn.setVisibility(View.GONE);
            if (resultType == TYPE_AIRPORT) {
                // The airport name comes from the airportText extra and is inserted into the
                // formatted title string.
                successTitle.setText(String.format(getString(R.string.park_booking_airport),
                        getIntent().getStringExtra("airportText")));
                successTitle.setTextColor(getResources().getColor(R.color.dark_gray));
                // setTextSize(float) uses scaled pixels, so the airport title is 18sp. The other
                // branches keep the layout's size.
                successTitle.setTextSize(18);
            } else {
                successTitle.setText(getResources().getString(R.string.park_order_success));
                successTitle.setTextColor(getResources().getColor(R.color.parking_normal));
            }
        }

    }

    /**
     * Takes a date string and a time string and parses them as one date-time. It writes both the
     * highlighted allot-time line and the main time label. restoreSelection and the success
     * handlers reuse it to redraw after a change.
     */
    private void showTimeInfo(String dateTime, String time) {
        Date dt = DateUtils.parseDateTime(dateTime + " " + time);
        // The allot time is 15 minutes earlier: 15 * 60 * 1000 = 900000 ms, so a parsed time of
        // 10:30 gives 10:15.
        Date allotTime = new Date(dt.getTime() - 15 * 60 * 1000);
        String allotTimeText = DateUtils.formatTime(allotTime);
        SpannableStringBuilder sp = new SpannableStringBuilder(String.format(getString(R.string.park_booking_allot_time),
                allotTimeText));
        // Both spans start at character 3 of the formatted text and run for the allot time's
        // length. They fit only while park_booking_allot_time places the time at that offset. The
        // second span sets the size to 16dp.
        sp.setSpan(new ForegroundColorSpan(Color.RED), 3, 3 + allotTimeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(16, true), 3, 3 + allotTimeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        allotParkTime.setText(sp);

        // This overwrites parkingTimeText in the DateUtils display format, replacing any label set
        // earlier, such as the one written in onDateTimeSelected.
        parkingTimeText.setText(DateUtils.formatDisplayTime(dt));
    }

    /**
     * 显示选择时间界面
     */
    private void showTimeFragment() {
        // A new fragment is built on each call and seeded with the current selectedDateTime and
        // selectedTimeText, so it opens on the current selection.
        timeFragment = new ParkOrderTimeFragment();
        timeFragment.setPageType(2);
        timeFragment.setSelection(selectedDateTime, selectedTimeText);
        timeFragment.setListener(new ParkOrderTimeFragment.DateTimeSelectListener() {
            @Override
            public void onDateTimeSelected(DateTime dt, String time) {
                // The old values are saved before being overwritten so that restoreSelection can
                // put them back if the request fails.
                previousDateTime = selectedDateTime;
                previousTimeText = selectedTimeText;
                selectedDateTime = dt;
                selectedTimeText = time;
                // The label is set before the request because submitParkingTime and
                // submitTakingTime read the time to send from this TextView.
                parkingTimeText.setText(DateUtils.formatDate(DateUtils.toDate(selectedDateTime)) + " " + selectedTimeText);
                final LoadingDialogFragment loadingDialog = new LoadingDialogFragment();
                // The user cannot dismiss the loading dialog, so it stays until the submit method
                // shows success or an error in it.
                loadingDialog.setCancelable(false);
                loadingDialog.setMessage(getResources().getString(R.string.change_order_time));
                loadingDialog.show(getFragmentManager(), "");
                // Pickup results change the taking time. Airport and order results change the
                // parking time.
                if (resultType == TYPE_PICK_CAR) {
                    submitTakingTime(loadingDialog);
                } else {
                    submitParkingTime(loadingDialog);
                }
            }
        });

        // Adds the editor into date_and_time_result under the tag that onBackPressed and
        // hideTimeFragment look up. It slides in from the right and the transaction goes on the
        // back stack.
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_right, 0, 0, R.animator.slide_out_left)
                .add(R.id.date_and_time_result, timeFragment, "ParkOrderTimeFragment").addToBackStack(null)
                .commitAllowingStateLoss();
        // The toolbar title changes while the editor is open, and hideTimeFragment sets it back.
        getSupportActionBar().setTitle(getResources().getString(R.string.park_order_time));
    }

    /**
     * 隐藏选择时间界面
     */
    private void hideTimeFragment() {
        // Removes the editor with a slide-out-right exit. If no fragment has that tag, only the
        // title is reset.
        Fragment f = getFragmentManager().findFragmentByTag("ParkOrderTimeFragment");
        if (f != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).remove(f)
                    .commitAllowingStateLoss();
        }
        getSupportActionBar().setTitle(getResources().getString(R.string.park_result_success_title));
    }

    /**
     * Adds a new DatePickFragment, already hidden, into date_picker_layout_result. showDatePicker
     * reveals it in a second transaction.
     */
    private void createDatePicker() {
        datePicker = new DatePickFragment();
        datePicker.setSelectListener(new DatePickFragment.OnDateRangeSelectedListener() {
            @Override
            public void onDatesPicked(DateTime dateTime, DateTime toDateTime) {

                selectedDate = dateTime;
                // This uses timeFragment, which showTimeFragment creates, so the time editor must
                // have been opened first. The editor receives the new date, and its chosen time is
                // cleared to empty.
                timeFragment.setSelectedDate(selectedDate);
                timeFragment.setSelectedTime("");
                hideDatePicker();

            }
        });
        datePicker.setDismissListener(new DatePickFragment.OnDateCancelListener() {
            @Override
            public void onDismiss() {
                hideDatePicker();
            }
        });
        getFragmentManager().beginTransaction().add(R.id.date_picker_layout_result,
                datePicker, "DatePickerFragment").hide(datePicker).commitAllowingStateLoss();
    }

    /**
     * Builds a fresh picker on every call and sets its initial date to selectedDate. It then shows
     * the picker sliding in from the bottom and raises datePickerShown for onBackPressed.
     */
    public void showDatePicker() {
        createDatePicker();
        datePicker.setInitialDate(selectedDate, null);
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(datePicker).commitAllowingStateLoss();
        datePickerShown = true;
    }

    /**
     * Hides the picker rather than removing it, and resets its initial date to selectedDate, so a
     * cancelled pick leaves it on the last accepted date. datePicker must already have been
     * created by showDatePicker.
     */
    public void hideDatePicker() {
        datePicker.setInitialDate(selectedDate, null);
        getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom)
                .hide(datePicker).commitAllowingStateLoss();
        datePickerShown = false;
    }

    /**
     * The time picker is bound to selectedDate. Once a time is chosen it goes to timeFragment,
     * which must already exist.
     */
    public void showTimePicker() {
        TimePickerFragment timePicker = new TimePickerFragment();
        timePicker.setDate(selectedDate);
        timePicker.setCancelListener(new TimePickerFragment.OnTimePickerCancelListener() {
            @Override
            public void onCancel() {
                hideTimePicker();
            }
        });

        timePicker.setTimeSelectListener(new TimePickerFragment.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(String time) {
                timeFragment.setSelectedTime(time);
                hideTimePicker();
            }
        });

        // The picker is first added hidden, under the tag that hideTimePicker looks up. It is then
        // shown in a separate transaction so that the slide-in-bottom animation plays.
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_top, 0,
                0, R.animator.slide_out_top).add(R.id.time_picker_layout_result, timePicker, "ParkTimeFragment")
                .hide(timePicker).commitAllowingStateLoss();

        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(timePicker).commitAllowingStateLoss();
        timePickerShown = true;
    }

    /**
     * Removes the picker instead of hiding it, so showTimePicker always builds a fresh one. The
     * flag is cleared even when no picker is found.
     */
    public void hideTimePicker() {
        Fragment f = getFragmentManager().findFragmentByTag("ParkTimeFragment");
        if (f != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).remove(f)
                    .commitAllowingStateLoss();
        }
        timePickerShown = false;
    }

    /**
     * 确认是否取消预约订单
     */
    private void confirmCancelOrder() {
        // On confirm, the dialog is closed, a loading dialog the user cannot dismiss is shown, and
        // submitCancel reports its result into it.
        DialogHelper.createConfirmDialog((Context) this, getResources().getString(R.string.confirm_cancel_park_order),
                new DialogHelper.DialogConfirmListener() {
                    @Override
                    public void onConfirm(MaterialDialog dialog) {
                        dialog.dismiss();
                        final LoadingDialogFragment loadingDialog = new LoadingDialogFragment();
                        loadingDialog.setCancelable(false);
                        loadingDialog.setMessage(getResources().getString(R.string.cancel_park_order));
                        loadingDialog.show(getFragmentManager(), "");
                        submitCancel(loadingDialog);
                    }
                }).show();
    }

    /**
     * 确认是否立刻取车
     */
    private void confirmPickCar() {
        DialogHelper.createConfirmDialog((Context) this, getResources().getString(R.string.confirm_pick_now),
                new DialogHelper.DialogConfirmListener() {
                    @Override
                    public void onConfirm(MaterialDialog dialog) {
                        dialog.dismiss();
                        // The orderNumber and terminalName extras are checked before any loading
                        // dialog appears. If the check fails, checkOrderInfo shows its own message
                        // and nothing is sent.
                        if (checkOrderInfo()) {
                            final LoadingDialogFragment loadingDialog = new LoadingDialogFragment();
                            loadingDialog.setCancelable(false);
                            loadingDialog.setMessage(getString(R.string.submit));
                            loadingDialog.show(getFragmentManager(), "");
                            submitTakeCar(loadingDialog);
                        }
                    }
                }).show();
    }

    /**
     * Sends the order number and terminal name from the Intent. The first callback handles the
     * response and the second handles any Throwable.
     */
    private void submitTakeCar(final LoadingDialogFragment loadingDialog) {
        TakingCaiImmediatelyRequest request = new TakingCaiImmediatelyRequest();
        request.orderNumber=getIntent().getStringExtra("orderNumber");
        request.terminalName=getIntent().getStringExtra("terminalName");
        OrderApi.takeCarImmediately(request).b(new rx.b.c<TakingCaiImmediatelyResponse>() {
            @Override
            public void call(TakingCaiImmediatelyResponse takingCaiImmediatelyResponse) {
                loadingDialog.showSuccess(getResources().getString(R.string.login_tip_success));
                // Navigation waits until the success dialog is dismissed. Then ParkingActivity is
                // started and this activity finishes, so it is not left behind.
                loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        Intent intent = new Intent( ParkOrderResultActivity.this, ParkingActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        }, new rx.b.c<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a RequestErrorThrowable supplies text, with submit_order_failed used when
                // its message is blank. Any other Throwable leaves msg empty.
                String msg = "";
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable rt = (RequestErrorThrowable) throwable;
                    msg = StringUtils.isBlank(rt.getMessage()) ? getString(R.string.submit_order_failed) : rt.getMessage();
                }
                loadingDialog.showError(msg);
            }
        });
    }

    /**
     * Cancels the order named by the orderNumber extra and reports success or failure in the given
     * loading dialog.
     */
    private void submitCancel(final LoadingDialogFragment loadingDialog) {
        CancelOrderRequest request = new CancelOrderRequest();
        request.orderNumber = getIntent().getStringExtra("orderNumber");
        OrderApi.cancelOrder(request).b(new rx.b.c<CancelOrderResponse>() {
            @Override
            public void call(CancelOrderResponse response) {
                loadingDialog.showSuccess(getResources().getString(R.string.login_tip_success));
                loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // IndexActivity is started once the success dialog is dismissed. Unlike
                        // submitTakeCar, this path does not call finish.
                        Intent intent = new Intent(ParkOrderResultActivity.this, IndexActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }, new rx.b.c<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Error text follows the same rule as submitTakeCar, with cancel_order_failed as
                // the fallback.
                String msg = "";
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable rt = (RequestErrorThrowable) throwable;
                    msg = StringUtils.isBlank(rt.getMessage()) ? getString(R.string.cancel_order_failed) : rt.getMessage();
                }
                loadingDialog.showError(msg);
            }
        });
    }

    /**
     * 修改停车时间
     */
    private void submitParkingTime(final LoadingDialogFragment loadingDialog) {
        ModifyParkingTimeRequest request = new ModifyParkingTimeRequest();
        request.orderNumber = getIntent().getStringExtra("orderNumber");
        // The time sent is the label text written in onDateTimeSelected: the formatted date, a
        // space, then the selected time text.
        request.parkingTime = parkingTimeText.getText().toString();
        OrderApi.modifyParkingTime(request).b(new rx.b.c<ModifyParkingTimeResponse>() {
            @Override
            public void call(ModifyParkingTimeResponse response) {
                loadingDialog.showSuccess(getResources().getString(R.string.login_tip_success));
                loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // The allot-time line and the picker close are refreshed only after
                        // success. On failure the previous selection and label are restored.
                        showTimeInfo(DateUtils.formatDate(DateUtils.toDate(selectedDateTime)), selectedTimeText);
                        hideTimeFragment();
                    }
                });
            }
        }, new rx.b.c<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                String msg = "";
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable rt = (RequestErrorThrowable) throwable;
                    msg = StringUtils.isBlank(rt.getMessage()) ? getResources().getString(R.string.modify_time_failed) : rt.getMessage();
                }
                // Rolling back first means both labels already show the old time when the error
                // appears.
                restoreSelection();
                loadingDialog.showError(msg);
            }
        });
    }



    /**修改取车时间
     */
    private void submitTakingTime(final LoadingDialogFragment loadingDialog) {
        // Same flow as submitParkingTime, but for pickup results: it sends the label text as
        // takingCarTime to modifyTakingTime.
        ModifyTakingTimeRequest request = new ModifyTakingTimeRequest();
        request.orderNumber = getIntent().getStringExtra("orderNumber");
        request.takingCarTime = parkingTimeText.getText().toString();
        OrderApi.modifyTakingTime(request).b(new rx.b.c<ModifyTakingTimeResponse>() {
            @Override
            public void call(ModifyTakingTimeResponse response) {
                loadingDialog.showSuccess(getResources().getString(R.string.login_tip_success));
                loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        showTimeInfo(DateUtils.formatDate(DateUtils.toDate(selectedDateTime)), selectedTimeText);
                        hideTimeFragment();
                    }
                });
            }
        }, new rx.b.c<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                String msg = "";
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable rt = (RequestErrorThrowable) throwable;
                    msg = StringUtils.isBlank(rt.getMessage()) ? getResources().getString(R.string.modify_time_failed) : rt.getMessage();
                }
                // As in submitParkingTime, the old selection is restored before the error is
                // shown.
                restoreSelection();
                loadingDialog.showError(msg);
            }
        });
    }

    /**
     * Puts back the values saved in onDateTimeSelected and redraws both labels through
     * showTimeInfo. This undoes the label that was set there before the request.
     */
    private void restoreSelection() {
        selectedDateTime = previousDateTime;
        selectedTimeText = previousTimeText;
        showTimeInfo(DateUtils.formatDate(DateUtils.toDate(selectedDateTime)), selectedTimeText);
    }



    /**
     * Returns true only when both the orderNumber and terminalName extras are non-blank. The first
     * blank one gets a message dialog and a false result, so at most one message appears per
     * check.
     */
    private boolean checkOrderInfo() {
        if (StringUtils.isBlank(getIntent().getStringExtra("orderNumber"))) {
            MessageDialogFragment messageDialog = new MessageDialogFragment();
            messageDialog.setMessage(getResources().getString(R.string.order_num_null));
            messageDialog.show(getFragmentManager(), "");
            return false;
        }
        if (StringUtils.isBlank(getIntent().getStringExtra("terminalName"))) {
            MessageDialogFragment messageDialog = new MessageDialogFragment();
            messageDialog.setMessage(getResources().getString(R.string.terminal_null));
            messageDialog.show(getFragmentManager(), "");
            return false;
        }
        return true;
    }

    /**
     * 拨打客服电话
     */
    public void customer_service_click(View view) {
        // On confirm, ACTION_DIAL opens the dialer with the stored number filled in rather than
        // placing the call. In onCreate, the same stored value decides whether phoneLayout is
        // shown.
        DialogHelper.createConfirmDialog((Context) this, getString(R.string.customer_service),
                new DialogHelper.DialogConfirmListener() {
                    @Override
                    public void onConfirm(MaterialDialog dialog) {
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + SharedPrefs.getTmcMobile(getApplicationContext())));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                    }
                }).show();

    }
}
