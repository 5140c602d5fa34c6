/*
 * Shows the outcome of a parking or pick-up booking and lets the user change its time, cancel it,
 * request the car now, or dial a stored phone number. onCreate reads the order details from the
 * launching Intent's extras. It then sets the title and buttons by resultType and shows the
 * take-car time together with an earlier allot time. Changing the time opens a
 * ParkOrderTimeFragment whose callback stores the new date and time, writes them into
 * parkingTimeText and then sends a modify request that reads that text back. Date and time pickers
 * can be overlaid and are tracked by two flags, which onBackPressed checks before it closes the
 * time fragment or leaves. Every server call shows a non-cancelable progress dialog, and the
 * dismissal of its success state drives the next screen step.
 */
package com.quaritia.android.epark.activity;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.epark.CancelOrderRequest2;
import com.quaritia.android.business.epark.MessageResponse;
import com.quaritia.android.business.epark.ModifyBookingTimeRequest;
import com.quaritia.android.business.epark.ModifyPickTimeRequest;
import com.quaritia.android.business.epark.ParkingTextResponse;
import com.quaritia.android.business.epark.PickCarRequest;
import com.quaritia.android.business.epark.StringResponse;
import com.quaritia.android.business.epark.TakeCarTimeResponse;
import com.quaritia.android.common2.AppPreferences;
import com.quaritia.android.epark.api.ParkApi;
import com.quaritia.android.epark.fragment.ParkDatePickFragment;
import com.quaritia.android.epark.fragment.ParkOrderTimeFragment;
import com.quaritia.android.epark.fragment.ParkTimeFragment;
import com.quaritia.android.fragment.MessageDialogFragment2;
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.home.activity.IndexActivity;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.util.DateUtils;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.widget.PaperButton;

import hirondelle.date4j.DateTime;

import java.util.Date;

public class ParkOrderResultActivity extends BaseActivity {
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
     * This is the date the date picker opens at and the time picker is built for. It starts as
     * today, built from DateUtils.formatDate, and is replaced whenever a date is picked.
     */
    private DateTime selectedDate;
    /**
     * showDatePicker sets this flag and hideDatePicker clears it. onBackPressed checks it first,
     * so back closes the picker instead of the screen.
     */
    private boolean isDatePickerShown = false;
    private ParkDatePickFragment datePickerFragment;
    /**
     * showTimePicker sets this flag and hideTimePicker clears it. onBackPressed checks it second,
     * after the date picker flag.
     */
    private boolean isTimePickerShown = false;
    /**
     * This is the change-time screen, created anew by each showChangeTimeFragment call. The date
     * and time picker callbacks push their selections into it, so they rely on it having been
     * created first.
     */
    private ParkOrderTimeFragment timeFragment;
    /**
     * This holds the booked date. Together with timeString it gives the take-car moment, and the
     * change-time listener replaces it.
     */
    private DateTime parkingDateTime;

    /**
     * This holds the time-of-day part of the booking. onCreate overwrites it from the "timeString"
     * extra, and a new selection overwrites it again.
     */
    private String timeString = "";
    public static final int TYPE_AIRPORT = 0;
    public static final int TYPE_GENERAL = 1;
    public static final int TYPE_PICK_UP = 2;
    /**
     * This value comes from the "tag" extra and falls back to TYPE_AIRPORT when that extra is
     * absent. It decides the title, which button is visible and which modify request is sent.
     */
    int resultType;//0 is airport parking;1 is normal parking;2 is pick-up

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.park_order_result_layout);
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setTitle(getResources().getString(R.string.park_result_success_title));
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.parking_normal));
        selectedDate = new DateTime(DateUtils.formatDate(new Date()));
        resultType = getIntent().getIntExtra("tag", TYPE_AIRPORT);
        // Expects the "dateTime" extra in a form DateTime accepts. The value is turned back into
        // text for showAllotTime just below.
        parkingDateTime = new DateTime(getIntent().getStringExtra("dateTime"));
        timeString = getIntent().getStringExtra("timeString");
        // Hides the customer-service block when no phone number is stored, because
        // customer_service_click dials exactly that number.
        if (AppPreferences.getTmcMobile(getApplicationContext()).equals("")) {
            phoneLayout.setVisibility(View.GONE);
        }
        updateSuccessTitle();
        // The string concatenation uses DateTime's text form as the date part that showAllotTime
        // parses.
        showAllotTime("" + parkingDateTime, timeString);
    }

    @OnClick(R.id.select_time_layout)
    public void toChangeTime() {
        showChangeTimeFragment();
    }

    @OnClick(R.id.cancel_order_btn)
    public void cancelPark() {
        showCancelConfirm();
    }

    @OnClick(R.id.pick_car_now_btn)
    public void pickCar() {
        showPickConfirm();
    }

    /**
     * Closes the topmost layer first, in this order: the date picker, then the time picker, then
     * the change-time fragment. Only when none of them is open does back fall through to the
     * default and leave the activity.
     */
    @Override
    public void onBackPressed() {
        if (isDatePickerShown) {
            hideDatePicker();
        } else if (isTimePickerShown) {
            hideTimePicker();
        } else {
            // The change-time fragment was added with addToBackStack. Here it is removed by tag
            // through dismissTimeFragment, which also restores the toolbar title.
            Fragment fragment = getFragmentManager().findFragmentByTag("ParkOrderTimeFragment");
            if (fragment != null && fragment.isAdded()) {
                dismissTimeFragment();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * For a pick-up, the title shows red pick-success text and only the pick-now button is
     * visible. Otherwise only the cancel button is visible. Airport orders put the "airportText"
     * extra into the format string at 18sp, and general orders use the parking_normal color.
     */
    private void updateSuccessTitle() {
        if (resultType == TYPE_PICK_UP) {
            successTitle.setText(getResources().getString(R.string.pick_order_success));
            successTitle.setTextColor(getResources().getColor(R.color.red));
            cancelBtn.setVisibility(View.GONE);
            pickNowBtn.setVisibility(View.VISIBLE);
        } else {
            cancelBtn.setVisibility(View.VISIBLE);
            pickNowBtn.setVisibility(View.GONE);
            if (resultType == TYPE_AIRPORT) {
                successTitle.setText(String.format(getString(R.string.park_booking_airport), getIntent().getStringExtra("airportText")));
                successTitle.setTextColor(getResources().getColor(R.color.dark_gray));
                successTitle.setTextSize(18);
            } else {
                successTitle.setText(getResources().getString(R.string.park_order_success));
                successTitle.setTextColor(getResources().getColor(R.color.parking_normal));
            }
        }
    }

    /**
     * Joins the date and time with a space and parses them as one moment. That moment goes into
     * parkingTimeText, and a highlighted time 15 minutes earlier goes into allotParkTime.
     */
    private void showAllotTime(String orderDate, String orderTime) {
        Date takeCarDate = DateUtils.parseDateTime(orderDate + " " + orderTime);
        // 15 * 60 * 1000 = 900000 ms, so a take-car time of 10:30 gives an allot time of 10:15.
        String allotTime = DateUtils.formatTime(new Date(takeCarDate.getTime() - 15 * 60 * 1000));
        SpannableStringBuilder allotTimeSpannable = new SpannableStringBuilder(String.format(getString(R.string.park_booking_allot_time), allotTime));
        // The spans start at index 3 and cover exactly allotTime's length, so the formatted
        // resource must place the time after three leading characters. For "10:15" they cover
        // indices 3 to 8, and 0xffff0000 is opaque red in ARGB.
        allotTimeSpannable.setSpan(new ForegroundColorSpan(0xffff0000), 3, allotTime.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Passing true makes the size 16 density-independent pixels rather than raw pixels.
        allotTimeSpannable.setSpan(new AbsoluteSizeSpan(16, true), 3, allotTime.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        allotParkTime.setText(allotTimeSpannable);
        parkingTimeText.setText(DateUtils.formatDateTime(takeCarDate));
    }

    /**
     * Each call builds a fresh fragment that starts at the current booking, so edits from an
     * earlier visit are not carried over.
     */
    private void showChangeTimeFragment() {
        timeFragment = new ParkOrderTimeFragment();
        timeFragment.setSourceType(2);
        timeFragment.setSelection(parkingDateTime, timeString);
        timeFragment.setOnTimeSelectedListener(new ParkOrderTimeFragment.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(DateTime dateTime, String timeString) {
                // Stores the pick first and writes date and time into parkingTimeText before any
                // request. Both modify requests send that text as the new time, so this order is
                // required.
                parkingDateTime = dateTime;
                ParkOrderResultActivity.this.timeString = timeString;
                parkingTimeText.setText(DateUtils.formatDate(DateUtils.toDate(parkingDateTime)) + " " + ParkOrderResultActivity.this.timeString);
                ProgressDialogFragment progressDialog = new ProgressDialogFragment();
                progressDialog.setCancelable(false);
                progressDialog.setTitle(getResources().getString(R.string.change_order_time));
                progressDialog.show(getFragmentManager(), "");
                // Pick-up orders change the pick time, and airport or general orders change the
                // booking time.
                if (resultType == TYPE_PICK_UP) {
                    requestModifyPickedTime(progressDialog);
                } else {
                    requestModifyBookingTime(progressDialog);
                }

            }
        });
        // The fragment is added over date_and_time_result rather than replacing it. Its tag is the
        // one onBackPressed and dismissTimeFragment look up. commitAllowingStateLoss lets the
        // commit go through even after the activity's state was saved.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_right, 0, 0, R.animator.slide_out_left)
                .add(R.id.date_and_time_result, timeFragment, "ParkOrderTimeFragment")
                .addToBackStack(null)
                .commitAllowingStateLoss();
        getSupportActionBar().setTitle(getResources().getString(R.string.park_order_time));
    }

    /**
     * Removes the change-time fragment if it is present. It always resets the toolbar title,
     * undoing the title set in showChangeTimeFragment.
     */
    private void dismissTimeFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("ParkOrderTimeFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_right)
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
        getSupportActionBar().setTitle(getResources().getString(R.string.park_result_success_title));
    }

    /**
     * The picker is added hidden so that showDatePicker can slide it in with its own animation.
     */
    private void initDatePicker() {
        datePickerFragment = new ParkDatePickFragment();
        datePickerFragment.setDateSelectListener(new ParkDatePickFragment.DateSelectListener() {
            @Override
            public void onDateSelected(DateTime selectedDate, DateTime maxDate) {
                ParkOrderResultActivity.this.selectedDate = selectedDate;
                // This uses the timeFragment field, so it works only after showChangeTimeFragment
                // has created that fragment.
                timeFragment.setSelectedDate(selectedDate);
                // Clears the chosen time so that a time picked for the old date is not kept with
                // the new date.
                timeFragment.setSelectedTime("");
                hideDatePicker();
            }
        });
        datePickerFragment.setDismissListener(new ParkDatePickFragment.DismissListener() {
            @Override
            public void onDismiss() {
                hideDatePicker();
            }
        });
        getFragmentManager().beginTransaction()
                .add(R.id.date_picker_layout_result, datePickerFragment, "DatePickerFragment")
                .hide(datePickerFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Builds and adds a new picker on every call through initDatePicker, then shows it with a
     * slide-in and sets the flag that back checks.
     */
    public void showDatePicker() {
        initDatePicker();
        datePickerFragment.setInitialDate(selectedDate, null);
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(datePickerFragment)
                .commitAllowingStateLoss();
        isDatePickerShown = true;
    }

    public void hideDatePicker() {
        // Resets the picker to selectedDate, so a cancelled pick leaves it at the last accepted
        // date.
        datePickerFragment.setInitialDate(selectedDate, null);
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_bottom)
                .hide(datePickerFragment)
                .commitAllowingStateLoss();
        isDatePickerShown = false;
    }

    public void showTimePicker() {
        // This local ParkTimeFragment shadows the timeFragment field inside this method.
        ParkTimeFragment timeFragment = new ParkTimeFragment();
        timeFragment.setSelectedDate(selectedDate);
        timeFragment.setOutsideTouchListener(new ParkTimeFragment.OnOutsideTouchListener() {
            @Override
            public void onOutsideTouch() {
                hideTimePicker();
            }
        });
        timeFragment.setTimeSelectedListener(new ParkTimeFragment.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(String timeString) {
                // The qualified name reaches the ParkOrderTimeFragment field rather than the local
                // picker.
                ParkOrderResultActivity.this.timeFragment.setSelectedTime(timeString);
                hideTimePicker();
            }
        });
        // Two transactions are used: the first adds the picker hidden, and the second shows it
        // with the slide-in animation.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_top, 0, 0, R.animator.slide_out_top)
                .add(R.id.time_picker_layout_result, timeFragment, "ParkTimeFragment")
                .hide(timeFragment)
                .commitAllowingStateLoss();
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(timeFragment)
                .commitAllowingStateLoss();
        isTimePickerShown = true;
    }

    /**
     * The picker is removed rather than hidden, so every showTimePicker call starts from a new
     * fragment. The flag is cleared even when no fragment is found.
     */
    public void hideTimePicker() {
        Fragment fragment = getFragmentManager().findFragmentByTag("ParkTimeFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
        isTimePickerShown = false;
    }

    /**
     * On confirm, this closes the dialog, shows a progress dialog and sends the cancellation.
     * Declining the dialog does nothing here.
     */
    private void showCancelConfirm() {
        DialogHelper.showConfirmDialog(this, getResources().getString(R.string.confirm_cancel_park_order), new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm(MaterialDialog dialog) {
                dialog.dismiss();
                ProgressDialogFragment progressDialog = new ProgressDialogFragment();
                progressDialog.setCancelable(false);
                progressDialog.setTitle(getResources().getString(R.string.cancel_park_order));
                progressDialog.show(getFragmentManager(), "");
                requestCancelOrder(progressDialog);
            }
        }).show();
    }

    private void showPickConfirm() {
        DialogHelper.showConfirmDialog(this, getResources().getString(R.string.confirm_pick_now), new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm(MaterialDialog dialog) {
                dialog.dismiss();
                // Validation runs after the confirm dialog closes. On failure a message dialog
                // appears and no request is sent.
                if (validateOrderInfo()) {
                    ProgressDialogFragment progressDialog = new ProgressDialogFragment();
                    progressDialog.setCancelable(false);
                    progressDialog.setTitle(getString(R.string.submit));
                    progressDialog.show(getFragmentManager(), "");
                    requestPickCar(progressDialog);
                }
            }
        }).show();
    }

    /**
     * Sends the order number and terminal name from the Intent, which validateOrderInfo has
     * already checked are non-empty. The first callback takes a TakeCarTimeResponse and the second
     * takes a Throwable.
     */
    private void requestPickCar(final ProgressDialogFragment progressDialog) {
        PickCarRequest pickCarRequest = new PickCarRequest();
        pickCarRequest.orderNumber = getIntent().getStringExtra("orderNumber");
        pickCarRequest.terminalName = getIntent().getStringExtra("terminalName");
        ParkApi.getRefundResult(pickCarRequest).b(new rx.b.c<TakeCarTimeResponse>() {
            @Override
            public void call(TakeCarTimeResponse carTimeResponse) {
                progressDialog.showSuccess(getResources().getString(R.string.login_tip_success));
                // Navigation waits until the success dialog is dismissed. It then opens
                // ParkingActivity and finishes this screen.
                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Intent intent = new Intent(ParkOrderResultActivity.this, ParkingActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        }, new rx.b.c<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a RequestErrorThrowable supplies text, and a blank message from it is
                // replaced by submit_order_failed. Any other Throwable leaves msg empty.
                String msg = "";
                if (throwable instanceof RequestErrorThrowable) {
                    msg = StringHelper.isEmpty(((RequestErrorThrowable) throwable).getMessage()) ? getString(R.string.submit_order_failed) : ((RequestErrorThrowable) throwable).getMessage();
                }
                progressDialog.showError(msg);
            }
        });
    }

    /**
     * Sends only the order number. On success, dismissing the dialog opens IndexActivity.
     */
    private void requestCancelOrder(final ProgressDialogFragment progressDialog) {
        CancelOrderRequest2 cancelOrderRequest = new CancelOrderRequest2();
        cancelOrderRequest.orderNumber = getIntent().getStringExtra("orderNumber");
        ParkApi.getStatusInfo(cancelOrderRequest).b(new rx.b.c<StringResponse>() {
            @Override
            public void call(StringResponse response) {
                progressDialog.showSuccess(getResources().getString(R.string.login_tip_success));
                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Intent intent = new Intent(ParkOrderResultActivity.this, IndexActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }, new rx.b.c<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                String msg = "";
                if (throwable instanceof RequestErrorThrowable) {
                    // Follows the same message rule as the pick request, but falls back to
                    // cancel_order_failed.
                    msg = StringHelper.isEmpty(((RequestErrorThrowable) throwable).getMessage()) ? getString(R.string.cancel_order_failed) : ((RequestErrorThrowable) throwable).getMessage();
                }
                progressDialog.showError(msg);
            }
        });
    }

    /**
     * The new time is taken from parkingTimeText exactly as the change-time listener wrote it,
     * which is the date followed by timeString.
     */
    private void requestModifyBookingTime(final ProgressDialogFragment progressDialog) {
        ModifyBookingTimeRequest timeRequest = new ModifyBookingTimeRequest();
        timeRequest.orderNumber = getIntent().getStringExtra("orderNumber");
        timeRequest.time = parkingTimeText.getText().toString();
        ParkApi.getParkRecord(timeRequest).b(new rx.b.c<MessageResponse>() {
            @Override
            public void call(MessageResponse messageResponse) {
                progressDialog.showSuccess(getResources().getString(R.string.login_tip_success));
                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // After the success dialog is dismissed, this recomputes the allot time
                        // from the new date and time and then closes the change-time fragment.
                        showAllotTime(DateUtils.formatDate(DateUtils.toDate(parkingDateTime)), timeString);
                        dismissTimeFragment();
                    }
                });
            }
        }, new rx.b.c<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                String msg = "";
                if (throwable instanceof RequestErrorThrowable) {
                    msg = StringHelper.isEmpty(((RequestErrorThrowable) throwable).getMessage()) ? getResources().getString(R.string.modify_time_failed) : ((RequestErrorThrowable) throwable).getMessage();
                }
                progressDialog.showError(msg);
            }
        });
    }

    /**
     * Follows the same flow as requestModifyBookingTime for pick-up orders, using a
     * ModifyPickTimeRequest and a ParkingTextResponse.
     */
    private void requestModifyPickedTime(final ProgressDialogFragment progressDialog) {
        ModifyPickTimeRequest modifyPickTimeRequest = new ModifyPickTimeRequest();
        modifyPickTimeRequest.orderNumber = getIntent().getStringExtra("orderNumber");
        modifyPickTimeRequest.time = parkingTimeText.getText().toString();
        ParkApi.getValetInfo(modifyPickTimeRequest).b(new rx.b.c<ParkingTextResponse>() {
            @Override
            public void call(ParkingTextResponse parkingTextResponse) {
                progressDialog.showSuccess(getResources().getString(R.string.login_tip_success));
                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        showAllotTime(DateUtils.formatDate(DateUtils.toDate(parkingDateTime)), timeString);
                        dismissTimeFragment();
                    }
                });
            }
        }, new rx.b.c<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                String msg = "";
                if (throwable instanceof RequestErrorThrowable) {
                    msg = StringHelper.isEmpty(((RequestErrorThrowable) throwable).getMessage()) ? getResources().getString(R.string.modify_time_failed) : ((RequestErrorThrowable) throwable).getMessage();
                }
                progressDialog.showError(msg);
            }
        });
    }

    /**
     * Checks the order number, then the terminal name, and shows a message only for the first one
     * that is empty. Returns true only when both extras are non-empty.
     */
    private boolean validateOrderInfo() {
        if (StringHelper.isEmpty(getIntent().getStringExtra("orderNumber"))) {
            MessageDialogFragment2 messageDialog = new MessageDialogFragment2();
            messageDialog.setMessage(getResources().getString(R.string.order_num_null));
            messageDialog.show(getFragmentManager(), "");
            return false;
        }
        if (StringHelper.isEmpty(getIntent().getStringExtra("terminalName"))) {
            MessageDialogFragment2 messageDialog = new MessageDialogFragment2();
            messageDialog.setMessage(getResources().getString(R.string.terminal_null));
            messageDialog.show(getFragmentManager(), "");
            return false;
        }
        return true;
    }

    /**
     * Asks for confirmation, then opens the dialer through ACTION_DIAL with a tel: URI of the
     * stored number. ACTION_DIAL pre-fills the number without placing the call.
     */
    public void customer_service_click(View view) {
        DialogHelper.showConfirmDialog(this, getString(R.string.customer_service), new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm(MaterialDialog dialog) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + AppPreferences.getTmcMobile(getApplicationContext())));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }).show();

    }
}
