/*
 * Shows the current user's list of operated approvals in a RecyclerView, loaded ten per page with
 * pull-to-refresh and scroll-triggered paging, and lets the user pass or reject an approval
 * through dialogs that post to the server. fetchList loads page 1 into the shared listRequest,
 * loadNextPage and appendPage advance it, and refreshList reloads page 1 with its own request; the
 * loading and hasMore flags gate scroll paging. While some approval awaits the current user,
 * scheduleRefresh keeps a timer whose ticks reach refreshHandler, which calls refreshList every
 * 30th tick. Local push broadcasts and detail-screen results refresh one item or the whole list,
 * and onDestroy cancels the timer and unregisters the bus and receiver that onCreate registered.
 */
package com.veltatro.android.user.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.R;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.adapter.TipSpinnerAdapter;
import com.veltatro.android.business.account.ApprovalDTO;
import com.veltatro.android.business.account.ApprovalInfoRequest;
import com.veltatro.android.business.account.ApprovalInfoResponse;
import com.veltatro.android.business.account.ApprovedApproval;
import com.veltatro.android.business.account.OperatedApprovalListRequest;
import com.veltatro.android.business.account.OperatedApprovalListResponse;
import com.veltatro.android.business.account.ResultResponse2;
import com.veltatro.android.business.account.StringResultResponse;
import com.veltatro.android.business.account.TurnDownApproval;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.business.comm.YunBarPushModel;
import com.veltatro.android.business.flight.GetRejectReasonRequest2;
import com.veltatro.android.common.activity.SelectApprovalGroupActivity;
import com.veltatro.android.common.api.ApiRequests;
import com.veltatro.android.flight.api.FlightApi;
import com.veltatro.android.fragment.ProgressDialogFragment;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.activity.ApprovalDetailActivity;
import com.veltatro.android.user.activity.HotelApprovalDetailActivity;
import com.veltatro.android.user.adapter.ApprovalOrderAdapter;
import com.veltatro.android.user.change.ApprovalLoader;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.Bus;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

public class FlightApprovalOrderListFragment extends Fragment {

  /**
   * Read by the scroll listener to find the last visible position and the item count.
   */
  MyLayoutManager layoutManager;
  ApprovalOrderAdapter adapter;
  /**
   * Shared by fetchList and loadNextPage; its pageIndex names the last page requested, and it
   * stays null until fetchList runs with a cached user.
   */
  OperatedApprovalListRequest listRequest;
  /**
   * Approval last opened by openDetail; onActivityResult writes the returned status into it.
   */
  ApprovalDTO approval;
  /**
   * Only its status field is read here, as the error code passed to showErrorWithRetry.
   */
  ApprovalLoader uiHelper;
  /**
   * Cached user read in onCreateView and again in submitPass; refreshList sends nothing while it
   * is null.
   */
  UserInfoResponse user;

  @Bind(R.id.error_text) TextView mErrorText;
  @Bind(R.id.retry_text) TextView mRetryText;
  @Bind(R.id.loading_layout) View mLoadingView;
  @Bind(R.id.error_layout) View mErrorLayout;
  @Bind(R.id.list_view) RecyclerView mRecycleListView;
  @Bind(R.id.swipeRefreshLayout) SwipeRefreshLayout mLayoutSwipeRefresh;
  private Handler handler = new Handler();
  /**
   * Set by showErrorWithRetry and cleared by showEmpty; retry runs it after a 600 ms delay.
   */
  private Runnable retryAction;
  /**
   * Free-text remark from the last pass or reject dialog, sent with the request and forwarded by
   * startSelectGroup.
   */
  String remark;
  /**
   * Reason picked in the reject spinner; reset to empty after a successful reject, so the next
   * dialog must pick again.
   */
  String selectedReason;
  /**
   * Approval from the last row click; startSelectGroup reads its ID.
   */
  ApprovalDTO selectedApproval;

  /**
   * Filled asynchronously by loadRejectReasons; while it is null the reject spinner shows only its
   * prompt.
   */
  ArrayList<String> rejectReasons;
  private LocalBroadcastManager localBroadcastManager;
  private BroadcastReceiver pushReceiver;
  boolean overrideAfterWarning = false;
  boolean overrideAfterConflict = false;
  /**
   * True while the last page returned a full 10 items; it gates scroll paging and the loading
   * footer.
   */
  boolean hasMore = true;
  /**
   * Non-null only while a refresh ticker runs; scheduleRefresh creates at most one at a time.
   */
  private Timer refreshTimer;
  TimerTask refreshTask;
  /**
   * Starts true so no paging starts before the first page arrives; the paths that add items or
   * fail clear it.
   */
  boolean loading = true;
  boolean isReject = false;
  /**
   * Incremented on the timer thread for each tick and carried as msg.what; it is never reset, so
   * ticks keep counting up across timers.
   */
  int tickCount = 1;
  /**
   * Created on the thread that constructs the fragment, so ticks sent from the Timer thread are
   * handled there and refreshList can touch the adapter.
   */
  public Handler refreshHandler =new Handler(){
    @Override
    public void handleMessage(Message msg) {
      // With one tick per second this refreshes about every 30 seconds, e.g. on what values 30, 60
      // and 90.
      if(msg.what % 30 == 0) {
        refreshList();
      }
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    registerPushReceiver();
    Bus.getDefault().register(this);
  }

  @OnClick(R.id.retry_text)
  public void retry() {
    // Does nothing while retryAction is null, as after showEmpty; otherwise shows the loading view
    // and runs the stored load 600 ms later.
    if (retryAction != null) {
      showLoading();
      handler.postDelayed(retryAction, 600);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.approval_order_list_layout, null);
    ButterKnife.bind(this, view);
    showLoading();
    uiHelper = new ApprovalLoader();
    layoutManager = new MyLayoutManager(getActivity());
    mRecycleListView.setLayoutManager(layoutManager);
    // If no user is cached, fetchList sends nothing and the loading view stays up.
    user = ResponseCache.getInstance().getUserInfo(this.getActivity().getApplicationContext());

    mRecycleListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // The pre-decrement turns the test into "the final item is visible": e.g. with 11 items it
        // fires once position 10 shows. Only downward scrolls count, and loading is set before the
        // request so repeated scroll callbacks do not request the same page twice.
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int totalItemCount = layoutManager.getItemCount();
        if (!loading &&
                hasMore && lastVisibleItemPosition >= --totalItemCount && dy > 0) {
          loading = true;
          loadNextPage();
        }
      }

      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        super.onScrollStateChanged(recyclerView, newState);
      }

    });

    adapter = new ApprovalOrderAdapter(this.getActivity(),user);
    adapter.setFragment(this);
    adapter.setOnApprovalClickListener(new ApprovalOrderAdapter.ApprovalClickListener() {
      @Override
      public void onApprovalClick(ApprovalDTO model,boolean reject) {
        // Stored so startSelectGroup can send this approval's ID later.
        selectedApproval = model;
        FlightApprovalOrderListFragment.this.isReject = reject;
        // The flag being true opens the reject dialog and false opens the pass dialog.
        if(reject==true) {
          Dialog dialog = createRejectDialog(model);
          dialog.show();
        } else {
          showPassDialog(model);
        }
      }
    });
    // Pull-to-refresh empties the list first, because fetchList appends page 1 to whatever the
    // adapter already holds.
    mLayoutSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        adapter.clear();
        adapter.notifyDataSetChanged();
        fetchList();
      }
    });
    mRecycleListView.setAdapter(adapter);
    // Reject reasons load alongside the first page; they are needed only once a reject dialog
    // opens.
    loadRejectReasons();
    reload();

    return view;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The home item is consumed with no further action.
    if (item.getItemId() == android.R.id.home) {
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 200 matches openDetail. A returned status of 10, or no status extra, leaves the
    // approval unchanged; any other value replaces its approvalStatus.
    if (requestCode == 200) {
      if(data.getIntExtra("status", 10)!= 10)
      {
        approval.approvalStatus = data.getIntExtra("status", 0);
      }
      adapter.notifyDataSetChanged();
    }
    // Result code 100 from the detail screen clears the list and reloads from page 1.
    if (requestCode == 200 && resultCode == 100) {
      adapter.clear();
      adapter.notifyDataSetChanged();
      reload();
    }
  }
  /**
   * Starts a fresh request at page 1 with page size 10 and stores it in listRequest, so later
   * loadNextPage calls continue from it.
   */
  private void fetchList() {
    UserInfoResponse user = ResponseCache.getInstance().getUserInfo(this.getActivity().getApplicationContext());
    if (user != null) {
      listRequest = new OperatedApprovalListRequest();
      listRequest.uid = user.uid;
      listRequest.pageIndex = 1;
      listRequest.pageSize = 10;

      ApiRequests.fetchOperatedApprovalList(listRequest).subscribe(new Action1<OperatedApprovalListResponse>() {
        @Override
        public void call(final OperatedApprovalListResponse operatedApprovalListResponse) {
          // A null tag on page 1 shows the empty screen. Otherwise a page of at least 10 approvals
          // means more may exist: 10 keeps paging on, 7 turns it off.
          if (listRequest.pageIndex == 1 && operatedApprovalListResponse.list.tag == null) {
            showEmpty(getString(R.string.can_not_find_approval_order));
          } else {
            if (operatedApprovalListResponse.list.tag.approvals.size() >= 10 && operatedApprovalListResponse.list.tag != null){
              hasMore = true;
              adapter.setShowLoadingFooter(true);
            }
            else{
              hasMore = false;
              adapter.setShowLoadingFooter(false);
            }
            // scheduleRefresh checks the new approvals before they are added, asking the adapter
            // whether the current user is their approver.
            scheduleRefresh(operatedApprovalListResponse.list.tag.approvals);
            adapter.addApprovals(operatedApprovalListResponse.list.tag.approvals);
            adapter.notifyDataSetChanged();
            mLayoutSwipeRefresh.setRefreshing(false);
            showContent();
            loading = false;
          }
        }
      }, new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
          // RequestErrorThrowable failures supply the server message; any other error shows the
          // generic failure text. Both show the retry screen and clear the loading flag.
          String message = null;
          if (throwable instanceof RequestErrorThrowable) {
            message = ((RequestErrorThrowable) throwable).getMessage();
          }
          loading = false;
          mLayoutSwipeRefresh.setRefreshing(false);
          if (StringUtils.isEmpty(message)) {
            message = getString(R.string.user_violation_order_fail);
          }
          // The retry action re-runs fetchList; retry() shows the loading view before it runs.
          showErrorWithRetry(uiHelper.status, message, new Runnable() {
            @Override
            public void run() {
              fetchList();
            }
          });
        }
      });
    }
  }

  /**
   * Advances the shared listRequest before sending, so pageIndex names the page being fetched; the
   * failure handler steps it back.
   */
  public void loadNextPage(){
    listRequest.pageIndex++;
    ApiRequests.fetchOperatedApprovalList(listRequest).subscribe(new Action1<OperatedApprovalListResponse>() {
                                                  @Override
                                                  public void call(final OperatedApprovalListResponse operatedApprovalListResponse) {
                                                    // A null tag means no further page: the last adapter
                                                    // item is removed, and loading is not cleared here,
                                                    // so no further scroll paging starts.
                                                    if(operatedApprovalListResponse.list.tag==null) {
                                                      adapter.notifyItemRemoved(adapter.getItemCount()-1);
                                                      adapter.removeAt((adapter.getItemCount()-1));
                                                      adapter.notifyDataSetChanged();
                                                    }
                                                    else{
                                                      // Fewer than 10 approvals, e.g. 4, marks the last
                                                      // page and hides the footer; a full 10 keeps the
                                                      // footer for the next scroll.
                                                      if(operatedApprovalListResponse.list.tag.approvals.size()<10){
                                                        hasMore = false;
                                                        adapter.setShowLoadingFooter(false);
                                                      }
                                                      else{
                                                        hasMore = true;
                                                        adapter.setShowLoadingFooter(true);
                                                      }
                                                      appendPage(operatedApprovalListResponse);
                                                    }
                                                  }
                                                }
            , new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                // Undo the increment so the next scroll retries the same page.
                listRequest.pageIndex--;
                loading = false;
                // The footer stays visible since more pages may still exist.
                adapter.setShowLoadingFooter(true);
              }
            });
  }

  /**
   * Removes the last adapter item before appending the new approvals, then clears loading so
   * scroll paging resumes; page 1 with zero approvals shows the empty screen instead.
   */
  public void appendPage(OperatedApprovalListResponse operatedApprovalListResponse){
    if (listRequest.pageIndex == 1 && operatedApprovalListResponse.list.tag.approvals.size() == 0) {
      showEmpty(getString(R.string.can_not_find_approval_order));
    } else {
      adapter.notifyItemRemoved(adapter.getItemCount()-1);
      adapter.removeAt(adapter.getItemCount()-1);
      adapter.addApprovals(operatedApprovalListResponse.list.tag.approvals);
      adapter.notifyDataSetChanged();
      loading = false;
    }
  }

  /**
   * Fills the spinner from rejectReasons behind a prompt entry; confirming reads the remark and
   * calls submitReject, and the dialog closes only when a reason was chosen.
   */
  public Dialog createRejectDialog(final ApprovalDTO approval) {

    View v = LayoutInflater.from(this.getActivity()).inflate(R.layout.approval_reject_dialog_layout, null, false);

    final TextView remarkEdit = (TextView) v.findViewById(R.id.remark_reason_edit);

    Spinner spinnerReason = (Spinner) v.findViewById(R.id.spinner_reason);
    TipSpinnerAdapter spinnerAdapter = new TipSpinnerAdapter(this.getActivity().getApplicationContext(),
            spinnerReason.getPrompt().toString());
    if (rejectReasons != null) {
      spinnerAdapter.addAll(rejectReasons);
    }
    spinnerReason.setAdapter(spinnerAdapter);
    spinnerReason.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the prompt entry
        if (position != 0) {
          // Offset by one for the prompt: e.g. position 2 maps to rejectReasons index 1.
          selectedReason = rejectReasons.get(position - 1);
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });

    return DialogHelper.createDialogWithView(FlightApprovalOrderListFragment.this.getActivity(), R.string.rejection_reason,
            v, new DialogHelper.DialogConfirmListener() {
              @Override
              public void confirm(MaterialDialog dialog) {
                remark = remarkEdit.getText().toString();
                // submitReject returns false only when no reason was chosen, which keeps the
                // dialog open for another try.
                boolean rejectSuccess = submitReject(approval);
                if (rejectSuccess) {
                  dialog.dismiss();
                }
              }
            });
  }

  /**
   * Returns true once the request is sent; the outcome arrives later in the callbacks, which
   * report through the progress dialog or a snackbar.
   */
  private boolean submitReject(final ApprovalDTO approval) {

    if (!validateRejectReason()) {
      return false;
    }

    // The progress dialog cannot be cancelled, so it stays until a callback shows success or
    // failure or dismisses it.
    final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
    progressDialog.setCancelable(false);
    progressDialog.setMessage(getString(R.string.send_submit));
    progressDialog.show(getFragmentManager(), "");

    UserInfoResponse user = ResponseCache.getInstance().getUserInfo(this.getActivity().getApplicationContext());

    TurnDownApproval turnDownRequest = new TurnDownApproval();
    turnDownRequest.uid = user.uid;
    turnDownRequest.approvalId = approval.approvalID;
    turnDownRequest.shortLinkType = 9;
    // The remark follows the reason after a comma, e.g. reason R and remark "late" send "R,late";
    // a null or empty remark sends the reason alone.
    if(remark==null||remark.equals("")){
      turnDownRequest.remark = selectedReason;
    }
    else
    {
      turnDownRequest.remark = selectedReason +","+ remark;
    }
    ApiRequests.fetchTurnDownApproval(turnDownRequest).subscribe(new Action1<ResultResponse2>() {
      @Override
      public void call(ResultResponse2 resultResponse2) {
        // On success the list is cleared and reloaded from page 1 so the handled approval shows
        // its new state.
        progressDialog.showSuccess(resultResponse2.result);
        selectedReason = "";
        adapter.clear();
        adapter.notifyDataSetChanged();
        reload();
      }

    }, new Action1<Throwable>() {
      @Override
      public void call(Throwable throwable) {
        String message = "";
        int errorCode = 0;
        if (throwable instanceof RequestErrorThrowable) {
          message = ((RequestErrorThrowable) throwable).getMessage();
          errorCode = ((RequestErrorThrowable) throwable).getErrorCode();
          View rootView = getActivity().getWindow().getDecorView();
          View targetView = rootView.findViewById(android.R.id.content);
          DialogHelper.showSnackbar(targetView, message);
        }
        // Error 120006 shows a confirm dialog whose confirm resubmits the same approval;
        // selectedReason and remark are still set because they are reset only on success.
        if (errorCode == 120006) {
          DialogHelper.DialogConfirmListener listener = new DialogHelper.DialogConfirmListener() {
            @Override
            public void confirm(MaterialDialog dialog) {
              overrideAfterWarning = true;
              submitReject(approval);
            }
          };
          DialogHelper.createConfirmDialog((Context) FlightApprovalOrderListFragment.this.getActivity(), message, listener).show();
          progressDialog.dismissAllowingStateLoss();
        } else if (errorCode == 120007) {
          DialogHelper.DialogConfirmListener listener = new DialogHelper.DialogConfirmListener() {
            @Override
            public void confirm(MaterialDialog dialog) {
              overrideAfterConflict = true;
            }
          };
          DialogHelper.createAlertDialogWithListener(FlightApprovalOrderListFragment.this.getActivity(), message, listener).show();
          progressDialog.dismissAllowingStateLoss();
        } else {
          progressDialog.showFailure(message);
          progressDialog.showFailure(message);
        }
      }
    });

    return true;
  }

  /**
   * A null or empty reason shows a snackbar over the activity's content view and returns false.
   */
  private boolean validateRejectReason() {

    if (selectedReason != null && !selectedReason.equals("")) {
      return true;
    } else {
      View rootView = getActivity().getWindow().getDecorView();
      View targetView = rootView.findViewById(android.R.id.content);
      DialogHelper.showSnackbar(targetView, getString(R.string.select_rejection_reason));
    }
    return false;
  }

  /**
   * The positive button reads the remark and calls submitPass; the negative button only dismisses.
   */
  private void showPassDialog(final ApprovalDTO approval) {

    View v = LayoutInflater.from(FlightApprovalOrderListFragment.this.getActivity()).inflate(R.layout.approval_through_dialog, null, false);

    final EditText remarkEdit = (EditText) v.findViewById(R.id.remark_reason_edit);

    MaterialDialog.Builder builder = new MaterialDialog.Builder(FlightApprovalOrderListFragment.this.getActivity());
    builder.title(R.string.pass_approval_sure);
    builder.positiveText(R.string.pass);
    builder.negativeText(R.string.cancel);
    builder.negativeColorRes(R.color.approval_normal);
    builder.positiveColorRes(R.color.approval_normal);
    builder.customView(v, false);
    builder.callback(new MaterialDialog.ButtonCallback() {
      @Override
      public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
        dialog.dismiss();
      }

      @Override
      public void onPositive(final MaterialDialog dialog) {
        super.onPositive(dialog);
        dialog.dismiss();
        remark = remarkEdit.getText().toString();
        boolean passed =  FlightApprovalOrderListFragment.this.submitPass(approval);
        if (passed) {
          dialog.dismiss();
        }
      }
    });
    MaterialDialog passDialog = builder.build();
    passDialog.show();
  }

  /**
   * Uses the selectedApproval and remark left by the last click and dialog; the activity starts
   * without a result code, so onActivityResult is not called for it.
   */
  public void startSelectGroup(){
    Intent selectApprovalGroup = new Intent(getActivity(), SelectApprovalGroupActivity.class);
    selectApprovalGroup.putExtra("ApprovalID", selectedApproval.approvalID);
    selectApprovalGroup.putExtra("Remark", remark);
    getActivity().startActivity(selectApprovalGroup);
  }

  /**
   * Unlike submitReject it has no validation step and always returns true; the remark is set only
   * when non-empty, leaving the field unset otherwise.
   */
  public boolean submitPass(final ApprovalDTO approvalDTO) {
    final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
    progressDialog.setCancelable(false);
    progressDialog.setMessage(getString(R.string.send_submit));
    progressDialog.show(getFragmentManager(), "");

    // Re-reads the cached user into the field, so later refreshList calls use it as well.
    user = ResponseCache.getInstance().getUserInfo(this.getActivity().getApplicationContext());

    ApprovedApproval approvedApproval = new ApprovedApproval();
    approvedApproval.uid = user.uid;
    approvedApproval.approvalId = approvalDTO.approvalID;
    approvedApproval.shortLinkType = 9;
    if(remark != null && !remark.equals(""))
      approvedApproval.remark = String.valueOf(remark);
    ApiRequests.fetchApprovedApproval(approvedApproval).subscribe(new Action1<StringResultResponse>() {
      @Override
      public void call(StringResultResponse response) {
        // Success clears the list and reloads page 1, the same way a successful reject does.
        progressDialog.showSuccess(response.result);
        adapter.clear();
        adapter.notifyDataSetChanged();
        reload();
      }

    }, new Action1<Throwable>() {
      @Override
      public void call(Throwable throwable) {
        String message = "";
        // Only RequestErrorThrowable failures supply a message and a snackbar; other errors leave
        // the message empty.
        if (throwable instanceof RequestErrorThrowable) {
          message = ((RequestErrorThrowable) throwable).getMessage();
          ((RequestErrorThrowable) throwable).getErrorCode();
          View rootView = getActivity().getWindow().getDecorView();
          View targetView = rootView.findViewById(android.R.id.content);
          DialogHelper.showSnackbar(targetView, message);
        }
        progressDialog.showFailure(message);
      }
    });
    return true;
  }


  /**
   * Shows the loading view and fetches page 1; callers that want the old rows gone clear the
   * adapter first, since fetchList appends.
   */
  public void reload() {
    showLoading();
    fetchList();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Bus.getDefault().unregister(this);
    // Cancelling the timer stops further ticks reaching refreshHandler after the fragment is gone.
    if(refreshTimer!=null){
      refreshTimer.cancel();
    }
    if (localBroadcastManager != null) {
      localBroadcastManager.unregisterReceiver(pushReceiver);
    }
  }

  /**
   * Failure is ignored, leaving rejectReasons as it was, so the reject spinner may offer only its
   * prompt.
   */
  private void loadRejectReasons() {
    GetRejectReasonRequest2 getRejectReasonRequest = new GetRejectReasonRequest2();
    FlightApi.requestRejectReasons(getRejectReasonRequest).subscribe(new Action1<ArrayList<String>>() {
      @Override
      public void call(ArrayList<String> rejectReasons) {
        FlightApprovalOrderListFragment.this.rejectReasons = rejectReasons;
      }
    }, new Action1<Throwable>() {
      @Override
      public void call(Throwable throwable) {

      }
    });
  }

  /**
   * Picks the flight or hotel detail screen and passes the approval as "model"; request code 200
   * routes the result to onActivityResult, which updates the approval kept here.
   */
  public void openDetail(ApprovalDTO approval,boolean isFlight){
    Intent intent = new Intent();
    if(isFlight){
      intent.setClass(getActivity(), ApprovalDetailActivity.class);
    }
    else{
      intent.setClass(getActivity(), HotelApprovalDetailActivity.class);
    }
    intent.putExtra("isUserApproval",true);
    intent.putExtra("model", approval);
    this.approval = approval;
    startActivityForResult(intent, 200);
  }


  /**
   * These view helpers switch only the loading and error layouts; the list's own visibility is
   * never changed.
   */
  private void showContent() {
    mLoadingView.setVisibility(View.GONE);
    mErrorLayout.setVisibility(View.GONE);
  }

  private void showLoading() {
    mLoadingView.setVisibility(View.VISIBLE);
    mErrorLayout.setVisibility(View.GONE);
  }

  private void showError() {
    mLoadingView.setVisibility(View.GONE);
    mErrorLayout.setVisibility(View.VISIBLE);
  }

  /**
   * Codes 2449, 2450 and 2451 each set a fixed text and icon; any other code shows the given
   * message, or a fixed text when it is empty. The given action becomes retryAction for the retry
   * button.
   */
  private void showErrorWithRetry(int errorCode, String message, Runnable loadAction) {
    showError();
    switch (errorCode) {
      case 2449:
        mErrorText.setText("\u65e0\u7f51\u7edc\u94fe\u63a5,\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e");
        mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error, 0, 0);
        break;
      case 2450:
        mErrorText.setText("\u8fde\u63a5\u8d85\u65f6,\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u91cd\u8bd5");
        mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error, 0, 0);
        break;
      case 2451:
        mErrorText.setText("\u83b7\u53d6\u6570\u636e\u5931\u8d25");
        mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
        break;
      default:
        String errorMessage = StringUtils.isEmpty(message) ? "\u83b7\u53d6\u6570\u636e\u5931\u8d25" : message;
        mErrorText.setText(errorMessage);
        mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error, 0, 0);
        break;
    }
    mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
    mRetryText.setTextColor(getResources().getColor(R.color.blue));
    mRetryText.setVisibility(View.VISIBLE);
    retryAction = loadAction;
  }

  /**
   * Hides the retry button and clears retryAction, so retry() does nothing until another error
   * sets it.
   */
  private void showEmpty(String title) {
    showError();
    mRetryText.setVisibility(View.GONE);

    mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_empty, 0, 0);

    mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
    mErrorText.setText(title);

    retryAction = null;
  }
  /**
   * Refreshes page 1 with a separate request object, then replaces the adapter contents; paging
   * in listRequest restarts after page 1 to match.
   */
  public void refreshList(){
    // Uses the user field set in onCreateView or submitPass, not a fresh cache read.
    if(user!=null){
      OperatedApprovalListRequest perRequest = new OperatedApprovalListRequest();
      perRequest.uid = user.uid;
      perRequest.pageIndex = 1;
      perRequest.pageSize = 10;
      ApiRequests.fetchOperatedApprovalList(perRequest).subscribe(new Action1<OperatedApprovalListResponse>() {
        @Override
        public void call(final OperatedApprovalListResponse operatedApprovalListResponse) {
          scheduleRefresh(operatedApprovalListResponse.list.tag.approvals);
          // Replacing the adapter contents with page 1 means paging restarts from there; a failed
          // refresh is ignored and keeps the current rows.
          listRequest.pageIndex = 1;
          hasMore = operatedApprovalListResponse.list.tag.approvals.size() >= 10;
          adapter.setShowLoadingFooter(hasMore);
          adapter.setApprovals(operatedApprovalListResponse.list.tag.approvals);
          adapter.notifyDataSetChanged();
        }
      }, new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
        }
      });
    }
  }

  // Keeps a one-second ticker running while an approval still waits for the current user;
  // every 30th tick reloads the first page.
  private void scheduleRefresh(ArrayList<ApprovalDTO> list) {
    // Stops at the first approval with status 0 or 3 that the adapter reports as awaiting the
    // current user; if none match, the timer is cancelled.
    for(ApprovalDTO dto:list){
            if ((dto.approvalStatus == 0 || dto.approvalStatus == 3) && adapter.isCurrentApprover(dto)) {
              // A new task is built on every matching call but scheduled only when no timer
              // exists, so a running ticker keeps its first task.
              refreshTask = new TimerTask() {
                @Override
                public void run() {
                  Message msg = new Message();
                  msg.what = tickCount++;
                  refreshHandler.sendMessage(msg);
                }
              };
              if(refreshTimer == null) {
                // Daemon timer with the first tick at once and then every 1000 ms; the task posts
                // to refreshHandler because it runs on the timer's own thread.
                refreshTimer = new Timer(true);
                refreshTimer.schedule(refreshTask, 0, 1000);
              }
              return;
            }
          }
    // No approval matched: cancel and drop the timer so a later match starts a fresh one.
    if(refreshTimer!=null) {
      refreshTimer.cancel();
      refreshTimer = null;
    }
  }


  /**
   * Listens for local broadcasts with the action "ACTION"; only intents carrying a serializable
   * "PushModel" extra reach handlePush.
   */
  private void registerPushReceiver() {
    localBroadcastManager = LocalBroadcastManager.getInstance(this.getActivity());
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("ACTION");
    pushReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        if (intent.getSerializableExtra("PushModel") != null) {
          handlePush((YunBarPushModel) intent.getSerializableExtra("PushModel"));
        }

      }
    };
    localBroadcastManager.registerReceiver(pushReceiver, intentFilter);
  }

  private void handlePush(YunBarPushModel pushModel) {
    // Actions 6001 to 6004 reload the single approval whose ID is infoId parsed as an integer;
    // every other action is ignored. parseInt throws NumberFormatException if infoId is not a
    // decimal integer.
    switch (pushModel.action) {
      case 6001:
      case 6002:
      case 6003:
      case 6004:
        refreshItem(Integer.parseInt(pushModel.infoId));
        break;
      default:
        break;
    }
  }

  /**
   * Fetches one approval by ID and hands it to the adapter's replaceApproval; a failed fetch is
   * ignored and the row keeps its old data.
   */
  public void refreshItem(final int approvalId) {
    ApprovalInfoRequest approvalInfoRequest = new ApprovalInfoRequest();
    approvalInfoRequest.approvalId = approvalId;
    approvalInfoRequest.shortLinkType = 9;
    ApiRequests.fetchApprovalInfo(approvalInfoRequest).subscribe(new Action1<ApprovalInfoResponse>() {
      @Override
      public void call(ApprovalInfoResponse approvalInfoResponse) {
        adapter.replaceApproval(approvalId, approvalInfoResponse.approvalInfo);
      }
    }, new Action1<Throwable>() {
      @Override
      public void call(Throwable throwable) {

      }
    });
  }
}
