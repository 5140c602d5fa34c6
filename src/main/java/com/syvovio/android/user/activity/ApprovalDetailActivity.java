/*
 * Shows one approval request for flight orders and lets the signed-in user approve or reject it.
 * The request comes either as a serialized ApprovalDTO in the launching intent or is fetched by
 * id. Both paths store it through setApprovalItem and then call refreshViews and
 * updateRefreshTimer, and approvalItem is the shared state that every later method reads. While
 * the request is pending, a one-second Timer posts ticks to refreshHandler, which re-fetches on
 * every thirtieth tick. Pushes received as local broadcasts trigger the same re-fetch. The approve
 * and reject dialogs send requests through BusinessApi, hide the action buttons on success and set
 * a status code that onBackPressed hands back to the caller.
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
import com.andexert.library.RippleView;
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
import com.syvovio.android.flight.api.FlightApi;
import com.syvovio.android.fragment.LoadingFragment;
import com.syvovio.android.fragment.ProcessingDialogFragment;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.user.change.ApprovalTimeFormatter;
import com.syvovio.android.user.model.ScheduleItemViewModel;
import com.syvovio.android.util.StringUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

/**
 * onCreate creates the Timer and the broadcast receiver, and onDestroy releases both, so neither
 * outlives the screen.
 */
public class ApprovalDetailActivity extends BaseActivity{

    public static final String TAG = ApprovalDetailActivity.class.getSimpleName();

    /**
     * Kept paired with approvalItem by setApprovalItem and setScheduleItem, so the view model's
     * flightApprovalItem and approvalItem refer to the same object.
     */
    ScheduleItemViewModel scheduleItem;

    /**
     * Null until the intent model is read or the first fetch succeeds. refreshViews and handlePush
     * check for null, but most other helpers dereference it directly and so need it set.
     */
    ApprovalDTO approvalItem;

    /**
     * These three are reassigned for every passenger row that refreshViews inflates, so after a
     * refresh they point at the last row's views.
     */
    TextView passengerDepartmentText;
    TextView policyPersonText;
    TextView passengerNameText;
    /**
     * Rebound every time createRejectDialog runs, so it always refers to the remark field of the
     * most recently built reject dialog.
     */
    TextView remarkEdit;
    /**
     * Filled from whichever dialog was last confirmed. submitReject, submitApproval and
     * openApprovalGroup all read it, so an old remark stays here until a dialog overwrites it.
     */
    String remark;
    /**
     * Stays null until the user picks a non-prompt spinner entry. Going back to the prompt does
     * not clear it, and hasRejectReason blocks submission while it is null or empty.
     */
    String rejectReason;
    TimerTask refreshTask;
    /**
     * Rebuilt from approvalItem on every refreshViews call, so its texts always match the item
     * currently shown.
     */
    ApprovalTimeFormatter approvalInfoHelper;
    @Bind(R.id.approval_info)
    LinearLayout mLayoutApprovalInfo;
    @Bind(R.id.approval_user)
    TextView mTvApprovalUser;
    @Bind(R.id.approval_finish_date)
    TextView mTvApprovalFinishDate;
    @Bind(R.id.remain_approval_time)
    TextView mTvRemainApprovalTime;
    @Bind(R.id.order_id)
    TextView mTvOrderId;
    @Bind(R.id.apply_time)
    TextView mTvApplyTime;
    @Bind(R.id.approval_status)
    TextView mTvApprovalStatus;
    @Bind(R.id.approval_path_info)
    LinearLayout mLayoutApprovalPathInfo;
    @Bind(R.id.passenger_layout)
    LinearLayout mLayoutPassengerLayout;
    @Bind(R.id.approval_text)
    TextView mTvApprovalText;
    @Bind(R.id.policy_text)
    TextView mTvPolicyText;
    @Bind(R.id.reject_layot)
    RippleView mRejectLayout;
    @Bind(R.id.approval_layout)
    RippleView approvalLayout;
    @Bind(R.id.coach_type)
    TextView mTvCoachType;
    @Bind(R.id.current_approval_person)
    TextView mTvCurrentApprovalPerson;
    @Bind(R.id.total_price)
    TextView mTvTotalPrice;
    @Bind(R.id.current_approval_person_title)
    TextView mTvCurrentApprovalPersonTitle;
    @Bind(R.id.total_price_title)
    TextView mTvTotalPriceTitle;
    @Bind(R.id.policy_title_layout)
    LinearLayout mLayoutPolicyTitleLayout;
    @Bind(R.id.btn_layout)
    LinearLayout mLayoutBtnLayout;
    ScheduleItemListener scheduleListener;
    /**
     * Read from the intent with a default of false. When false, refreshViews never shows the
     * approve and reject buttons.
     */
    boolean isUserApproval;
    private Timer refreshTimer;
    private UserInfoResponse userInfo;
    /**
     * Starts at 1 and grows by one on each timer tick. refreshHandler uses it, through msg.what,
     * to decide when to reload.
     */
    int tickCount = 1;
    private LocalBroadcastManager broadcastManager;

    private BroadcastReceiver approvalReceiver;

    boolean isRejectAction = false;
    /**
     * Null until loadRejectReasons gets an answer. After a failure it becomes an empty list.
     */
    ArrayList<String> rejectReasons;
    boolean autoRetryReject = false;
    boolean skipReasonCheck = false;
    /**
     * Handed back by onBackPressed. It stays 10 unless an approval succeeds (set to 1) or a
     * rejection succeeds (set to 2).
     */
    int resultStatus = 10;

    @OnClick(R.id.approval_layout)
    public void approval(){
        // Approve and reject share the remark field, and this flag records which action the user
        // started last.
        isRejectAction = false;
        showApproveDialog();
    }

    @OnClick(R.id.reject_layot)
    public void rejectBtn(){
        isRejectAction = true;
        // A fresh dialog is built on every press, so the spinner picks up whatever reasons have
        // loaded by then.
        Dialog rejectDialog = createRejectDialog();
        rejectDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approval_detail_layout);
        ButterKnife.bind(this);
        initToolbar();
        // The title is cleared and the toolbar background made transparent so the header content
        // shows through.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        final View placeHolderView = findViewById(R.id.place_holder_view);
        // Setting the status bar colour and drawing behind it needs API 21. On older versions the
        // placeholder is removed completely.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // INVISIBLE keeps the placeholder's layout space, which stops the content from sliding
            // under the now-transparent status bar. GONE, used below, gives that space back.
            placeHolderView.setVisibility(View.INVISIBLE);
        }else{
            placeHolderView.setVisibility(View.GONE);
        }

        // Cached once here. isCurrentApprover compares against this uid, so a login change during
        // the screen's life is not picked up.
        userInfo = ResponseCache.getInstance().loadUserInfo(getApplicationContext());
        // Started before the detail loads so the reasons are likely ready before the reject dialog
        // opens.
        loadRejectReasons();
        isUserApproval = getIntent().getBooleanExtra("isUserApproval",false);
        // When a model is supplied, nothing is fetched: the views are drawn straight from it and
        // no loading indicator is shown.
        if(getIntent().getSerializableExtra("model") != null){
            setApprovalItem((ApprovalDTO)getIntent().getSerializableExtra("model"));
            refreshViews();
            // The extra is deserialized a second time here, which gives a separate object from the
            // one stored by setApprovalItem. It is only read to decide about the timer.
            updateRefreshTimer((ApprovalDTO) getIntent().getSerializableExtra("model"));
        }else{
            // The loading fragment placed here is the one that the error branch of
            // loadApprovalInfo reports into, and the one that hideLoading removes.
            showLoading(R.id.loading_container, TAG, ContextCompat.getColor(this, R.color.blue));
            // With neither extra present, the fetch goes out with id 0.
            loadApprovalInfo(getIntent().getIntExtra("approvalId", 0));
        }
        // The receiver can fire before the fetch returns, which is why handlePush checks
        // approvalItem for null.
        registerApprovalReceiver();
    }

    @Override
    protected void onDestroy() {
        // Timer and receiver may be null if onCreate did not reach them. Cancelling the timer
        // stops further ticks from posting reloads after the activity is gone.
        if(refreshTimer != null){
            refreshTimer.cancel();
        }
        if(broadcastManager != null){
            broadcastManager.unregisterReceiver(approvalReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The caller always gets result code 200. The status extra tells it whether this screen
        // approved (1), rejected (2) or did neither (10).
        intent.putExtra("status",resultStatus);
        setResult(200,intent);
        super.onBackPressed();
    }

    /**
     * Used for the first load and for every later reload from the timer or a push. Each success
     * replaces approvalItem, redraws every section and re-evaluates the timer.
     */
    public void loadApprovalInfo(int approvalId){
        GetApprovalInfoRequest request = new GetApprovalInfoRequest();
        request.approvalId = approvalId;
        // The same shortLinkType value, 9, is sent with the fetch, approve and reject requests.
        request.shortLinkType = 9;
        // The first Action1 receives the response and the second receives any Throwable. Only the
        // first changes screen state.
        BusinessApi.getApprovalInfo(request).b(new Action1<GetApprovalInfoResponse>() {
            @Override
            public void call(GetApprovalInfoResponse getApprovalInfoResponse) {
                setApprovalItem(getApprovalInfoResponse.approvalInfo);
                refreshViews();
                // Re-evaluating the timer after each fetch means it is cancelled as soon as the
                // request leaves a pending state.
                updateRefreshTimer(getApprovalInfoResponse.approvalInfo);
                hideLoading();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only RequestErrorThrowable errors reach the loading fragment. Any other failure
                // is dropped, and the loading view stays in place.
                if(throwable instanceof RequestErrorThrowable){
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable)throwable;
                    LoadingFragment loadingFragment = getLoadingFragment();
                    if(loadingFragment != null) {
                        loadingFragment.showError(requestErrorThrowable.getErrorCode(), requestErrorThrowable.getMessage(), false);
                    }
                }
            }
        });
    }

    /**
     * Reasons are fetched through FlightApi, and the list becomes the spinner's data source.
     */
    private void loadRejectReasons(){
        FlightApi.searchApprovals(new GetRejectReasonRequest()).b(new Action1<ArrayList<String>>() {
            @Override
            public void call(ArrayList<String> strings) {
                rejectReasons = strings;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // An empty list is stored before the error is shown, so rejectReasons is no longer
                // null after a failed load.
                rejectReasons = new ArrayList<String>();
                if (throwable instanceof RequestErrorThrowable) {
                    DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), throwable.getMessage());
                }
            }
        });
    }

    /**
     * Builds the rejection form: a reason spinner plus a free-text remark. The confirm listener
     * keeps the dialog open when submitReject refuses to send.
     */
    public Dialog createRejectDialog(){
        View view = LayoutInflater.from(this).inflate(
                R.layout.approval_reject_dialog_layout,null,false
        );
        remarkEdit = (TextView) view.findViewById(R.id.remark_reason_edit);
        Spinner spinner = (Spinner)view.findViewById(R.id.spinner_reason);
        // The adapter is seeded with the spinner's prompt text as its first row, which shifts
        // every real reason down by one position.
        TipSpinnerAdapter adapter = new TipSpinnerAdapter(
                this,
                spinner.getPrompt().toString()
        );
        adapter.addAll(rejectReasons);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the prompt entry
                if (position != 0) {
                    // Position 3 maps to rejectReasons.get(2) because the prompt row occupies
                    // position 0.
                    rejectReason = rejectReasons.get(position - 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Dialog form = DialogHelper.createCustomDialog(
                this,R.string.rejection_reason,view,new DialogHelper.DialogConfirmListener() {
                    @Override
                    public void onConfirm(MaterialDialog materialDialog) {
                        // The remark is read at confirm time, and the dialog is dismissed only
                        // when submitReject returns true, meaning a reason was chosen and the
                        // request went out.
                        remark = remarkEdit.getText().toString();
                        if(submitReject()){
                            materialDialog.dismiss();
                        }
                    }
                }
        );
        return form;
    }

    /**
     * Takes the approval from the view model's flightApprovalItem so that both fields describe the
     * same request.
     */
    public void setScheduleItem(ScheduleItemViewModel scheduleItem) {
        this.scheduleItem = scheduleItem;
        this.approvalItem = scheduleItem.flightApprovalItem;
    }

    /**
     * Wraps a bare ApprovalDTO in a new ScheduleItemViewModel so that scheduleItem and
     * approvalItem stay in step.
     */
    public void setApprovalItem(ApprovalDTO approvalItem){
        ScheduleItemViewModel scheduleItem = new ScheduleItemViewModel();
        scheduleItem.flightApprovalItem = approvalItem;

        this.scheduleItem = scheduleItem;
        this.approvalItem = approvalItem;
    }

    /**
     * Redraws every section from approvalItem: the header rows, orders, passengers and approval
     * log. Each list container is cleared before it is refilled, so repeated calls replace rows
     * instead of adding to them. It does nothing while approvalItem is null.
     */
    public void refreshViews(){
        if(approvalItem != null) {
            // The helper is built before getCurrentRemainingMillis is used below, and that method
            // parses effectiveTimeSpan, so a malformed span fails here first.
            approvalInfoHelper = new ApprovalTimeFormatter(approvalItem,getApplicationContext());

            // The buttons appear only when three things hold: the status is 0 or 3, the deadline
            // is still in the future, and the screen was opened for the user's own approval. Any
            // other case hides them.
            if((approvalItem.approvalStatus == 3 || approvalItem.approvalStatus == 0 ) && getCurrentRemainingMillis() > 0 && isUserApproval){
                mLayoutBtnLayout.setVisibility(View.VISIBLE);
            }else{
                mLayoutBtnLayout.setVisibility(View.GONE);
            }
            // The same bold typeface is applied to whichever view shows the price in the branch
            // taken below.
            Typeface typeface = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");

            if (StringUtils.isBlank(approvalItem.approvalName)) {
                mTvApprovalUser.setText("");
            } else {
                mTvApprovalUser.setText(approvalItem.approvalName);
            }
            mTvApprovalFinishDate.setText(approvalInfoHelper.getEffectiveTimeText());
            // Once the remaining time reads "finish" or the status is no longer 0 or 3, the header
            // rows are relabelled. The time row then shows the approvers, the approver row the
            // price, and the price row the policy result, and the policy row is hidden.
            if (approvalInfoHelper.getRemainingTime().equals("finish") || !(approvalItem.approvalStatus == 0 || approvalItem.approvalStatus == 3 )) {
                mTvCoachType.setText(getString(R.string.current_approval_person));
                mTvRemainApprovalTime.setText(currentApprovers());
                mTvRemainApprovalTime.setTextColor(getResources().getColor(R.color.gray_3));
                mTvCurrentApprovalPersonTitle.setText(getString(R.string.order_total));
                // When hasDecimal is false, the (int) cast prints the amount without a fraction,
                // so 120.0 appears as 120.
                if(StringUtils.hasDecimal(approvalItem.orderAmount)){
                    mTvCurrentApprovalPerson.setText(StringUtils.priceSpanString(getApplicationContext(), "" + StringUtils.truncateToTwoDecimals(approvalItem.orderAmount)));
                }else{
                    mTvCurrentApprovalPerson.setText(StringUtils.priceSpanString(getApplicationContext(),"" + (int)approvalItem.orderAmount));
                }
                mTvCurrentApprovalPerson.setTextColor(getResources().getColor(R.color.red));
                mTvCurrentApprovalPerson.setTypeface(typeface);
                mTvTotalPriceTitle.setText(getString(R.string.policy_violation));
                mTvTotalPrice.setText(approvalItem.isOutOfLine ? getString(R.string.violation) : getString(R.string.no_policy_violation));
                mLayoutPolicyTitleLayout.setVisibility(View.GONE);

            } else {
                mTvCoachType.setText(getString(R.string.approval_surplus_time));
                mTvCurrentApprovalPersonTitle.setText(getString(R.string.current_approval_person));
                mTvTotalPriceTitle.setText(getString(R.string.order_total));
                mLayoutPolicyTitleLayout.setVisibility(View.VISIBLE);

                mTvRemainApprovalTime.setText(approvalInfoHelper.getRemainingTime());
                mTvRemainApprovalTime.setTextColor(getResources().getColor(R.color.red));
                mTvCurrentApprovalPerson.setText(currentApprovers());
                if(StringUtils.hasDecimal(approvalItem.orderAmount)){
                    mTvTotalPrice.setText(StringUtils.priceSpanFloat(getApplicationContext(),StringUtils.truncateToTwoDecimals(approvalItem.orderAmount)));
                }else{
                    mTvTotalPrice.setText(StringUtils.priceSpanString(getApplicationContext(),"" + (int)approvalItem.orderAmount));
                }
                mTvTotalPrice.setTypeface(typeface);
                mTvTotalPrice.setTextColor(getResources().getColor(R.color.red));
                mTvPolicyText.setText(approvalItem.isOutOfLine ? getString(R.string.violation) : getString(R.string.no_policy_violation));
            }

            // The empty-string prefix turns the numeric id into text, so setText takes a
            // CharSequence and not a resource id.
            mTvOrderId.setText("" + approvalItem.approvalID);
            mTvApplyTime.setText(approvalInfoHelper.getApprovalDateText());
            mTvApprovalStatus.setText(statusText(approvalItem.approvalStatus));
                mTvApprovalText.setText(approvalItem.orderHead);
            // Each order gets its own clickable row. With an empty orderList the old rows are
            // kept, because removeAllViews runs only inside this check.
            if(approvalItem.orderList.size() != 0 ) {
                mLayoutApprovalInfo.removeAllViews();
                for (int i = 0; i < approvalItem.orderList.size(); i++) {
                    View approvalView = LayoutInflater.from(this).inflate(R.layout.approval_info_layout, null, false);
                    TextView goAndBackText = (TextView) approvalView.findViewById(R.id.go_and_back);
                    View line = (View) approvalView.findViewById(R.id.line);
                    // With exactly two orders, the rows are labelled as the outbound and return
                    // legs. With any other count, every row takes orderHead as its label and the
                    // separate heading view is hidden.
                    if (approvalItem.orderList.size() == 2) {
                        if (i == 0) {
                            goAndBackText.setText(getString(R.string.depart_tip));
                        } else {
                            goAndBackText.setText(getString(R.string.back_trip));
                        }
                    } else {
                        // Only the first row's divider is hidden, so rows after it keep a line
                        // above them.
                        if (i == 0) {
                            line.setVisibility(View.GONE);
                        }
                        mTvApprovalText.setVisibility(View.GONE);
                        goAndBackText.setText(approvalItem.orderHead);
                    }
                    // The tag carries this order's id and is read back as a String in onClick, so
                    // orderList entries must be Strings.
                    approvalView.setTag(approvalItem.orderList.get(i));
                    approvalView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the flight order detail in approval mode for the tapped order,
                            // with request code 200.
                            if(approvalItem.orderList.size() != 0){
                                String orderId = (String) v.getTag();
                                Intent intent = new Intent();
                                intent.putExtra("isApproval",true);
                                intent.putExtra("orderId", orderId);
                                intent.setClass(ApprovalDetailActivity.this, FlightOrderDetailActivity.class);
                                startActivityForResult(intent, 200);
                            }
                        }
                    });
                    mLayoutApprovalInfo.addView(approvalView);
                }
            }
            // One row per passenger showing name, department and cost-centre text. Old rows stay
            // when the list is empty.
            if(approvalItem.passengers.size() != 0){
                mLayoutPassengerLayout.removeAllViews();
                for(ApprovalCustomer approvalCustomer : approvalItem.passengers){
                    View passenger = LayoutInflater.from(this).inflate(R.layout.approval_detail_passenger_layout, null, false);
                    passengerDepartmentText = (TextView) passenger.findViewById(R.id.passenger);
                    passengerNameText = (TextView) passenger.findViewById(R.id.passenger_name);
                    policyPersonText = (TextView) passenger.findViewById(R.id.policy_person);
                    passengerNameText.setText(approvalCustomer.customerName);
                    passengerDepartmentText.setText(approvalCustomer.departmentName);
                    policyPersonText.setText(approvalInfoHelper.getCostCenterText(approvalCustomer));
                    mLayoutPassengerLayout.addView(passenger);
                }
            }
            // The log section is rebuilt only when the server sent at least one entry. Otherwise
            // the synthetic entries below are not added either.
            if(approvalItem.approvalLogList.size() != 0){
                // Runs before the rows are drawn, so a pending or overtime entry added here
                // appears as the final step of the path.
                appendStatusLogs();
                mLayoutApprovalPathInfo.removeAllViews();
                for(int i= 0; i < approvalItem.approvalLogList.size(); i++){

                    ApprovalLogging approvalLogging = approvalItem.approvalLogList.get(i);
                    View approvalPath = LayoutInflater.from(this).inflate(R.layout.approval_path_layout, null, false);
                    ImageView imageView = (ImageView) approvalPath.findViewById(R.id.circle_icon);
                    TextView dottedLineText = (TextView) approvalPath.findViewById(R.id.dotted_line);
                    TextView approvalUserName = (TextView) approvalPath.findViewById(R.id.approval_user_name);
                    TextView approvalRemark = (TextView) approvalPath.findViewById(R.id.approval_remark);
                    TextView approvalUserStatus = (TextView) approvalPath.findViewById(R.id.approval_user_status);
                    // The last entry gets the red finish icon and no trailing dotted line. Every
                    // earlier entry gets the green start icon.
                    if(i == approvalItem.approvalLogList.size() - 1){
                        imageView.setImageResource(R.drawable.ic_finish_red);
                        dottedLineText.setVisibility(View.GONE);
                    }else{
                        imageView.setImageResource(R.drawable.ic_start_green);
                    }
                    // The fixed label is prefixed even when remark is null, in which case the text
                    // ends in "null".
                    approvalRemark.setText("备注：" + approvalLogging.remark);
                    approvalUserStatus.setText(statusText(approvalLogging.operationType));

                    // Operation types 2 and 4 are drawn in red, which covers rejected, cancelled
                    // and the overtime entry added by appendStatusLogs. Every other type is drawn
                    // in green.
                    if(approvalLogging.operationType == 2 || approvalLogging.operationType == 4){
                        approvalUserStatus.setTextColor(getResources().getColor(R.color.red));
                    }else{
                        approvalUserStatus.setTextColor(getResources().getColor(R.color.green));
                    }

                    if (StringUtils.isBlank(approvalLogging.name)) {
                        approvalUserName.setText("");
                    } else {
                        // An entry whose name is exactly "System" is shown with the approval_error
                        // string in place of that name.
                        if (approvalLogging.name.equals("System")) {
                            approvalUserName.setText(getString(R.string.approval_error));
                        } else {
                            approvalUserName.setText(approvalLogging.name);
                        }
                    }
                    mLayoutApprovalPathInfo.addView(approvalPath);
                }
            }
        }
    }

    /**
     * Adds display-only entries to the item's own log list. A pending request (status 0) gets an
     * entry naming the current approvers, and a pending or status-3 request past its deadline also
     * gets an overtime entry with type 4.
     */
    private void appendStatusLogs() {

        if(approvalItem.approvalStatus == 0){
            ApprovalLogging approvalLogging = new ApprovalLogging();
            approvalLogging.remark="待审批";
            approvalLogging.operationType= 0;
            approvalLogging.name = currentApprovers();
            approvalItem.approvalLogList.add(approvalLogging);
        }

        // Both entries can be added in one call: a status-0 request past its deadline gets the
        // pending entry and then the overtime entry.
        if((approvalItem.approvalStatus == 0 || approvalItem.approvalStatus == 3 ) && getRemainingMillis(approvalItem) <= 0){
            ApprovalLogging approvalLogging = new ApprovalLogging();
            approvalLogging.remark=getString(R.string.approval_overtime);
            approvalLogging.operationType= 4;
            approvalLogging.name = getString(R.string.approval_overtime);
            approvalItem.approvalLogList.add(approvalLogging);
        }
    }

    // effectiveTimeSpan carries the deadline in milliseconds between parentheses
    private long getRemainingMillis(ApprovalDTO approvalItem){
        long currentTimeMillis=System.currentTimeMillis();
        // Takes the digits between the first "(" and the first ")", so a span holding (5000) read
        // at time 3000 gives 2000. Without both parentheses, or with non-digits between them, the
        // substring or parse throws.
        long offsetTimeMillis=Long.parseLong(approvalItem.effectiveTimeSpan.substring(approvalItem.effectiveTimeSpan.indexOf("(")+1,approvalItem.effectiveTimeSpan.indexOf(")")));
        return offsetTimeMillis - currentTimeMillis;

    }

    /**
     * Joins approver names with commas, so ["A","B"] gives "A,B".
     */
    private String currentApprovers(){
        String names = "";
        String split = "";
        for (int i = 0; i < approvalItem.currentApprovalUser.size(); i++) {
            if (i != 0) {
                split = ",";
            }
            names += (split + approvalItem.currentApprovalUser.get(i).approvalName);
        }
        // A blank result, from an empty approver list or from blank names, is replaced by the
        // no_approval_person string.
        if(StringUtils.isBlank(names)){
            names= getString(R.string.no_approval_person);
        }
        return names;
    }

    /**
     * Performs the same deadline computation as getRemainingMillis, but on the approvalItem field
     * instead of a passed item.
     */
    private long getCurrentRemainingMillis(){
        long currentTimeMillis=System.currentTimeMillis();
        long offsetTimeMillis=Long.parseLong(approvalItem.effectiveTimeSpan.substring(approvalItem.effectiveTimeSpan.indexOf("(")+1,approvalItem.effectiveTimeSpan.indexOf(")")));
        return offsetTimeMillis - currentTimeMillis;

    }

    /**
     * Returns true when the logged-in uid matches a current approver and false when it does not,
     * also false when userInfo is null; callers rely on this exact result.
     */
    private boolean isCurrentApprover(){
        if(userInfo != null){
            for(ApprovalUser approvalUser :approvalItem.currentApprovalUser){
                // Match is by exact string equality between each approver's ApprovalUID and the
                // cached uid.
                if(approvalUser.ApprovalUID.equals(userInfo.uid)){
                    return true;
                }
            }
        }else{
            return false;
        }
        return false;
    }

    /**
     * Maps status and operation codes 0 to 4 to display strings. Any other value gives an empty
     * string.
     */
    private String statusText(int status){
        String approvalText = "";
        switch (status) {
            case 0:
                approvalText = getString(R.string.user_wait_approve);
                break;
            case 1:
                approvalText = getString(R.string.approval_through);
                break;
            case 2:
                approvalText = getString(R.string.approval_reject);
                break;
            case 3:
                // isCurrentApprover() is true when the user is among currentApprovalUser, so a
                // listed approver gets user_wait_approve and anyone else gets cast_approval.
                if(isCurrentApprover()){
                    approvalText = getString(R.string.user_wait_approve);
                }else{
                    approvalText = getString(R.string.cast_approval);
                }
                break;
            case 4:
                approvalText = getString(R.string.cancel_approval);
                break;
        }
        return approvalText;
    }

    /**
     * Returns false without touching the network when no reason is selected, so the reject dialog
     * stays open. Otherwise it shows a non-cancelable progress dialog, sends the rejection and
     * returns true before the answer arrives.
     */
    private boolean submitReject() {
        boolean shouldProcess = false;
        if (hasRejectReason()) {
            final ProcessingDialogFragment pd = new ProcessingDialogFragment();
            pd.setCancelable(false);
            pd.setMessage(getString(R.string.send_submit));
            pd.show(getFragmentManager(), "");

            // The user is reloaded from the cache at this point instead of using the userInfo
            // field, and its uid goes into the request.
            UserInfoResponse user = ResponseCache.getInstance().loadUserInfo(getApplicationContext());

            TurnDownApprovalRequest turnDownApprovalRequest = new TurnDownApprovalRequest();
            turnDownApprovalRequest.uid = user.uid;
            turnDownApprovalRequest.approvalId = approvalItem.approvalID;
            turnDownApprovalRequest.shortLinkType = 9;
            // A non-empty remark is appended after the reason, so reason "X" with remark "Y" sends
            // "X,Y", and an empty remark sends "X".
            if(remark != null && !remark.equals("")) {
                turnDownApprovalRequest.remark = rejectReason + "," + remark;
            }else{
                turnDownApprovalRequest.remark = rejectReason;
            }

            BusinessApi.turnDownApproval(turnDownApprovalRequest).b(new Action1<TurnDownApprovalResponse>() {
                @Override
                public void call(TurnDownApprovalResponse turnDownApprovalResponse) {
                    // Success hides the action buttons so the request cannot be sent twice, and it
                    // marks the result as rejected for onBackPressed.
                    pd.showSuccess(getString(R.string.reject_application));
                    mLayoutBtnLayout.setVisibility(View.GONE);
                    resultStatus = 2;
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // These defaults stay in place when the error is not a RequestErrorThrowable,
                    // so the progress dialog then shows an empty message.
                    String message = "";
                    int errorCode = 0;
                    if (throwable instanceof RequestErrorThrowable) {
                        RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                        message = requestErrorThrowable.getMessage();
                        errorCode = requestErrorThrowable.getErrorCode();
                        DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), message);
                    }
                    // For code 120006 the server message is shown for confirmation, and confirming
                    // calls submitReject again with the same reason and remark.
                    if(errorCode == 120006){
                        DialogHelper.createConfirmDialog(ApprovalDetailActivity.this, message, new DialogHelper.DialogConfirmListener() {
                            @Override
                            public void onConfirm(MaterialDialog materialDialog) {
                                autoRetryReject = true;
                                submitReject();
                            }
                        }).show();
                        pd.dismissAllowingStateLoss();
                    }else if(errorCode == 120007){
                        DialogHelper.createConfirmDialog(ApprovalDetailActivity.this, message, new DialogHelper.DialogConfirmListener() {
                            @Override
                            public void onConfirm(MaterialDialog materialDialog) {
                                skipReasonCheck = true;
                            }
                        }).show();
                        pd.dismissAllowingStateLoss();
                    }else {
                        pd.showError(message);
                        pd.showError(message);
                    }
                }
            });
            // Set as soon as the request is sent, regardless of how it later ends.
            shouldProcess = true;
        }
        return shouldProcess;
    }

    /**
     * Shows a snackbar and returns false when rejectReason is null or empty. Any other value
     * passes.
     */
    private boolean hasRejectReason(){
        boolean canReject = true;
        if(rejectReason == null || rejectReason.equals("")) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.select_rejection_reason));
            canReject = false;
        }
        return canReject;
    }

    /**
     * Callback type for listeners that want to hear about a changed ScheduleItemViewModel.
     */
    public interface ScheduleItemListener{
        public void onScheduleItemChanged(ScheduleItemViewModel scheduleItem);
    }

    /**
     * Stores the listener in scheduleListener.
     */
    public void setScheduleListener(ScheduleItemListener scheduleListener) {
        this.scheduleListener = scheduleListener;
    }

    /**
     * Builds the approve confirmation with an optional remark field. Its callback overrides read
     * the remark and call submitApproval.
     */
    private void showApproveDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.approval_through_dialog, null, false);
        // This local EditText shadows the remarkEdit field, so the approve dialog never changes
        // the field that the reject dialog uses.
        final EditText remarkEdit = (EditText) view.findViewById(R.id.remark_reason_edit);
        final MaterialDialog.Builder builder= new MaterialDialog.Builder(this);
        builder.a(R.string.pass_approval_sure);
        builder.v(R.string.pass);
        builder.D(R.string.cancel);
        builder.B(R.color.approval_normal);
        builder.x(R.color.approval_normal);
        builder.a(view, false);
        MaterialDialog.ButtonCallback callback = new MaterialDialog.ButtonCallback() {
            @Override
            public void c(MaterialDialog materialDialog) {
                super.c(materialDialog);
                materialDialog.dismiss();
            }

            @Override
            public void b(MaterialDialog materialDialog) {
                super.b(materialDialog);
                materialDialog.dismiss();
                // The remark is read after dismiss, which still works because the captured
                // EditText outlives the dialog's window.
                remark = remarkEdit.getText().toString();
                if(submitApproval()){
                    materialDialog.dismiss();
                }
            }
        };
        builder.a(callback);
        MaterialDialog form = builder.h();
        form.show();
    }

    /**
     * Unlike submitReject, this runs no precondition check. It always shows progress, sends the
     * request and returns true, whatever the outcome.
     */
    public boolean submitApproval(){
        final ProcessingDialogFragment pd = new ProcessingDialogFragment();
        pd.setCancelable(false);
        pd.setMessage(getString(R.string.send_submit));
        // The progress dialog is shown before the request is built, and it is cancelled by neither
        // the user nor a back press.
        pd.show(getFragmentManager(),"");
        boolean shouldProcess = false;

        UserInfoResponse user = ResponseCache.getInstance().loadUserInfo(getApplicationContext());

        ApprovedApprovalRequest approvedApprovalRequest = new ApprovedApprovalRequest();
        approvedApprovalRequest.uid = user.uid;
        approvedApprovalRequest.approvalId = approvalItem.approvalID;
        approvedApprovalRequest.shortLinkType = 9;
        // A null or empty remark leaves the request's remark unset instead of sending an empty
        // string.
        if(remark != null && !remark.equals("")) {
            approvedApprovalRequest.remark = String.valueOf(remark);
        }

        BusinessApi.approveApproval(approvedApprovalRequest).b(new Action1<ApprovedApprovalResponse>() {
            @Override
            public void call(ApprovedApprovalResponse approvedApprovalResponse) {
                pd.showSuccess(getString(R.string.approval_through));
                mLayoutBtnLayout.setVisibility(View.GONE);
                // Marks the result as approved, so onBackPressed returns status 1.
                resultStatus = 1;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                String message = "";
                int errorCode = 0;
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    message = requestErrorThrowable.getMessage();
                    errorCode = requestErrorThrowable.getErrorCode();
                    DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), message);
                }
                pd.showError(message);
                pd.showError(message);
            }
        });
        shouldProcess = true;
        return shouldProcess;
    }

    /**
     * Opens approval-group selection for this request, passing its id and the last confirmed
     * remark. No result is expected back.
     */
    public void openApprovalGroup(){
        Intent intent = new Intent(this,SelectApprovalGroupActivity.class);
        intent.putExtra("ApprovalID",approvalItem.approvalID);
        intent.putExtra("Remark",remark);
        startActivity(intent);
    }

    /**
     * Starts polling for a request that is still awaiting action and cancels it otherwise.
     */
    private void updateRefreshTimer(ApprovalDTO approvalItem) {
        // && binds tighter than ||, so status 0 always starts polling, while status 3 does so only
        // when the cached user is a current approver.
        if(approvalItem.approvalStatus == 0 || approvalItem.approvalStatus == 3 && isCurrentApprover()){
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    // The post-increment gives the first tick a what of 1 and the thirtieth a what
                    // of 30.
                    message.what = tickCount++;
                    refreshHandler.sendMessage(message);
                }
            };

            // A timer is created only when none exists yet, so reloads that call this method again
            // do not start more timers.
            if(refreshTimer == null){
                // A daemon timer thread does not keep the process alive. Its task runs off the
                // main thread, so it only posts messages and leaves the views to refreshHandler.
                refreshTimer = new Timer(true);
                refreshTimer.schedule(refreshTask,0,1000);
            }
        }else{
            // Cancelling stops all ticks, but the field keeps the cancelled timer, so a later call
            // that finds it non-null will not start a new one.
            if(refreshTimer != null){
                refreshTimer.cancel();
            }
        }
    }

    // ticks once a second; reloads the approval every 30 ticks
    public Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // With delay 0 and a 1000 ms period, tick 1 fires at once and tick 30 about 29 seconds
            // later, which starts a reload. Every 30 ticks after that triggers the next one.
            if(msg.what % 30 == 0){
                loadApprovalInfo(approvalItem.approvalID);
            }
        }
    };

    /**
     * Registers with LocalBroadcastManager, which delivers only broadcasts sent inside this app.
     * onDestroy unregisters the receiver.
     */
    private void registerApprovalReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        // Only intents whose action string is exactly "ACTION" reach the receiver.
        filter.addAction("ACTION");
        approvalReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Intents without a PushModel extra are ignored. The extra must be a
                // YunBarPushModel, or the cast fails.
                if(intent.getSerializableExtra("PushModel") != null){
                    YunBarPushModel pushModel = (YunBarPushModel) intent.getSerializableExtra("PushModel");
                    handlePush(pushModel);
                }
            }
        };

        broadcastManager.registerReceiver(approvalReceiver, filter);
    }

    private void handlePush(YunBarPushModel pushModel) {
        // Only actions 6001 to 6004 are considered, and any other action is ignored. infoId must
        // parse as an int, or Integer.parseInt throws NumberFormatException.
        switch (pushModel.action) {
            case 6001:
            case 6002:
            case 6003:
            case 6004:
                // Only flight-related pushes, whose alert contains "机票", reload, and only when
                // infoId names the approval on screen.
                if(pushModel.alert.contains("机票") && approvalItem != null
                        && Integer.parseInt(pushModel.infoId) == approvalItem.approvalID){
                    loadApprovalInfo(approvalItem.approvalID);
                }
                break;

        }
    }
}
