/*
 * Shows one approval request with its order rows, passengers, current approvers and approval log,
 * and lets the user approve or reject it. The approval arrives either as a serialized "model"
 * intent extra or is fetched by id through ServiceApi. Either way it is stored in approvalDto,
 * which renderDetail, the status helpers and both submit paths all read. While the approval is
 * pending, a one-second timer triggers a reload on every 30th tick, and matching local push
 * broadcasts trigger a reload too. A successful approve or reject records a status code, which is
 * returned to the caller when Back is pressed.
 */
package com.quaritia.android.user.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.andexert.library.RippleView;
import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.account.ApprovalCustomer;
import com.quaritia.android.business.account.ApprovalDTO;
import com.quaritia.android.business.account.ApprovalInfoRequest;
import com.quaritia.android.business.account.ApprovalInfoResponse;
import com.quaritia.android.business.account.ApprovalLogging;
import com.quaritia.android.business.account.ApprovalUser;
import com.quaritia.android.business.account.ApproveApprovalRequest;
import com.quaritia.android.business.account.RejectApprovalRequest;
import com.quaritia.android.business.account.ResultResponse2;
import com.quaritia.android.business.account.ResultStringResponse;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.business.comm.YunBarPushModel;
import com.quaritia.android.business.flight.GetRejectReasonRequest2;
import com.quaritia.android.common.activity.SelectApprovalGroupActivity;
import com.quaritia.android.common.api.ServiceApi;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.flight.api.FlightApi;
import com.quaritia.android.fragment.LoadingFragment;
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.booking.ApprovalTimeFormatter;
import com.quaritia.android.user.model.ScheduleItemViewModel;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.adapter.TipSpinnerAdapter;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

public class ApprovalDetailActivity extends BaseActivity {

    /**
     * Also used as the tag of the loading fragment shown while the approval is fetched by id.
     */
    public static final String LOG_TAG = "ApprovalDetailActivity";

    @Bind(R.id.approval_info)
    LinearLayout mLayoutApprovalInfo;

    @Bind(R.id.policy_title_layout)
    LinearLayout mLayoutPolicyTitleLayout;

    @Bind(R.id.passenger_layout)
    LinearLayout mLayoutPassengerLayout;

    @Bind(R.id.approval_path_info)
    LinearLayout mLayoutApprovalPathInfo;

    @Bind(R.id.current_approval_person)
    TextView mTvCurrentApprovalPerson;

    @Bind(R.id.order_id)
    TextView mTvOrderId;

    @Bind(R.id.approval_user)
    TextView mTvApprovalUser;

    @Bind(R.id.apply_time)
    TextView mTvApplyTime;

    @Bind(R.id.approval_status)
    TextView mTvApprovalStatus;

    @Bind(R.id.approval_text)
    TextView mTvApprovalText;

    @Bind(R.id.approval_finish_date)
    TextView mTvApprovalFinishDate;

    @Bind(R.id.coach_type)
    TextView mTvCoachType;

    @Bind(R.id.current_approval_person_title)
    TextView mTvCurrentApprovalPersonTitle;

    @Bind(R.id.total_price_title)
    TextView mTvTotalPriceTitle;

    @Bind(R.id.remain_approval_time)
    TextView mTvRemainApprovalTime;

    @Bind(R.id.total_price)
    TextView mTvTotalPrice;

    @Bind(R.id.policy_text)
    TextView mTvPolicyText;

    @Bind(R.id.btn_layout)
    LinearLayout mLayoutBtnLayout;

    @Bind(R.id.reject_layot)
    RippleView mRejectLayout;

    @Bind(R.id.approval_layout)
    RippleView approvalLayout;

    @OnClick(R.id.approvey_btn)
    public void approval() {

        // Cleared here so the flag describes the action the user picked last; rejectBtn sets it to
        // true.
        isRejecting = false;

        showApproveDialog();
    }

    @OnClick(R.id.reject_btn)
    public void rejectBtn() {
        isRejecting = true;
        // A new dialog is built on each click, so its spinner reflects whatever rejectReasons
        // holds at that moment.
        createRejectDialog().show();
    }

    /**
     * Rebuilt from approvalDto on every renderDetail call; it formats the effective time,
     * remaining time, apply date and cost center text.
     */
    ApprovalTimeFormatter detailHelper;

    ScheduleItemViewModel scheduleItem;
    /**
     * The approval being shown. It is replaced on every reload, and renderDetail,
     * getApprovalUserNames, isCurrentUserApprover and both submit methods all read it.
     */
    ApprovalDTO approvalDto;
    /**
     * Set from the approve or reject dialog's text just before submitting, and also passed on by
     * openApprovalGroup.
     */
    String remark;
    /**
     * Holds the last spinner selection. It is never cleared, so a reason picked in an earlier
     * reject dialog still passes validateRejectReason.
     */
    String rejectReason;
    /**
     * Filled asynchronously by loadRejectReasons and stays unset if that request fails. Spinner
     * position p maps to index p - 1 of this list.
     */
    ArrayList<String> rejectReasons;

    /**
     * These point at the views of the most recently inflated passenger row, because each loop pass
     * overwrites them.
     */
    TextView passengerDepartmentView;
    TextView policyPersonView;
    TextView passengerNameView;
    TextView remarkEdit;

    /**
     * Starts at 1 and is post-incremented by each timer tick, so the messages carry what = 1, 2, 3
     * and so on.
     */
    int tickCount = 1;
    private Timer timer;

    /**
     * Read once from the "isUserApproval" intent extra (default false). It gates whether the
     * approve and reject buttons can appear.
     */
    boolean isUserApproval;
    boolean isRejecting = false;

    TimerTask timerTask;

    private UserInfoResponse currentUser;

    private LocalBroadcastManager broadcastManager;

    ScheduleChangeListener listener;
    private BroadcastReceiver pushReceiver;

    boolean rejectRetryPending = false;

    boolean reselectReasonRequired = false;

    /**
     * Returned as the "status" extra in onBackPressed. It stays 10 unless a submit succeeds, which
     * sets it to 1 for approve or 2 for reject.
     */
    int resultStatus = 10;

    /**
     * Stored through setListener; no method here calls it.
     */
    public interface ScheduleChangeListener {
        void onScheduleSelected(ScheduleItemViewModel item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approval_detail_layout);

        ButterKnife.bind(this);

        initToolbar();

        // Clears the title and makes the action bar background transparent, so the layout shows
        // through behind the toolbar.
        getSupportActionBar().setTitle("");

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));

        final View placeholderView = findViewById(R.id.place_holder_view);
        // Before Lollipop the status bar cannot be made transparent, so the placeholder is
        // removed. On Lollipop and later, content is laid out under a transparent status bar, and
        // the placeholder is kept INVISIBLE so it still reserves that space.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            placeholderView.setVisibility(View.GONE);
        } else {
            this.getWindow().setStatusBarColor(Color.TRANSPARENT);
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            placeholderView.setVisibility(View.INVISIBLE);
        }

        // Must be loaded before any render or countdown call, because getStatusText(3) and
        // updateCountdown both go through isCurrentUserApprover, which returns false when this is
        // null.
        currentUser = ResponseCache.getInstance().loadUserInfo(getApplicationContext());

        // Started early so the reason list is ready by the time the user opens the reject dialog.
        // The response arrives asynchronously.
        loadRejectReasons();

        isUserApproval = getIntent().getBooleanExtra("isUserApproval", false);

        // A serialized model is rendered immediately with no request. Otherwise a loading overlay
        // is shown and the approval is fetched by "approvalId", which defaults to 0 when absent.
        if (getIntent().getSerializableExtra("model") != null) {
            setApprovalItem((ApprovalDTO) getIntent().getSerializableExtra("model"));
            renderDetail();
            updateCountdown((ApprovalDTO) getIntent().getSerializableExtra("model"));
        } else {
            showLoading(R.id.loading_container, LOG_TAG, ContextCompat.getColor(this, R.color.blue));
            loadApproval(getIntent().getIntExtra("approvalId", 0));
        }

        registerPushReceiver();
    }

    @Override
    protected void onDestroy() {
        // Stops the tick thread so no more reload messages are posted after destruction.
        if (timer != null) {
            timer.cancel();
        }

        // Pairs with registerPushReceiver; broadcastManager is non-null only after registration
        // has run.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(pushReceiver);
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The caller receives result code 200 with this status: 10 if nothing was submitted
        // successfully, 1 after an approval, 2 after a rejection.
        intent.putExtra("status", resultStatus);
        ApprovalDetailActivity.this.setResult(200, intent);
        super.onBackPressed();
    }

    /**
     * Fetches the approval and then runs the same three steps as onCreate's model path: store,
     * render, update countdown. It is also the reload entry point for the timer handler and for
     * push messages.
     */
    public void loadApproval(final int approvalId) {
        ApprovalInfoRequest request = new ApprovalInfoRequest();
        request.approvalId = approvalId;
        request.shortLinkType = 9;

        ServiceApi.getApprovalInfo(request).
                subscribe(new Action1<ApprovalInfoResponse>() {
                    @Override
                    public void call(ApprovalInfoResponse approvalInfoResponse) {

                        // Each reload replaces approvalDto with a fresh object, so log entries
                        // appended earlier by addStatusLogs do not pile up across reloads.
                        ApprovalDetailActivity.this.setApprovalItem(approvalInfoResponse.approvalInfo);
                        ApprovalDetailActivity.this.renderDetail();

                        ApprovalDetailActivity.this.updateCountdown(approvalInfoResponse.approvalInfo);
                        hideLoading();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only request errors reach the loading fragment's error view. Any other
                        // throwable is ignored and leaves the overlay as it is.
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                            LoadingFragment loadingFragment = getLoadingFragment();
                            if (loadingFragment != null) {
                                loadingFragment.showError(error.getErrorCode(), error.getMessage(), false);
                            }
                        }
                    }
                });
    }

    private void loadRejectReasons() {

        GetRejectReasonRequest2 reasonRequest = new GetRejectReasonRequest2();

        FlightApi.fetchAirportCodes(reasonRequest)
                .subscribe(new Action1<ArrayList<String>>() {
                    @Override
                    public void call(ArrayList<String> reasons) {
                        ApprovalDetailActivity.this.rejectReasons = reasons;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // failures are ignored; the reasons stay unset
                    }
                });
    }

    public Dialog createRejectDialog() {

        // The remark view is kept in a field so the confirm callback can read its text when the
        // user confirms.
        View contentView = LayoutInflater.from(this).inflate(R.layout.approval_reject_dialog_layout, null, false);
        remarkEdit = (TextView) contentView.findViewById(R.id.remark_reason_edit);

        final Spinner rejectReasonSpinner = (Spinner) contentView.findViewById(R.id.spinner_reason);

        // The adapter is created with the spinner's prompt text, and the listener below treats
        // position 0 as that prompt entry.
        TipSpinnerAdapter adapter = new TipSpinnerAdapter(this,
                rejectReasonSpinner.getPrompt().toString());

        adapter.addAll(rejectReasons);

        rejectReasonSpinner.setAdapter(adapter);
        rejectReasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the prompt entry
                if (position != 0) {
                    // Skips the prompt row. For example, position 2 selects rejectReasons.get(1).
                    ApprovalDetailActivity.this.rejectReason = ApprovalDetailActivity.this.rejectReasons.get(position - 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        return DialogHelper.showCustomViewDialog(this, R.string.rejection_reason, contentView, new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm(MaterialDialog materialDialog) {

                // The dialog is dismissed only when submitReject returns true. A missing reason
                // leaves it open with a snackbar shown.
                ApprovalDetailActivity.this.remark = remarkEdit.getText().toString();
                if (ApprovalDetailActivity.this.submitReject())
                    materialDialog.dismiss();
            }
        });
    }

    /**
     * Takes the DTO from an existing view model, whereas setApprovalItem wraps a bare DTO in a new
     * one.
     */
    public void setScheduleItem(ScheduleItemViewModel item) {
        scheduleItem = item;
        approvalDto = item.flightApprovalItem;
    }

    public void setApprovalItem(ApprovalDTO approval) {
        ScheduleItemViewModel item = new ScheduleItemViewModel();
        item.flightApprovalItem = approval;
        scheduleItem = item;
        approvalDto = approval;
    }

    /**
     * Fills every section from approvalDto and does nothing when it is null. Callers must have set
     * approvalDto first, through setApprovalItem or setScheduleItem.
     */
    public void renderDetail() {
        if (approvalDto != null) {

            detailHelper = new ApprovalTimeFormatter(approvalDto, getApplicationContext());
            // The buttons show only when all three hold: status 0 or 3, an end time still in the
            // future, and isUserApproval set. For example, status 3 with the end time already past
            // hides them.
            if ((approvalDto.approvalStatus == 3 || approvalDto.approvalStatus == 0)
                    && getCurrentRemainingTime() > 0
                    && isUserApproval) {
                mLayoutBtnLayout.setVisibility(View.VISIBLE);
            } else {
                mLayoutBtnLayout.setVisibility(View.GONE);
            }

            Typeface bold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");

            if (StringHelper.isEmpty(approvalDto.approvalName)) {
                mTvApprovalUser.setText("");
            } else {
                mTvApprovalUser.setText(approvalDto.approvalName);
            }

            mTvApprovalFinishDate.setText(detailHelper.getEffectiveTime());

            // By operator precedence this reads "finish" OR (status not 0 AND not 3). A finished
            // approval or a non-pending status takes the first layout even when time remains.
            if (detailHelper.getRemainingTime().equals("finish")
                    || approvalDto.approvalStatus != 0  && approvalDto.approvalStatus != 3) {

                // In this layout the same views are relabelled. The countdown slot shows the
                // approver names, the approver slot shows the order total, the total slot shows
                // the policy result, and the separate policy row is hidden.
                mTvCoachType.setText(getString(R.string.current_approval_person));
                mTvRemainApprovalTime.setText(getApprovalUserNames());
                mTvRemainApprovalTime.setTextColor(getResources().getColor(R.color.gray_3));
                mTvCurrentApprovalPersonTitle.setText(getString(R.string.order_total));
                // Whole amounts are cast to int, so 1280.0 is shown as "1280". Amounts with a
                // fraction go through truncateToTwoDecimals first.
                if (StringHelper.hasFraction(approvalDto.orderAmount))
                    mTvCurrentApprovalPerson.setText(StringHelper.buildPriceSpannableString(getApplicationContext(), StringHelper.truncateToTwoDecimals(approvalDto.orderAmount) + ""));
                else
                    mTvCurrentApprovalPerson.setText(StringHelper.buildPriceSpannableString(getApplicationContext(), (int)approvalDto.orderAmount + ""));

                mTvCurrentApprovalPerson.setTextColor(getResources().getColor(R.color.red));
                mTvCurrentApprovalPerson.setTypeface(bold);
                mTvTotalPriceTitle.setText(getString(R.string.policy_violation));
                mTvTotalPrice.setText(approvalDto.isOutOfLine ? getString(R.string.violation) : getString(R.string.no_policy_violation));
                mLayoutPolicyTitleLayout.setVisibility(View.GONE);

            } else {

                // Pending layout: each view keeps its own label, and the remaining time is shown
                // in red and refreshed on each reload.
                mTvCoachType.setText(getString(R.string.approval_surplus_time));
                mTvCurrentApprovalPersonTitle.setText(getString(R.string.current_approval_person));
                mTvTotalPriceTitle.setText(getString(R.string.order_total));
                mLayoutPolicyTitleLayout.setVisibility(View.VISIBLE);
                mTvRemainApprovalTime.setText(detailHelper.getRemainingTime());
                mTvRemainApprovalTime.setTextColor(getResources().getColor(R.color.red));
                mTvCurrentApprovalPerson.setText(getApprovalUserNames());
                if (StringHelper.hasFraction(approvalDto.orderAmount))
                    mTvTotalPrice.setText(StringHelper.buildPriceSpannableFloat(getApplicationContext(), StringHelper.truncateToTwoDecimals(approvalDto.orderAmount)));
                else
                    mTvTotalPrice.setText(StringHelper.buildPriceSpannableString(getApplicationContext(), (int)approvalDto.orderAmount + ""));

                mTvTotalPrice.setTypeface(bold);
                mTvTotalPrice.setTextColor(getResources().getColor(R.color.red));
                mTvPolicyText.setText(approvalDto.isOutOfLine ? getString(R.string.violation) : getString(R.string.no_policy_violation));
            }

            mTvOrderId.setText(approvalDto.approvalID + "");
            mTvApplyTime.setText(detailHelper.getApprovalDate());
            mTvApprovalStatus.setText(getStatusText(approvalDto.approvalStatus));
            mTvApprovalText.setText(approvalDto.orderHead);
            // Old rows are cleared only when the new list is non-empty, so an empty order list
            // leaves any earlier rows in place.
            if (approvalDto.orderList.size() != 0) {
                mLayoutApprovalInfo.removeAllViews();

                for (int i = 0; i < approvalDto.orderList.size(); i++) {
                    View view = LayoutInflater.from(this).inflate(R.layout.approval_info_layout, null, false);
                    TextView goAndBack = (TextView) view.findViewById(R.id.go_and_back);
                    View line = view.findViewById(R.id.line);
                    // Exactly two orders are labelled as outbound and return. Any other count
                    // labels every row with orderHead, hides the separate header text, and hides
                    // the first row's divider line.
                    if (approvalDto.orderList.size() == 2) {
                        if (i == 0) {
                            goAndBack.setText(getString(R.string.depart_tip));

                        } else {
                            goAndBack.setText(getString(R.string.back_trip));
                        }

                    } else {
                        if (i == 0) {
                            line.setVisibility(View.GONE);
                        }
                        mTvApprovalText.setVisibility(View.GONE);
                        goAndBack.setText(approvalDto.orderHead);
                    }
                    // The tag carries the order id, which the click handler casts to String. It is
                    // opened in the order detail screen with request code 200 and isApproval set.
                    view.setTag(approvalDto.orderList.get(i));
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (approvalDto.orderList.size() != 0) {
                                String orderId = (String) v.getTag();
                                Intent orderDetail = new Intent();
                                orderDetail.putExtra("isApproval", true);
                                orderDetail.putExtra("orderId", orderId);
                                orderDetail.setClass(ApprovalDetailActivity.this, FlightOrderDetailActivity.class);
                                startActivityForResult(orderDetail, 200);
                            }
                        }
                    });
                    mLayoutApprovalInfo.addView(view);

                }
            }

            if (approvalDto.passengers.size() != 0) {
                mLayoutPassengerLayout.removeAllViews();
                // One row per passenger with name, department and formatted cost center text.
                for (ApprovalCustomer approvalCustomer : approvalDto.passengers) {
                    View view = LayoutInflater.from(this).inflate(R.layout.approval_detail_passenger_layout, null, false);
                    passengerDepartmentView = (TextView) view.findViewById(R.id.passenger);
                    passengerNameView = (TextView) view.findViewById(R.id.passenger_name);
                    policyPersonView = (TextView) view.findViewById(R.id.policy_person);

                    passengerNameView.setText(approvalCustomer.customerName);
                    passengerDepartmentView.setText(approvalCustomer.departmentName);
                    policyPersonView.setText(detailHelper.formatCostCenter(approvalCustomer));
                    mLayoutPassengerLayout.addView(view);

                }
            }

            // The check runs before addStatusLogs, so synthetic entries are added only when the
            // server already returned at least one log entry.
            if (approvalDto.approvalLogList.size() != 0) {

                // Appends the synthetic entries to approvalDto's own list before the rows are
                // built, so they render as the last steps of the path.
                addStatusLogs();

                mLayoutApprovalPathInfo.removeAllViews();
                for (int i = 0; i < approvalDto.approvalLogList.size(); i++) {

                    ApprovalLogging approvalLogging = approvalDto.approvalLogList.get(i);

                    View view = LayoutInflater.from(this).inflate(R.layout.approval_path_layout, null, false);

                    ImageView circleIcon = (ImageView) view.findViewById(R.id.circle_icon);
                    TextView dottedLine = (TextView) view.findViewById(R.id.dotted_line);
                    TextView approvalUserName = (TextView) view.findViewById(R.id.approval_user_name);
                    TextView approvalRemark = (TextView) view.findViewById(R.id.approval_remark);
                    TextView approvalStatus = (TextView) view.findViewById(R.id.approval_user_status);

                    // The last entry gets the finish icon and no dotted connector. Every earlier
                    // entry gets the start icon.
                    if (i == approvalDto.approvalLogList.size() - 1) {
                        circleIcon.setImageResource(R.drawable.ic_finish_red);
                        dottedLine.setVisibility(View.GONE);
                    } else {
                        circleIcon.setImageResource(R.drawable.ic_start_green);
                    }
                    // A fixed literal prefix followed by the remark. A null remark would be
                    // appended as the text "null".
                    approvalRemark.setText("备注：" + approvalLogging.remark);
                    approvalStatus.setText(getStatusText(approvalLogging.operationType));
                    // Operation types 2 and 4 are coloured red, and every other type green. The
                    // synthetic overtime entry uses 4, so it shows in red.
                    if (approvalLogging.operationType == 2 || approvalLogging.operationType == 4){
                        approvalStatus.setTextColor(getResources().getColor(R.color.red));
                    }else {
                        approvalStatus.setTextColor(getResources().getColor(R.color.green));
                    }
                    if (!StringHelper.isEmpty(approvalLogging.name)) {
                        // Entries whose name is exactly "System" show the approval_error string
                        // instead of the raw name.
                        if (approvalLogging.name.equals("System")) {
                            approvalUserName.setText(getString(R.string.approval_error));
                        } else {
                            approvalUserName.setText(approvalLogging.name);
                        }
                    } else {
                        approvalUserName.setText("");
                    }

                    mLayoutApprovalPathInfo.addView(view);
                }
            }

        }
    }

    /**
     * Status 0 always adds a pending entry named after the current approvers. Status 0 or 3 with
     * the end time passed also adds an overtime entry. When both apply, overtime is added second,
     * so it becomes the last row.
     */
    private void addStatusLogs() {
        //当前审批人
        if (approvalDto.approvalStatus == 0) {
            ApprovalLogging approvalLogging = new ApprovalLogging();
            approvalLogging.remark = "待审批";
            // Type 0 makes getStatusText show user_wait_approve for this row, and the colour check
            // paints it green.
            approvalLogging.operationType = 0;
            approvalLogging.name = getApprovalUserNames();
            approvalDto.approvalLogList.add(approvalLogging);
        }
        //审批过期
        if (approvalDto.approvalStatus == 0 || approvalDto.approvalStatus == 3) {
            if (getRemainingTime(approvalDto) <= 0) {
                ApprovalLogging approvalLogging = new ApprovalLogging();
                approvalLogging.remark = getString(R.string.approval_overtime);
                approvalLogging.operationType = 4;
                approvalLogging.name = getString(R.string.approval_overtime);
                approvalDto.approvalLogList.add(approvalLogging);
            }
        }
    }

    /**
     * Takes the text between the first "(" and the first ")" of effectiveTimeSpan as epoch
     * milliseconds and subtracts the current time. For example, "(90000)" at time 30000 gives
     * 60000, and a past end gives a negative value. Without a ")" the substring call throws;
     * non-numeric text makes parseLong throw.
     */
    private long getRemainingTime(ApprovalDTO approval) {
        long current = System.currentTimeMillis();
        String endTimeString = approval.effectiveTimeSpan.substring(approval.effectiveTimeSpan.indexOf("(") + 1, approval.effectiveTimeSpan.indexOf(")"));
        long endTime = Long.parseLong(endTimeString);
        long remainDate = endTime - current;
        return remainDate;
    }

    /**
     * Joins approver names with commas; "," is used from the second name on. For example,
     * approvers A, B, C give "A,B,C". No approvers, or only empty names, give the
     * no_approval_person string.
     */
    private String getApprovalUserNames() {
        String approvalUserName = "";
        String saperate = "";
        for (int i = 0; i < approvalDto.currentApprovalUser.size(); i++) {
            if (i != 0) {
                saperate = ",";
            }
            approvalUserName += saperate + approvalDto.currentApprovalUser.get(i).approvalName;
        }
        if (StringHelper.isEmpty(approvalUserName)) {
            approvalUserName = getString(R.string.no_approval_person);
        }
        return approvalUserName;
    }

    /**
     * Same computation as getRemainingTime, but it always reads the approvalDto field.
     */
    private long getCurrentRemainingTime() {
        long current = System.currentTimeMillis();
        String endTimeString = approvalDto.effectiveTimeSpan.substring(approvalDto.effectiveTimeSpan.indexOf("(") + 1, approvalDto.effectiveTimeSpan.indexOf(")"));
        long endTime = Long.parseLong(endTimeString);
        long remainDate = endTime - current;
        return remainDate;
    }

    /**
     * Returns true as soon as any current approver's ApprovalUID equals the cached user's uid. It
     * returns false when no approver matches, and false when no user is cached. getStatusText and
     * updateCountdown depend on this exact result, so inverting it changes both the status-3 label
     * and whether the countdown runs.
     */
    private boolean isCurrentUserApprover() {
        if (currentUser != null) {
            for (ApprovalUser approvalUser : approvalDto.currentApprovalUser) {
                if (approvalUser.ApprovalUID.equals(currentUser.uid)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Maps status codes 0 to 4 to labels and returns "" for any other code. Code 3 depends on the
     * viewer: current approvers see user_wait_approve and everyone else sees cast_approval. Log
     * operation types go through the same mapping.
     */
    private String getStatusText(int status) {

        String statusString = "";

        switch (status) {
            case 0:
                statusString = getString(R.string.user_wait_approve);
                break;
            case 1:
                statusString = getString(R.string.approval_through);
                break;
            case 2:
                statusString = getString(R.string.approval_reject);
                break;
            case 3:
                if (isCurrentUserApprover()) {
                    statusString = getString(R.string.user_wait_approve);
                } else {
                    statusString = getString(R.string.cast_approval);
                }
                break;
            case 4:
                statusString = getString(R.string.cancel_approval);
                break;

            default:
                break;
        }

        return statusString;
    }

    /**
     * Returns false without sending anything when no reason is selected. Otherwise it returns true
     * as soon as the request is sent, before the server replies. A cached user must exist, because
     * its uid is read directly.
     */
    private boolean submitReject() {
        if (validateRejectReason()) {
            final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.send_submit));
            progressDialog.show(getFragmentManager(), "");
            UserInfoResponse user = ResponseCache.getInstance().loadUserInfo(getApplicationContext());
            RejectApprovalRequest request = new RejectApprovalRequest();
            request.uid = user.uid;
            request.approvalId = approvalDto.approvalID;
            request.shortLinkType = 9;

            // The remark is appended after the reason with a comma. For example, reason "R" and
            // remark "note" give "R,note", and an empty remark sends just "R".
            if (remark != null && !remark.equals("")) {
                request.remark = rejectReason + "," + remark;
            } else {
                request.remark = rejectReason;
            }

            ServiceApi.rejectApproval(request)
                    .subscribe(new Action1<ResultResponse2>() {
                        @Override
                        public void call(ResultResponse2 resultResponse2) {
                            progressDialog.showSuccess(getString(R.string.reject_application));
                            // Hiding the buttons prevents a second submit; resultStatus 2 is
                            // reported to the caller on Back.
                            mLayoutBtnLayout.setVisibility(View.GONE);
                            resultStatus = 2;
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            String errorMessage = "";
                            int errorCode = 0;
                            // A throwable that is not a request error leaves errorCode at 0 and
                            // the message empty, so it falls through to showFailure with "".
                            if (throwable instanceof RequestErrorThrowable) {
                                RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                                errorMessage = error.getMessage();
                                errorCode = error.getErrorCode();

                                // show the server's message in a snackbar
                                DialogHelper.showSnackbar(ApprovalDetailActivity.this.getWindow().getDecorView()
                                        .findViewById(android.R.id.content), errorMessage);
                            }

                            // After confirmation this sets the flag and calls submitReject again
                            // with the same reason and remark. The progress dialog is dismissed
                            // immediately, because the dialog now waits on the user.
                            if (errorCode == 120006) {
                                DialogHelper.showConfirmDialog(ApprovalDetailActivity.this, errorMessage, new DialogHelper.DialogCallback() {
                                    @Override
                                    public void onConfirm(MaterialDialog materialDialog) {
                                        rejectRetryPending = true;

                                        submitReject();
                                    }
                                }).show();

                                progressDialog.dismissAllowingStateLoss();

                            } else if (errorCode == 120007) {

                                DialogHelper.showConfirmDialog(ApprovalDetailActivity.this, errorMessage, new DialogHelper.DialogCallback() {
                                    @Override
                                    public void onConfirm(MaterialDialog materialDialog) {
                                        reselectReasonRequired = true;
                                    }
                                }).show();

                                progressDialog.dismissAllowingStateLoss();

                            } else {
                                progressDialog.showFailure(errorMessage);
                                progressDialog.showFailure(errorMessage);
                            }
                        }
                    });
            return true;
        }

        return false;
    }

    /**
     * Null or empty counts as no reason. The snackbar is shown on the content view, so the reject
     * dialog stays open behind it.
     */
    private boolean validateRejectReason() {
        if (rejectReason != null && !rejectReason.equals("")) {
            return true;
        } else {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),
                    getString(R.string.select_rejection_reason));
            return false;
        }
    }

    public void setListener(ScheduleChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The local EditText named remark shadows the field, which is why the callback writes through
     * ApprovalDetailActivity.this.remark.
     */
    private void showApproveDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.approval_through_dialog, null, false);
        final EditText remark = (EditText) view.findViewById(R.id.remark_reason_edit);
        new MaterialDialog.Builder(this)
                .a(R.string.pass_approval_sure)
                .v(R.string.pass)
                .D(R.string.cancel)
                .B(R.color.approval_normal)
                .x(R.color.approval_normal)
                .customView(view, false)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void c(MaterialDialog materialDialog) {
                        super.c(materialDialog);
                        materialDialog.dismiss();
                    }

                    @Override
                    public void b(MaterialDialog materialDialog) {
                        super.b(materialDialog);
                        materialDialog.dismiss();
                        ApprovalDetailActivity.this.remark = remark.getText().toString();
                        if (ApprovalDetailActivity.this.submitApprove())
                            materialDialog.dismiss();
                    }
                })
                .h().show();
    }

    /**
     * Sends immediately with no validation and always returns true. A remark is attached only when
     * non-empty. The user id is read from the cache at send time rather than from currentUser.
     */
    public boolean submitApprove() {
        final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.send_submit));
        progressDialog.show(getFragmentManager(), "");
        UserInfoResponse user = ResponseCache.getInstance().loadUserInfo(getApplicationContext());
        ApproveApprovalRequest request = new ApproveApprovalRequest();
        request.userId = user.uid;
        request.approvalId = approvalDto.approvalID;
        request.shortLinkType = 9;
        if(remark != null && !remark.equals("")) {
            request.remark = String.valueOf(remark);
        }
        ServiceApi.approveApproval(request)
                .subscribe(new Action1<ResultStringResponse>() {
                    @Override
                    public void call(ResultStringResponse resultResponse) {
                        progressDialog.showSuccess(getString(R.string.approval_through));
                        // Hides the buttons after success, and resultStatus 1 is reported to the
                        // caller on Back.
                        mLayoutBtnLayout.setVisibility(View.GONE);
                        resultStatus = 1;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        String errorMessage = "";
                        if (throwable instanceof RequestErrorThrowable){
                            RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                            errorMessage = error.getMessage();
                            int errorCode = error.getErrorCode();
                            DialogHelper.showSnackbar(ApprovalDetailActivity.this.getWindow().getDecorView()
                                    .findViewById(android.R.id.content), errorMessage);
                        }
                        progressDialog.showFailure(errorMessage);
                        progressDialog.showFailure(errorMessage);
                    }
                });
        return true;
    }

    /**
     * Passes the approval id and the current remark, which may be null, under the "ApprovalID" and
     * "Remark" extras.
     */
    public void openApprovalGroup() {
        Intent intent = new Intent(this, SelectApprovalGroupActivity.class);
        intent.putExtra("ApprovalID", approvalDto.approvalID);
        intent.putExtra("Remark", remark);
        startActivity(intent);
    }

    /**
     * Stops the timer unless the approval is status 0, or status 3 with the current user among the
     * approvers. Only the first call that reaches the else branch creates and schedules a timer.
     * Later calls replace timerTask but leave the running task unchanged. A cancelled timer stays
     * non-null, so it is never restarted.
     */
    private void updateCountdown(ApprovalDTO approvalDTO) {
        if (approvalDTO.approvalStatus != 0 && (approvalDTO.approvalStatus != 3 || !(isCurrentUserApprover()))) {
            if (timer != null) {
                timer.cancel();
            }
        } else {
            // initialize a TimerTask.
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = tickCount++;
                    tickHandler.sendMessage(message);
                }
            };

            if (timer == null) {
                // schedule the timer, first time 0 ms, and every 1000 ms.
                timer = new Timer(true);
                // A daemon timer that ticks with no initial delay and then every 1000 ms. Tick 1
                // fires at 0 ms and tick 30 at about 29 s, which triggers the first reload.
                timer.schedule(timerTask, 0, 1000);
            }
        }
    }

    /* handler to reload on tick */
    public Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // reload about every 30 seconds.
            if (msg.what % 30 == 0) {
                // reload...
                loadApproval(approvalDto.approvalID);
            }
        }
    };

    /**
     * Listens only for local broadcasts with action "ACTION"; onDestroy unregisters the receiver.
     * Intents without a "PushModel" extra are ignored.
     */
    private void registerPushReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this);

        IntentFilter actionFilter = new IntentFilter();
        actionFilter.addAction("ACTION");

        pushReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getSerializableExtra("PushModel") != null)
                    handlePush((YunBarPushModel) intent.getSerializableExtra("PushModel"));
            }
        };
        broadcastManager.registerReceiver(pushReceiver, actionFilter);
    }

    /**
     * Push actions 6001 to 6004 reload, but only when the alert contains the fixed literal. The
     * reload uses the push's infoId, which must parse as an int, rather than the currently shown
     * id. Every other action is ignored.
     */
    private void handlePush(YunBarPushModel pushModel) {
        switch (pushModel.action) {
            case 6001:
            case 6002:
            case 6003:
            case 6004:
                if(pushModel.alert.contains("机票")){
                    // reload.
                    loadApproval(Integer.parseInt(pushModel.infoId));
                }
                break;

            default:
                break;
        }
    }
}
