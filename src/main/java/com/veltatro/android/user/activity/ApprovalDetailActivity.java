/*
 * Shows one approval, lets the signed-in approver approve, reject or forward it, and keeps the
 * shown data current. The approval arrives serialized in the launching intent or is fetched by id
 * in loadApproval. Either way setApprovalDTO stores it, bindApprovalViews fills the header, order
 * rows, passengers and approval path, and scheduleCountdown starts a one-second timer whose
 * messages reach refreshHandler, which refetches every thirtieth tick. Local push broadcasts
 * naming the same approval also refetch. The approve and reject dialogs call submitApprove and
 * submitReject, which send the request, hide the action buttons on success and set resultStatus,
 * which onBackPressed returns to the caller.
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
import com.andexert.library.RippleView;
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
import com.veltatro.android.user.change.ApprovalDisplay;
import com.veltatro.android.user.model.ScheduleItemViewModel;
import com.veltatro.android.util.StringUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

/**
 * initToolbar, showLoading, hideLoading and getLoadingFragment come from the BaseActivity
 * hierarchy. Every view field below is injected by ButterKnife.bind in onCreate, so the fields are
 * null before that call.
 */
public class ApprovalDetailActivity extends BaseActivity {
  public static final String TAG = "ApprovalDetailActivity";

  /**
   * Both are set in registerPushReceiver. onDestroy checks localBroadcastManager for null before
   * unregistering, which covers an activity destroyed before registration ran.
   */
  private LocalBroadcastManager localBroadcastManager;
  private BroadcastReceiver pushReceiver;

  @Bind(R.id.approval_info)
  LinearLayout mLayoutApprovalInfo;
  @Bind(R.id.order_id)
  TextView mTvOrderId;
  @Bind(R.id.apply_time)
  TextView mTvApplyTime;
  @Bind(R.id.approval_status)
  TextView mTvApprovalStatus;
  @Bind(R.id.total_price)
  TextView mTvTotalPrice;
  @Bind(R.id.total_price_title)
  TextView mTvTotalPriceTitle;
  @Bind(R.id.current_approval_person_title)
  TextView mTvCurrentApprovalPersonTitle;
  @Bind(R.id.policy_title_layout)
  LinearLayout mLayoutPolicyTitleLayout;
  @Bind(R.id.policy_text)
  TextView mTvPolicyText;
  @Bind(R.id.approval_text)
  TextView mTvApprovalText;
  @Bind(R.id.passenger_layout)
  LinearLayout mLayoutPassengerLayout;
  @Bind(R.id.btn_layout)
  LinearLayout mLayoutBtnLayout;
  @Bind(R.id.approval_path_info)
  LinearLayout mLayoutApprovalPathInfo;
  @Bind(R.id.coach_type)
  TextView mTvCoachType;
  @Bind(R.id.remain_approval_time)
  TextView mTvRemainApprovalTime;
  @Bind(R.id.current_approval_person)
  TextView mTvCurrentApprovalPerson;
  @Bind(R.id.approval_finish_date)
  TextView mTvApprovalFinishDate;
  @Bind(R.id.approval_user)
  TextView mTvApprovalUser;

  // 审批
  @Bind(R.id.approval_layout)
  RippleView approvalLayout;
  // 驳回
  @Bind(R.id.reject_layot)
  RippleView mRejectLayout;

  /**
   * A single timer is shared by every scheduleCountdown call. It is created at most once, so later
   * calls only replace countdownTask without scheduling it. Once cancelled, it is not recreated,
   * because the field stays non-null.
   */
  private Timer countdownTimer;
  TimerTask countdownTask;
  /**
   * This value is sent as Message.what on each tick. It starts at 1 and is never reset, so
   * refreshHandler first sees 30 on the thirtieth tick, about 29 seconds after scheduling, and
   * then sees a multiple of 30 every 30 seconds.
   */
  int tickCounter = 1;

  /**
   * The cached signed-in user is read once in onCreate. isCurrentApprover compares its uid with
   * the current approvers and returns false whenever it is null.
   */
  private UserInfoResponse currentUser;

  ApprovalDisplay approvalInfoHelper;
  /**
   * Reason texts come from loadRejectReasons. The reject spinner maps position p to index p - 1 of
   * this list, because its position 0 is the prompt.
   */
  ArrayList<String> rejectReasons;
  /**
   * Holds the last reason chosen in the spinner. It persists across openings of the reject dialog
   * and is combined with remark in submitReject.
   */
  String selectedRejectReason;
  /**
   * Holds the remark typed into whichever dialog last confirmed. submitApprove, submitReject and
   * openApprovalGroup all read it.
   */
  String remark;
  boolean isRejectMode = false;
  /**
   * Read from the launching intent's isUserApproval extra, defaulting to false. When false, the
   * approve and reject buttons stay hidden whatever the status is.
   */
  boolean isUserApproval;
  ScheduleItemViewModel scheduleModel;
  /**
   * Holds the approval being shown. bindApprovalViews and handlePush check it for null, but the
   * other readers dereference it directly, so they rely on setApprovalDTO or setScheduleModel
   * having run first.
   */
  ApprovalDTO approvalDTO;
  TextView rejectRemarkView, policyPersonView, passengerPolicyView, passengerNameView;

  /**
   * Set only by the dialogs shown for reject error codes 120006 and 120007 in submitReject.
   */
  boolean needsRetryAfterLimit = false;
  boolean needsRetryAfterOverride = false;

  ScheduleCallback scheduleCallback;

  /**
   * isRejectMode records which action was picked. The approve dialog then calls submitApprove when
   * confirmed.
   */
  @OnClick(R.id.approval_layout)
  public void approval() {
    isRejectMode = false;
    showApproveDialog();
  }

  /**
   * A new dialog is built on every tap, so the spinner includes reasons that arrived after an
   * earlier opening.
   */
  @OnClick(R.id.reject_layot)
  public void rejectBtn() {
    isRejectMode = true;
    createRejectDialog().show();
  }

  /**
   * Outcome returned by onBackPressed in the status extra: 10 until an action succeeds, then 1
   * after approval or 2 after rejection.
   */
  int resultStatus = 10;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.approval_detail_layout);
    ButterKnife.bind(this);
    initToolbar();
    getSupportActionBar().setTitle("");

    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.transparent)));
    View placeHolderView = findViewById(R.id.place_holder_view);
    // On API 21 and up, the layout extends under a transparent status bar, and the placeholder is
    // kept INVISIBLE so it still takes up that space. On older versions, GONE removes the space
    // entirely.
    if (Build.VERSION.SDK_INT >= 21) {
      getWindow().setStatusBarColor(Color.TRANSPARENT);
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
      placeHolderView.setVisibility(View.INVISIBLE);
    } else {
      placeHolderView.setVisibility(View.GONE);
    }

    // Read before any approval is bound, because getStatusText and scheduleCountdown call
    // isCurrentApprover, which needs this user.
    currentUser = ResponseCache.getInstance().getUserInfo(getApplicationContext());
    // Reject reasons are fetched in the background at start, so they are usually present when the
    // reject dialog opens.
    loadRejectReasons();

    isUserApproval = getIntent().getBooleanExtra("isUserApproval", false);

    // With a serialized model, the page is bound at once and the countdown starts. Otherwise a
    // loading view covers the page and the approval is fetched by the approvalId extra, which
    // defaults to 0; loadApproval does the binding on success.
    if (getIntent().getSerializableExtra("model") != null) {
      setApprovalDTO((ApprovalDTO) getIntent().getSerializableExtra("model"));

      bindApprovalViews();
      scheduleCountdown((ApprovalDTO) getIntent().getSerializableExtra("model"));
    } else {
      showLoading(R.id.loading_container, TAG, ContextCompat.getColor(this, R.color.blue));
      loadApproval(getIntent().getIntExtra("approvalId", 0));
    }

    // Registers for in-app push broadcasts, which can refetch this approval while it is open. The
    // receiver is unregistered in onDestroy.
    registerPushReceiver();
  }

  @Override
  protected void onDestroy() {
    // Cancelling stops further ticks, so refreshHandler no longer refetches once the activity is
    // gone.
    if (countdownTimer != null) {
      countdownTimer.cancel();
    }

    if (localBroadcastManager != null)
      localBroadcastManager.unregisterReceiver(pushReceiver);
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    // Result code 200 is set on every back press. It carries resultStatus, so the caller can tell
    // whether this approval was approved (1), rejected (2) or left unchanged (10).
    Intent resultIntent = new Intent();
    resultIntent.putExtra("status", resultStatus);
    setResult(200, resultIntent);
    super.onBackPressed();
  }

  /**
   * Fetches the approval by id. On success it replaces the shown DTO, rebinds every section,
   * reevaluates the countdown and hides the loading view. It is called from onCreate,
   * refreshHandler and handlePush.
   */
  public void loadApproval(int approvalId) {
    ApprovalInfoRequest request = new ApprovalInfoRequest();
    request.approvalId = approvalId;
    // submitApprove and submitReject send the same shortLinkType value, 9.
    request.shortLinkType = 9;
    ApiRequests.fetchApprovalInfo(request)
        .subscribe(new Action1<ApprovalInfoResponse>() {
          @Override
          public void call(ApprovalInfoResponse response) {
            setApprovalDTO(response.approvalInfo);
            bindApprovalViews();
            scheduleCountdown(response.approvalInfo);
            hideLoading();
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable t) {
            // Only RequestErrorThrowable failures reach the loading fragment's error view, and
            // only while that fragment exists. Other failures change nothing on the page.
            if (t instanceof RequestErrorThrowable) {
              RequestErrorThrowable throwable = (RequestErrorThrowable) t;
              LoadingFragment loadingFragment = getLoadingFragment();
              if (loadingFragment != null) {
                loadingFragment.showError(throwable.getErrorCode(), throwable.getMessage(), false);
              }
            }
          }
        });
  }

  /**
   * Any failure is swallowed and leaves rejectReasons null, a case createRejectDialog handles.
   */
  private void loadRejectReasons() {
    FlightApi.requestRejectReasons(new GetRejectReasonRequest2())
        .subscribe(new Action1<ArrayList<String>>() {
          @Override
          public void call(ArrayList<String> strings) {
            rejectReasons = strings;
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable t) {
          }
        });
  }

  /**
   * Builds a dialog with a reason spinner and a remark field. Confirming copies the remark and
   * calls submitReject, and the dialog is dismissed only when that returns true. A missing reason
   * therefore keeps the dialog open and shows a snackbar.
   */
  public Dialog createRejectDialog() {
    View alertArea = LayoutInflater.from(this).inflate(R.layout.approval_reject_dialog_layout, null, false);
    // Kept in a field because the confirm listener reads it after the dialog has been built.
    rejectRemarkView = (TextView) alertArea.findViewById(R.id.remark_reason_edit);
    Spinner rejectReasonSpinner = (Spinner) alertArea.findViewById(R.id.spinner_reason);
    // The adapter is given the spinner's prompt text, which occupies position 0 ahead of the
    // reasons.
    TipSpinnerAdapter adapter = new TipSpinnerAdapter(this, rejectReasonSpinner.getPrompt().toString());
    // rejectReasons stays null until loadRejectReasons succeeds, and its failures are ignored, so
    // the dialog can be opened before any reasons exist; the spinner then holds only the prompt.
    if (rejectReasons != null) {
      adapter.addAll(rejectReasons);
    }
    rejectReasonSpinner.setAdapter(adapter);
    rejectReasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      // Selecting the prompt keeps the earlier selectedRejectReason. For example, with reasons [A,
      // B], position 2 selects B.
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the prompt item
        if (position != 0)
          selectedRejectReason = rejectReasons.get(position - 1);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });


    return DialogHelper.createDialogWithView(this, R.string.rejection_reason, alertArea, new DialogHelper.DialogConfirmListener() {
      @Override
      public void confirm(MaterialDialog dialog) {
        remark = rejectRemarkView.getText().toString();
        if (submitReject()) {
          dialog.dismiss();
        }
      }
    });
  }


  /**
   * Keeps scheduleModel and approvalDTO pointing at the same approval by taking the DTO from the
   * model's flightApprovalItem.
   */
  public void setScheduleModel(ScheduleItemViewModel model) {
    this.scheduleModel = model;
    this.approvalDTO = model.flightApprovalItem;
  }

  /**
   * Wraps the DTO in a new ScheduleItemViewModel so both fields stay consistent. onCreate and
   * loadApproval call this before every bindApprovalViews.
   */
  public void setApprovalDTO(ApprovalDTO approvalDTO) {
    ScheduleItemViewModel model = new ScheduleItemViewModel();
    model.flightApprovalItem = approvalDTO;
    this.scheduleModel = model;
    this.approvalDTO = approvalDTO;
  }

  /**
   * Fills every section from approvalDTO and does nothing when it is null. It runs again after
   * each refetch, so the order, passenger and path containers are cleared with removeAllViews
   * before rows are added. A list that comes back empty skips its section and leaves the previous
   * rows in place.
   */
  public void bindApprovalViews() {
    if (approvalDTO != null) {
      approvalInfoHelper = new ApprovalDisplay(approvalDTO, getApplicationContext());

      // The buttons show only when the status is 0 or 3, time remains, and the intent marked this
      // as the user's approval. For example, status 3 with 0 ms left hides them.
      if ((approvalDTO.approvalStatus != 0 && approvalDTO.approvalStatus != 3)
              || getCurrentRemainingMillis() <= 0 || !isUserApproval) {
        mLayoutBtnLayout.setVisibility(View.GONE);
      } else {
        mLayoutBtnLayout.setVisibility(View.VISIBLE);
      }
      // Init orderid,applytime,approval status,total price, approval text
      Typeface fontRoman = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
      if (StringUtils.isEmpty(approvalDTO.approvalName)) {
        mTvApprovalUser.setText("");
      } else {
        mTvApprovalUser.setText(approvalDTO.approvalName);
      }

      mTvApprovalFinishDate.setText(approvalInfoHelper.getEffectiveTime());
      // The two layouts share the same views. While the status is 0 or 3 and the helper's
      // remaining time is not "finish", the rows show remaining time, current approvers, total
      // price and the policy row. Otherwise the first row shows current approvers, the second
      // shows the price and the third shows the policy result, with the separate policy row
      // hidden.
      if ((!approvalInfoHelper.getRemainingTime().equals("finish")) && (approvalDTO.approvalStatus == 0 || approvalDTO.approvalStatus == 3)) {

        mTvCoachType.setText(getString(R.string.approval_surplus_time));
        mTvCurrentApprovalPersonTitle.setText(getString(R.string.current_approval_person));
        mTvTotalPriceTitle.setText(getString(R.string.order_total));
        mLayoutPolicyTitleLayout.setVisibility(View.VISIBLE);

        mTvRemainApprovalTime.setText(approvalInfoHelper.getRemainingTime());
        mTvRemainApprovalTime.setTextColor(getResources().getColor(R.color.red));
        mTvCurrentApprovalPerson.setText(getCurrentApprovalNames());

        // Amounts with a fraction are kept to two decimals. Whole amounts are cast to int, so
        // 1200.0 is formatted from "1200".
        if (StringUtils.hasFraction(approvalDTO.orderAmount)) {
          mTvTotalPrice.setText(StringUtils.formatPriceFloat(getApplicationContext(), StringUtils.keepTwoDecimals(approvalDTO.orderAmount)));
        } else {
          mTvTotalPrice.setText(StringUtils.formatPriceString(getApplicationContext(), "" + (int) approvalDTO.orderAmount));
        }
        mTvTotalPrice.setTypeface(fontRoman);
        mTvTotalPrice.setTextColor(getResources().getColor(R.color.red));
        mTvPolicyText.setText(approvalDTO.isOutOfLine ? getString(R.string.violation) : getString(R.string.no_policy_violation));
      } else {
        mTvCoachType.setText(getString(R.string.current_approval_person));
        mTvRemainApprovalTime.setText(getCurrentApprovalNames());
        mTvRemainApprovalTime.setTextColor(getResources().getColor(R.color.gray_3));
        mTvCurrentApprovalPersonTitle.setText(getString(R.string.order_total));
        if (StringUtils.hasFraction(approvalDTO.orderAmount)) {
          mTvCurrentApprovalPerson.setText(StringUtils.formatPriceString(getApplicationContext(), "" + StringUtils.keepTwoDecimals(approvalDTO.orderAmount)));
        } else {
          mTvCurrentApprovalPerson.setText(StringUtils.formatPriceString(getApplicationContext(), "" + (int) approvalDTO.orderAmount));
        }
        mTvCurrentApprovalPerson.setTextColor(getResources().getColor(R.color.red));
        mTvCurrentApprovalPerson.setTypeface(fontRoman);
        mTvTotalPriceTitle.setText(getString(R.string.policy_violation));
        mTvTotalPrice.setText(approvalDTO.isOutOfLine ? getString(R.string.violation) : getString(R.string.no_policy_violation));
        mLayoutPolicyTitleLayout.setVisibility(View.GONE);
      }

      // Concatenating with the empty string turns the numeric id into text.
      mTvOrderId.setText("" + approvalDTO.approvalID);
      mTvApplyTime.setText(approvalInfoHelper.getApprovalDate());
      mTvApprovalStatus.setText(getStatusText(approvalDTO.approvalStatus));
      mTvApprovalText.setText(approvalDTO.orderHead);
      // flight approval  info
      if (approvalDTO.orderList.size() != 0) {
        mLayoutApprovalInfo.removeAllViews();
        for (int i = 0; i < approvalDTO.orderList.size(); i++) {
          View contentView = LayoutInflater.from(this).inflate(R.layout.approval_info_layout, null, false);
          final TextView go_and_back = (TextView) contentView.findViewById(R.id.go_and_back);
          final View line = contentView.findViewById(R.id.line);
          // Exactly two orders are labelled as the departing and return trips. Any other count
          // labels every row with orderHead, hides the first row's line and hides the separate
          // orderHead text view.
          if (approvalDTO.orderList.size() == 2) {
            if (i == 0) {
              go_and_back.setText(getString(R.string.depart_tip));
            } else {
              go_and_back.setText(getString(R.string.back_trip));
            }
          } else {
            if (i == 0) {
              line.setVisibility(View.GONE);
            }
            mTvApprovalText.setVisibility(View.GONE);
            go_and_back.setText(approvalDTO.orderHead);
          }

          // onClick casts the tag back to String and sends it as orderId to
          // FlightOrderDetailActivity with request code 200.
          contentView.setTag(approvalDTO.orderList.get(i));
          contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (approvalDTO.orderList.size() != 0) {
                String orderId = (String) v.getTag();
                Intent orderIntent = new Intent();
                orderIntent.putExtra("isApproval", true);
                orderIntent.putExtra("orderId", orderId);
                orderIntent.setClass(ApprovalDetailActivity.this, FlightOrderDetailActivity.class);
                startActivityForResult(orderIntent, 200);
              }
            }
          });

          mLayoutApprovalInfo.addView(contentView);
        }
      }
      // customers
      if (approvalDTO.passengers.size() != 0) {
        mLayoutPassengerLayout.removeAllViews();
        for (ApprovalCustomer passenger : approvalDTO.passengers) {
          View alertArea = LayoutInflater.from(this).inflate(R.layout.approval_detail_passenger_layout, null, false);

          passengerPolicyView = (TextView) alertArea.findViewById(R.id.passenger);
          passengerNameView = (TextView) alertArea.findViewById(R.id.passenger_name);
          policyPersonView = (TextView) alertArea.findViewById(R.id.policy_person);
          passengerNameView.setText(passenger.customerName);
          passengerPolicyView.setText(passenger.departmentName);
          policyPersonView.setText(approvalInfoHelper.getCostCenterText(passenger));
          mLayoutPassengerLayout.addView(alertArea);
        }
      }
      // path
      if (approvalDTO.approvalLogList.size() != 0) {
        // The synthetic waiting and overtime entries are appended to the DTO's own log list before
        // rendering. They therefore appear as the final rows, and the last one gets the finish
        // icon.
        addApprovalLogs();
        mLayoutApprovalPathInfo.removeAllViews();
        for (int i = 0; i < approvalDTO.approvalLogList.size(); i++) {
          final ApprovalLogging log = approvalDTO.approvalLogList.get(i);
          View alertArea = LayoutInflater.from(this).inflate(R.layout.approval_path_layout, null, false);
          final ImageView circular_icon = (ImageView) alertArea.findViewById(R.id.circle_icon);
          final TextView dotted_line = (TextView) alertArea.findViewById(R.id.dotted_line);
          final TextView approval_user_name = (TextView) alertArea.findViewById(R.id.approval_user_name);
          final TextView approval_remark = (TextView) alertArea.findViewById(R.id.approval_remark);
          final TextView approval_user_status = (TextView) alertArea.findViewById(R.id.approval_user_status);
          // The last entry gets the finish icon and no dotted connector; earlier entries get the
          // start icon.
          if (i == approvalDTO.approvalLogList.size() - 1) {
            circular_icon.setImageResource(R.drawable.ic_finish_red);
            dotted_line.setVisibility(View.GONE);
          } else {
            circular_icon.setImageResource(R.drawable.ic_start_green);
          }
          approval_remark.setText("备注：" + log.remark);
          approval_user_status.setText(getStatusText(log.operationType));
          // Operation types 2 and 4 are shown in red and every other type in green. getStatusText
          // supplies the label, which is empty for types outside 0 to 4.
          if (log.operationType == 2 || log.operationType == 4) {
            approval_user_status.setTextColor(getResources().getColor(R.color.red));
          } else {
            approval_user_status.setTextColor(getResources().getColor(R.color.green));
          }
          if (!StringUtils.isEmpty(log.name)) {
            // An entry named "System" shows the approval_error string instead of the name.
            if (log.name.equals("System")) {
              approval_user_name.setText(getString(R.string.approval_error));
            } else {
              approval_user_name.setText(log.name);
            }
          } else {
            approval_user_name.setText("");
          }
          mLayoutApprovalPathInfo.addView(alertArea);
        }
      }
    }


  }

  /**
   * Appends entries to approvalDTO.approvalLogList in place. A waiting entry (type 0) naming the
   * current approvers is added when the status is 0. An overtime entry (type 4) is added when the
   * status is 0 or 3 and no time remains, so status 0 past its deadline gets both. Because the
   * list itself is changed, a second bind of the same DTO appends them again; each refetch
   * supplies a new DTO.
   */
  private void addApprovalLogs() {
    if (approvalDTO.approvalStatus == 0) {
      //add wait approval log
      ApprovalLogging log = new ApprovalLogging();
      log.remark = "待审批";
      log.operationType = 0;
      log.name = getCurrentApprovalNames();
      approvalDTO.approvalLogList.add(log);
    }
    if ((approvalDTO.approvalStatus == 0 || approvalDTO.approvalStatus == 3)
            && getRemainingMillis(approvalDTO) <= 0) {
      //add over time log
      ApprovalLogging log = new ApprovalLogging();
      log.remark = getString(R.string.approval_overtime);
      log.operationType = 4;
      log.name = getString(R.string.approval_overtime);
      approvalDTO.approvalLogList.add(log);
    }
  }

  /**
   * Reads the deadline as the digits between the first "(" and the first ")" of effectiveTimeSpan,
   * taken as milliseconds, and subtracts the current time. For example, digits 60000 above now
   * give 60000, and a past deadline gives a negative value. A missing ")" makes substring throw,
   * and non-digits make parseLong throw.
   */
  private long getRemainingMillis(ApprovalDTO model) {
    long currentMillis = System.currentTimeMillis();
    return Long.parseLong(model.effectiveTimeSpan.substring(model.effectiveTimeSpan.indexOf("(") + 1, model.effectiveTimeSpan.indexOf(")"))) - currentMillis;
  }

  /**
   * Joins the current approver names with commas, so [A, B] gives "A,B". With no approvers, it
   * returns the no_approval_person string.
   */
  private String getCurrentApprovalNames() {
    String approvalNames = "";
    String connector = "";
    for (int i = 0; i < approvalDTO.currentApprovalUser.size(); i++) {
      if (i != 0) {
        connector = ",";
      }
      approvalNames = approvalNames + connector + approvalDTO.currentApprovalUser.get(i).approvalName;
    }
    return StringUtils.isEmpty(approvalNames) ? getString(R.string.no_approval_person) : approvalNames;
  }

  /**
   * Same computation as getRemainingMillis, applied to the current approvalDTO. bindApprovalViews
   * uses it to decide whether the buttons show.
   */
  private long getCurrentRemainingMillis() {
    long currentMillis = System.currentTimeMillis();
    return Long.parseLong(approvalDTO.effectiveTimeSpan.substring(approvalDTO.effectiveTimeSpan.indexOf("(") + 1, approvalDTO.effectiveTimeSpan.indexOf(")"))) - currentMillis;
  }

  private boolean isCurrentApprover() {
    if (currentUser != null) {
      for (ApprovalUser approvalUser : approvalDTO.currentApprovalUser) {
        if (approvalUser.ApprovalUID.equals(currentUser.uid)) {
          // Returns true as soon as the signed-in user is among the current approvers, and false
          // when none of them match or there is no cached user. Status 3 therefore shows the
          // waiting-approval text only to the users it was forwarded to.
          return true;
        }
      }
      return false;
    }

    return false;
  }

  /**
   * Maps status and log operation codes 0 to 4 to display text. Status 3 depends on whether the
   * signed-in user is a current approver, and any other code yields an empty string.
   */
  private String getStatusText(int approvalStatus) {
    String statusStr = "";
    switch (approvalStatus) {
      case 0:
        statusStr = getString(R.string.user_wait_approve);
        break;
      case 1:
        statusStr = getString(R.string.approval_through);
        break;
      case 2:
        statusStr = getString(R.string.approval_reject);
        break;
      case 3:
        if (isCurrentApprover()) {
          statusStr = getString(R.string.user_wait_approve);
        } else {
          statusStr = getString(R.string.cast_approval);
        }
        break;
      case 4:
        statusStr = getString(R.string.cancel_approval);
        break;
    }
    return statusStr;
  }

  /**
   * Returns false without sending anything when no reason is selected, so the dialog stays open.
   * Otherwise it shows a non-cancelable progress dialog, sends the rejection and returns true at
   * once, leaving the outcome to the callbacks.
   */
  private boolean submitReject() {
    boolean valid = false;
    if (hasRejectReason()) {
      // 打开ProgressDialog
      final ProgressDialogFragment progressDialogFragment1 = new ProgressDialogFragment();
      progressDialogFragment1.setCancelable(false);
      progressDialogFragment1.setMessage(getString(R.string.send_submit));
      progressDialogFragment1.show(getFragmentManager(), "");

      UserInfoResponse user = ResponseCache.getInstance().getUserInfo(getApplicationContext());
      TurnDownApproval request = new TurnDownApproval();
      request.uid = user.uid;
      request.approvalId = approvalDTO.approvalID;
      request.shortLinkType = 9;

      // The remark sent is the reason alone, or the reason and remark joined by a comma. For
      // example, reason "X" with remark "Y" sends "X,Y".
      if (remark == null || remark.equals("")) {
        request.remark = selectedRejectReason;
      } else {
        request.remark = selectedRejectReason + "," + remark;
      }

      ApiRequests.fetchTurnDownApproval(request)
              .subscribe(new Action1<ResultResponse2>() {
                @Override
                public void call(ResultResponse2 resultResponse2) {
                  progressDialogFragment1.showSuccess(getString(R.string.reject_application));
                  // On success, the action buttons are hidden and resultStatus becomes 2 for
                  // onBackPressed.
                  mLayoutBtnLayout.setVisibility(View.GONE);
                  resultStatus = 2;
                }
              }, new Action1<Throwable>() {
                @Override
                public void call(final Throwable t) {

                  final String tips;
                  int errorcode = 0;
                  // Only RequestErrorThrowable supplies a message and error code. Other failures
                  // leave tips empty and the code at 0, which leads to the final branch.
                  if (t instanceof RequestErrorThrowable) {
                    RequestErrorThrowable throwable = (RequestErrorThrowable) t;
                    // show the message in a snackbar
                    tips = throwable.getMessage();
                    errorcode = throwable.getErrorCode();
                    DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), tips);
                  } else {
                    tips = "";
                  }

                  // Error code 120006 asks for confirmation with the server message and dismisses
                  // the progress dialog. Confirming sets needsRetryAfterLimit and calls
                  // submitReject again with the same reason and remark.
                  if (errorcode == 120006) {
                    // 长字条提示尝试继续用户选择
                    DialogHelper.createConfirmDialog((Context) ApprovalDetailActivity.this,
                            tips,
                            new DialogHelper.DialogConfirmListener() {
                              @Override
                              public void confirm(MaterialDialog dialog) {
                                needsRetryAfterLimit = true;
                                submitReject();
                              }
                            }).show();
                    progressDialogFragment1.dismissAllowingStateLoss();
                  } else if (errorcode == 120007) {
                    DialogHelper.createAlertDialogWithListener(ApprovalDetailActivity.this, tips, new DialogHelper.DialogConfirmListener() {
                      @Override
                      public void confirm(MaterialDialog dialog) {
                        needsRetryAfterOverride = true;
                      }
                    }).show();
                    progressDialogFragment1.dismissAllowingStateLoss();

                  } else {
                    // Any other failure puts the progress dialog into its error state with the
                    // message.
                    progressDialogFragment1.showError(tips);
                    progressDialogFragment1.showError(tips);
                  }
                }
              });


      valid = true;
    }

    return valid;
  }

  /**
   * A reason counts only when it is non-null and non-empty. Otherwise a snackbar asks the user to
   * select one.
   */
  private boolean hasRejectReason() {
    boolean valid = selectedRejectReason != null && !selectedRejectReason.equals("");

    if (!valid) {
      DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.select_rejection_reason));
    }

    return valid;
  }

  public void setScheduleCallback(ScheduleCallback scheduleCallback) {
    this.scheduleCallback = scheduleCallback;
  }

  /**
   * The positive button dismisses the dialog, reads the remark through the held remarkEdit
   * reference and calls submitApprove. The negative button only dismisses.
   */
  private void showApproveDialog() {
    LayoutInflater inflater = LayoutInflater.from(this);
    View alertArea = inflater.inflate(R.layout.approval_through_dialog, null, false);

    final EditText remarkEdit = (EditText) alertArea.findViewById(R.id.remark_reason_edit);

    MaterialDialog.Builder builder = new MaterialDialog.Builder(this);

    builder.title(R.string.pass_approval_sure);
    builder.positiveText(R.string.pass);
    builder.negativeText(R.string.cancel);
    builder.negativeColorRes(R.color.approval_normal);
    builder.positiveColorRes(R.color.approval_normal);
    builder.customView(alertArea, false);
    builder.callback(new MaterialDialog.ButtonCallback() {
      @Override
      public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
        dialog.dismiss();
      }

      @Override
      public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        dialog.dismiss();
        remark = remarkEdit.getText().toString();

        if (submitApprove()) {
          dialog.dismiss();
        }
      }
    });

    builder.build().show();
  }

  /**
   * Always sends the request and returns true; unlike submitReject, it checks no precondition. A
   * null or empty remark leaves request.remark unset.
   */
  public boolean submitApprove() {
    //打开ProgressDialog
    final ProgressDialogFragment progressDialogFragment1 = new ProgressDialogFragment();
    progressDialogFragment1.setCancelable(false);
    progressDialogFragment1.setMessage(getString(R.string.send_submit));
    progressDialogFragment1.show(getFragmentManager(), "");

    UserInfoResponse user = ResponseCache.getInstance().getUserInfo(getApplicationContext());
    ApprovedApproval request = new ApprovedApproval();
    request.uid = user.uid;
    request.approvalId = approvalDTO.approvalID;
    request.shortLinkType = 9;

    if (remark != null && !remark.equals("")) {
      request.remark = String.valueOf(remark);
    }

    ApiRequests.fetchApprovedApproval(request)
            .subscribe(new Action1<StringResultResponse>() {
              @Override
              public void call(StringResultResponse stringResultResponse) {
                // Success hides the action buttons and sets resultStatus to 1. Failures show the
                // server message as a snackbar and in the progress dialog, and other throwables
                // show an empty message.
                progressDialogFragment1.showSuccess(getString(R.string.approval_through));
                mLayoutBtnLayout.setVisibility(View.GONE);
                resultStatus = 1;
              }
            }, new Action1<Throwable>() {
              @Override
              public void call(Throwable t) {

                String tips = "";
                int errorcode = 0;
                if (t instanceof RequestErrorThrowable) {
                  RequestErrorThrowable throwable = (RequestErrorThrowable) t;
                  // show the message in a snackbar
                  tips = throwable.getMessage();
                  errorcode = throwable.getErrorCode();
                  DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), tips);
                }
                progressDialogFragment1.showError(tips);
                progressDialogFragment1.showError(tips);

              }
            });
    return true;
  }

  /**
   * Opens the group picker with the approval id and the last remark entered, which is null if no
   * dialog has been confirmed. No result is awaited from that screen.
   */
  @OnClick(R.id.forward_btn)
  public void openApprovalGroup() {
    Intent i = new Intent(ApprovalDetailActivity.this, SelectApprovalGroupActivity.class);
    i.putExtra("ApprovalID", approvalDTO.approvalID);
    i.putExtra("Remark", remark);
    startActivity(i);
  }

  /**
   * Receives schedule model changes; setScheduleCallback stores an instance in scheduleCallback.
   */
  public interface ScheduleCallback {
    void onScheduleChanged(ScheduleItemViewModel model);
  }

  /**
   * Created during activity construction on the main thread without an explicit Looper, so
   * timer-thread messages are handled on the main thread, where loadApproval and the view updates
   * run. For example, ticks 30, 60 and 90 refetch, while tick 31 does not.
   */
  public Handler refreshHandler = new Handler(){
    @Override
    public void handleMessage(Message msg) {
      // reload the approval every 30 ticks
      if (msg.what%30 == 0) {
        loadApproval(approvalDTO.approvalID);
      }
    }
  };

  /**
   * Counts only while the approval is waiting (status 0) or forwarded to the signed-in user
   * (status 3); any other status cancels an existing timer. The daemon timer ticks every second
   * starting at once and is created only when none exists, so repeated calls from loadApproval
   * keep the first task running.
   */
  private void scheduleCountdown(ApprovalDTO model) {
    if (model.approvalStatus == 0 || (model.approvalStatus == 3 && isCurrentApprover())) {

      // the countdown task
      countdownTask = new TimerTask() {
        @Override
        public void run() {
          Message message = new Message();
          message.what = tickCounter++;
          refreshHandler.sendMessage(message);
        }
      };

      if (countdownTimer == null) {
        countdownTimer = new Timer(true);
        countdownTimer.schedule(countdownTask, 0, 1000);
      }
    } else if (countdownTimer != null) {
      countdownTimer.cancel();
    }
  }

  /**
   * Listens on LocalBroadcastManager for the action string "ACTION". Each intent carrying a
   * PushModel extra is passed to handlePush.
   */
  private void registerPushReceiver() {
    localBroadcastManager = LocalBroadcastManager.getInstance(this);
    IntentFilter filter = new IntentFilter();
    filter.addAction("ACTION");
    pushReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        if (intent.getSerializableExtra("PushModel") != null) {
          handlePush((YunBarPushModel) intent.getSerializableExtra("PushModel"));
        }
      }
    };

    localBroadcastManager.registerReceiver((pushReceiver), filter);
  }

  private void handlePush(YunBarPushModel model) {
    // Push actions other than 6001 to 6004 are ignored.
    switch (model.action) {
      case 6001:
      case 6002:
      case 6003:
      case 6004:
        // Only push actions 6001 to 6004 whose alert text contains "机票" and whose infoId names the
        // shown approval reload it; infoId must parse as an int or parseInt throws.
        if (model.alert.contains("机票")) {
          int approvalId = Integer.parseInt(model.infoId);
          if (approvalDTO != null && approvalId == approvalDTO.approvalID) {
            loadApproval(approvalId);
          }
        }
        break;
    }
  }

}
