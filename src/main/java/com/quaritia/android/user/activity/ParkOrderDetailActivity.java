/*
 * Shows one parking order and lets the user act on it: change the pickup appointment, cancel, pick
 * the car up now, view car photos, or dial a phone number. loadOrder fetches the order by number.
 * refreshViews copies the returned ResultModel into the views and the detail grid, then
 * updateViewsByStatus shows or hides sections by the integer status code, using four checks of the
 * appointment against the current clock. Pickers and the photo viewer are fragments found by tag
 * or kept in fields, and the showing flags record which is open so onBackPressed can close them in
 * a fixed order. Time edits and the pickup flow set timeEdited and pickCarDone, which back() and
 * onActivityResult turn into the activity's result code.
 */
package com.quaritia.android.user.activity;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.common2.AppPreferences;
import com.quaritia.android.business.epark.CancelOrderRequest2;
import com.quaritia.android.business.epark.MessageResponse;
import com.quaritia.android.business.epark.ModifyBookingTimeRequest;
import com.quaritia.android.business.epark.ModifyPickTimeRequest;
import com.quaritia.android.business.epark.OrderDetailRequest;
import com.quaritia.android.business.epark.OrderDetailResponse;
import com.quaritia.android.business.epark.ParkingTextResponse;
import com.quaritia.android.business.epark.PickCarRequest;
import com.quaritia.android.business.epark.ResultModel;
import com.quaritia.android.business.epark.StringResponse;
import com.quaritia.android.business.epark.TakeCarTimeResponse;
import com.quaritia.android.epark.api.ParkApi;
import com.quaritia.android.epark.status.ParkDetailInfo;
import com.quaritia.android.epark.activity.ParkingActivity;
import com.quaritia.android.epark.activity.PickCarActivity;
import com.quaritia.android.epark.fragment.ParkDatePickFragment;
import com.quaritia.android.epark.fragment.ParkOrderTimeFragment;
import com.quaritia.android.epark.fragment.ParkTimeFragment;
import com.quaritia.android.util.DateUtils;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.fragment.LoadingFragment;
import com.quaritia.android.fragment.MessageDialogFragment;
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.adapter.ParkDetailAdapter;
import com.quaritia.android.user.fragment.ParkPicFragment;
import com.quaritia.android.widget.CircleTransform;
import com.quaritia.android.widget.PaperButton;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.squareup.picasso.Picasso;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import rx.b.c;

/**
 * SwipeRefreshLayout.OnRefreshListener is served by onRefresh. View.OnClickListener is served by
 * onClick, which refreshViews attaches only to the pickup-time text.
 */
public class ParkOrderDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {

    /**
     * One key with three uses: the loading fragment is shown under it, onRefreshEvent reloads only
     * for bus events carrying it, and showPhoto passes it to the photo fragment as its source.
     */
    public static final String TAG = "ParkOrderDetailActivity";

    @Bind(R.id.order_status) TextView mTvOrderStatus;
    @Bind(R.id.order_id) TextView mTvOrderId;
    @Bind(R.id.cost_center) TextView mTvCostCenter;
    @Bind(R.id.user_phone) TextView mTvUserPhone;
    @Bind(R.id.park_user_photo) ImageView mTvParkUserPhoto;
    @Bind(R.id.park_user_name) TextView mTvParkUserName;
    @Bind(R.id.park_user_phone) TextView mTvParkUserPhone;
    @Bind(R.id.park_user_address) TextView mTvParkUserAddress;
    @Bind(R.id.get_car_user_photo) ImageView mTvGetCarUserPhoto;
    @Bind(R.id.get_car_user_name) TextView mTvGetCarUserName;
    @Bind(R.id.get_car_user_phone) TextView mTvGetCarUserPhone;
    @Bind(R.id.get_car_user_address) TextView mTvGetCarUserAddress;
    @Bind(R.id.serve_start_time) TextView mTvServeStartTime;
    @Bind(R.id.serve_finish_time) TextView mTvServeFinishTime;
    @Bind(R.id.serve_finish_title) TextView mTvServeFinishTitle;
    @Bind(R.id.park_time) TextView mTvParkTime;
    @Bind(R.id.serve_cost) TextView mTvServeCost;
    @Bind(R.id.get_car_terminal) TextView mTvGetCarTerminal;
    @Bind(R.id.get_car_time) TextView mTvGetCarTime;
    @Bind(R.id.car_dashboard_photo) ImageView mTvCarDashboardPhoto;
    @Bind(R.id.car_front_photo) ImageView mTvCarFrontPhoto;
    @Bind(R.id.park_hint) TextView mTvParkHint;
    @Bind(R.id.call_service_title) TextView mTvCallServiceTitle;
    @Bind(R.id.call_park_driver) TextView mTvCallParkDriver;
    @Bind(R.id.get_car_call_service_title) TextView mTvGetCarCallServiceTitle;
    @Bind(R.id.call_get_diver) TextView mTvCallGetDiver;
    @Bind(R.id.park_user_info_layout) LinearLayout mLayoutParkUserInfo;
    @Bind(R.id.park_serve_layout) LinearLayout mLayoutParkServeLayout;
    @Bind(R.id.photo_layout) LinearLayout mLayoutPhotoLayout;
    @Bind(R.id.get_car_user_info_layout) LinearLayout mLayoutGetCarUserInfo;
    @Bind(R.id.get_car_info) LinearLayout mLayoutGetCarInfo;
    @Bind(R.id.get_car_user_layout) RelativeLayout mLayoutGetCarUser;
    @Bind(R.id.serve_layout) LinearLayout mLayoutServeLayout;
    @Bind(R.id.pay_status_layout) LinearLayout mLayoutPayStatusLayout;
    @Bind(R.id.cancel_btn) PaperButton mPbCancelBtn;
    @Bind(R.id.call_service) PaperButton mPbCallService;
    @Bind(R.id.get_car_call_service) PaperButton mPbGetCarCallService;
    @Bind(R.id.take_car) PaperButton mPbTakeCar;
    @Bind(R.id.pick_car_now_btn) PaperButton mPbPickCarNowBtn;
    @Bind(R.id.park_scrollview) ScrollView mSvParkScrollview;
    @Bind(R.id.allot_park_user_layout) RelativeLayout mRlAllotParkLayout;
    @Bind(R.id.pay_status) TextView mTvPayStatus;
    @Bind(R.id.toolbar_layout) LinearLayout mTbToolbarLayout;
    @Bind(R.id.phone_layout) LinearLayout phoneLayout;
    @Bind(R.id.car_region_layout) FrameLayout carRegionLayout;
    @Bind(R.id.park_detail_grid) GridView detailInfoGrid;
    @Bind(R.id.park_detail_background) LinearLayout mLayoutParkDetailBackground;
    @Bind(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.place_holder_view) View placeHolderView;

    /**
     * Set only by createDatePicker. hideDatePicker dereferences it, so it must not run before
     * showDatePicker has created the picker.
     */
    private ParkDatePickFragment datePicker;

    /**
     * currentDate starts as today in onCreate, changes when a date is picked, and seeds the date
     * and time pickers. appointmentDate is the date being edited for the pickup time and is later
     * written into requests and into the result intent.
     */
    private DateTime currentDate, appointmentDate;
    /**
     * The order on display, replaced on each successful load. Most methods read
     * orderResult.orderDetail without a null check; loadOrder calls refreshViews only after
     * confirming orderDetail is present.
     */
    private ResultModel orderResult;

    /**
     * Rows of the detail grid from buildInfoItems. updateParkTime edits a row in place and then
     * notifies infoAdapter, so the list and the adapter must stay the pair created together in
     * refreshViews.
     */
    private ArrayList<ParkDetailInfo> infoItems;
    private ParkDetailAdapter infoAdapter;
    /**
     * The time fragment added by showTimePicker. createDatePicker's date listener and
     * showTimeSelect's time listener write their choices into it, so they need showTimePicker to
     * have run first.
     */
    private ParkOrderTimeFragment timeFragment;
    /**
     * Time of day chosen in the time picker. It is joined to appointmentDate with a space to build
     * request times, the grid text and the result extra.
     */
    private String selectedTime = "";

    /**
     * Read from the launch intent in onCreate and used by onRefreshEvent. onRefresh rereads the
     * number from the intent instead of using this field.
     */
    private String orderNumber = "";

    /**
     * Flags saying which overlay is open. Each show method sets its own flag and each hide method
     * clears it, and onBackPressed checks them in order so back closes the top overlay before
     * leaving.
     */
    private boolean timeSelectShowing = false;
    private boolean datePickerShowing = false;
    private boolean photoShowing = false;
    /**
     * Once onClick sets this, a time chosen in ParkOrderTimeFragment goes to updateTakeCarTime
     * rather than updateParkTime. Nothing in this class clears it.
     */
    private boolean takeCarTimeMode = false;
    /**
     * Set after a time change succeeds. It makes back() return result 9 with the new time instead
     * of 10 or 100.
     */
    private boolean timeEdited = false;
    /**
     * Set when PickCarActivity returns 100, so back() will not overwrite result 100 with 10 unless
     * a time was also edited.
     */
    private boolean pickCarDone = false;

    /**
     * Front photo first, dashboard photo second, matching the page indexes 0 and 1 that the two
     * photo click handlers pass to showPhoto.
     */
    private ArrayList<String> photoUrls;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epark_order_detail_layout);
        ButterKnife.bind(this);
        setupToolbar();
        // Clears the title and makes the action bar transparent. showTimePicker gives it a solid
        // colour while the picker is open, and hideTimeFragment restores this state.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        }
        // Everything below, including reading the order number and showing the loading screen,
        // runs only when the layout contains top_place_holder_view.
        View holderView = findViewById(R.id.top_place_holder_view);
        if (holderView != null) {
            // On Lollipop and later the status bar is transparent and the layout draws under it.
            // The top placeholder stays visible to reserve that space, while placeHolderView is
            // only made invisible, so it still keeps its space. Older versions collapse both.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

                holderView.setVisibility(View.VISIBLE);
                placeHolderView.setVisibility(View.INVISIBLE);
            } else {
                holderView.setVisibility(View.GONE);
                placeHolderView.setVisibility(View.GONE);
            }

            // Today's date, normalised through DateUtils.formatDate so it has no time part. It is
            // the starting value for the date picker and the time selector.
            currentDate = new DateTime(DateUtils.formatDate(new Date()));
            // The launch intent must carry an Integer "tag" extra, because casting it to int
            // unboxes it. Tag 1 means a full ResultModel came in "data" and the number is taken
            // from it. Any other value means the number itself came as a String in "park".
            int type = (int) getIntent().getSerializableExtra("tag");
            if (type == 1) {
                orderResult = (ResultModel) getIntent().getSerializableExtra("data");
                orderNumber = orderResult.orderDetail.orderNumber;
            } else {
                orderNumber = (String) getIntent().getSerializableExtra("park");
            }
            // Shows the loading fragment under TAG in the parking colour. onCreate does not call
            // loadOrder itself; requests come from onRefresh, onRefreshEvent with TAG, or
            // onActivityResult.
            showLoadingFragment(R.id.loading_container, TAG, ContextCompat.getColor(this, R.color.parking_normal));
            swipeRefreshLayout.setOnRefreshListener(this);
            // The phone section is hidden when no service number is stored. callService and
            // getCallService fall back to a fixed number in that case.
            if (AppPreferences.getTmcMobile(getApplicationContext()).equals("")) {
                phoneLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh shows the loading screen again and reads the order number from the
        // intent the same way onCreate does. It also resets orderResult to the intent's "data"
        // model for tag 1 until the new load replaces it.
        int type = (int) getIntent().getSerializableExtra("tag");
        showLoadingFragment(R.id.loading_container, TAG, ContextCompat.getColor(this, R.color.parking_normal));
        String number = "";
        if (type == 1) {
            orderResult = (ResultModel) getIntent().getSerializableExtra("data");
            number = orderResult.orderDetail.orderNumber;
        } else {
            number = (String) getIntent().getSerializableExtra("park");
        }
        loadOrder(number);
    }

    @Override
    public void onClick(View view) {
        // Only the pickup-time text is handled. refreshViews registers this listener on it only
        // for status 22 or 220 when the pickup time is not within the next 15 minutes.
        switch (view.getId()) {
            case R.id.get_car_time:
                // Scrolls to the top and makes the scroll view swallow every touch, so the page
                // cannot move under the picker. hideTimeFragment installs a listener that returns
                // false to allow scrolling again.
                mSvParkScrollview.scrollTo(0, 0);
                // Block scrolling while the time picker is shown
                mSvParkScrollview.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return true;
                    }
                });
                // Sets the mode first, so that the callback set up in showTimePicker sends the
                // chosen time as a pickup-time change.
                datePickerShowing = false;
                takeCarTimeMode = true;
                // With no pickup appointment, appointmentDate and selectedTime keep their previous
                // values, which is "" and null on the first open.
                if (!StringHelper.isEmpty(orderResult.orderDetail.takeCarAppointment)) {
                    appointmentDate = new DateTime(DateUtils.formatDate(
                            DateUtils.stringToDate(orderResult.orderDetail.takeCarAppointment)));
                    // Drops the first 10 characters and the last 3. For a value in the form
                    // yyyy-MM-dd HH:mm:ss (19 characters) this is substring(10, 16): the separator
                    // at index 10 through the minutes, without the seconds.
                    selectedTime = orderResult.orderDetail.takeCarAppointment.substring(10,
                            orderResult.orderDetail.takeCarAppointment.length() - 3);
                }
                showTimePicker();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Closes one overlay per press, in order: date picker, time selector, time fragment, photo
        // viewer. Only when none is open does back() set the result and finish.
        if (datePickerShowing) {
            hideDatePicker();
        } else if (timeSelectShowing) {
            hideTimeSelect();
        } else {
            // The time fragment is checked by tag and isAdded rather than by a flag, because
            // showTimePicker keeps no flag for it.
            Fragment fragment = getFragmentManager().findFragmentByTag("ParkOrderTimeFragment");
            if (fragment != null && fragment.isAdded()) {
                hideTimeFragment();
            } else if (photoShowing) {
                hidePhoto();
            } else {
                // When nothing is open, back leaves with the same result as the back control.
                back();
            }
        }
    }

    @BusReceiver
    public void onRefreshEvent(String tag) {
        // Bus events carrying other tags are ignored. The reload uses the number saved in
        // onCreate.
        if (TAG.equals(tag)) {
            loadOrder(orderNumber);
        }
    }

    private void loadOrder(String orderNumber) {
        // Stops the swipe spinner at once. Progress is then shown by the loading fragment, which
        // the success path hides and the error paths switch to an error state.
        swipeRefreshLayout.setRefreshing(false);
        OrderDetailRequest request = new OrderDetailRequest();
        request.orderNumber = orderNumber;
        // Captured before the request so both callbacks update the same loading fragment, even
        // after the request finishes.
        final LoadingFragment loadingFragment = getLoadingFragment();
        ParkApi.getOrderStatus(request)
                .b(new c<OrderDetailResponse>() {
                    @Override
                    public void call(OrderDetailResponse orderDetailResponse) {
                        onSuccess(orderDetailResponse);
                    }

                    public void onSuccess(OrderDetailResponse response) {
                        // A missing response, missing result or missing orderDetail all lead to
                        // the same code-0 error with an empty message. The views are filled only
                        // when orderDetail is present, because refreshViews reads it everywhere.
                        if (response == null || response.result == null || response.result.equals("")) {
                            loadingFragment.showError(0, "", false);
                        } else {
                            // Stored before refreshViews, which reads only this field. If the
                            // order has no detail it is still kept, and the error screen is shown.
                            orderResult = response.result;
                            if (orderResult.orderDetail != null) {
                                refreshViews();
                                hideLoadingFragment();
                            } else {
                                loadingFragment.showError(0, "", false);
                            }
                        }
                    }
                }, new c<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }

                    public void onError(Throwable throwable) {
                        // A RequestErrorThrowable shows its own message. Other throwables show
                        // the park_order_fail text.
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable requestError = (RequestErrorThrowable) throwable;
                            String message = StringHelper.isEmpty(requestError.getMessage()) ? getString(R.string.park_order_fail) :
                                    requestError.getMessage();
                            // The loading fragment may be missing, so the error is only shown when
                            // it exists. In the RequestErrorThrowable branch the server's error
                            // code is passed through.
                            if (loadingFragment != null) {
                                loadingFragment.showError(requestError.getErrorCode(), message, false);
                            }
                        } else if (loadingFragment != null) {
                            loadingFragment.showError(0, getString(R.string.park_order_fail), false);
                        }
                    }
                });
    }

    public void refreshViews() {
        // The photo area needs both photos. If orderService is missing or either URL is blank, a
        // background replaces them and both image views are hidden. isBlank also treats the
        // literal text "null" as blank.
        if (orderResult.orderService == null || isBlank(orderResult.orderService.carFrontPhoto) || isBlank
                (orderResult.orderService.carDashboardPhoto)) {
            mLayoutParkDetailBackground.setVisibility(View.VISIBLE);
            mTvCarDashboardPhoto.setVisibility(View.GONE);
            mTvCarFrontPhoto.setVisibility(View.GONE);
        } else {
            mLayoutParkDetailBackground.setVisibility(View.GONE);
            mLayoutPhotoLayout.setVisibility(View.VISIBLE);
            // A new list is built on every refresh, but it reaches the viewer only when the viewer
            // is first created below.
            photoUrls = new ArrayList<>();
            photoUrls.add(orderResult.orderService.carFrontPhoto);
            photoUrls.add(orderResult.orderService.carDashboardPhoto);
            // The viewer fragment is added once, hidden, under the "ParkPicFragment" tag. A later
            // refresh with other URLs leaves the first fragment and its URLs in place. showPhoto
            // and hidePhoto look it up by the same tag.
            if (getFragmentManager().findFragmentByTag("ParkPicFragment") == null) {
                ParkPicFragment fragment = new ParkPicFragment();
                fragment.setPicUrls(photoUrls);
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(R.animator.slide_in_bottom, 0)
                        .add(R.id.park_loading_fragment, fragment, "ParkPicFragment")
                        .hide(fragment)
                        .commitAllowingStateLoss();
            }
            // Each image is drawn from its URL, with park_icon shown while loading and on failure.
            // Both checks pass here because the branch already requires both URLs.
            if (!isBlank(orderResult.orderService.carFrontPhoto)) {
                Picasso.with(this).load(orderResult.orderService.carFrontPhoto)
                        .placeholder(R.drawable.park_icon)
                        .error(R.drawable.park_icon)
                        .into(mTvCarFrontPhoto);
            }
            if (!isBlank(orderResult.orderService.carDashboardPhoto)) {
                Picasso.with(this).load(orderResult.orderService.carDashboardPhoto)
                        .placeholder(R.drawable.park_icon)
                        .error(R.drawable.park_icon)
                        .into(mTvCarDashboardPhoto);
            }
        }
        // The grid is rebuilt from scratch each time: new rows and a new adapter. The infoItems
        // and infoAdapter fields are replaced together.
        infoItems = buildInfoItems();
        infoAdapter = new ParkDetailAdapter(getApplicationContext());
        // Detail options are turned on only for status 120 or 12 while the parking appointment is
        // not within the next 15 minutes. A past appointment also counts as not soon, so it turns
        // them on as well.
        if (orderResult.orderDetail.statusCode == 120 || orderResult.orderDetail.statusCode == 12) {
            if (!isAppointmentSoon(orderResult.orderDetail.parkedAppointment)) {
                infoAdapter.setDetailOptions(true, this);
            } else {
                infoAdapter.setDetailOptions(false, this);
            }
        } else {
            infoAdapter.setDetailOptions(false, this);
        }

        infoAdapter.addAll(infoItems);
        detailInfoGrid.setAdapter(infoAdapter);
        // The grid is disabled, so its items do not react as list selections. Any interaction must
        // come from what setDetailOptions gives the adapter along with this activity.
        detailInfoGrid.setEnabled(false);
        // The pickup time can be edited for status 22 or 220 unless it falls within the next 15
        // minutes. Editable means a click listener plus an edit icon; otherwise both are removed.
        if (orderResult.orderDetail.statusCode == 22 || orderResult.orderDetail.statusCode == 220) {
            if (!isAppointmentSoon(orderResult.orderDetail.takeCarAppointment)) {
                mTvGetCarTime.setOnClickListener(this);
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.park_time_edit);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set here
                // to its minimum size. Without bounds the icon would not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvGetCarTime.setCompoundDrawables(null, null, drawable, null);
            } else {
                mTvGetCarTime.setOnClickListener(null);
                mTvGetCarTime.setCompoundDrawables(null, null, null, null);
            }
        } else {
            mTvGetCarTime.setOnClickListener(null);
            mTvGetCarTime.setCompoundDrawables(null, null, null, null);
        }

        // The two staff photos are cropped to a circle by CircleTransform and show
        // user_personal_info as placeholder and on error. When a URL is blank the image view keeps
        // what it had before.
        if (orderResult.orderService != null && !isBlank(orderResult.orderService.pickMemberPhoto)) {
            Picasso.with(this).load(orderResult.orderService.pickMemberPhoto)
                    .transform(new CircleTransform())
                    .placeholder(R.drawable.user_personal_info)
                    .error(R.drawable.user_personal_info)
                    .into(mTvParkUserPhoto);
        }
        if (orderResult.orderService != null && !isBlank(orderResult.orderService.returnMemberPhoto)) {
            Picasso.with(this).load(orderResult.orderService.returnMemberPhoto)
                    .transform(new CircleTransform())
                    .placeholder(R.drawable.user_personal_info)
                    .error(R.drawable.user_personal_info)
                    .into(mTvGetCarUserPhoto);
        }
        // Names, phones and service start time are written only when orderService exists.
        // Otherwise these views keep their earlier text.
        if (orderResult.orderService != null) {
            mTvParkUserName.setText(orderResult.orderService.pickMemberName);
            mTvParkUserPhone.setText(orderResult.orderService.pickMemberMobile);
            mTvGetCarUserName.setText(orderResult.orderService.returnMemberName);
            mTvGetCarUserPhone.setText(orderResult.orderService.returnMemberMobile);
            mTvServeStartTime.setText(formatDateTime(orderResult.orderService.chargeStart));
        }
        // Each meeting-place line is shown only when its place text is not blank, and is hidden
        // again on a later refresh that has none.
        if (orderResult.orderService != null && !isBlank(orderResult.orderService.parkedAppointmentPlace)) {
            mTvParkUserAddress.setVisibility(View.VISIBLE);
            mTvParkUserAddress.setText(orderResult.orderService.parkedAppointmentPlace);
        } else {
            mTvParkUserAddress.setVisibility(View.GONE);
        }
        if (orderResult.orderService != null && !isBlank(orderResult.orderService.takeCarAppointPlace)) {
            mTvGetCarUserAddress.setVisibility(View.VISIBLE);
            mTvGetCarUserAddress.setText(orderResult.orderService.takeCarAppointPlace);
        } else {
            mTvGetCarUserAddress.setVisibility(View.GONE);
        }
        // formatDateTime cuts the pickup appointment to minutes. A blank value becomes "".
        mTvGetCarTerminal.setText(orderResult.orderDetail.takeCarTerminal);
        mTvGetCarTime.setText(formatDateTime(orderResult.orderDetail.takeCarAppointment));
        // The font is loaded from assets on every refresh and used only for the service cost.
        Typeface mRobotoBoldFont = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");

        // With no charge end, the finish row shows the time since charging began and gets the
        // park_time title. With a charge end, it shows the end time and mLayoutParkServeLayout
        // shows the start-to-end duration and the fee. updateViewsByStatus runs after this and
        // overrides that layout's visibility for the statuses it handles.
        if (orderResult.orderService == null || isBlank(orderResult.orderService.chargeEnd)) {
            Log.e("222222", "222222");
            mLayoutParkServeLayout.setVisibility(View.GONE);
            mTvServeFinishTime.setText(formatDuration(false));
            mTvServeFinishTitle.setText(getString(R.string.park_time));
        } else {
            Log.e("1111111", "11111111");
            Log.e("true===", "" + formatDuration(true));
            Log.e("false===", "" + formatDuration(true));
            mLayoutParkServeLayout.setVisibility(View.VISIBLE);
            mTvParkTime.setText(formatDuration(true));
            mTvServeFinishTime.setText(formatDateTime(orderResult.orderService.chargeEnd));
            // A fee with a fractional part is cut to two decimals and shown with the float price
            // style. Otherwise it is cast to int, so 35.0 is shown as 35.
            if (StringHelper.hasFraction(orderResult.orderService.serviceFee)) {
                mTvServeCost.setText(StringHelper.buildPriceSpannableFloat(this,
                        StringHelper.truncateToTwoDecimals(orderResult.orderService.serviceFee)));
            } else {
                mTvServeCost.setText(StringHelper.buildPriceSpannable(this, (int) orderResult.orderService.serviceFee));
            }
            mTvServeCost.setTypeface(mRobotoBoldFont);
        }
        mTvUserPhone.setText(orderResult.orderDetail.mobile);
        mTvCostCenter.setText(orderResult.orderDetail.feeCostCenter);
        mTvOrderId.setText(orderResult.orderDetail.orderNumber);
        // For status 12 with the parking time, or 22 with the pickup time, within the next 15
        // minutes, the allot_park_user text replaces the server's status message.
        if ((orderResult.orderDetail.statusCode == 12 && isAppointmentSoon(orderResult.orderDetail.parkedAppointment)) ||
                (orderResult.orderDetail.statusCode == 22 && isAppointmentSoon
                        (orderResult.orderDetail.takeCarAppointment))) {
            mTvOrderStatus.setText(getString(R.string.allot_park_user));
        } else {
            mTvOrderStatus.setText(orderResult.orderDetail.statusMessage);
        }
        // The payment-status row appears only for status 31 and 32. Its text is set for every
        // status.
        if (orderResult.orderDetail.statusCode == 31 || orderResult.orderDetail.statusCode == 32) {
            mLayoutPayStatusLayout.setVisibility(View.VISIBLE);
        } else {
            mLayoutPayStatusLayout.setVisibility(View.GONE);
        }
        mTvPayStatus.setText(orderResult.orderDetail.withholdStatus);
        // Runs last, so its per-status visibility overrides anything set above. Statuses not in
        // its switch leave the views as set here or earlier.
        updateViewsByStatus(orderResult.orderDetail.statusCode);
    }

    /**
     * Returns true if the given string is null, empty or the literal "null".
     */
    public static boolean isBlank(String exper) {
        if (exper == null || "".equals(exper) || "null".equals(exper)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each case sets the visibility of a group of sections and buttons for one status code or a
     * group of codes. Not every case touches every view: case 12, for example, leaves the cancel
     * button and the call-driver text unchanged. The time checks read orderResult, which must be
     * set.
     */
    private void updateViewsByStatus(int statusCode) {
        switch (statusCode) {
            // Status 12 shows no staff or pickup sections. The hint appears only within the 15
            // minutes before the parking appointment. Once the appointment has passed, the hint is
            // hidden and the allot layout is shown instead.
            case 12:
                mLayoutParkUserInfo.setVisibility(View.GONE);
                mLayoutGetCarUserInfo.setVisibility(View.GONE);
                mLayoutGetCarInfo.setVisibility(View.GONE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.GONE);
                mPbTakeCar.setVisibility(View.GONE);
                if (isAppointmentSoon(orderResult.orderDetail.parkedAppointment)) {
                    mTvParkHint.setVisibility(View.VISIBLE);
                    mTvParkHint.setText(getString(R.string.park_order_detail_hint));
                } else {
                    mTvParkHint.setVisibility(View.GONE);
                }
                // isPast runs after the hint check, so a past appointment always ends with the
                // hint hidden, whatever isAppointmentSoon returned.
                if (isPast(orderResult.orderDetail.parkedAppointment)) {
                    mTvParkHint.setVisibility(View.GONE);
                    mRlAllotParkLayout.setVisibility(View.VISIBLE);
                }
                break;
            // Statuses 13 and 14 show the parking staff info and the call-driver text, and hide
            // cancel, pickup and hint views.
            case 13:
            case 14:
                mLayoutParkUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUserInfo.setVisibility(View.GONE);
                mLayoutGetCarInfo.setVisibility(View.GONE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.GONE);
                mPbTakeCar.setVisibility(View.GONE);
                mTvParkHint.setVisibility(View.GONE);
                mRlAllotParkLayout.setVisibility(View.GONE);
                mPbCancelBtn.setVisibility(View.GONE);
                mTvCallParkDriver.setVisibility(View.VISIBLE);
                break;
            // Status 22 shows parking staff, pickup info and the service section. The pick-up-now
            // button and the pickup-staff area depend on the pickup appointment and on the
            // immediate-pickup flag.
            case 22:
                mLayoutParkUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUserInfo.setVisibility(View.GONE);
                mLayoutGetCarInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.VISIBLE);
                mPbTakeCar.setVisibility(View.GONE);
                mRlAllotParkLayout.setVisibility(View.GONE);
                mPbCancelBtn.setVisibility(View.GONE);
                mTvCallParkDriver.setVisibility(View.GONE);
                // Set after refreshViews may have shown this layout, so status 22 always hides the
                // duration and fee block.
                mLayoutParkServeLayout.setVisibility(View.GONE);
                // Pick-up-now is offered only when the pickup appointment is more than 15 minutes
                // away and pick-up-now has not already been used. For example, 20 minutes ahead
                // shows the button; 10 minutes ahead or any past time hides it.
                if (orderResult.orderService != null && !isNearOrPast(orderResult.orderDetail.takeCarAppointment)
                        && !orderResult.orderService.isUseTakeCarImmediately) {
                    mPbPickCarNowBtn.setVisibility(View.VISIBLE);
                } else {
                    mPbPickCarNowBtn.setVisibility(View.GONE);
                }

                // After an immediate pickup, the pickup-staff area waits 15 minutes past the
                // stored pickup time (isLongPast); until then the hint_1 text is shown.
                if (orderResult.orderService != null && orderResult.orderService.isUseTakeCarImmediately) {
                    mTvParkHint.setText(getString(R.string.park_order_detail_hint_1));
                    if (isLongPast(orderResult.orderDetail.takeCarAppointment)) {
                        mTvParkHint.setVisibility(View.GONE);
                        mLayoutGetCarUser.setVisibility(View.VISIBLE);
                    } else {
                        mTvParkHint.setVisibility(View.VISIBLE);
                        mLayoutGetCarUser.setVisibility(View.GONE);
                    }
                } else {
                    // For a booked pickup the hint is shown only within the 15 minutes before it,
                    // and is not hidden here otherwise. Once the time passes, the pickup-staff
                    // area replaces the hint.
                    if (isAppointmentSoon(orderResult.orderDetail.takeCarAppointment)) {
                        mTvParkHint.setVisibility(View.VISIBLE);
                        mTvParkHint.setText(getString(R.string.park_order_detail_hint));
                    }

                    if (isPast(orderResult.orderDetail.takeCarAppointment)) {
                        mTvParkHint.setVisibility(View.GONE);
                        mLayoutGetCarUser.setVisibility(View.VISIBLE);
                    } else {
                        mLayoutGetCarUser.setVisibility(View.GONE);
                    }
                }
                break;
            // Statuses 23 and 24 show both staff sections and the call-pickup-driver text, and
            // hide every action button.
            case 23:
            case 24:
                mLayoutParkUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.VISIBLE);
                mPbTakeCar.setVisibility(View.GONE);
                mTvParkHint.setVisibility(View.GONE);
                mRlAllotParkLayout.setVisibility(View.GONE);
                mPbCancelBtn.setVisibility(View.GONE);
                mTvCallParkDriver.setVisibility(View.GONE);
                mLayoutParkServeLayout.setVisibility(View.GONE);
                mPbPickCarNowBtn.setVisibility(View.GONE);
                mTvCallGetDiver.setVisibility(View.VISIBLE);
                break;
            // Statuses 25, 31 and 32 show the complete record including the duration and fee
            // block, with the finish title switched to serve_finish_time.
            case 25:
            case 31:
            case 32:
                mTvServeFinishTitle.setText(getString(R.string.serve_finish_time));
                mLayoutParkUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.VISIBLE);
                mPbTakeCar.setVisibility(View.GONE);
                mTvParkHint.setVisibility(View.GONE);
                mRlAllotParkLayout.setVisibility(View.GONE);
                mPbCancelBtn.setVisibility(View.GONE);
                mTvCallParkDriver.setVisibility(View.GONE);
                mLayoutParkServeLayout.setVisibility(View.VISIBLE);
                mPbPickCarNowBtn.setVisibility(View.GONE);
                mTvCallGetDiver.setVisibility(View.GONE);
                break;
            // Status 15 shows both the take-car and the pick-up-now buttons, along with the
            // parking staff and service sections.
            case 15:
                mLayoutParkUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUserInfo.setVisibility(View.GONE);
                mLayoutGetCarInfo.setVisibility(View.GONE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.VISIBLE);
                mPbTakeCar.setVisibility(View.VISIBLE);
                mPbPickCarNowBtn.setVisibility(View.VISIBLE);
                mTvParkHint.setVisibility(View.GONE);
                mRlAllotParkLayout.setVisibility(View.GONE);
                mPbCancelBtn.setVisibility(View.GONE);
                mTvCallParkDriver.setVisibility(View.GONE);
                mLayoutParkServeLayout.setVisibility(View.GONE);
                break;
            // Status 70 hides every section and button this method manages, except the call-driver
            // text, which it does not touch.
            case 70:
                mLayoutParkUserInfo.setVisibility(View.GONE);
                mLayoutGetCarUserInfo.setVisibility(View.GONE);
                mLayoutGetCarInfo.setVisibility(View.GONE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.GONE);
                mPbTakeCar.setVisibility(View.GONE);
                mTvParkHint.setVisibility(View.GONE);
                mRlAllotParkLayout.setVisibility(View.GONE);
                mPbCancelBtn.setVisibility(View.GONE);
                mLayoutParkServeLayout.setVisibility(View.GONE);
                mPbPickCarNowBtn.setVisibility(View.GONE);
                mTvCallGetDiver.setVisibility(View.GONE);
                break;
            // Status 100 shows both staff sections and the duration and fee block, with no action
            // buttons.
            case 100:
                mLayoutParkUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.VISIBLE);
                mPbTakeCar.setVisibility(View.GONE);
                mTvParkHint.setVisibility(View.GONE);
                mRlAllotParkLayout.setVisibility(View.GONE);
                mPbCancelBtn.setVisibility(View.GONE);
                mTvCallParkDriver.setVisibility(View.GONE);
                mLayoutParkServeLayout.setVisibility(View.VISIBLE);
                mPbPickCarNowBtn.setVisibility(View.GONE);
                mTvCallGetDiver.setVisibility(View.GONE);
                break;
            // Status 120 always starts with the hint visible, unlike status 12, which shows it
            // only in the last 15 minutes. A past appointment swaps it for the allot layout.
            case 120:
                mLayoutParkUserInfo.setVisibility(View.GONE);
                mLayoutGetCarUserInfo.setVisibility(View.GONE);
                mLayoutGetCarInfo.setVisibility(View.GONE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.GONE);
                mPbTakeCar.setVisibility(View.GONE);
                mTvParkHint.setVisibility(View.VISIBLE);
                mTvParkHint.setText(getString(R.string.park_order_detail_hint));
                if (isPast(orderResult.orderDetail.parkedAppointment)) {
                    mTvParkHint.setVisibility(View.GONE);
                    mRlAllotParkLayout.setVisibility(View.VISIBLE);
                }
                break;
            // Status 220 matches 22 for the pick-up-now button and the immediate-pickup branch.
            // For a booked pickup it keeps the hint visible until the time passes rather than only
            // in the last 15 minutes.
            case 220:
                mLayoutParkUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUserInfo.setVisibility(View.GONE);
                mLayoutGetCarInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.VISIBLE);
                mPbTakeCar.setVisibility(View.GONE);
                mTvParkHint.setVisibility(View.VISIBLE);
                mRlAllotParkLayout.setVisibility(View.GONE);
                mPbCancelBtn.setVisibility(View.GONE);
                mTvCallParkDriver.setVisibility(View.GONE);
                mLayoutParkServeLayout.setVisibility(View.GONE);
                if (orderResult.orderService != null && !isNearOrPast(orderResult.orderDetail.takeCarAppointment)
                        && !orderResult.orderService.isUseTakeCarImmediately) {
                    mPbPickCarNowBtn.setVisibility(View.VISIBLE);
                } else {
                    mPbPickCarNowBtn.setVisibility(View.GONE);
                }

                if (orderResult.orderService != null && orderResult.orderService.isUseTakeCarImmediately) {
                    mTvParkHint.setText(getString(R.string.park_order_detail_hint_1));
                    if (isLongPast(orderResult.orderDetail.takeCarAppointment)) {
                        mTvParkHint.setVisibility(View.GONE);
                        mLayoutGetCarUser.setVisibility(View.VISIBLE);
                    } else {
                        mTvParkHint.setVisibility(View.VISIBLE);
                        mLayoutGetCarUser.setVisibility(View.GONE);
                    }
                } else {
                    mTvParkHint.setText(getString(R.string.park_order_detail_hint));
                    if (isPast(orderResult.orderDetail.takeCarAppointment)) {
                        mTvParkHint.setVisibility(View.GONE);
                        mLayoutGetCarUser.setVisibility(View.VISIBLE);
                    } else {
                        mTvParkHint.setVisibility(View.VISIBLE);
                        mLayoutGetCarUser.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * True only when the appointment is strictly in the future and less than 15 minutes (900000
     * ms) away. An appointment 10 minutes ahead gives 600000, which is true; exactly now or any
     * past time gives a value not above 0, which is false.
     */
    private boolean isAppointmentSoon(String appointmentTime) {
        Long time = DateUtils.parseDate(appointmentTime).getTime();
        Long currentTime = System.currentTimeMillis();
        return time - currentTime < 1000 * 60 * 15 && time - currentTime > 0;
    }

    /**
     * True for any appointment earlier than the current instant.
     */
    private boolean isPast(String appointmentTime) {
        Long time = DateUtils.parseDate(appointmentTime).getTime();
        Long currentTime = System.currentTimeMillis();
        return time - currentTime < 0;
    }

    /**
     * True once more than 15 minutes have passed since the appointment. Twenty minutes ago: time +
     * 900000 - now = -300000, which is below zero, so true. Ten minutes ago gives +300000, which
     * is false.
     */
    private boolean isLongPast(String appointmentTime) {
        Long time = DateUtils.parseDate(appointmentTime).getTime();
        Long currentTime = System.currentTimeMillis();
        return time + 1000 * 60 * 15 - currentTime < 0;
    }

    /**
     * Unlike isAppointmentSoon there is no lower bound: every past time and every time less than
     * 15 minutes ahead returns true.
     */
    private boolean isNearOrPast(String appointmentTime) {
        Long time = DateUtils.parseDate(appointmentTime).getTime();
        Long currentTime = System.currentTimeMillis();
        return time - currentTime < 1000 * 60 * 15;
    }

    /**
     * Opens ParkOrderTimeFragment over the car region with a solid toolbar and status bar, and
     * pushes the region down by the toolbar's height. Nothing here sets a showing flag;
     * onBackPressed finds the fragment by its "ParkOrderTimeFragment" tag.
     */
    public void showTimePicker() {
        mTbToolbarLayout.setVisibility(View.VISIBLE);
        // The params object is read before the toolbar has been measured. The listener below
        // writes the real height into the same object later.
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) carRegionLayout.getLayoutParams();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.parking_normal)));
        }
        // The toolbar's height is 0 until layout has run, so it is read in a global-layout
        // callback. The callback removes itself so it runs only once for each call to
        // showTimePicker.
        mTbToolbarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mTbToolbarLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                layoutParams.topMargin = mTbToolbarLayout.getHeight();
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.parking_dark_bg));
        }
        carRegionLayout.setLayoutParams(layoutParams);
        // A new fragment is made on each call, starting from appointmentDate and selectedTime,
        // which onClick fills from the current pickup appointment.
        timeFragment = new ParkOrderTimeFragment();
        timeFragment.setMode(3);
        timeFragment.setSelection(appointmentDate, selectedTime);
        // On a choice, the picked date and time are stored before the request is built, because
        // both update methods read these fields. The non-cancelable progress dialog is passed on
        // so the request can report success or failure in it.
        timeFragment.setOnTimeSelectedListener(new ParkOrderTimeFragment.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(DateTime date, String time) {
                appointmentDate = date;
                selectedTime = time;
                final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
                progressDialog.setCancelable(false);
                progressDialog.setMessage(getString(R.string.submit));
                progressDialog.show(getFragmentManager(), "");
                // takeCarTimeMode is set when the pickup time is tapped, so the pickup-time
                // request is the branch that runs then.
                if (takeCarTimeMode) {
                    updateTakeCarTime(progressDialog);
                } else {
                    updateParkTime(progressDialog);
                }
            }
        });
        // The fragment is added with an enter animation and a separate pop-exit animation.
        // hideTimeFragment later removes it by the same tag.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_right, 0, 0, R.animator.slide_out_left)
                .add(R.id.car_region_layout, timeFragment, "ParkOrderTimeFragment")
                .commitAllowingStateLoss();
        getSupportActionBar().setTitle(getString(R.string.subTime));
    }

    /**
     * Undoes showTimePicker: transparent bars, hidden toolbar, scrolling allowed again, fragment
     * removed by tag. The title is set even when no fragment was found.
     */
    private void hideTimeFragment() {
        if (getSupportActionBar() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        }
        mTbToolbarLayout.setVisibility(View.GONE);
        Fragment fragment = getFragmentManager().findFragmentByTag("ParkOrderTimeFragment");
        // A listener that returns false lets touches reach the scroll view again, replacing the
        // blocking listener that onClick installed.
        mSvParkScrollview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_right)
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
        // Resets the title to a fixed literal rather than back to the empty title set in onCreate.
        getSupportActionBar().setTitle("泊车");
    }

    /**
     * Builds a new date picker each time, so every call adds another hidden ParkDatePickFragment
     * and the field points at the newest one. The picker starts at currentDate.
     */
    public void showDatePicker() {
        createDatePicker();
        datePicker.setInitialDate(currentDate, null);
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(datePicker)
                .commitAllowingStateLoss();
        datePickerShowing = true;
    }

    /**
     * Hides rather than removes the picker and resets its start date to currentDate, which
     * onDateSelected has already updated when a date was chosen.
     */
    public void hideDatePicker() {
        datePicker.setInitialDate(currentDate, null);
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_bottom)
                .hide(datePicker)
                .commitAllowingStateLoss();
        datePickerShowing = false;
    }

    /**
     * Both listeners close the picker. A date choice also updates currentDate and the open time
     * fragment, so a date must not be chosen unless showTimePicker has created timeFragment.
     */
    private void createDatePicker() {
        datePicker = new ParkDatePickFragment();
        datePicker.setDateSelectListener(new ParkDatePickFragment.DateSelectListener() {
            @Override
            public void onDateSelected(DateTime all, DateTime today) {
                currentDate = all;
                timeFragment.setSelectedDate(all);
                hideDatePicker();
            }
        });
        datePicker.setDismissListener(new ParkDatePickFragment.DismissListener() {
            @Override
            public void onDismiss() {
                hideDatePicker();
            }
        });
        // The picker is added hidden; showDatePicker then shows it in its own transaction so the
        // slide-in animation plays.
        getFragmentManager().beginTransaction()
                .add(R.id.park_date_picker_layout, datePicker, "DatePickerFragment")
                .hide(datePicker)
                .commitAllowingStateLoss();
    }

    /**
     * Each row pairs a label literal in region with its value in plateNumber. Airport, terminal,
     * plate number and parking appointment are always included. Flight number, pickup code and
     * remark are included only when not empty, so the row count ranges from four to seven.
     */
    public ArrayList<ParkDetailInfo> buildInfoItems() {
        ArrayList<ParkDetailInfo> infoItems = new ArrayList<>();

        ParkDetailInfo airport = new ParkDetailInfo();
        airport.region = "代泊机场";
        airport.plateNumber = orderResult.orderDetail.parkedAirport;
        infoItems.add(airport);

        ParkDetailInfo parkTerminal = new ParkDetailInfo();
        parkTerminal.region = "代泊航站楼";
        parkTerminal.plateNumber = orderResult.orderDetail.parkedTerminal;
        infoItems.add(parkTerminal);

        // The flight row is left out when the outbound flight number is empty, which shifts the
        // rows that follow in the grid.
        if (!StringHelper.isEmpty(orderResult.orderDetail.goFlightNumber)) {
            ParkDetailInfo flightNumber = new ParkDetailInfo();
            flightNumber.region = "航班号";
            flightNumber.plateNumber = orderResult.orderDetail.goFlightNumber;
            infoItems.add(flightNumber);
        }

        ParkDetailInfo carNumber = new ParkDetailInfo();
        carNumber.region = "车牌号";
        carNumber.plateNumber = orderResult.orderDetail.carNumber;
        infoItems.add(carNumber);

        // updateParkTime finds this row by comparing its region with this exact literal, so the
        // two strings must stay identical.
        ParkDetailInfo parkTime = new ParkDetailInfo();
        parkTime.region = "预约泊车时间";
        parkTime.plateNumber = orderResult.orderDetail.parkedAppointment;
        infoItems.add(parkTime);

        // The pickup code comes from orderService, so the row also needs orderService to be
        // present.
        if (orderResult.orderService != null && !StringHelper.isEmpty(orderResult.orderService.fetchCarCode)) {
            ParkDetailInfo returnCode = new ParkDetailInfo();
            returnCode.region = "取车密码";
            returnCode.plateNumber = orderResult.orderService.fetchCarCode;
            infoItems.add(returnCode);
        }

        if (!StringHelper.isEmpty(orderResult.orderDetail.remark)) {
            ParkDetailInfo remark = new ParkDetailInfo();
            remark.region = "备注";
            remark.plateNumber = orderResult.orderDetail.remark;
            infoItems.add(remark);
        }
        return infoItems;
    }

    /**
     * Opens ParkTimeFragment for the current date. Tapping outside closes it; a chosen time goes
     * to the open ParkOrderTimeFragment and closes the selector.
     */
    public void showTimeSelect() {

        // This local variable hides the timeFragment field, which is why the listener below goes
        // through ParkOrderDetailActivity.this to reach the field.
        ParkTimeFragment timeFragment = new ParkTimeFragment();
        timeFragment.setSelectedDate(currentDate);
        timeFragment.setOutsideTouchListener(new ParkTimeFragment.OnOutsideTouchListener() {
            @Override
            public void onOutsideTouch() {
                hideTimeSelect();
            }
        });
        timeFragment.setTimeSelectedListener(new ParkTimeFragment.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(String time) {
                ParkOrderDetailActivity.this.timeFragment.setSelectedTime(time);
                hideTimeSelect();
            }
        });
        // The selector is added hidden in one transaction and shown in a second, so the show step
        // can use its own slide-in animation.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_top, 0, 0, R.animator.slide_out_top)
                .add(R.id.park_time_select_layout, timeFragment, "ParkTimeFragment")
                .hide(timeFragment)
                .commitAllowingStateLoss();
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(timeFragment)
                .commitAllowingStateLoss();
        timeSelectShowing = true;
    }

    /**
     * The selector is removed rather than hidden, so each showTimeSelect builds a fresh one. The
     * flag is cleared even when no fragment was found.
     */
    private void hideTimeSelect() {
        Fragment timeFragment = getFragmentManager().findFragmentByTag("ParkTimeFragment");
        if (timeFragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .remove(timeFragment)
                    .commitAllowingStateLoss();
        }
        timeSelectShowing = false;
    }

    /**
     * Sends the new parking appointment for this order. On success nothing changes until the user
     * dismisses the success dialog; then the grid row shows the new time and the time fragment
     * closes.
     */
    private void updateParkTime(final ProgressDialogFragment dialog) {
        ModifyBookingTimeRequest request = new ModifyBookingTimeRequest();
        request.orderNumber = orderResult.orderDetail.orderNumber;
        // Joins the DateTime's text form, a space, selectedTime and ":00", so the parking request
        // carries seconds. The pickup request in updateTakeCarTime has no seconds.
        request.appointmentTime = appointmentDate + " " + selectedTime + ":00";
        ParkApi.getParkRecord(request)
                .b(new c<MessageResponse>() {
                    @Override
                    public void call(MessageResponse messageResponse) {
                        onSuccess(messageResponse);
                    }

                    // The flag and the grid are updated only in the dismiss listener, so back()
                    // reports the edit only after the dialog has closed.
                    public void onSuccess(MessageResponse response) {
                        dialog.showSuccess(getString(R.string.login_tip_success));
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                timeEdited = true;
                                // Only the row whose label matches the literal from buildInfoItems
                                // changes. Its value is passed through formatDateTime, which keeps
                                // it to minutes.
                                for (ParkDetailInfo carPlate : infoItems) {
                                    if ("预约泊车时间".equals(carPlate.region)) {
                                        carPlate.plateNumber = formatDateTime(DateUtils.formatDate(DateUtils.toDate
                                                (appointmentDate)) + " " + selectedTime);
                                    }
                                }
                                infoAdapter.notifyDataSetChanged();
                                hideTimeFragment();
                            }
                        });
                    }
                }, new c<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }

                    public void onError(Throwable throwable) {
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable requestError = (RequestErrorThrowable) throwable;
                            String message = StringHelper.isEmpty(requestError.getMessage()) ? getString(R.string
                                    .park_order_fail) : requestError.getMessage();
                            dialog.showFailure(message);
                        }
                    }
                });
    }

    /**
     * Sends the new pickup time for this order. After the success dialog is dismissed, the
     * pickup-time text shows the new value and the time fragment closes. Every failure shows a
     * message in the same dialog.
     */
    private void updateTakeCarTime(final ProgressDialogFragment dialog) {
        ModifyPickTimeRequest request = new ModifyPickTimeRequest();
        request.orderNumber = orderResult.orderDetail.orderNumber;
        // Date text, a space and selectedTime, with no seconds added, unlike updateParkTime.
        request.pickTime = appointmentDate + " " + selectedTime;
        ParkApi.getValetInfo(request)
                .b(new c<ParkingTextResponse>() {
                    @Override
                    public void call(ParkingTextResponse parkingTextResponse) {
                        onSuccess(parkingTextResponse);
                    }

                    public void onSuccess(ParkingTextResponse response) {
                        dialog.showSuccess(getString(R.string.login_tip_success));
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                timeEdited = true;
                                // The pickup text is built from the same date format and
                                // selectedTime that back() puts into the "time" result extra.
                                mTvGetCarTime.setText(DateUtils.formatDate(DateUtils.toDate(appointmentDate)) + " " + selectedTime);
                                hideTimeFragment();
                            }
                        });
                    }
                }, new c<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }

                    public void onError(Throwable throwable) {
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable requestError = (RequestErrorThrowable) throwable;
                            String message = StringHelper.isEmpty(requestError.getMessage()) ? getString(R.string
                                    .park_order_fail) : requestError.getMessage();
                            dialog.showFailure(message);
                        } else {
                            dialog.showFailure(getString(R.string.park_order_fail));
                        }
                    }
                });
    }

    /**
     * Run only from the confirm dialog in cancelBtn. A response whose success flag is false shows
     * the cancel_order_failed message. A throwable that is not a RequestErrorThrowable shows an
     * empty failure message.
     */
    public void cancelOrder() {
        final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setMessage(getString(R.string.cancel_order_progress));
        progressDialog.show(getFragmentManager(), "");
        CancelOrderRequest2 request = new CancelOrderRequest2();
        request.orderNumber = orderResult.orderDetail.orderNumber;
        ParkApi.getStatusInfo(request)
                .b(new c<StringResponse>() {
                    @Override
                    public void call(StringResponse stringResponse) {
                        onSuccess(stringResponse);
                    }

                    public void onSuccess(StringResponse response) {
                        // On success the activity ends after the dialog is dismissed, with result
                        // 100 from finishWithResult.
                        if (response.success) {
                            progressDialog.showSuccess(getString(R.string.cancel_order_success));
                            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    mPbCancelBtn.setVisibility(View.GONE);
                                    mPbTakeCar.setVisibility(View.GONE);
                                    finishWithResult();
                                    mTvOrderStatus.setText(getString(R.string.already_cancel));
                                }
                            });
                        } else {
                            progressDialog.showFailure(getString(R.string.cancel_order_failed));
                        }
                    }
                }, new c<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }

                    public void onError(Throwable throwable) {
                        String message = "";
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable requestError = (RequestErrorThrowable) throwable;
                            message = StringHelper.isEmpty(requestError.getMessage()) ? getString(R.string
                                    .cancel_order_failed) : requestError.getMessage();
                        }
                        progressDialog.showFailure(message);
                    }
                });
    }

    /**
     * Brings up the photo viewer created in refreshViews at page 0 (front) or 1 (dashboard). The
     * viewer must already exist; it is created only when both photo URLs are present, which is
     * also when the photo views are visible.
     */
    private void showPhoto(int index) {
        ParkPicFragment fragment = (ParkPicFragment) getFragmentManager().findFragmentByTag("ParkPicFragment");
        fragment.selectPage(index);
        fragment.setSourceActivity(TAG);
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(fragment)
                .commitAllowingStateLoss();
        photoShowing = true;
    }

    /**
     * Hides rather than removes the viewer, so showPhoto can show it again. The flag is cleared
     * only when the viewer was found.
     */
    public void hidePhoto() {
        Fragment fragment = getFragmentManager().findFragmentByTag("ParkPicFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .hide(fragment)
                    .commitAllowingStateLoss();
            photoShowing = false;
        }
    }

    /**
     * Sets the result before finishing. An edited time gives 9 with a "time" extra. Otherwise the
     * result is 10, unless a pickup already set 100. setResult keeps the last value, so 9 still
     * replaces 100.
     */
    @OnClick(R.id.back)
    public void back() {
        // The extra is built the same way as the pickup text in updateTakeCarTime: date text, a
        // space, selectedTime.
        if (timeEdited) {
            Intent intent = new Intent();
            intent.putExtra("time", DateUtils.formatDate(DateUtils.toDate(appointmentDate)) + " " + selectedTime);
            setResult(9, intent);
        } else if (!pickCarDone) {
            // Otherwise result 10 is set, unless result 100 was already set after a pickup.
            setResult(10);
        }
        finish();
    }

    /**
     * Opens the dialer with the parking staff's number, which needs orderService. The call-driver
     * text is shown only for statuses 13 and 14.
     */
    @OnClick(R.id.call_park_driver)
    public void callParkDriver() {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderResult.orderService.pickMemberMobile));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @OnClick(R.id.call_get_diver)
    public void callGetDriver() {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderResult.orderService.returnMemberMobile));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Cancelling needs a confirmation; only onConfirm starts cancelOrder.
     */
    @OnClick(R.id.cancel_btn)
    public void cancelBtn() {
        MessageDialogFragment messageDialog = new MessageDialogFragment();
        messageDialog.setMessage(getString(R.string.cancel_order_confirm_text));
        messageDialog.setListener(new MessageDialogFragment.ConfirmListener() {
            @Override
            public void onConfirm() {
                cancelOrder();
            }
        });
        messageDialog.show(getFragmentManager(), "");
    }

    /**
     * Starts the pickup screen with request code 1, passing flight, airport, order number and
     * terminal. onActivityResult watches for that code.
     */
    @OnClick(R.id.take_car)
    public void takeCar() {
        Intent intent = new Intent(this, PickCarActivity.class);
        intent.putExtra("fltNum", orderResult.orderDetail.goFlightNumber);
        intent.putExtra("pickAirport", orderResult.orderDetail.parkedAirport);
        intent.putExtra("orderNumber", orderResult.orderDetail.orderNumber);
        intent.putExtra("terminalName", orderResult.orderDetail.parkedTerminal);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 100 from request 1 counts. It reloads the order, marks the pickup as done
        // and sets result 100 at once, so leaving afterwards still reports it.
        if (requestCode == 1 && resultCode == 100) {
            loadOrder(orderResult.orderDetail.orderNumber);
            pickCarDone = true;
            setResult(100);
        }
    }

    /**
     * Both photo handlers require both URLs before opening the viewer, and open it on their own
     * page index.
     */
    @OnClick(R.id.car_front_photo)
    public void carFrontPhoto() {
        if (orderResult.orderService.carFrontPhoto != "" && orderResult.orderService.carDashboardPhoto != "") {
            showPhoto(0);
        }

    }

    @OnClick(R.id.car_dashboard_photo)
    public void carDashboardPhoto() {
        if (orderResult.orderService.carFrontPhoto != "" && orderResult.orderService.carDashboardPhoto != "") {
            showPhoto(1);
        }
    }

    /**
     * Dials the stored service number, or a fixed number when none is stored. getCallService below
     * does the same for the pickup section's button.
     */
    @OnClick(R.id.call_service)
    public void callService() {
        Intent intent;
        if (StringHelper.isEmpty(AppPreferences.getTmcMobile(getApplicationContext()))) {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
        } else {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + AppPreferences.getTmcMobile(getApplicationContext())));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @OnClick(R.id.get_car_call_service)
    public void getCallService() {
        Intent intent;
        if (StringHelper.isEmpty(AppPreferences.getTmcMobile(getApplicationContext()))) {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
        } else {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + AppPreferences.getTmcMobile(getApplicationContext())));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @OnClick(R.id.pick_car_now_btn)
    public void pickCarNow() {
        confirmPickCarNow();
    }

    /**
     * Pick-up-now is confirmed first. The confirm dialog is closed before the progress dialog
     * opens, and that non-cancelable progress dialog is then passed to requestPickCar.
     */
    private void confirmPickCarNow() {
        DialogHelper.showConfirmDialog(this, "确认立即取车？", new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm(MaterialDialog dialog) {
                dialog.dismiss();
                final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
                progressDialog.setCancelable(false);
                progressDialog.setMessage(getString(R.string.submit));
                progressDialog.show(getFragmentManager(), "");
                requestPickCar(progressDialog);
            }
        }).show();
    }

    /**
     * Requests an immediate pickup for this order at the parking terminal. After the success
     * dialog is dismissed, ParkingActivity is started with NEW_TASK, and this screen is not
     * finished. A throwable that is not a RequestErrorThrowable shows an empty failure message.
     */
    private void requestPickCar(final ProgressDialogFragment dialog) {
        PickCarRequest request = new PickCarRequest();
        request.orderNumber = orderResult.orderDetail.orderNumber;
        request.terminal = orderResult.orderDetail.parkedTerminal;
        ParkApi.getRefundResult(request)
                .b(new c<TakeCarTimeResponse>() {
                    @Override
                    public void call(TakeCarTimeResponse takeCarTimeResponse) {
                        onSuccess(takeCarTimeResponse);
                    }

                    public void onSuccess(TakeCarTimeResponse response) {
                        dialog.showSuccess(getResources().getString(R.string.login_tip_success));
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                Intent mIntent = new Intent(ParkOrderDetailActivity.this, ParkingActivity.class);
                                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(mIntent);
                            }
                        });
                    }
                }, new c<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }

                    public void onError(Throwable throwable) {
                        String message = "";
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable requestError = (RequestErrorThrowable) throwable;
                            message = StringHelper.isEmpty(requestError.getMessage()) ? getString(R.string
                                    .submit_order_failed) : requestError.getMessage();
                        }
                        dialog.showFailure(message);
                    }
                });
    }

    /**
     * Cuts a date-time text to yyyy-MM-dd HH:mm. Blank input, including the text "null", becomes
     * "". Text that cannot be parsed is returned unchanged after its stack trace is printed.
     */
    private String formatDateTime(String preDate) {
        if (isBlank(preDate)) {
            preDate = "";
        } else {
            // DateFormat.parse(String) need not use the whole text, so trailing seconds are
            // ignored and formatting back drops them. A yyyy-MM-dd HH:mm:ss value becomes 16
            // characters.
            SimpleDateFormat preSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                Date date = preSdf.parse(preDate);
                preDate = preSdf.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return preDate;
    }

    /**
     * Returns elapsed charging time as text. With true it is charge end minus charge start; with
     * false it is now minus charge start. Missing orderService gives "".
     */
    private String formatDuration(boolean hasStartAndEnd) {
        String preDuration = "";
        if (orderResult.orderService == null) {
            preDuration = "";
        } else {
            long durationMs = 0; // 相差得毫秒数
            long currentTime = 0;

            // A parse failure leaves durationMs at 0, which gives the zero-hours, zero-minutes
            // text. A start time in the future makes durationMs negative and falls to the last
            // branch.
            SimpleDateFormat preSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            if (hasStartAndEnd) {
                try {
                    Date endDate = preSdf.parse(orderResult.orderService.chargeStart);
                    Date beginDate = preSdf.parse(orderResult.orderService.chargeEnd);
                    durationMs = beginDate.getTime() - endDate.getTime();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    currentTime = System.currentTimeMillis();
                    Date date = preSdf.parse(orderResult.orderService.chargeStart);
                    durationMs = currentTime - date.getTime();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Whole minutes, rounded toward zero.
            long durationMin = durationMs / (60 * 1000);

            // From 1440 minutes on, days and remaining hours are shown: 1500 gives 1 day and 1
            // hour. From 60 on, hours and minutes: 90 gives 1 and 30. Below 60 the hour count is a
            // fixed 0: 45 gives 0 and 45.
            if (durationMin >= 60 * 24) {
                preDuration = "" + (durationMin / (60 * 24)) + "天"
                        + (durationMin % (60 * 24) / 60) + "小时";
            } else if (durationMin >= 60) {
                preDuration = "" + (durationMin / 60) + "小时" + (durationMin % 60) + "分钟";
            } else {
                preDuration = "" + 0 + "小时" + durationMin + "分钟";
            }
        }
        return preDuration;
    }

    /**
     * Result 100 is what cancelOrder uses after a successful cancel.
     */
    private void finishWithResult() {
        setResult(100);
        finish();
    }

    /**
     * Confirms with the customer_service text, then dials the stored service number with no
     * fallback, unlike callService.
     */
    public void customer_service_click(View v) {
        DialogHelper.showConfirmDialog(this, getString(R.string.customer_service), new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm(MaterialDialog dialog) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + AppPreferences.getTmcMobile
                        (getApplicationContext())));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }).show();
    }
}
