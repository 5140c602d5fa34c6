/*
 * Shows one hotel-booking approval and lets the signed-in approver pass or reject it. The approval
 * comes either as a serialized "model" extra or by id from ServiceApi.fetchApprovalInfo. Either
 * way, setApproval stores it and updateViews draws the status, approvers, totals, guests and
 * approval path. scheduleRefresh then starts a one-second Timer whose ticks go to refreshHandler,
 * which reloads the approval every thirtieth tick. A local broadcast receiver also reloads it when
 * a matching push arrives. The pass and reject dialogs send requests, hide the buttons on success
 * and set resultCode, which onBackPressed returns to the caller.
 */
package com.quaritia.android.user.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.quaritia.android.user.booking.ApprovalFormatter;
import com.quaritia.android.user.model.ScheduleItemViewModel;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.adapter.TipSpinnerAdapter;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

public class HotelApprovalDetailActivity extends BaseActivity {
    public static final String TAG = "HotelApprovalDetailActivity";
    ScheduleItemViewModel scheduleItem;
    ApprovalDTO approval;
    UserInfoResponse currentUser;
    /**
     * Read from the "isUserApproval" extra; the pass/reject buttons can only be shown when this is
     * true.
     */
    boolean isUserApproval;
    TimerTask refreshTask;
    /**
     * Stored by setListener; no method in this activity calls it.
     */
    ScheduleCallback listener;
    /**
     * Filled asynchronously by loadApprovalReasons and used by the reject dialog; it stays null
     * until that fetch succeeds.
     */
    ArrayList<String> rejectReasons;
    String remark;
    TextView remarkEditText;
    /**
     * The reject reason chosen in the spinner; submitReject will not send a request while this is
     * null or empty.
     */
    String selectedReason;
    private Timer refreshTimer;
    @Bind(R.id.approval_status)
    TextView mTvApprovalStatus;
    @Bind(R.id.approval_surplus_time)
    TextView mTvApprovalSurplusTime;
    @Bind(R.id.approval_surplus_time_title)
    TextView mTvApprovalSurplusTimeTitle;
    @Bind(R.id.approval_finish_date)
    TextView mTvApprovalFinishDate;
    @Bind(R.id.current_person)
    TextView mTvCurrentPerson;
    @Bind(R.id.current_person_title)
    TextView mTvCurrentPersonTitle;
    @Bind(R.id.amount_price)
    TextView mTvAmountPrice;
    @Bind(R.id.amount_price_title)
    TextView mTvAmountPriceTitle;
    @Bind(R.id.policy_status)
    TextView mTvPolicyStatus;
    @Bind(R.id.approval_user)
    TextView mTvApprovalUser;
    @Bind(R.id.order_id)
    TextView mTvOrderId;
    @Bind(R.id.apply_time)
    TextView mTvApplyTime;
    @Bind(R.id.policy_layout)
    LinearLayout mLayoutPolicyLayout;
    @Bind(R.id.btn_layout)
    LinearLayout mLayoutBtnLayout;
    @Bind(R.id.approval_info)
    LinearLayout mLayoutApprovalInfo;
    @Bind(R.id.hotel_consumer_name)
    LinearLayout mLayoutConsumer;
    @Bind(R.id.approval_path_info)
    LinearLayout mLayoutApprovalPathInfo;
    ApprovalFormatter approvalPresenter;
    /**
     * Tick counter for the refresh timer, starting at 1, so the first reload comes on tick 30, the
     * next on tick 60, and so on.
     */
    int refreshCount = 1;
    boolean isReject = false;
    /**
     * Returned under the "status" extra on back press: 10 means no decision was made here, 1 means
     * passed and 2 means rejected.
     */
    int resultCode = 10;
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver pushReceiver;
    /**
     * This is created without a Looper argument, so it is bound to the thread that builds the
     * activity. Timer ticks from the background thread are therefore handled on that thread, where
     * views and loadApproval may be touched.
     */
    public Handler refreshHandler = new Handler() {
        public void handleMessage(Message msg) {
            // With one message a second, this fires about every 30 seconds. For example, what
            // values 29, 30 and 31 reload only on 30.
            if (msg.what % 30 == 0) {
                loadApproval(approval.approvalID);
            }

        }
    };

    @OnClick(R.id.pass_btn)
    public void approval() {
        // Cleared so that a reject started earlier does not leave the flag set during a pass.
        isReject = false;
        showPassDialog();
    }

    @OnClick(R.id.reject_btn)
    public void rejectBtn() {
        isReject = true;
        createRejectDialog().show();
    }

    @OnClick(R.id.approval_info)
    public void approvalInfo() {
        // Does nothing when the approval has no orders; otherwise it opens the hotel order detail
        // with request code 200.
        if (approval.orderList.size() != 0) {
            String orderid = (String) mLayoutApprovalInfo.getTag();
            Intent intent = new Intent();
            intent.putExtra("orderId", orderid);
            intent.setClass(HotelApprovalDetailActivity.this, HotelOrderDetailActivity.class);
            startActivityForResult(intent, 200);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_approval_layout);
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setTitle("");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        View placeHolderView = findViewById(R.id.place_holder_view);
        // From Lollipop on, the status bar is made transparent and content is laid out under it,
        // so the placeholder stays INVISIBLE to keep its space. Older versions drop it with GONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(0);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            placeHolderView.setVisibility(View.INVISIBLE);
        } else {
            placeHolderView.setVisibility(View.GONE);
        }
        // The cached user is needed by isCurrentApprover, which statusText and scheduleRefresh
        // use; when it is null, the user never counts as a current approver.
        currentUser = ResponseCache.getInstance().loadUserInfo(getApplicationContext());
        Intent aIntent = getIntent();
        isUserApproval = aIntent.getBooleanExtra("isUserApproval", false);
        // When the caller passes the DTO, it is drawn at once without a network call. Otherwise a
        // loading overlay covers the screen while the approval is fetched by id, with 0 used when
        // no id extra is given.
        if (getIntent().getSerializableExtra("model") != null) {
            setApproval((ApprovalDTO) aIntent.getSerializableExtra("model"));
            updateViews();
            scheduleRefresh((ApprovalDTO) getIntent().getSerializableExtra("model"));
        } else {
            showLoadingFragment(R.id.loading_container, TAG, ContextCompat.getColor(this, R.color.blue));
            loadApproval(getIntent().getIntExtra("approvalId", 0));
        }

        // Runs on both paths so that pushes and reject reasons are available whether or not the
        // first fetch is still pending.
        registerPushReceiver();
        loadApprovalReasons();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops its daemon thread from posting more ticks, and unregistering
        // stops pushes from triggering loadApproval after the activity is gone.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(pushReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The result code is always 200; the outcome of the approval is carried in the "status"
        // extra (see resultCode).
        Intent intent = new Intent();
        intent.putExtra("status", resultCode);
        setResult(200, intent);
        super.onBackPressed();
    }

    private void loadApprovalReasons() {
        GetRejectReasonRequest2 request = new GetRejectReasonRequest2();
        // Errors are ignored, so on failure rejectReasons keeps its previous value.
        FlightApi.fetchRejectReasons(request).subscribe(new Action1<ArrayList<String>>() {
            @Override
            public void call(ArrayList<String> stringArrayList) {
                rejectReasons = stringArrayList;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    /**
     * Each call inflates a fresh view and replaces remarkEditText, so the confirm callback reads
     * the remark from the dialog currently showing.
     */
    public Dialog createRejectDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.approval_reject_dialog_layout, null, false);
        remarkEditText = (TextView) view.findViewById(R.id.remark_reason_edit);
        Spinner spinner = (Spinner) view.findViewById(R.id.spinner_reason);
        // The adapter is built with the spinner's prompt text, and the reasons are added after it.
        // Position 0 is therefore the prompt row and reason n sits at position n + 1.
        TipSpinnerAdapter adapter = new TipSpinnerAdapter(this, spinner.getPrompt().toString());
        adapter.addAll(rejectReasons);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Choosing the prompt row leaves selectedReason unchanged. Otherwise the position
                // is shifted by one; for example, position 2 selects rejectReasons.get(1).
                if (arg2 != 0) {
                    selectedReason = rejectReasons.get(arg2 - 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        return DialogHelper.showCustomViewDialog(this, R.string.rejection_reason, view, new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm(MaterialDialog materialDialog) {
                // The dialog closes only when submitReject returns true. With no reason chosen, it
                // stays open so the user can pick one.
                remark = remarkEditText.getText().toString();
                if (submitReject()) {
                    materialDialog.dismiss();
                }
            }
        });
    }


    /**
     * Keeps approval pointing at the same DTO as the schedule item's hotelApprovalItem.
     */
    public void setScheduleItem(ScheduleItemViewModel scheduleItem) {
        this.scheduleItem = scheduleItem;
        this.approval = scheduleItem.hotelApprovalItem;
    }

    /**
     * Wraps the DTO in a new view model so that scheduleItem and approval both refer to this
     * object.
     */
    public void setApproval(ApprovalDTO approvalDTO) {
        ScheduleItemViewModel model = new ScheduleItemViewModel();
        model.hotelApprovalItem = approvalDTO;
        scheduleItem = model;
        approval = approvalDTO;
    }

    /**
     * Draws every section from the current approval field. It does nothing when that field is
     * null, and it expects effectiveTimeSpan, orderList, passengers and approvalLogList to be
     * present.
     */
    public void updateViews() {
        if (approval != null) {
            approvalPresenter = new ApprovalFormatter(getApplicationContext(), approval);
            // Buttons appear only when the approval is pending (status 0) or transferred (status
            // 3), its deadline is still in the future, and the screen was opened as a user
            // approval.
            if (((approval.approvalStatus == 3) || (approval.approvalStatus == 0)) && (currentRemainingTime() > 0) && isUserApproval) {
                mLayoutBtnLayout.setVisibility(View.VISIBLE);
            } else {
                mLayoutBtnLayout.setVisibility(View.GONE);
            }
            // The bold face is loaded from assets on every redraw and applied to whichever text
            // view shows the order total.
            Typeface t = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
            //申请人
            if (StringHelper.isEmpty(approval.approvalName)) {
                mTvApprovalUser.setText("");
            } else {
                mTvApprovalUser.setText(approval.approvalName);
            }
            //要求完成时间
            mTvApprovalFinishDate.setText(approvalPresenter.getEffectiveDate());
            // Once the approval is finished or no longer pending, the rows are reused. The
            // remaining-time row shows the current approvers, the current-approver row shows the
            // order total, and the amount and policy rows are hidden.
            if (approvalPresenter.getRemainingTime().equals("finish") || ((approval.approvalStatus != 0) && (approval.approvalStatus != 3))) {
                mTvApprovalSurplusTimeTitle.setText(getString(R.string.current_approval_person));
                mTvApprovalSurplusTime.setText(getCurrentApprovalNames());
                mTvApprovalSurplusTime.setTextColor(getResources().getColor(R.color.gray_3));
                mTvCurrentPersonTitle.setText(getString(R.string.order_total));
                // Amounts with a fraction use the float spannable after truncation to two
                // decimals. Whole amounts are cast to int; for example, 200.0 is shown as 200,
                // while 199.5 takes the float path.
                if (StringHelper.hasFraction(approval.orderAmount)) {
                    mTvCurrentPerson.setText(StringHelper.buildPriceSpannableFloat(getApplicationContext(), StringHelper.truncateToTwoDecimals(approval.orderAmount)));
                } else {
                    mTvCurrentPerson.setText(StringHelper.buildPriceSpannable(getApplicationContext(), (int) approval.orderAmount));
                }
                mTvCurrentPerson.setTextColor(getResources().getColor(R.color.red));
                mTvCurrentPerson.setTypeface(t);
                mTvAmountPriceTitle.setText(getString(R.string.select_reason1));
                mTvAmountPriceTitle.setVisibility(View.GONE);
                mTvAmountPrice.setText(approval.isOutOfLine ? getString(R.string.violation) : getString(R.string.no_policy_violation));
                mTvAmountPrice.setVisibility(View.GONE);
                mLayoutPolicyLayout.setVisibility(View.GONE);
            } else {
                // Pending layout: remaining time in red, current approvers, order total and policy
                // status each get their own row.
                mLayoutPolicyLayout.setVisibility(View.VISIBLE);
                mTvApprovalSurplusTimeTitle.setText(getString(R.string.approval_surplus_time));
                mTvCurrentPersonTitle.setText(getString(R.string.current_approval_person));
                mTvAmountPriceTitle.setText(getString(R.string.order_total));
                //审批剩余时间
                mTvApprovalSurplusTime.setText(approvalPresenter.getRemainingTime());
                mTvApprovalSurplusTime.setTextColor(getResources().getColor(R.color.red));
                //当前审批人
                mTvCurrentPerson.setText(getCurrentApprovalNames());
                //订单总计
                if (StringHelper.hasFraction(approval.orderAmount)) {
                    mTvAmountPrice.setText(StringHelper.buildPriceSpannableFloat(getApplicationContext(), StringHelper.truncateToTwoDecimals(approval.orderAmount)));
                } else {
                    mTvAmountPrice.setText(StringHelper.buildPriceSpannable(getApplicationContext(), (int) approval.orderAmount));
                }
                mTvAmountPrice.setTypeface(t);
                mTvAmountPrice.setTextColor(getResources().getColor(R.color.red));
                //是否违规
                mTvPolicyStatus.setText(approval.isOutOfLine ? getString(R.string.violation) : getString(R.string.no_policy_violation));
            }

            //审批单号
            mTvOrderId.setText(approval.approvalID + "");
            //申请时间
            mTvApplyTime.setText(approvalPresenter.getApprovalDate());
            //状态
            mTvApprovalStatus.setText(statusText(approval.approvalStatus));
            //订单信息
            if (approval.orderList.size() != 0) {
                // Cleared first so that a redraw after a refresh replaces the rows instead of
                // adding to them.
                mLayoutApprovalInfo.removeAllViews();
                // Only the first order gets a row. Its divider is hidden because it is at index 0,
                // and its order id is stored as the view tag for the click handler.
                for (int i = 0; i < 1; i++) {
                    View completedView = LayoutInflater.from(this).inflate(R.layout.approval_info_layout, null, false);
                    TextView goAndBack = (TextView) completedView.findViewById(R.id.go_and_back);
                    View lineView = completedView.findViewById(R.id.line);
                    if (i == 0) {
                        lineView.setVisibility(View.GONE);
                    }
                    goAndBack.setText(approval.orderHead);
                    completedView.setTag(approval.orderList.get(i));
                    completedView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (approval.orderList.size() != 0) {
                                String orderid = (String) v.getTag();
                                Intent intent = new Intent();
                                intent.putExtra("isApproval", true);
                                intent.putExtra("orderId", orderid);
                                intent.setClass(HotelApprovalDetailActivity.this, HotelOrderDetailActivity.class);
                                // Passes isApproval=true, which the row click adds and the
                                // approval_info layout click does not.
                                startActivityForResult(intent, 200);
                            }
                        }
                    });
                    mLayoutApprovalInfo.addView(completedView);
                }
            }
            //住客姓名
            if (approval.passengers.size() != 0) {
                // One row per guest, showing the name, department and the cost-center text from
                // ApprovalFormatter.
                mLayoutConsumer.removeAllViews();
                for (ApprovalCustomer customer : approval.passengers) {
                    View completedView = LayoutInflater.from(this).inflate(R.layout.approval_detail_passenger_layout, null, false);
                    TextView passenger = (TextView) completedView.findViewById(R.id.passenger);
                    TextView passengerName = (TextView) completedView.findViewById(R.id.passenger_name);
                    TextView policy = (TextView) completedView.findViewById(R.id.policy_person);
                    passengerName.setText(customer.customerName);
                    passenger.setText(customer.departmentName);
                    policy.setText(approvalPresenter.getCostCenterText(customer));
                    mLayoutConsumer.addView(completedView);
                }
            }
            //审批路径
            if (approval.approvalLogList.size() != 0) {
                // The synthetic entries are appended to the DTO's own log list before drawing, so
                // a pending or overdue approval ends the path with a "waiting" or "overtime" step.
                addPendingLogs();
                mLayoutApprovalPathInfo.removeAllViews();
                for (int i = 0; i < approval.approvalLogList.size(); i++) {
                    ApprovalLogging logging = approval.approvalLogList.get(i);
                    View completedView = LayoutInflater.from(this).inflate(R.layout.approval_path_layout, null, false);
                    ImageView circle = (ImageView) completedView.findViewById(R.id.circle_icon);
                    TextView line = (TextView) completedView.findViewById(R.id.dotted_line);
                    TextView mTvUserName = (TextView) completedView.findViewById(R.id.approval_user_name);
                    TextView mTvApprovalRemark = (TextView) completedView.findViewById(R.id.approval_remark);
                    TextView mTvUserApprovalStatus = (TextView) completedView.findViewById(R.id.approval_user_status);
                    // The last step gets the red finish icon and no connecting line; every earlier
                    // step gets the green start icon.
                    if (i == approval.approvalLogList.size() - 1) {
                        circle.setImageResource(R.drawable.ic_finish_red);
                        line.setVisibility(View.GONE);
                    } else {
                        circle.setImageResource(R.drawable.ic_start_green);
                    }
                    mTvApprovalRemark.setText("备注：" + logging.remark);
                    // Operation types 2 and 4 are drawn in red and all others in green; the same
                    // code is shown as text through statusText.
                    if ((logging.operationType == 2) || (logging.operationType == 4)) {
                        mTvUserApprovalStatus.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        mTvUserApprovalStatus.setTextColor(getResources().getColor(R.color.green));
                    }
                    if (!StringHelper.isEmpty(logging.name)) {
                        // A log entry named "System" is shown with the approval_error text instead
                        // of the raw name.
                        if (logging.name.equals("System")) {
                            mTvUserName.setText(getString(R.string.approval_error));
                        } else {
                            mTvUserName.setText(logging.name);
                        }
                    } else {
                        mTvUserName.setText("");
                    }
                    mTvUserApprovalStatus.setText(statusText(logging.operationType));
                    mLayoutApprovalPathInfo.addView(completedView);
                }
            }
        }
    }

    private void addPendingLogs() {
        // A pending or transferred approval gets a "waiting" entry named after the current
        // approvers, with operationType 0.
        if ((approval.approvalStatus == 0) || (approval.approvalStatus == 3)) {
            ApprovalLogging logging1 = new ApprovalLogging();
            logging1.remark = "待审批";
            logging1.operationType = 0;
            logging1.name = getCurrentApprovalNames();
            approval.approvalLogList.add(logging1);
        }
        // If the deadline has also passed, an overtime entry with operationType 4 is added after
        // the waiting entry, so it becomes the last (red) step.
        if (((approval.approvalStatus == 0) || (approval.approvalStatus == 3)) && (remainingTimeOf(approval) <= 0)) {
            ApprovalLogging logging = new ApprovalLogging();
            logging.remark = getString(R.string.approval_overtime);
            logging.operationType = 4;
            logging.name = getString(R.string.approval_overtime);
            approval.approvalLogList.add(logging);
        }
    }

    /**
     * The deadline is the number between the first "(" and the first ")" of effectiveTimeSpan,
     * read as epoch milliseconds. For example, a value 120000 ms past now gives 120000, and a
     * negative result means overdue. Text without parentheses or with a non-numeric value makes
     * this throw.
     */
    private long remainingTimeOf(ApprovalDTO approval) {
        long current = System.currentTimeMillis();
        String time = approval.effectiveTimeSpan.substring(approval.effectiveTimeSpan.indexOf("(") + 1, approval.effectiveTimeSpan.indexOf(")"));
        long timeLong = Long.parseLong(time);
        return timeLong - current;
    }

    /**
     * Joins the current approvers' names with commas, for example "A" and "B" become "A,B". An
     * empty list, or names that join to empty, yields the no_approval_person text.
     */
    private String getCurrentApprovalNames() {
        String name = "";
        String split = "";
        for (int i = 0; i < approval.currentApprovalUser.size(); i++) {
            if (i != 0) {
                split = ",";
            }
            name += split + approval.currentApprovalUser.get(i).approvalName;
        }
        return StringHelper.isEmpty(name) ? getString(R.string.no_approval_person) : name;
    }

    /**
     * Same deadline parsing as remainingTimeOf, but it always reads the activity's approval field.
     */
    private long currentRemainingTime() {
        long current = System.currentTimeMillis();
        String time = approval.effectiveTimeSpan.substring(approval.effectiveTimeSpan.indexOf("(") + 1, approval.effectiveTimeSpan.indexOf(")"));
        long timeLong = Long.parseLong(time);
        return timeLong - current;
    }

    /**
     * Matches the cached user's uid against each current approver's ApprovalUID and stops at the
     * first match.
     */
    private boolean isCurrentApprover() {
        boolean isCurrentApprover = false;
        if (currentUser != null) {
            for (ApprovalUser user : approval.currentApprovalUser) {
                if (user.ApprovalUID.equals(currentUser.uid)) {
                    isCurrentApprover = true;
                    break;
                }
            }
        } else {
            isCurrentApprover = false;
        }
        return isCurrentApprover;
    }

    /**
     * Maps status or operation codes 0 to 4 to display text, and any other code to an empty
     * string.
     */
    private String statusText(int status) {
        String statusStr = "";
        switch (status) {
            case 0: // 待审批
                statusStr = getString(R.string.user_wait_approve);
                break;
            case 1: // 通过
                statusStr = getString(R.string.approval_through);
                break;
            case 2: // 拒绝
                statusStr = getString(R.string.approval_reject);
                break;
            case 3: // 转交
                // A transferred approval reads as "waiting for approval" to someone who is now a
                // current approver, and as "transferred" to anyone else.
                boolean isTransform = isCurrentApprover();
                statusStr = (isTransform ? getString(R.string.user_wait_approve) : getString(R.string.cast_approval));
                break;
            case 4: // 取消
                statusStr = getString(R.string.cancel_approval);
                break;
        }
        return statusStr;
    }


    /**
     * The return value tells the dialog whether to close. It is false when no reason is chosen,
     * and true once the request has been sent, before the server answers.
     */
    private boolean submitReject() {
        boolean shouldDismiss = false;
        if (!checkRejectReason()) {
            return shouldDismiss;
        }
        // A non-cancelable progress dialog stays up until the success or failure callback updates
        // it.
        final ProgressDialogFragment pFragment = new ProgressDialogFragment();
        pFragment.setCancelable(false);
        pFragment.setMessage(getString(R.string.send_submit));
        pFragment.show(getFragmentManager(), "");
        UserInfoResponse currentUser = ResponseCache.getInstance().loadUserInfo(getApplicationContext());
        RejectApprovalRequest request = new RejectApprovalRequest();
        request.uid = currentUser.uid;
        request.approvalId = (approval.approvalID);
        request.shortLinkType = 9;
        // A non-empty remark is appended to the reason after a comma; for example, reason "Over
        // budget" with remark "retry" sends "Over budget,retry". Otherwise only the reason is
        // sent.
        if ((remark != null) && (remark.equals("") == false)) {
            request.remark = selectedReason + "," + remark;
        } else {
            request.remark = selectedReason;
        }
        if (checkRejectReason()) {
            ServiceApi.rejectApproval(request).subscribe(new Action1<ResultResponse2>() {
                @Override
                public void call(ResultResponse2 resultResponse) {
                    // On success the buttons are hidden so the same approval cannot be decided
                    // twice, and resultCode 2 tells the caller it was rejected.
                    pFragment.showSuccess(getString(R.string.reject_application));
                    mLayoutBtnLayout.setVisibility(View.GONE);
                    resultCode = 2;
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    String errorMessage = "";
                    // Only RequestErrorThrowable carries a server message, which is also shown in
                    // a snackbar. Other errors reach the progress dialog with an empty message.
                    if (throwable instanceof RequestErrorThrowable) {
                        RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                        errorMessage = error.getMessage();
                        error.getErrorCode();
                        DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), errorMessage);
                    }
                    pFragment.showFailure(errorMessage);
                    pFragment.showFailure(errorMessage);
                }
            });
            shouldDismiss = true;
        }

        return shouldDismiss;
    }

    /**
     * Shows a snackbar asking for a reason when none is chosen, and returns whether one is.
     */
    private boolean checkRejectReason() {
        boolean passed = false;
        if (selectedReason == null || selectedReason.equals("")) {
            // show error
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.select_rejection_reason));
        } else {
            passed = true;
        }
        return passed;
    }

    public void setListener(ScheduleCallback listener) {
        this.listener = listener;
    }

    private void showPassDialog() {
        // The remark field belongs to this dialog's own inflated view, so each pass dialog starts
        // empty.
        View customView = LayoutInflater.from(this).inflate(R.layout.approval_through_dialog, null, false);
        final EditText remarkInput = ((EditText) customView.findViewById(R.id.remark_reason_edit));
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.a(R.string.pass_approval_sure);
        builder.v(R.string.pass);
        builder.D(R.string.cancel);
        builder.B(R.color.approval_normal);
        builder.x(R.color.approval_normal);
        builder.customView(customView, false);
        builder.callback((new MaterialDialog.ButtonCallback() {
            // Only closes the dialog; nothing is sent.
            public void c(MaterialDialog dialog) {
                super.c(dialog);
                dialog.dismiss();
            }

            @Override
            public void b(MaterialDialog dialog) {
                // The remark is read from the input after dismissal, which still holds its text,
                // and then the pass request is sent.
                super.b(dialog);
                dialog.dismiss();
                remark = remarkInput.getText().toString();
                if (submitPass()) {
                    dialog.dismiss();
                    return;
                }
            }
        }));
        MaterialDialog dialog = builder.h();
        dialog.show();
    }

    /**
     * Sends the approve request for the cached user and always returns true, because nothing here
     * is checked before sending. The outcome is reported through the progress dialog.
     */
    public boolean submitPass() {
        final ProgressDialogFragment pFragment = new ProgressDialogFragment();
        pFragment.setCancelable(false);
        pFragment.setMessage(getString(R.string.send_submit));
        pFragment.show(getFragmentManager(), "");
        UserInfoResponse currentUser = ResponseCache.getInstance().loadUserInfo(getApplicationContext());
        ApproveApprovalRequest approveApprovalRequest = new ApproveApprovalRequest();
        approveApprovalRequest.userId = (currentUser.uid);
        approveApprovalRequest.approvalId = (approval.approvalID);
        approveApprovalRequest.shortLinkType = 9;
        // The remark is sent only when it is non-empty; otherwise the request field is left unset.
        if ((remark != null) && (remark.equals("") == false)) {
            approveApprovalRequest.remark = (String.valueOf(remark));
        }
        ServiceApi.approveApproval(approveApprovalRequest).subscribe(new Action1<ResultStringResponse>() {
            @Override
            public void call(ResultStringResponse resultResponse) {
                pFragment.showSuccess(getString(R.string.approval_through));
                // On success the buttons are hidden, and resultCode 1 tells the caller the
                // approval was passed.
                mLayoutBtnLayout.setVisibility(View.GONE);
                resultCode = 1;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                String errorMessage = "";
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    errorMessage = error.getMessage();
                    error.getErrorCode();
                    DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), errorMessage);
                }
                pFragment.showFailure(errorMessage);
                pFragment.showFailure(errorMessage);
            }
        });
        return true;
    }


    /**
     * Opens group selection with this approval's id and the current remark as extras; no method in
     * this activity calls it.
     */
    public void openGroupSelect() {
        Intent intent = new Intent(this, SelectApprovalGroupActivity.class);
        intent.putExtra("ApprovalID", approval.approvalID);
        intent.putExtra("Remark", remark);
        startActivity(intent);
    }

    /**
     * Used for the first load, for the periodic refresh and for pushes. Each success replaces the
     * approval, redraws the screen and re-evaluates the refresh timer.
     */
    public void loadApproval(int approvalId) {
        ApprovalInfoRequest request = new ApprovalInfoRequest();
        request.approvalId = (approvalId);
        request.shortLinkType = 9;
        ServiceApi.fetchApprovalInfo(request).subscribe(new Action1<ApprovalInfoResponse>() {
            @Override
            public void call(ApprovalInfoResponse approvalInfoResponse) {
                setApproval(approvalInfoResponse.approvalInfo);
                updateViews();
                scheduleRefresh(approvalInfoResponse.approvalInfo);
                hideLoadingFragment();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors are shown only in a loading fragment that is still present, so a failed
                // background refresh leaves the screen as it was.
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

    private void scheduleRefresh(ApprovalDTO approvalItem) {
        // Because && binds tighter than ||, the timer runs when the status is 0, or when it is 3
        // and the user is a current approver. Any other status cancels an existing timer.
        if (approvalItem.approvalStatus == 0 || (approvalItem.approvalStatus == 3) && isCurrentApprover()) {
            refreshTask = new TimerTask() {

                @Override
                public void run() {
                    Message message = new Message();
                    message.what = refreshCount++;
                    refreshHandler.sendMessage(message);
                }
            };

            // The timer is created only once, so a later call does not start a second timer; a
            // timer that is already running keeps the task it was given first. It is a daemon with
            // no delay and a one-second period.
            if (refreshTimer == null) {
                refreshTimer = new Timer(true);
                refreshTimer.schedule(refreshTask, 0, 1000);
            }
        } else {
            if (refreshTimer != null) {
                refreshTimer.cancel();
            }
        }
    }

    private void registerPushReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        // Listens only for the local "ACTION" broadcast that carries a serialized "PushModel"
        // extra.
        intentFilter.addAction("ACTION");
        pushReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getSerializableExtra("PushModel") != null) {
                    YunBarPushModel pushModel = (YunBarPushModel) intent.getSerializableExtra("PushModel");
                    handlePush(pushModel);
                }
            }
        };
        localBroadcastManager.registerReceiver(pushReceiver, intentFilter);
    }

    private void handlePush(YunBarPushModel pushModel) {
        switch (pushModel.action) {
            case 6001:
            case 6002:
            case 6003:
            case 6004:
                // Actions 6001 to 6004 reload the approval only when the alert does not contain
                // "机票", an approval is loaded, and infoId names this approval. The checks are
                // ordered so that parseInt runs only after the earlier ones pass, and it throws if
                // infoId is not numeric.
                if (!pushModel.alert.contains("机票") && approval != null && Integer.parseInt(pushModel.infoId) == approval.approvalID) {
                    loadApproval(Integer.parseInt(pushModel.infoId));
                }
                break;
        }
    }

    public interface ScheduleCallback {
        public void onScheduleLoaded(ScheduleItemViewModel item);
    }
}
