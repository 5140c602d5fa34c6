/*
 * Shows one hotel approval request and lets the user approve, reject or forward it. The approval
 * arrives either as a serialized "model" extra, which is drawn at once, or as an "approvalId"
 * extra, which is fetched first behind a loading fragment. In both cases setApprovalItem stores
 * it, renderDetail fills the views and scheduleRefresh starts a one-second timer while the
 * approval is still pending. Each timer tick goes through handler, which refetches on every 30th
 * tick. Local push broadcasts for the same approval id also trigger a refetch. Approve and reject
 * results set resultStatus, which onBackPressed hands back to the caller.
 */
package com.veltatro.android.user.activity;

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
import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.adapter.TipSpinnerAdapter;
import com.veltatro.android.business.account.ApprovalCustomer;
import com.veltatro.android.business.account.ApprovalDTO;
import com.veltatro.android.business.account.ApprovalInfoRequest;
import com.veltatro.android.business.account.ApprovalInfoResponse;
import com.veltatro.android.business.account.ApprovalLogging;
import com.veltatro.android.business.account.ApprovalUser;
import com.veltatro.android.business.account.ApprovedApproval;
import com.veltatro.android.business.account.ResultResponse2;
import com.veltatro.android.business.account.StringResultResponse;
import com.veltatro.android.business.account.TurnDownApproval;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.business.comm.YunBarPushModel;
import com.veltatro.android.business.flight.GetRejectReasonRequest2;
import com.veltatro.android.common.activity.SelectApprovalGroupActivity;
import com.veltatro.android.common.api.ApiRequests;
import com.veltatro.android.flight.api.FlightApi;
import com.syvovio.android.fragment.LoadingFragment;
import com.veltatro.android.fragment.ProgressDialogFragment;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.change.ApprovalFormatter;
import com.veltatro.android.user.model.ScheduleItemViewModel;
import com.veltatro.android.util.StringUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

public class HotelApprovalDetailActivity extends BaseActivity {
  @Bind(R.id.approval_status) TextView mTvApprovalStatus;
  @Bind(R.id.hotel_consumer_name) LinearLayout mLayoutConsumer;
  @Bind(R.id.approval_user) TextView mTvApprovalUser;
  @Bind(R.id.order_id) TextView mTvOrderId;
  @Bind(R.id.apply_time) TextView mTvApplyTime;
  @Bind(R.id.approval_finish_date) TextView mTvApprovalFinishDate;
  @Bind(R.id.approval_surplus_time_title) TextView mTvApprovalSurplusTimeTitle;
  @Bind(R.id.current_person_title) TextView mTvCurrentPersonTitle;
  @Bind(R.id.amount_price_title) TextView mTvAmountPriceTitle;
  @Bind(R.id.approval_surplus_time) TextView mTvApprovalSurplusTime;
  @Bind(R.id.current_person) TextView mTvCurrentPerson;
  @Bind(R.id.amount_price) TextView mTvAmountPrice;
  @Bind(R.id.policy_status) TextView mTvPolicyStatus;
  @Bind(R.id.approval_path_info) LinearLayout mLayoutApprovalPathInfo;
  @Bind(R.id.approval_info) LinearLayout mLayoutApprovalInfo;
  @Bind(R.id.policy_layout) LinearLayout mLayoutPolicyLayout;
  @Bind(R.id.btn_layout) LinearLayout mLayoutBtnLayout;

  public interface ScheduleItemListener {
    void onScheduleItem(ScheduleItemViewModel model);
  }

  public static final String TAG = "HotelApprovalDetailActivity";

  ScheduleItemViewModel scheduleItem;
  ApprovalDTO approval;
  ScheduleItemListener listener;
  ApprovalFormatter approvalHelper;

  TimerTask refreshTask;
  /**
   * Tick counter for the refresh timer, starting at 1. The timer posts it as msg.what and then
   * increments it, so the 30th tick, which fires about 29 s after scheduling, is the first value
   * divisible by 30 and triggers a reload.
   */
  int refreshCount = 1;
  UserInfoResponse currentUser;
  boolean isReject = false;
  /**
   * Result passed back as the "status" extra: 10 when nothing was submitted, 1 after a successful
   * approve, 2 after a successful reject.
   */
  int resultStatus = 10;
  /**
   * Read from the launching intent; renderDetail shows the approve and reject buttons only when it
   * is true.
   */
  boolean isUserApproval;

  /**
   * Daemon timer, created only while it is null, so later scheduleRefresh calls reuse or cancel
   * the existing one. Nothing here sets it back to null after cancel.
   */
  private Timer timer;

  private LocalBroadcastManager broadcastManager;
  private BroadcastReceiver pushReceiver;

  /**
   * Shared between the two dialogs and the submit methods: the dialogs write remark and
   * selectedReason, and submitReject, submitApprove and openApprovalGroup read them.
   */
  TextView remarkEdit;
  ArrayList<String> reasonList;
  String selectedReason;
  String remark;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.hotel_approval_layout);
    ButterKnife.bind(this);
    initToolbar();
    getSupportActionBar().setTitle("");
    getSupportActionBar().setBackgroundDrawable(
        new ColorDrawable(getResources().getColor(R.color.transparent)));
    View placeHolderView = findViewById(R.id.place_holder_view);
    // From API 21 the content is laid out under a transparent status bar. INVISIBLE keeps the
    // placeholder's space so the content clears the bar, while GONE on older versions removes that
    // space because the bar is not overlaid.
    if (Build.VERSION.SDK_INT >= 21) {
      getWindow().setStatusBarColor(Color.TRANSPARENT);
      getWindow().getDecorView()
          .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
      placeHolderView.setVisibility(View.INVISIBLE);
    } else {
      placeHolderView.setVisibility(View.GONE);
    }

    // Cached user info; isCurrentUserApprover compares its uid with the approvers, so a null value
    // means the user never counts as an approver.
    currentUser = ResponseCache.getInstance().getUserInfo(getApplicationContext());

    Intent intent = getIntent();
    isUserApproval = intent.getBooleanExtra("isUserApproval", false);
    // With a model extra the screen renders without a network call. Otherwise the id, 0 if absent,
    // is fetched and the loading fragment is removed in loadApproval's success path.
    if (getIntent().getSerializableExtra("model") != null) {
      setApprovalItem((ApprovalDTO) intent.getSerializableExtra("model"));
      renderDetail();
      scheduleRefresh((ApprovalDTO) getIntent().getSerializableExtra("model"));
    } else {
      showLoading(R.id.loading_container, TAG, ContextCompat.getColor(this, R.color.blue));
      loadApproval(getIntent().getIntExtra("approvalId", 0));
    }

    // The receiver is registered and the reject reasons are requested on every creation. onDestroy
    // unregisters the receiver.
    registerPushReceiver();
    loadRejectReasons();
  }

  @Override protected void onDestroy() {
    // Cancelling stops further ticks, so the handler no longer reloads after the activity is gone.
    if (timer != null) {
      timer.cancel();
    }
    if (broadcastManager != null) {
      broadcastManager.unregisterReceiver(pushReceiver);
    }
    super.onDestroy();
  }

  @Override public void onBackPressed() {
    Intent intent = new Intent();
    intent.putExtra("status", resultStatus);
    // Result code 200 is returned with the status extra whether or not anything was submitted.
    setResult(200, intent);
    super.onBackPressed();
  }

  /**
   * The Handler is built during construction on the main thread and is bound to its looper. Timer
   * ticks posted from the timer thread therefore run loadApproval on the UI thread.
   */
  public Handler handler = new Handler() {
    @Override public void handleMessage(Message msg) {
      if (msg.what % 30 == 0) {
        loadApproval(approval.approvalID);
      }
    }
  };

  @OnClick(R.id.btn_approval) public void approval() {
    isReject = false;
    showApproveDialog();
  }

  @OnClick(R.id.btn_reject) public void rejectBtn() {
    isReject = true;
    Dialog dialog = createRejectDialog();
    dialog.show();
  }

  /**
   * Opens the hotel order detail for the id in the container's tag with request code 200. The
   * click is ignored when the approval has no orders.
   */
  @OnClick(R.id.approval_info) public void approvalInfo() {
    if(approval.orderList.size() != 0) {
      String orderId = (String) mLayoutApprovalInfo.getTag();
      Intent intent = new Intent();
      intent.putExtra("orderId", orderId);
      intent.setClass(this, HotelOrderDetailActivity.class);
      startActivityForResult(intent, 200);
    }
  }

  private void loadRejectReasons() {
    // The success action stores the list for createRejectDialog. The raw Action1 types need the
    // casts inside call.
    FlightApi.requestRejectReasons(new GetRejectReasonRequest2()).subscribe(new Action1() {
      @Override public void call(Object o) {
        onReasonsLoaded((ArrayList<String>) o);
      }

      public void onReasonsLoaded(ArrayList<String> list) {
        reasonList = list;
      }
    }, new Action1() {
      @Override public void call(Object o) {
        onReasonsError((Throwable) o);
      }

      public void onReasonsError(Throwable throwable) {

      }
    });
  }

  /**
   * 展示拒绝原因选择对话框
   *
   * @return 对话框
   */
  public Dialog createRejectDialog() {
    final LayoutInflater inflater = LayoutInflater.from(this);
    View view = inflater.inflate(R.layout.approval_reject_dialog_layout, null, false);
    // Kept in a field so the confirm callback can read the remark after the dialog view is built.
    remarkEdit = (TextView) view.findViewById(R.id.remark_reason_edit);
    Spinner spinner = (Spinner) view.findViewById(R.id.spinner_reason);
    TipSpinnerAdapter mSpinnerAdapter =
        new TipSpinnerAdapter(this, spinner.getPrompt().toString());
    // reasonList stays null until loadRejectReasons succeeds, and its errors are ignored; the
    // spinner then holds only the prompt. Spinner position 0 is the prompt row from
    // TipSpinnerAdapter, so the reasons are offset by one.
    if (reasonList != null) {
      mSpinnerAdapter.addAll(reasonList);
    }
    spinner.setAdapter(mSpinnerAdapter);
    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position != 0) {
          // For example, position 3 maps to reasonList.get(2). selectedReason keeps its last
          // value, because nothing here clears it when the dialog closes or the prompt is
          // reselected.
          selectedReason = reasonList.get(position - 1);
        }
      }

      @Override public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    // The confirm callback dismisses only when submitReject returns true, so a missing reason
    // leaves the dialog open for another choice.
    return DialogHelper.createDialogWithView(this, R.string.rejection_reason, view,
        new DialogHelper.DialogConfirmListener() {
          @Override public void confirm(MaterialDialog dialog) {
            /* 获取用户填写的备注 */
            remark = remarkEdit.getText().toString();
            /* 提交审批结果 */
            if (submitReject()) {
              dialog.dismiss();
            }
          }
        });
  }

  /**
   * Takes the approval from the model's hotelApprovalItem, so scheduleItem and approval describe
   * the same request.
   */
  public void setScheduleItem(ScheduleItemViewModel model) {
    scheduleItem = model;
    approval = scheduleItem.hotelApprovalItem;
  }

  /**
   * Wraps a bare DTO in a fresh view model so code that reads scheduleItem sees the same approval
   * as the approval field.
   */
  public void setApprovalItem(ApprovalDTO model) {
    ScheduleItemViewModel viewModel = new ScheduleItemViewModel();
    viewModel.hotelApprovalItem = model;
    scheduleItem = viewModel;
    approval = model;
  }

  /**
   * Rebuilds every section from the approval field. It does nothing while approval is null, and a
   * new ApprovalFormatter is created per call so its texts match the current DTO.
   */
  public void renderDetail() {

    /* 刷新界面 */
    if (approval != null) {
      approvalHelper = new ApprovalFormatter(getApplicationContext(), approval);

      // Buttons appear only when status is 0 or 3, the deadline is still in the future and
      // isUserApproval is set. For example, status 3 with 5000 ms left but isUserApproval false
      // hides them.
      if (approval.approvalStatus == 3 || approval.approvalStatus == 0) {
        if (getRemainingMillis() > 0 && isUserApproval) {
          mLayoutBtnLayout.setVisibility(View.VISIBLE);
        } else {
          mLayoutBtnLayout.setVisibility(View.GONE);
        }
      } else {
        mLayoutBtnLayout.setVisibility(View.GONE);
      }

      Typeface typeface = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
      /* 审批名称 */
      if (StringUtils.isEmpty(approval.approvalName)) {
        mTvApprovalUser.setText("");
      } else {
        mTvApprovalUser.setText(approval.approvalName);
      }

      mTvApprovalFinishDate.setText(approvalHelper.getEffectiveTimeText());
      /* 审批信息展示 */
      if (!approvalHelper.getRemainingTimeText().equals("finish") && (approval.approvalStatus == 0
          || approval.approvalStatus == 3)) {
        mLayoutPolicyLayout.setVisibility(View.VISIBLE);
        mTvApprovalSurplusTimeTitle.setText(getString(R.string.approval_surplus_time));
        mTvCurrentPersonTitle.setText(getString(R.string.current_approval_person));
        mTvAmountPriceTitle.setText(getString(R.string.order_total));
        mTvApprovalSurplusTime.setText(approvalHelper.getRemainingTimeText());
        mTvApprovalSurplusTime.setTextColor(getResources().getColor(R.color.red));
        mTvCurrentPerson.setText(getApprovalUserNames());
        // A fractional amount such as 350.5 is formatted from its two-decimal string. A whole
        // amount such as 350.0 is cast to int 350 and formatted as an integer price.
        if (StringUtils.hasFraction(approval.orderAmount)) {
          mTvAmountPrice.setText(StringUtils.formatPriceString(getApplicationContext(),
              "" + StringUtils.keepTwoDecimals(approval.orderAmount)));
        } else {
          float amount = approval.orderAmount;
          mTvAmountPrice.setText(
              StringUtils.formatPriceInt(getApplicationContext(), (int) amount));
        }
        mTvAmountPrice.setTypeface(typeface);
        mTvAmountPrice.setTextColor(getResources().getColor(R.color.red));
        mTvPolicyStatus.setText(
            approval.isOutOfLine ? getString(R.string.violation) : getString(
                R.string.no_policy_violation));
      } else {
        /* 审批结束或过期时 显示审批处理人及价格 */
        mTvApprovalSurplusTimeTitle.setText(getString(R.string.current_approval_person));
        mTvApprovalSurplusTime.setText(getApprovalUserNames());
        mTvApprovalSurplusTime.setTextColor(getResources().getColor(R.color.gray_3));
        mTvCurrentPersonTitle.setText(getString(R.string.order_total));
        if (StringUtils.hasFraction(approval.orderAmount)) {
          mTvCurrentPerson.setText(StringUtils.formatPriceString(getApplicationContext(),
              "" + StringUtils.keepTwoDecimals(approval.orderAmount)));
        } else {
          float amount = approval.orderAmount;
          mTvCurrentPerson.setText(
              StringUtils.formatPriceInt(getApplicationContext(), (int) amount));
        }
        mTvCurrentPerson.setTextColor(getResources().getColor(R.color.red));
        mTvCurrentPerson.setTypeface(typeface);
        mTvAmountPriceTitle.setText(getString(R.string.select_reason1));
        mTvAmountPriceTitle.setVisibility(View.GONE);
        mTvAmountPrice.setText(approval.isOutOfLine ? getString(R.string.violation) : getString(
            R.string.no_policy_violation));
        mTvAmountPrice.setVisibility(View.GONE);
        mLayoutPolicyLayout.setVisibility(View.GONE);
      }
      mTvOrderId.setText(approval.approvalID + "");
      mTvApplyTime.setText(approvalHelper.getApprovalDateText());
      mTvApprovalStatus.setText(getStatusText(approval.approvalStatus));

      // The loop runs only for index 0, so only the first order is listed, with its divider
      // hidden. Each row carries that order's id as its tag for the click handler.
      if(approval.orderList.size() != 0) {
          mLayoutApprovalInfo.removeAllViews();
          for(int i = 0; i < 1; i++){
            View view = LayoutInflater.from(this).inflate(R.layout.approval_info_layout, null, false);
            TextView tv_go_and_back = (TextView)view.findViewById(R.id.go_and_back);
            View line = view.findViewById(R.id.line);
            if(i == 0){
              line.setVisibility(View.GONE);
            }
            tv_go_and_back.setText(approval.orderHead);
            view.setTag(approval.orderList.get(i));
            view.setOnClickListener(new View.OnClickListener() {
              @Override public void onClick(View v) {
                if(approval.orderList.size() != 0) {
                  String orderId = (String) v.getTag();
                  Intent intent = new Intent();
                  intent.putExtra("isApproval", true);
                  intent.putExtra("orderId", orderId);
                  intent.setClass(HotelApprovalDetailActivity.this, HotelOrderDetailActivity.class);
                  startActivityForResult(intent, 200);
                }
              }
            });
            mLayoutApprovalInfo.addView(view);
          }
      }

      // Passenger rows are rebuilt only when the list is non-empty. An empty list leaves any
      // earlier rows in place.
      if (approval.passengers.size() != 0) {
        mLayoutConsumer.removeAllViews();
        for (ApprovalCustomer customer : approval.passengers) {
          View view = LayoutInflater.from(this)
              .inflate(R.layout.approval_detail_passenger_layout, null, false);
          TextView tvPassengerDept = (TextView) view.findViewById(R.id.passenger);
          TextView tvPassengerName = (TextView) view.findViewById(R.id.passenger_name);
          TextView tvPolicy = (TextView) view.findViewById(R.id.policy_person);
          tvPassengerName.setText(customer.customerName);
          tvPassengerDept.setText(customer.departmentName);
          tvPolicy.setText(approvalHelper.getCostCenterText(customer));
          mLayoutConsumer.addView(view);
        }
      }

      // appendPendingLog adds its synthetic entries to the DTO's own log list before drawing, so
      // they appear as the last rows. The last row gets the red finish icon and no dotted
      // connector, and earlier rows get the green start icon.
      if (approval.approvalLogList.size() != 0) {
        appendPendingLog();
        mLayoutApprovalPathInfo.removeAllViews();
        for (int i = 0; i < approval.approvalLogList.size(); i++) {
          ApprovalLogging log = approval.approvalLogList.get(i);
          View view = LayoutInflater.from(this).inflate(R.layout.approval_path_layout, null, false);
          ImageView ivStatus = (ImageView) view.findViewById(R.id.circle_icon);
          TextView dotIcon = (TextView) view.findViewById(R.id.dotted_line);
          TextView tvName = (TextView) view.findViewById(R.id.approval_user_name);
          TextView tvRemark = (TextView) view.findViewById(R.id.approval_remark);
          TextView tvStatus = (TextView) view.findViewById(R.id.approval_user_status);
          if (i == approval.approvalLogList.size() - 1) {
            ivStatus.setImageResource(R.drawable.ic_finish_red);
            dotIcon.setVisibility(View.GONE);
          } else {
            ivStatus.setImageResource(R.drawable.ic_start_green);
          }

          tvRemark.setText("备注：" + log.remark);
          // Operation types 2 and 4 are drawn in red, including the synthetic overtime entry, and
          // all other types in green.
          if (log.operationType == 2 || log.operationType == 4) {
            tvStatus.setTextColor(getResources().getColor(R.color.red));
          } else {
            tvStatus.setTextColor(getResources().getColor(R.color.green));
          }

          if (!StringUtils.isEmpty(log.name)) {
            // A log from the "System" name is shown with the approval_error string instead of the
            // raw name.
            if (log.name.equals("System")) {
              tvName.setText(getString(R.string.approval_error));
            } else {
              tvName.setText(log.name);
            }
          } else {
            tvName.setText("");
          }
          tvStatus.setText(getStatusText(log.operationType));

          mLayoutApprovalPathInfo.addView(view);
        }
      }
    }
  }

  /**
   * A pending approval (status 0 or 3) gets a "待审批" entry naming the current approvers. If its
   * deadline has also passed, an overtime entry of type 4 follows, so an expired pending approval
   * ends with the red overtime row.
   */
  private void appendPendingLog() {
    /* 此处根据不同的状态，；来处理不同的日志插入 */
    /* 待审批 */
    if (approval.approvalStatus == 0 || approval.approvalStatus == 3) {
      ApprovalLogging log = new ApprovalLogging();
      log.remark = "待审批";
      log.operationType = 0;
      log.name = getApprovalUserNames();
      approval.approvalLogList.add(log);
    }

    /* 已过期 */
    if ((approval.approvalStatus == 0 || approval.approvalStatus == 3)
        && getRemainingMillisOf(approval) <= 0) {
      ApprovalLogging log = new ApprovalLogging();
      log.remark = getString(R.string.approval_overtime);
      log.operationType = 4;
      log.name = getString(R.string.approval_overtime);
      approval.approvalLogList.add(log);
    }
  }

  /**
   * Reads the text between the first "(" and the first ")" of effectiveTimeSpan as a millisecond
   * timestamp and subtracts the current time. For example, a value 1000 ms ahead of now returns
   * 1000, and a past deadline returns a negative number. Long.parseLong throws if that text is not
   * a plain long, and substring throws if the parentheses are missing.
   */
  private long getRemainingMillisOf(ApprovalDTO approval) {
    long currentTime = System.currentTimeMillis();
    return Long.parseLong(
        approval.effectiveTimeSpan.substring(approval.effectiveTimeSpan.indexOf("(") + 1,
            approval.effectiveTimeSpan.indexOf(")"))) - currentTime;
  }

  /**
   * Joins the current approvers' names with commas, so approvers A and B give "A,B". An empty
   * list, or names that join to an empty string, gives the no_approval_person text.
   */
  private String getApprovalUserNames() {
    String result = "";
    String separator = "";
    int len = approval.currentApprovalUser.size();
    for (int i = 0; i < len; i++) {
      if (i != 0) separator = ",";
      result += separator + approval.currentApprovalUser.get(i).approvalName;
    }
    if (StringUtils.isEmpty(result)) {
      return getString(R.string.no_approval_person);
    } else {
      return result;
    }
  }

  /**
   * 诡异的超时计算方式
   *
   * @return 超时
   */
  private long getRemainingMillis() {
    // Same computation as getRemainingMillisOf, applied to the approval field.
    long currentTime = System.currentTimeMillis();
    return Long.parseLong(
        approval.effectiveTimeSpan.substring(approval.effectiveTimeSpan.indexOf("(") + 1,
            approval.effectiveTimeSpan.indexOf(")"))) - currentTime;
  }

  /**
   * 当前用户在当前审批人列表中时返回 true
   */
  private boolean isCurrentUserApprover() {
    // Matches ApprovalUID against the cached user's uid with equals. It returns false when there
    // is no cached user or no match.
    if (currentUser != null) {
      for (ApprovalUser approvalUser : approval.currentApprovalUser) {
        if (approvalUser.ApprovalUID.equals(currentUser.uid)) {
          return true;
        }
      }
      return false;
    }
    return false;
  }

  /**
   * Maps status and operation codes 0 to 4 to labels. Code 3 reads as waiting for approval only
   * for a listed approver and as cast_approval for others. Any other code gives an empty string.
   */
  private String getStatusText(int status) {
    String ret = "";
    switch (status) {
      case 0:
        ret = getString(R.string.user_wait_approve);
        break;
      case 1:
        ret = getString(R.string.approval_through);
        break;
      case 2:
        ret = getString(R.string.approval_reject);
        break;
      case 3:
        ret = isCurrentUserApprover() ? getString(R.string.user_wait_approve)
            : getString(R.string.cast_approval);
        break;
      case 4:
        ret = getString(R.string.cancel_approval);
        break;
    }

    return ret;
  }

  /**
   * Returns true as soon as the request is sent, before any response, so the reject dialog closes
   * while the progress fragment reports the outcome.
   */
  private boolean submitReject() {
    boolean isSuccess = false;
    if (!checkRejectReason()) {
      return isSuccess;
    }

    final ProgressDialogFragment dialogFragment = new ProgressDialogFragment();
    dialogFragment.setCancelable(false);
    dialogFragment.setMessage(getString(R.string.send_submit));
    dialogFragment.show(getFragmentManager(), "");

    UserInfoResponse user = ResponseCache.getInstance().getUserInfo(getApplicationContext());

    // Uses the cached user's uid, not currentUser, so the value is read again at submit time. The
    // shortLinkType 9 is the same value sent by every request in this class.
    TurnDownApproval turnDownApproval = new TurnDownApproval();
    turnDownApproval.uid = user.uid;
    turnDownApproval.approvalId = approval.approvalID;
    turnDownApproval.shortLinkType = 9;
    // The remark is appended after the reason with a comma. For example, reason "Too expensive"
    // and remark "over budget" send "Too expensive,over budget", and an empty remark sends the
    // reason alone.
    if (remark != null && !remark.equals("")) {
      turnDownApproval.remark = selectedReason + "," + remark;
    } else {
      turnDownApproval.remark = selectedReason;
    }

    // When no reason is chosen, the request is not sent and false keeps the dialog open; the
    // progress dialog is not shown then.
    if (checkRejectReason()) {
      isSuccess = true;
      // On success the buttons are hidden and resultStatus becomes 2 for the back result.
      ApiRequests.fetchTurnDownApproval(turnDownApproval).subscribe(new Action1<ResultResponse2>() {
        @Override public void call(ResultResponse2 t) {
          onRejectSuccess(t);
        }

        public void onRejectSuccess(ResultResponse2 t) {

          dialogFragment.showSuccess(getString(R.string.reject_application));
          mLayoutBtnLayout.setVisibility(View.GONE);

          resultStatus = 2;
        }
      }, new Action1<Throwable>() {
        @Override public void call(Throwable t) {
          onRejectError(t);
        }

        public void onRejectError(Throwable t) {
          String message = "";
          // Only RequestErrorThrowable carries a server message shown in a snackbar. Other errors
          // leave the progress fragment with an empty failure message.
          if (t instanceof RequestErrorThrowable) {
            RequestErrorThrowable requestError = (RequestErrorThrowable) t;
            message = requestError.getMessage();
            requestError.getErrorCode();
            DialogHelper.showSnackbar(
                getWindow().getDecorView().findViewById(android.R.id.content), message);
          }
          dialogFragment.showFailure(message);
          dialogFragment.showFailure(message);
        }
      });
    }
    return isSuccess;
  }

  private boolean checkRejectReason() {
    /* 没有选择拒绝原因 */
    if (selectedReason == null || selectedReason.equals("")) {
      DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),
          getString(R.string.select_rejection_reason));
      return false;
    }
    return true;
  }

  public void setListener(ScheduleItemListener listener) {
    this.listener = listener;
  }

  /**
   * The dialog's own remark field is read into remark on confirm, so a forward after approving
   * sends the latest approval remark.
   */
  private void showApproveDialog() {
    View view = LayoutInflater.from(this).inflate(R.layout.approval_through_dialog, null, false);
    final EditText remarkInput = (EditText) view.findViewById(R.id.remark_reason_edit);
    MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
    builder.title(R.string.pass_approval_sure);
    builder.positiveText(R.string.pass);
    builder.negativeText(R.string.cancel);
    builder.negativeColorRes(R.color.approval_normal);
    builder.positiveColorRes(R.color.approval_normal);
    builder.customView(view, false);
    builder.callback(new MaterialDialog.ButtonCallback() {
      @Override public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        dialog.dismiss();
        remark = remarkInput.getText().toString();
        if (submitApprove()) {
          dialog.dismiss();
        }
      }

      @Override public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
        dialog.dismiss();
      }
    });
    MaterialDialog dialog = builder.build();
    dialog.show();
  }

  /**
   * Unlike rejection, no input is required: an empty remark leaves the request's remark unset. The
   * method returns true once the request is sent.
   */
  public boolean submitApprove() {
    final ProgressDialogFragment dialogFragment = new ProgressDialogFragment();
    dialogFragment.setCancelable(false);
    dialogFragment.setMessage(getString(R.string.send_submit));
    dialogFragment.show(getFragmentManager(), "");

    UserInfoResponse response = ResponseCache.getInstance().getUserInfo(getApplicationContext());
    ApprovedApproval approvedApproval = new ApprovedApproval();
    approvedApproval.uid = response.uid;
    approvedApproval.approvalId = approval.approvalID;
    approvedApproval.shortLinkType = 9;
    if (remark != null && !remark.equals("")) {
      approvedApproval.remark = String.valueOf(remark);
    }

    // On success the buttons are hidden and resultStatus becomes 1. The error path mirrors
    // submitReject's.
    ApiRequests.fetchApprovedApproval(approvedApproval).subscribe(new Action1<StringResultResponse>() {
      @Override public void call(StringResultResponse t) {
        onThroughSuccess(t);
      }

      public void onThroughSuccess(StringResultResponse t) {

        dialogFragment.showSuccess(getString(R.string.approval_through));
        mLayoutBtnLayout.setVisibility(View.GONE);

        resultStatus = 1;
      }
    }, new Action1<Throwable>() {
      @Override public void call(Throwable t) {
        onThroughError(t);
      }

      public void onThroughError(Throwable t) {
        String message = "";
        if (t instanceof RequestErrorThrowable) {
          RequestErrorThrowable requestError = (RequestErrorThrowable) t;
          message = requestError.getMessage();
          requestError.getErrorCode();
          DialogHelper.showSnackbar(
              getWindow().getDecorView().findViewById(android.R.id.content), message);
        }

        dialogFragment.showFailure(message);
        dialogFragment.showFailure(message);
      }
    });
    return true;
  }

  @OnClick(R.id.forward_btn) public void openApprovalGroup() {
    // Passes the approval id and the remark last typed in either dialog, which is null if neither
    // dialog was confirmed.
    Intent intent = new Intent(HotelApprovalDetailActivity.this, SelectApprovalGroupActivity.class);
    intent.putExtra("ApprovalID", approval.approvalID);
    intent.putExtra("Remark", remark);
    startActivity(intent);
  }

  /**
   * Shared by the initial load, timer reloads and push reloads. The success path replaces approval
   * and scheduleItem, redraws, re-evaluates the timer and removes the loading fragment.
   */
  public void loadApproval(final int approvalId) {
    ApprovalInfoRequest request = new ApprovalInfoRequest();
    request.approvalId = approvalId;
    request.shortLinkType = 9;
    ApiRequests.fetchApprovalInfo(request).subscribe(new Action1<ApprovalInfoResponse>() {
      @Override public void call(ApprovalInfoResponse t) {
        onLoadSuccess(t);
      }

      public void onLoadSuccess(ApprovalInfoResponse response) {
        /* 刷新数据 */
        setApprovalItem(response.approvalInfo);
        renderDetail();
        scheduleRefresh(response.approvalInfo);

        removeLoadingFragment();
      }
    }, new Action1<Throwable>() {
      @Override public void call(Throwable t) {
        onLoadError(t);
      }

      public void onLoadError(Throwable t) {
        // Only RequestErrorThrowable is shown, and only when a loading fragment is present. Other
        // failures and reload failures leave the screen unchanged.
        if (t instanceof RequestErrorThrowable) {
          RequestErrorThrowable requestError = (RequestErrorThrowable) t;
          LoadingFragment fragment = getLoadingFragment();
          if (fragment != null) {
            fragment.showError(requestError.getErrorCode(), requestError.getMessage(), false);
          }
        }
      }
    });
  }

  /* 定时器 */
  private void scheduleRefresh(ApprovalDTO approval) {
    // Polling continues while the status is 0, or while it is 3 and the user is one of the current
    // approvers. Any other state cancels an existing timer.
    if (approval.approvalStatus == 0 || (approval.approvalStatus == 3
        && isCurrentUserApprover())) {
      refreshTask = new TimerTask() {
        @Override public void run() {
          Message message = new Message();
          message.what = refreshCount++;
          handler.sendMessage(message);
        }
      };
      if (timer == null) {
        timer = new Timer(true);
        // The first tick runs immediately, then one runs every second, each posting the
        // incremented counter to handler.
        timer.schedule(refreshTask, 0, 1000); //立即开始，每1s执行一次
      }
    } else {
      if (timer != null) {
        timer.cancel();
      }
    }
  }

  private void registerPushReceiver() {
    broadcastManager = LocalBroadcastManager.getInstance(this);
    IntentFilter intentFilter = new IntentFilter();
    // Only local broadcasts with action "ACTION" that carry a "PushModel" extra reach handlePush.
    intentFilter.addAction("ACTION");
    pushReceiver = new BroadcastReceiver() {
      @Override public void onReceive(Context context, Intent intent) {
        if (intent.getSerializableExtra("PushModel") != null) {
          handlePush((YunBarPushModel) intent.getSerializableExtra("PushModel"));
        }
      }
    };
    broadcastManager.registerReceiver(pushReceiver, intentFilter);
  }

  /**
   * Pushes with actions 6001 to 6004 reload the shown approval when infoId names it, unless the
   * alert text marks them as flight approvals. infoId must be an integer string, or parseInt throws.
   */
  private void handlePush(YunBarPushModel model) {
    switch (model.action) {
      case 6001:
      case 6003:
      case 6002:
      case 6004:
        /* 如果是机票审核，则忽略 */
        if (model.alert.contains("机票")) {
          return;
        } else {
          int approvalId = Integer.parseInt(model.infoId);
          // approval can still be null when a push arrives before the first load finishes, and the
          // push is then ignored.
          if (approval != null && approvalId == approval.approvalID) {
            loadApproval(approvalId);
          }
        }
        break;
    }
  }
}
