/*
 * Shows one hotel approval request and lets an approver pass or reject it. The approval comes
 * either serialized in the launching intent or by id through loadApprovalInfo. Either way
 * setApproval stores it and updateViews rebuilds the screen from it, adding pending and overtime
 * log entries before drawing the approval path. While the approval is pending, a Timer posts a
 * tick every second to the main-thread handler, which reloads the approval on every thirtieth
 * tick; local push broadcasts about the same approval reload it at once. On a successful approve
 * or reject the buttons hide and resultStatus is set, and onBackPressed hands that status back to
 * the caller.
 */
package com.syvovio.android.user.activity;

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
import com.syvovio.android.BaseActivity;
import com.syvovio.android.R;
import com.syvovio.android.adapter.TipSpinnerAdapter;
import com.syvovio.android.business.account.ApprovalCustomer;
import com.syvovio.android.business.account.ApprovalDTO;
import com.syvovio.android.business.account.ApprovalLogging;
import com.syvovio.android.business.account.ApprovalUser;
import com.syvovio.android.business.account.ApprovedApprovalRequest;
import com.syvovio.android.business.account.ApprovedApprovalResponse;
import com.syvovio.android.business.account.GetApprovalInfoRequest;
import com.syvovio.android.business.account.GetApprovalInfoResponse;
import com.syvovio.android.business.account.TurnDownApprovalRequest;
import com.syvovio.android.business.account.TurnDownApprovalResponse;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.business.comm.YunBarPushModel;
import com.syvovio.android.business.flight.GetRejectReasonRequest;
import com.syvovio.android.common.activity.SelectApprovalGroupActivity;
import com.syvovio.android.common.api.BusinessApi;
import com.syvovio.android.fragment.LoadingFragment;
import com.syvovio.android.fragment.LoadingDialogFragment;
import com.syvovio.android.flight.api.FlightApi;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.helper.DialogHelper.DialogConfirmListener;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.user.change.ApprovalViewHelper;
import com.syvovio.android.user.model.ScheduleItemViewModel;
import com.syvovio.android.util.StringUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

public class HotelApprovalDetailActivity extends BaseActivity {
    /**
     * Also used as the tag of the loading fragment that onCreate shows while the approval is
     * fetched by id.
     */
    public static final String TAG = "HotelApprovalDetailActivity";

    /**
     * Starts at 1 and is bumped on the timer thread once per tick, and each value is sent as
     * msg.what, so the handler sees 1, 2, 3 and so on and reloads when the value is a multiple of
     * 30.
     */
    int refreshCount = 1;
    TimerTask refreshTask;

    /**
     * Null until setApproval runs, which is why updateViews checks it; click handlers, the handler
     * and handlePush read it after loading.
     */
    ApprovalDTO approval;
    ModelListener listener;
    ApprovalViewHelper detailHelper;
    /**
     * Wraps the same DTO as approval; setModel and setApproval keep the two in step.
     */
    ScheduleItemViewModel model;

    /**
     * Set to true by the reject button and false by the pass button before the matching dialog
     * opens.
     */
    boolean isReject = false;

    int resultStatus = 10;  //10:没有处理  1:通过  2:拒绝

    /**
     * Holds the pass and reject buttons; updateViews shows it only for an open, unexpired approval
     * that the intent marked as the user's to decide, and a successful submit hides it again.
     */
    @Bind(R.id.btn_layout)
    LinearLayout mLayoutBtnLayout;

    @Bind(R.id.order_id)
    TextView mTvOrderId;

    @Bind(R.id.policy_status)
    TextView mTvPolicyStatus;

    @Bind(R.id.apply_time)
    TextView mTvApplyTime;

    @Bind(R.id.approval_status)
    TextView mTvApprovalStatus;

    /**
     * In the pending branch of updateViews this row shows the countdown in red; in the decided
     * branch it is reused for the current approver names in gray.
     */
    @Bind(R.id.approval_surplus_time)
    TextView mTvApprovalSurplusTime;

    @Bind(R.id.approval_surplus_time_title)
    TextView mTvApprovalSurplusTimeTitle;

    /**
     * Shows the order total only while pending; once decided, the total moves to the
     * current-person row and this row is hidden.
     */
    @Bind(R.id.amount_price)
    TextView mTvAmountPrice;

    @Bind(R.id.amount_price_title)
    TextView mTvAmountPriceTitle;

    @Bind(R.id.approval_path_info)
    LinearLayout mLayoutApprovalPathInfo;

    @Bind(R.id.hotel_consumer_name)
    LinearLayout mLayoutConsumer;

    @Bind(R.id.approval_info)
    LinearLayout mLayoutApprovalInfo;

    @Bind(R.id.approval_finish_date)
    TextView mTvApprovalFinishDate;

    /**
     * Shows approver names while pending and the red order total once decided, so its title is set
     * by the same branch.
     */
    @Bind(R.id.current_person)
    TextView mTvCurrentPerson;

    @Bind(R.id.current_person_title)
    TextView mTvCurrentPersonTitle;

    @Bind(R.id.policy_layout)
    LinearLayout mLayoutPolicyLayout;

    @Bind(R.id.approval_user)
    TextView mTvApprovalUser;


    @OnClick(R.id.btn_pass)
    public void approval() {
        // Cleared so the flag matches the dialog about to open.
        isReject = false;
        showApproveDialog();
    }

    @OnClick(R.id.btn_reject)
    public void rejectBtn() {
        isReject = true;
        createRejectDialog().show();
    }

    /**
     * Opens order detail with request code 200, using the tag of the layout as the order id, but
     * only when the approval lists at least one order.
     */
    @OnClick(R.id.approval_info)
    public void approvalInfo() {
        if (approval.orderList.size() != 0) {
            String orderId = (String) mLayoutApprovalInfo.getTag();
            Intent intent = new Intent();
            intent.putExtra("orderId", orderId);
            intent.setClass(this, HotelOrderDetailActivity.class);
            startActivityForResult(intent, 200);
        }
    }

    /**
     * A daemon Timer created by the first scheduleRefresh that finds it null; cancelled when
     * polling should stop and in onDestroy.
     */
    private Timer timer;

    /**
     * Cached user loaded in onCreate; when it is null, isCurrentApprover returns false, which
     * changes status 3 text and stops polling at status 3.
     */
    UserInfoResponse userInfo;

    /**
     * Taken from the intent; one of three conditions for showing the action buttons.
     */
    boolean isUserApproval;

    private LocalBroadcastManager broadcastManager;

    private BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_approval_layout);
        ButterKnife.bind(this);
        initToolbar();

        // The title is blanked and the action bar made transparent so the custom header layout
        // shows through.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));

        final View placeHolderView = findViewById(R.id.place_holder_view);
        // From Lollipop on, the layout is drawn under a transparent status bar, and the
        // placeholder stays INVISIBLE so it still takes up the status bar height; on older
        // versions GONE drops that space.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            placeHolderView.setVisibility(View.INVISIBLE);
        } else {
            placeHolderView.setVisibility(View.GONE);
        }

        userInfo = ResponseCache.getInstance().loadUserInfo(getApplicationContext());
        Intent intent = getIntent();
        isUserApproval = intent.getBooleanExtra("isUserApproval", false);
        // A serialized approval in the intent is drawn at once and starts polling; without one,
        // the screen shows a loading fragment and fetches by approvalId, which defaults to 0 when
        // the extra is absent.
        if (getIntent().getSerializableExtra("model") != null) {
            setApproval((ApprovalDTO) intent.getSerializableExtra("model"));
            updateViews();
            scheduleRefresh((ApprovalDTO) getIntent().getSerializableExtra("model"));
        } else {
            showLoadingFragment(R.id.loading_container, TAG, ContextCompat.getColor(this, R.color.blue));
            loadApprovalInfo(getIntent().getIntExtra("approvalId", 0));
        }

        // Registered for the whole life of the screen and paired with the unregister in onDestroy.
        registerPushReceiver();

        //load rejectReasons
        loadRejectReasons();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks so the handler no longer reloads after the screen is
        // gone.
        if (timer != null)
            timer.cancel();
        if (broadcastManager != null)
            broadcastManager.unregisterReceiver(receiver);
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // Returns result code 200 with status 10 if nothing was decided here, 1 after a pass and 2
        // after a reject.
        Intent intent = new Intent();
        intent.putExtra("status", resultStatus);
        setResult(200, intent);
        super.onBackPressed();
    }


    /**
     * Filled asynchronously by loadRejectReasons; stays null until that request succeeds and also
     * if it fails, because the error callback does nothing.
     */
    ArrayList<String> rejectReasons;

    //获取拒绝原因
    private void loadRejectReasons() {
        GetRejectReasonRequest request = new GetRejectReasonRequest();
        // Fetched through FlightApi with an empty request; the result replaces the whole list.
        FlightApi.getRejectReasons(request).b(new Action1<ArrayList<String>>() {
            @Override
            public void call(ArrayList<String> result) {
                rejectReasons = result;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
            }
        });
    }

    /**
     * Last reason picked in the spinner, and the free text typed in a dialog; both feed the remark
     * of the next submit.
     */
    String selectedReason;
    String remark;

    /**
     * Builds a fresh dialog each time the reject button is pressed, so the spinner always lists
     * the current rejectReasons.
     */
    public Dialog createRejectDialog() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.approval_reject_dialog_layout, null, false);

        remarkEdit = (TextView) contentView.findViewById(R.id.remark_reason_edit);
        Spinner selectReason = (Spinner) contentView.findViewById(R.id.spinner_reason);

        // The adapter gets the spinner prompt before the reasons, which is why the selection
        // listener shifts positions by one.
        TipSpinnerAdapter adapter = new TipSpinnerAdapter(this, selectReason.getPrompt().toString());
        adapter.addAll(rejectReasons);
        selectReason.setAdapter(adapter);


        selectReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is skipped and leaves any earlier choice in place; position 2, for
                // example, picks rejectReasons.get(1).
                if (i != 0) selectedReason = rejectReasons.get(i - 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // The confirm handler reads the remark and keeps the dialog open when submitReject returns
        // false, that is when no reason has been chosen.
        return DialogHelper.createCustomDialog(this, R.string.rejection_reason, contentView, new DialogConfirmListener() {
            @Override
            public void onConfirm(MaterialDialog dialog) {
                remark = remarkEdit.getText().toString();
                if (submitReject())
                    dialog.dismiss();
            }
        });
    }

    TextView remarkEdit;

    /**
     * Keeps approval pointing at the hotel item of the given model.
     */
    public void setModel(ScheduleItemViewModel model) {
        this.model = model;
        this.approval = model.hotelApprovalItem;
    }

    /**
     * Wraps a bare DTO in a new view model so both fields refer to the same approval.
     */
    public void setApproval(ApprovalDTO dto) {
        ScheduleItemViewModel model = new ScheduleItemViewModel();
        model.hotelApprovalItem = dto;
        this.model = model;
        this.approval = dto;
    }

    /**
     * Rebuilds every section from approval; a new ApprovalViewHelper is made on each call so its
     * texts match the current DTO.
     */
    public void updateViews() {
        if (approval != null) {
            detailHelper = new ApprovalViewHelper(getApplicationContext(), approval);
            // Buttons need all three conditions: status 0 or 3, a deadline still in the future,
            // and the isUserApproval flag.
            if (((approval.approvalStatus == 3) || (approval.approvalStatus == 0)) && getRemainingMillis() > 0 && isUserApproval) {
                mLayoutBtnLayout.setVisibility(View.VISIBLE);
            } else {
                mLayoutBtnLayout.setVisibility(View.GONE);
            }

            Typeface tf = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");

            if (StringUtils.isBlank(approval.approvalName)) {
                mTvApprovalUser.setText("");
            } else {
                mTvApprovalUser.setText(approval.approvalName);
            }

            mTvApprovalFinishDate.setText(detailHelper.getApprovalDateText());
            // The pending layout needs the helper not to report "finish" and a status of 0 or 3;
            // any other case takes the decided layout below.
            if (!detailHelper.getRemainingTime().equals("finish") && ((approval.approvalStatus == 0) || (approval.approvalStatus == 3))) {  //等待审批

                mLayoutPolicyLayout.setVisibility(View.VISIBLE);
                mTvApprovalSurplusTimeTitle.setText(getString(R.string.approval_surplus_time));
                mTvCurrentPersonTitle.setText(getString(R.string.current_approval_person));
                mTvAmountPriceTitle.setText(getString(R.string.order_total));
                mTvApprovalSurplusTime.setText(detailHelper.getRemainingTime());
                mTvApprovalSurplusTime.setTextColor(getResources().getColor(R.color.red));
                mTvCurrentPerson.setText(getCurrentApproverNames());
                // An amount with a fraction goes through truncateToTwoDecimals and priceSpanFloat;
                // a whole amount such as 300.0 is cast to int and shown through priceSpanInt as
                // 300.
                if (StringUtils.hasFraction(approval.orderAmount)) {
                    mTvAmountPrice.setText(StringUtils.priceSpanFloat(getApplicationContext()
                            , StringUtils.truncateToTwoDecimals(approval.orderAmount)));
                } else {
                    mTvAmountPrice.setText(StringUtils.priceSpanInt(getApplicationContext()
                            , (int) approval.orderAmount));
                }
                mTvAmountPrice.setTypeface(tf);
                mTvAmountPrice.setTextColor(getResources().getColor(R.color.red));

                mTvPolicyStatus.setText(approval.isOutOfLine ? getString(R.string.violation) : getString(R.string.no_policy_violation));
            } else {     //已审批
                mTvApprovalSurplusTimeTitle.setText(getString(R.string.current_approval_person));
                mTvApprovalSurplusTime.setText(getCurrentApproverNames());
                mTvApprovalSurplusTime.setTextColor(getResources().getColor(R.color.gray_3));

                mTvCurrentPersonTitle.setText(getString(R.string.order_total));

                if (StringUtils.hasFraction(approval.orderAmount)) {
                    mTvCurrentPerson.setText(StringUtils.priceSpanFloat(getApplicationContext()
                            , StringUtils.truncateToTwoDecimals(approval.orderAmount)));
                } else {
                    mTvCurrentPerson.setText(StringUtils.priceSpanInt(getApplicationContext()
                            , (int) approval.orderAmount));
                }
                mTvCurrentPerson.setTextColor(getResources().getColor(R.color.red));
                mTvCurrentPerson.setTypeface(tf);

                mTvAmountPriceTitle.setText(getString(R.string.select_reason1));
                mTvAmountPriceTitle.setVisibility(View.GONE);
                mTvAmountPrice.setText(approval.isOutOfLine ? getString(R.string.violation) : getString(R.string.no_policy_violation));
                mTvAmountPrice.setVisibility(View.GONE);
                mLayoutPolicyLayout.setVisibility(View.GONE);
            }

            mTvOrderId.setText(approval.approvalID + "");
            mTvApplyTime.setText(detailHelper.getApplyTimeText());
            mTvApprovalStatus.setText(getStatusText(approval.approvalStatus));

            // Existing rows are removed first so repeated calls after each reload do not stack
            // them.
            if (approval.orderList.size() != 0) {
                mLayoutApprovalInfo.removeAllViews();
                // Only the first order gets a row; its tag carries that order id, which the click
                // handler reads back.
                for (int i = 0; i < 1; i++) {
                    View contentView = LayoutInflater.from(this).inflate(R.layout.approval_info_layout, null, false);
                    TextView goAndBack = (TextView) contentView.findViewById(R.id.go_and_back);
                    View line = contentView.findViewById(R.id.line);
                    // The divider line is hidden on the first row.
                    if (i == 0) line.setVisibility(View.GONE);

                    goAndBack.setText(approval.orderHead);
                    contentView.setTag(approval.orderList.get(i));
                    contentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Unlike the layout click, this passes isApproval=true to the order
                            // detail screen.
                            if (approval.orderList.size() != 0) {
                                String orderId = (String) view.getTag();
                                Intent intent = new Intent();
                                intent.putExtra("isApproval", true);
                                intent.putExtra("orderId", orderId);
                                intent.setClass(HotelApprovalDetailActivity.this, HotelOrderDetailActivity.class);
                                startActivityForResult(intent, 200);
                            }
                        }
                    });
                    mLayoutApprovalInfo.addView(contentView);
                }
            }

            // One row per passenger with name, department and the cost center text from the
            // helper; an empty list leaves the old rows in place.
            if (approval.passengers.size() != 0) {
                mLayoutConsumer.removeAllViews();
                for (ApprovalCustomer customer : approval.passengers) {
                    View contentView = LayoutInflater.from(this).inflate(R.layout.approval_detail_passenger_layout, null, false);
                    TextView passenger = (TextView) contentView.findViewById(R.id.passenger);
                    TextView passengerName = (TextView) contentView.findViewById(R.id.passenger_name);
                    TextView policyPerson = (TextView) contentView.findViewById(R.id.policy_person);

                    passengerName.setText(customer.customerName);
                    passenger.setText(customer.departmentName);

                    policyPerson.setText(detailHelper.getCostCenterText(customer));

                    mLayoutConsumer.addView(contentView);
                }
            }

            // addStatusLogs runs before drawing, so the synthetic pending and overtime entries
            // show as the last steps of the path.
            if (approval.approvalLogList.size() != 0) {
                addStatusLogs();
                mLayoutApprovalPathInfo.removeAllViews();
                for (int i = 0; i < approval.approvalLogList.size(); i++) {
                    ApprovalLogging logging = approval.approvalLogList.get(i);
                    View contentView = LayoutInflater.from(this).inflate(R.layout.approval_path_layout, null, false);

                    ImageView circleIcon = (ImageView) contentView.findViewById(R.id.circle_icon);
                    TextView dottedLine = (TextView) contentView.findViewById(R.id.dotted_line);

                    TextView approvalUserName = (TextView) contentView.findViewById(R.id.approval_user_name);
                    TextView approvalRemark = (TextView) contentView.findViewById(R.id.approval_remark);
                    TextView approvalUserStatus = (TextView) contentView.findViewById(R.id.approval_user_status);

                    // The last entry gets the red finish icon and no dotted connector; every
                    // earlier entry gets the green start icon.
                    if (i == approval.approvalLogList.size() - 1) {
                        circleIcon.setImageResource(R.drawable.ic_finish_red);
                        dottedLine.setVisibility(View.GONE);
                    } else {
                        circleIcon.setImageResource(R.drawable.ic_start_green);
                    }

                    // The remark is printed even when it is null, in which case the text ends in
                    // "null".
                    approvalRemark.setText("备注：" + logging.remark);

                    // Types 2 (rejected) and 4 (cancelled or overtime) are red; every other type
                    // is green.
                    if (logging.operationType == 2 || logging.operationType == 4)
                        approvalUserStatus.setTextColor(getResources().getColor(R.color.red));
                    else
                        approvalUserStatus.setTextColor(getResources().getColor(R.color.green));


                    // An entry named "System" is shown with the approval_error string instead of
                    // the name.
                    if (!StringUtils.isBlank(logging.name)) {
                        if (logging.name.equals("System"))
                            approvalUserName.setText(getString(R.string.approval_error));
                        else
                            approvalUserName.setText(logging.name);
                    } else approvalUserName.setText("");
                    approvalUserStatus.setText(getStatusText(logging.operationType));
                    mLayoutApprovalPathInfo.addView(contentView);
                }
            }
        }
    }

    //处于待审批状态时增加一个status日志
    private void addStatusLogs() {
        // Adds an entry of type 0 named after the current approvers; it is appended to the list
        // held by the approval object itself.
        if (approval.approvalStatus == 0 || approval.approvalStatus == 3) {
            ApprovalLogging statusLog = new ApprovalLogging();
            statusLog.remark = "待审批";
            statusLog.operationType = 0;
            statusLog.name = getCurrentApproverNames();

            approval.approvalLogList.add(statusLog);
        }

        // A pending approval whose deadline has passed also gets a type 4 entry, which then
        // becomes the last, red step.
        if ((approval.approvalStatus == 0 || approval.approvalStatus == 3) && parseRemainingMillis(approval) <= 0) {
            //也需要添加一条剩余时间为0的Log
            ApprovalLogging timeLog = new ApprovalLogging();
            timeLog.remark = getString(R.string.approval_overtime);
            timeLog.operationType = 4;
            timeLog.name = getString(R.string.approval_overtime);

            approval.approvalLogList.add(timeLog);
        }
    }

    /**
     * Reads the digits between the first "(" and the first ")" of effectiveTimeSpan as
     * milliseconds and subtracts the current time; with "x(90000)y" and a clock of 30000 the
     * result is 60000. Without parentheses, substring throws, and non-digits make parseLong throw.
     */
    private long parseRemainingMillis(ApprovalDTO model) {
        long now = System.currentTimeMillis();
        long millis = Long.parseLong(model.effectiveTimeSpan.substring(model.effectiveTimeSpan.indexOf("(") + 1,
                model.effectiveTimeSpan.indexOf(")"))) - now;
        return millis;
    }

    /**
     * Joins the approver names with a bare comma, for example "A,B"; an empty list or blank names
     * give the no_approval_person string.
     */
    private String getCurrentApproverNames() {
        String currentNames = "";
        String comma = "";
        for (int i = 0; i < approval.currentApprovalUser.size(); i++) {
            if (i != 0) comma = ",";
            currentNames += comma + approval.currentApprovalUser.get(i).approvalName;
        }
        return StringUtils.isBlank(currentNames) ? getString(R.string.no_approval_person) : currentNames;
    }

    /**
     * Same parse as parseRemainingMillis, applied to the field approval.
     */
    private long getRemainingMillis() {
        long now = System.currentTimeMillis();
        long millis = Long.parseLong(approval.effectiveTimeSpan.substring(approval.effectiveTimeSpan.indexOf("(") + 1,
                approval.effectiveTimeSpan.indexOf(")"))) - now;
        return millis;
    }

    // 当前用户在当前审批人列表中时返回 true；没有用户信息时返回 false
    private boolean isCurrentApprover() {
        // Compares each ApprovalUID with the cached uid; a null ApprovalUID would throw.
        if (userInfo != null) {
            for (ApprovalUser user : approval.currentApprovalUser) {
                if (user.ApprovalUID.equals(userInfo.uid))
                    return true;
            }
            return false;
        }
        return false;
    }


    /**
     * Maps status and log operation types to text; status 3 reads as waiting for the current
     * approver and as cast_approval for anyone else, and unknown values give an empty string.
     */
    private String getStatusText(int operType) {
        String statusText = "";
        switch (operType) {
            case 0:
                statusText = getString(R.string.user_wait_approve);
                break;
            case 1:
                statusText = getString(R.string.approval_through);
                break;
            case 2:
                statusText = getString(R.string.approval_reject);
                break;
            case 3:
                statusText = isCurrentApprover() ? getString(R.string.user_wait_approve) : getString(R.string.cast_approval);
                break;
            case 4:
                statusText = getString(R.string.cancel_approval);
                break;
        }

        return statusText;
    }

    /**
     * Returns false without sending anything when no reason is chosen, which keeps the reject
     * dialog open.
     */
    private boolean submitReject() {

        if (!checkRejectReason())
            return false;

        final LoadingDialogFragment loadingDialog = new LoadingDialogFragment();
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage(getString(R.string.send_submit));
        loadingDialog.show(getFragmentManager(), "");

        // Reloads the cached user rather than using the field; a null result would throw on the
        // next line.
        UserInfoResponse userInfo = ResponseCache.getInstance().loadUserInfo(getApplicationContext());

        TurnDownApprovalRequest request = new TurnDownApprovalRequest();
        request.uid = userInfo.uid;
        request.approvalId = approval.approvalID;
        request.shortLinkType = 9;
        // The remark joins reason and text with a comma, for example "Overbudget,See note";
        // without text it is the reason alone.
        if (remark != null && !remark.equals(""))
            request.remark = selectedReason + "," + remark;
        else
            request.remark = selectedReason;

        boolean checked = checkRejectReason();
        if (checked)
            BusinessApi.turnDownApproval(request).b(new Action1<TurnDownApprovalResponse>() {
                @Override
                public void call(TurnDownApprovalResponse response) {
                    loadingDialog.showSuccess(getString(R.string.reject_application));
                    mLayoutBtnLayout.setVisibility(View.GONE);
                    // The success path hides the buttons and records 2 for onBackPressed; the
                    // loading dialog shows the outcome itself.
                    resultStatus = 2;
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable e) {
                    String message = "";
                    // Only RequestErrorThrowable carries a message and gets a snackbar; other
                    // errors reach showFailure with an empty message.
                    if (e instanceof RequestErrorThrowable) {
                        RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) e;
                        message = requestErrorThrowable.getMessage();
                        int errorCode = requestErrorThrowable.getErrorCode();
                        DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), message);
                    }
                    loadingDialog.showFailure(message);
                    loadingDialog.showFailure(message);
                }
            });
        return checked;
    }

    /**
     * Shows a snackbar and returns false when selectedReason is null or empty.
     */
    private boolean checkRejectReason() {
        if (selectedReason == null || selectedReason.equals("")) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content)
                    , getString(R.string.select_rejection_reason));
            return false;
        }
        return true;
    }


    /**
     * Callback type for model changes; setListener replaces any earlier listener.
     */
    public interface ModelListener {
        public void onModelChanged(ScheduleItemViewModel model);
    }

    public void setListener(ModelListener listener) {
        this.listener = listener;
    }


    /**
     * Builds a MaterialDialog around a layout with an optional remark field; the one-letter
     * builder calls are used as they stand.
     */
    private void showApproveDialog() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.approval_through_dialog, null, false);
        final EditText reasonEdit = (EditText) contentView.findViewById(R.id.remark_reason_edit);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .a(R.string.pass_approval_sure)
                .v(R.string.pass)
                .D(R.string.cancel)
                .B(R.color.approval_normal)
                .x(R.color.approval_normal)
                .a(contentView, false)
                .a(
                        new MaterialDialog.ButtonCallback() {
                            // This callback only dismisses the dialog.
                            @Override
                            public void c(MaterialDialog dialog) {
                                super.c(dialog);
                                dialog.dismiss();
                            }

                            // This callback dismisses the dialog, stores the typed remark and
                            // sends the approval; the remark is read after dismissing, from the
                            // still-referenced EditText.
                            @Override
                            public void b(MaterialDialog dialog) {
                                super.b(dialog);
                                dialog.dismiss();
                                remark = reasonEdit.getText().toString();
                                if (submitApprove())
                                    dialog.dismiss();
                            }
                        }
                );
        // The dialog is built and shown on every pass button press.
        MaterialDialog dialog = builder.h();
        dialog.show();
    }

    /**
     * Sends the approval for the cached user with shortLinkType 9, as the reject request does, and
     * returns true as soon as the request is started.
     */
    public boolean submitApprove() {
        final LoadingDialogFragment loadingDialog = new LoadingDialogFragment();
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage(getString(R.string.send_submit));
        loadingDialog.show(getFragmentManager(), "");

        UserInfoResponse userInfo = ResponseCache.getInstance().loadUserInfo(getApplicationContext());
        ApprovedApprovalRequest request = new ApprovedApprovalRequest();
        request.uid = userInfo.uid;
        request.approvalId = approval.approvalID;
        request.shortLinkType = 9;
        // An empty remark leaves the request remark unset rather than sending an empty string.
        if (remark != null && !remark.equals(""))
            request.remark = String.valueOf(remark);

        BusinessApi.approveApproval(request).b(new Action1<ApprovedApprovalResponse>() {
            @Override
            public void call(ApprovedApprovalResponse response) {
                loadingDialog.showSuccess(getString(R.string.approval_through));
                mLayoutBtnLayout.setVisibility(View.GONE);
                // Recorded so onBackPressed reports 1 to the caller.
                resultStatus = 1;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                String message = "";
                if (e instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) e;
                    message = requestErrorThrowable.getMessage();
                    int errorCode = requestErrorThrowable.getErrorCode();
                    DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), message);
                }
                loadingDialog.showFailure(message);
                loadingDialog.showFailure(message);
            }
        });

        return true;
    }

    /**
     * Starts SelectApprovalGroupActivity with the approval id and the last remark as extras.
     */
    public void openApprovalGroup() {
        Intent intent = new Intent(this, SelectApprovalGroupActivity.class);
        intent.putExtra("ApprovalID", approval.approvalID);
        intent.putExtra("Remark", remark);
        startActivity(intent);
    }

    /**
     * Fetches the approval by id with shortLinkType 9; used for the first load, for every
     * thirtieth tick and for matching pushes.
     */
    public void loadApprovalInfo(int approvalId) {
        GetApprovalInfoRequest request = new GetApprovalInfoRequest();
        request.approvalId = approvalId;
        request.shortLinkType = 9;
        BusinessApi.getApprovalInfo(request).b(new Action1<GetApprovalInfoResponse>() {
            @Override
            public void call(GetApprovalInfoResponse response) {

                // Success replaces the approval, redraws, and re-evaluates polling with the fresh
                // status, so a decided approval cancels the timer.
                setApproval(response.approvalInfo);
                updateViews();
                scheduleRefresh(response.approvalInfo);
                handleRefreshReady();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                // Only RequestErrorThrowable is shown, and only if the loading fragment is still
                // found; other errors leave the screen as it was.
                if (e instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) e;
                    LoadingFragment loadingFragment = findLoadingFragment();
                    if (loadingFragment != null)
                        loadingFragment.showError(error.getErrorCode(), error.getMessage(), false);
                }
            }
        });
    }

    private void scheduleRefresh(ApprovalDTO approval) {
        // Polling continues while the approval is pending (0), or at status 3 when the signed-in
        // user is among the current approvers.
        if (approval.approvalStatus == 0 || (approval.approvalStatus == 3 && isCurrentApprover())) {
            // A new task is built on each call, but only the call that finds timer null schedules
            // one, starting at once and repeating every 1000 ms.
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = refreshCount++;
                    handler.sendMessage(msg);
                }
            };
            if (timer == null) {
                timer = new Timer(true);
                timer.schedule(refreshTask, 0, 1000);
            }
        } else {
            // Once cancelled, timer stays non-null, so later calls for this screen do not start a
            // new schedule.
            if (timer != null)
                timer.cancel();
        }
    }


    // 每 30 次计时重新加载一次审批信息
    public Handler handler = new Handler() {
        // The Handler is created with the activity on the main thread, so ticks sent from the
        // timer thread are handled there and may touch views; with one tick per second, reloads
        // happen on ticks 30, 60 and so on, about every 30 seconds.
        @Override
        public void handleMessage(Message msg) {
            int i = msg.what;
            if (i % 30 == 0) {
                loadApprovalInfo(approval.approvalID);
            }
        }
    };

    private void registerPushReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        // Listens only for local broadcasts with the action string "ACTION".
        filter.addAction("ACTION");

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts without a PushModel extra are ignored.
                if (intent.getSerializableExtra("PushModel") != null) {
                    YunBarPushModel model = (YunBarPushModel) intent.getSerializableExtra("PushModel");
                    handlePush(model);
                }
            }
        };
        broadcastManager.registerReceiver(receiver, filter);
    }

    private void handlePush(YunBarPushModel model) {
        switch (model.action) {
            case 6001:
            case 6002:
            case 6003:
            case 6004:
                // Pushes with actions 6001 to 6004 that refer to the shown approval reload it
                // unless the alert text mentions flight tickets.
                if (!model.alert.contains("机票")) {
                    // infoId must be numeric text, or parseInt throws; pushes for other approvals,
                    // or those arriving before any approval is loaded, are dropped.
                    int infoId = Integer.parseInt(model.infoId);
                    if (approval != null && infoId == approval.approvalID)
                        loadApprovalInfo(infoId);
                }
                break;
        }
    }
}
