/*
 * Shows the approvals the signed-in user has operated on, as a paged RecyclerView list that loads
 * ten items per request and asks for the next page when the user scrolls to the end. The fields
 * listRequest, hasMore and loadingMore are shared by the first-page load, next-page load, silent
 * refresh and scroll listener, and together decide when another page may be requested. Pass and
 * reject dialogs collect a remark and a reason into fields, then call the approve or turn-down API
 * and reload the list on success. A one-second Timer polls page one every thirty ticks while some
 * approval still waits on the current user. Local broadcasts and detail-screen results update
 * single entries in place.
 */
package com.syvovio.android.user.fragment;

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
import com.syvovio.android.R;
import com.syvovio.android.adapter.TipSpinnerAdapter;
import com.syvovio.android.business.account.ApprovalDTO;
import com.syvovio.android.business.account.ApprovedApprovalRequest;
import com.syvovio.android.business.account.ApprovedApprovalResponse;
import com.syvovio.android.business.account.GetApprovalInfoRequest;
import com.syvovio.android.business.account.GetApprovalInfoResponse;
import com.syvovio.android.business.account.GetOperatedApprovalListRequest;
import com.syvovio.android.business.account.GetOperatedApprovalListResponse;
import com.syvovio.android.business.account.TurnDownApprovalRequest;
import com.syvovio.android.business.account.TurnDownApprovalResponse;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.business.comm.YunBarPushModel;
import com.syvovio.android.business.flight.GetRejectReasonRequest;
import com.syvovio.android.common.activity.SelectApprovalGroupActivity;
import com.syvovio.android.common.api.BusinessApi;
import com.syvovio.android.fragment.LoadingDialogFragment;
import com.syvovio.android.flight.api.FlightApi;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.user.activity.ApprovalDetailActivity;
import com.syvovio.android.user.activity.HotelApprovalDetailActivity;
import com.syvovio.android.user.adapter.FlightApprovalAdapter;
import com.syvovio.android.user.change.ApprovalRepository;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.Bus;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

public class FlightApprovalOrderListFragment extends Fragment {

    @Bind(R.id.list_view)
    RecyclerView mRecycleListView;
    @Bind(R.id.loading_layout)
    View mLoadingView;
    @Bind(R.id.error_layout)
    View mErrorLayout;

    @Bind(R.id.error_text)
    TextView mErrorText;
    @Bind(R.id.retry_text)
    TextView mRetryText;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mLayoutSwipeRefresh;
    /**
     * Created by loadFirstPage and then reused: loadNextPage advances its pageIndex and
     * refreshSilently sets it back to 1, so loadNextPage must not run before loadFirstPage has
     * built it.
     */
    GetOperatedApprovalListRequest listRequest;
    FlightApprovalAdapter adapter;
    /**
     * Only its approvalIndex is read, and it is passed to showErrorState as the status code.
     */
    ApprovalRepository errorHelper;
    MyLayoutManager layoutManager;
    /**
     * Stays null until loadRejectReasons succeeds; createRejectDialog fills the spinner from it
     * and maps spinner position i to element i - 1.
     */
    ArrayList<String> rejectReasons;
    /**
     * Set by showErrorState and cleared by showEmptyState, so the retry link does nothing after an
     * empty result.
     */
    private Runnable retryAction;
    private Handler uiHandler = new Handler();

    /**
     * Set to true only when the user confirms the dialog shown for error 120006, just before the
     * reject is sent again.
     */
    boolean resubmitAfterCheck = false;
    boolean noPermission = false;
    /**
     * True while the last page held a full ten items, so the scroll listener may still ask for
     * another page.
     */
    boolean hasMore = true;
    /**
     * Starts true so scrolling cannot request page two before the first page has arrived; it is
     * set true while a page request is in flight and back to false when that request ends.
     */
    boolean loadingMore = true;
    /**
     * Filled by the reject spinner and cleared after a successful reject; checkRejectReason
     * refuses to send a reject while it is null or empty.
     */
    String selectedReason;
    /**
     * Text from the last pass or reject dialog, read by submitReject, submitPass and
     * openSelectGroup.
     */
    String remark;
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver pushReceiver;
    boolean isRejectAction = false;
    TimerTask refreshTask;
    private Timer pollTimer;
    /**
     * Never reset, so it keeps counting across timers that are cancelled and created again.
     */
    int pollCounter = 1;
    /**
     * Runs on the thread that built the fragment, so timer ticks from the background Timer thread
     * reach refreshSilently through messages rather than direct calls.
     */
    public Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The timer ticks once per second; refresh the list every 30 ticks.
            if (msg.what % 30 == 0)
                refreshSilently();
        }
    };
    /**
     * Set on each pass or reject click; openSelectGroup reads its approvalID.
     */
    ApprovalDTO clickedApproval;
    /**
     * Set by openApprovalDetail so onActivityResult can write the returned status onto the same
     * object the adapter shows.
     */
    ApprovalDTO selectedApproval;
    /**
     * Loaded when the view is created and loaded again by submitPass; refreshSilently does nothing
     * while it is null.
     */
    UserInfoResponse userInfo;

    /**
     * Shows the loading view first, then runs the stored action after 600 ms on the main thread.
     */
    @OnClick(R.id.retry_text)
    public void retry() {
        if (retryAction != null) {
            showLoading();
            uiHandler.postDelayed(retryAction, 600);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The receiver and Bus registration made here are undone in onDestroy, so both last for
        // the whole fragment lifetime, not just the view's.
        super.onCreate(savedInstanceState);
        registerPushReceiver();
        Bus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.approval_order_list_layout, null);
        ButterKnife.bind(this, view);

        // The loading view stays up until loadFirstPage succeeds, shows the empty state or shows
        // the error state.
        showLoading();

        errorHelper = new ApprovalRepository();
        layoutManager = new MyLayoutManager(getActivity());
        mRecycleListView.setLayoutManager(layoutManager);
        userInfo = ResponseCache.getInstance().loadUserInfo(getActivity().getApplicationContext());
        mRecycleListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount, totalItemCount;

                // Despite its name this holds the adapter position of the last visible row; paging
                // starts once it reaches the last or second-to-last position, e.g. 11 items and
                // last visible position 10 gives 10 >= 10.
                visibleItemCount = layoutManager.findLastVisibleItemPosition();
                totalItemCount = layoutManager.getItemCount();

                if (!loadingMore && hasMore) {
                    // dy > 0 limits paging to downward scrolls; setting loadingMore before the
                    // call stops further scroll events from sending duplicate requests.
                    if (visibleItemCount >= totalItemCount - 1 && dy > 0) {
                        loadingMore = true;
                        loadNextPage();
                    }
                }
            }
        });
        adapter = new FlightApprovalAdapter(getActivity(), userInfo);
        adapter.setFragment(this);
        adapter.setOnApprovalActionListener(new FlightApprovalAdapter.OnApprovalActionListener() {
            @Override
            public void onApprovalAction(ApprovalDTO model, boolean isReject) {
                clickedApproval = model;
                isRejectAction = isReject;
                if (isRejectAction) {
                    createRejectDialog(model).show();
                } else {
                    showPassDialog(model);
                }
            }
        });


        mLayoutSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied before loading; loadFirstPage clears the spinner through
                // setRefreshing(false) on success and on failure.
                adapter.clearApprovals();
                adapter.notifyDataSetChanged();
                loadFirstPage();
            }
        });

        mRecycleListView.setAdapter(adapter);
        // Reasons load at the same time as the list, and the reject dialog reads whatever has
        // arrived when it is built.
        loadRejectReasons();
        reload();
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Consumes the home item without further action.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 comes from openApprovalDetail. A status of 10, which is also what
        // getIntExtra returns when the extra is absent, leaves the item unchanged; any other
        // value, e.g. 2, is written to selectedApproval.approvalStatus.
        if (requestCode == 200) {
            if (data.getIntExtra("status", 10) != 10) {
                selectedApproval.approvalStatus = data.getIntExtra("status", 0);

            }
            adapter.notifyDataSetChanged();
        }
        // Result code 100 with the same request discards the list and loads it again from page
        // one.
        if (requestCode == 200 && resultCode == 100) {
            adapter.clearApprovals();
            adapter.notifyDataSetChanged();
            reload();
        }
    }

    private void loadFirstPage() {
        // Reads the cached user again rather than the field; when none is cached no request is
        // sent and the current view stays as it is.
        UserInfoResponse userInfo = ResponseCache.getInstance().loadUserInfo(getActivity().getApplicationContext());
        if (userInfo != null) {
            listRequest = new GetOperatedApprovalListRequest();
            listRequest.uId = userInfo.uid;
            listRequest.pageIndex = 1;
            listRequest.pageSize = 10;

            // b is given a success action and a failure action for the response of the list
            // request.
            BusinessApi.getOperatedApprovalList(listRequest).b(new Action1<GetOperatedApprovalListResponse>() {
                @Override
                public void call(GetOperatedApprovalListResponse response) {
                    // Page one with no tag means there is nothing to show, so the empty state
                    // replaces the list.
                    if (listRequest.pageIndex == 1 && response.list.tag == null) {
                        showEmptyState(getString(R.string.can_not_find_approval_order));
                    } else {
                        // A full page of 10 suggests more pages may follow and keeps the footer;
                        // e.g. 7 items sets hasMore false and hides it.
                        if (response.list.tag.approvals.size() >= 10 && response.list.tag != null) {
                            hasMore = true;
                            adapter.setShowLoadingFooter(true);
                        } else {
                            hasMore = false;
                            adapter.setShowLoadingFooter(false);
                        }
                        // Polling is decided from the fresh page before the items are added to the
                        // adapter.
                        updatePollingTimer(response.list.tag.approvals);
                        adapter.addApprovals(response.list.tag.approvals);
                        adapter.notifyDataSetChanged();
                        mLayoutSwipeRefresh.setRefreshing(false);
                        hideLoading();
                        // Clearing the flag here re-enables scroll paging only after the first
                        // page has been shown.
                        loadingMore = false;
                    }

                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Any failure reaches the error state; a RequestErrorThrowable supplies the
                    // server message, any other failure the generic text.
                    String msg = null;
                    if (throwable instanceof RequestErrorThrowable) {
                        msg = ((RequestErrorThrowable) throwable).getMessage();
                    }
                    loadingMore = false;
                    mLayoutSwipeRefresh.setRefreshing(false);
                    if (StringUtils.isBlank(msg))
                        msg = getString(R.string.user_violation_order_fail);
                    // The retry link reruns loadFirstPage, and retry() shows the loading view
                    // before that.
                    showErrorState(errorHelper.approvalIndex, msg, new Runnable() {
                        @Override
                        public void run() {
                            loadFirstPage();
                        }
                    });
                }
            });
        }
    }

    public void loadNextPage() {
        // The index is advanced before the request and stepped back on failure, e.g. page 2
        // failing sets it back to 1 so the next scroll asks for page 2 again.
        listRequest.pageIndex++;
        BusinessApi.getOperatedApprovalList(listRequest).b(new Action1<GetOperatedApprovalListResponse>() {
                                                               @Override
                                                               public void call(GetOperatedApprovalListResponse response) {

                                                                   // With no tag the last adapter position is dropped
                                                                   // and loadingMore is left true, so scrolling
                                                                   // requests no further pages until loadFirstPage
                                                                   // resets it.
                                                                   if (response.list.tag == null) {
                                                                       adapter.notifyItemRemoved(adapter.getItemCount() - 1);
                                                                       adapter.removeApproval(adapter.getItemCount() - 1);
                                                                       adapter.notifyDataSetChanged();
                                                                   } else {
                                                                       if (response.list.tag.approvals.size() < 10) {
                                                                           hasMore = false;
                                                                           adapter.setShowLoadingFooter(false);
                                                                       } else {
                                                                           hasMore = true;
                                                                           adapter.setShowLoadingFooter(true);
                                                                       }
                                                                       appendApprovals(response);
                                                                   }
                                                               }
                                                           },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Leaving the footer shown and clearing loadingMore lets the next downward
                        // scroll retry the same page.
                        listRequest.pageIndex--;
                        adapter.setShowLoadingFooter(true);
                        loadingMore = false;
                    }
                });
    }

    /**
     * Called only for a later page, so the page-one empty check applies after refreshSilently has
     * reset pageIndex; otherwise the last adapter position is removed before the new items are
     * appended.
     */
    public void appendApprovals(GetOperatedApprovalListResponse response) {
        if (listRequest.pageIndex == 1 && response.list.tag.approvals.size() == 0) {
            showEmptyState(getString(R.string.can_not_find_approval_order));
        } else {
            adapter.notifyItemRemoved(adapter.getItemCount() - 1);
            adapter.removeApproval(adapter.getItemCount() - 1);
            adapter.addApprovals(response.list.tag.approvals);
            adapter.notifyDataSetChanged();
            loadingMore = false;
        }
    }

    /**
     * Builds the reject dialog around a reason spinner and a remark field; the confirm action
     * closes the dialog only when submitReject actually sends a request.
     */
    public Dialog createRejectDialog(final ApprovalDTO approvalDTO) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View v = inflater.inflate(R.layout.approval_reject_dialog_layout, null, false);
        final TextView remarkEdit = (TextView) v.findViewById(R.id.remark_reason_edit);
        Spinner spinner = (Spinner) v.findViewById(R.id.spinner_reason);
        // This local adapter shadows the list adapter field inside this method only; the prompt
        // text is passed in because position 0 shows the prompt.
        TipSpinnerAdapter adapter = new TipSpinnerAdapter(getActivity().getApplicationContext(), spinner.getPrompt().toString());
        adapter.addAll(rejectReasons);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 holds the prompt, so reasons start at position 1.
                if (i != 0)
                    selectedReason = rejectReasons.get(i - 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        return DialogHelper.createCustomDialog(getActivity(), R.string.rejection_reason, v, new DialogHelper.DialogConfirmListener() {
            @Override
            public void onConfirm(MaterialDialog dialog) {
                // The remark is read at confirm time so submitReject sees the text that was typed.
                remark = remarkEdit.getText().toString();
                if (submitReject(approvalDTO)) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Returns false without any request when no reason is selected, which keeps the reject dialog
     * open; otherwise it shows a non-cancellable progress dialog and returns true at once, before
     * the outcome is known.
     */
    private boolean submitReject(final ApprovalDTO approvalDTO) {

        if (checkRejectReason()) {
            final LoadingDialogFragment rejectDialog = new LoadingDialogFragment();
            rejectDialog.setCancelable(false);
            rejectDialog.setMessage(getString(R.string.send_submit));
            rejectDialog.show(getFragmentManager(), "");

            UserInfoResponse userInfo = ResponseCache.getInstance().loadUserInfo(getActivity().getApplicationContext());
            TurnDownApprovalRequest turnDownRequest = new TurnDownApprovalRequest();
            turnDownRequest.uid = userInfo.uid;
            turnDownRequest.approvalId = approvalDTO.approvalID;
            turnDownRequest.shortLinkType = 9;

            // The reason is always sent and the remark is appended after a comma, e.g. reason "A"
            // with remark "late" becomes "A,late".
            if (remark == null || remark.equals("")) {
                turnDownRequest.remark = selectedReason;
            } else {
                turnDownRequest.remark = selectedReason + "," + remark;
            }

            BusinessApi.turnDownApproval(turnDownRequest).b(new Action1<TurnDownApprovalResponse>() {
                @Override
                public void call(TurnDownApprovalResponse turnDownApprovalResponse) {
                    rejectDialog.showSuccess(turnDownApprovalResponse.resultStr);
                    // Clearing the reason makes the next reject pick a fresh one before it can be
                    // sent.
                    selectedReason = "";
                    adapter.clearApprovals();
                    adapter.notifyDataSetChanged();
                    reload();
                }
            }, new Action1<Throwable>() {

                @Override
                public void call(Throwable throwable) {
                    String message = "";
                    int errorCode = 0;
                    // Only a RequestErrorThrowable yields a message and error code; any other
                    // failure keeps an empty message and code 0 and falls through to showFailure.
                    if (throwable instanceof RequestErrorThrowable) {
                        final RequestErrorThrowable exception = (RequestErrorThrowable) throwable;
                        message = exception.getMessage();
                        errorCode = exception.getErrorCode();
                        View v = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
                        DialogHelper.showSnackbar(v, message);

                    }

                    // For 120006 the user may confirm, which calls submitReject again with the
                    // same approval and the reason and remark still stored in the fields.
                    if (errorCode == 120006) {
                        DialogHelper.createConfirmDialog(getActivity(), message, new DialogHelper.DialogConfirmListener() {
                            @Override
                            public void onConfirm(MaterialDialog dialog) {
                                resubmitAfterCheck = true;
                                submitReject(approvalDTO);
                            }
                        }).show();
                        rejectDialog.dismissAllowingStateLoss();
                    } else if (errorCode == 120007) {
                        DialogHelper.createActivityConfirmDialog(getActivity(), message, new DialogHelper.DialogConfirmListener() {
                            @Override
                            public void onConfirm(MaterialDialog dialog) {
                                noPermission = true;
                            }
                        }).show();
                        rejectDialog.dismissAllowingStateLoss();
                    } else {
                        rejectDialog.showFailure(message);
                        rejectDialog.showFailure(message);
                    }
                }
            });
            return true;
        } else {
            return false;
        }
    }

    private boolean checkRejectReason() {
        if (selectedReason == null || selectedReason.equals("")) {
            View v = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
            DialogHelper.showSnackbar(v, getString(R.string.select_rejection_reason));
            return false;
        }
        return true;
    }

    /**
     * Builds the pass dialog with a remark field; of the two overridden callbacks, c only
     * dismisses, while b dismisses, reads the remark and calls submitPass.
     */
    private void showPassDialog(final ApprovalDTO approvalDTO) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View v = inflater.inflate(R.layout.approval_through_dialog, null, false);

        final EditText remarkEdit = (EditText) v.findViewById(R.id.remark_reason_edit);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.a(R.string.pass_approval_sure);
        builder.v(R.string.pass);
        builder.D(R.string.cancel);
        builder.B(R.color.approval_normal);
        builder.x(R.color.approval_normal);
        builder.a(v, false);
        builder.a(new MaterialDialog.ButtonCallback() {

            @Override
            public void c(MaterialDialog dialog) {
                super.c(dialog);
                dialog.dismiss();
            }

            @Override
            public void b(MaterialDialog dialog) {
                super.b(dialog);
                dialog.dismiss();
                // The EditText reference is still valid after dismiss, so its text can be read
                // afterwards.
                remark = remarkEdit.getText().toString();
                if (submitPass(approvalDTO)) {
                    dialog.dismiss();
                }
            }
        });
        MaterialDialog dialog = builder.h();
        dialog.show();
    }

    /**
     * Depends on an earlier pass or reject click having set clickedApproval; it starts the
     * activity without a request code, so no result comes back to onActivityResult.
     */
    public void openSelectGroup() {
        Intent i = new Intent(getActivity(), SelectApprovalGroupActivity.class);
        i.putExtra("ApprovalID", clickedApproval.approvalID);
        i.putExtra("Remark", remark);
        getActivity().startActivity(i);
    }

    /**
     * Always returns true once the request is sent; success reloads the whole list, and failure
     * shows the server message, or an empty one for other throwables, in the progress dialog.
     */
    public boolean submitPass(final ApprovalDTO approvalDTO) {

        final LoadingDialogFragment passDialog = new LoadingDialogFragment();
        passDialog.setCancelable(false);
        passDialog.setMessage(getString(R.string.send_submit));
        passDialog.show(getFragmentManager(), "");
        userInfo = ResponseCache.getInstance().loadUserInfo(getActivity().getApplicationContext());

        ApprovedApprovalRequest appRequest = new ApprovedApprovalRequest();
        appRequest.uid = userInfo.uid;
        appRequest.approvalId = approvalDTO.approvalID;
        appRequest.shortLinkType = 9;
        // An empty or null remark leaves the request's remark at its default value instead of
        // sending an empty string.
        if (remark == null || remark.equals("")) {
        } else {
            appRequest.remark = String.valueOf(remark);
        }

        BusinessApi.approveApproval(appRequest).b(new Action1<ApprovedApprovalResponse>() {

            @Override
            public void call(ApprovedApprovalResponse appResponse) {
                passDialog.showSuccess(appResponse.resultStr);
                adapter.clearApprovals();
                adapter.notifyDataSetChanged();
                reload();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                String message = "";
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable e = (RequestErrorThrowable) throwable;
                    message = e.getMessage();
                    e.getErrorCode();

                    View v = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
                    DialogHelper.showSnackbar(v, message);


                }
                passDialog.showFailure(message);
            }
        });
        return true;

    }


    /**
     * Used after every successful pass or reject and after detail results so the list matches the
     * server.
     */
    public void reload() {
        showLoading();
        loadFirstPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bus.getDefault().unregister(this);
        // Cancelling the Timer stops its ticks so no refresh messages are posted once the fragment
        // is gone.
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        if (broadcastManager != null)
            broadcastManager.unregisterReceiver(pushReceiver);
    }

    /**
     * A failure is ignored, so rejectReasons can stay null for the fragment's lifetime.
     */
    private void loadRejectReasons() {
        FlightApi.getRejectReasons(new GetRejectReasonRequest()).b(new Action1<ArrayList<String>>() {
            @Override
            public void call(ArrayList<String> reasons) {
                rejectReasons = reasons;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    /**
     * isFlight picks the detail activity; request code 200 and selectedApproval are what
     * onActivityResult relies on to update the row.
     */
    public void openApprovalDetail(ApprovalDTO approval, boolean isFlight) {
        Intent intent = new Intent();
        if (isFlight) {
            intent.setClass(getActivity(), ApprovalDetailActivity.class);
        } else {
            intent.setClass(getActivity(), HotelApprovalDetailActivity.class);
        }
        intent.putExtra("isUserApproval", true);
        intent.putExtra("model", approval);
        selectedApproval = approval;
        startActivityForResult(intent, 200);
    }


    /**
     * Hides both the loading view and the error view, leaving the list visible.
     */
    private void hideLoading() {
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
     * Codes 2449, 2450 and 2451 select fixed text and icons; any other code shows the given
     * message, with a fixed fallback when it is blank. The retry action is kept for the retry
     * link.
     */
    private void showErrorState(int statusCode, String message, Runnable retry) {
        showError();
        switch (statusCode) {
            case 2449:
                mErrorText.setText("无网络链接,请检查网络设置");
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error, 0, 0);
                break;
            case 2450:
                mErrorText.setText("连接超时,请检查网络或重试");
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error, 0, 0);
                break;
            case 2451:
                mErrorText.setText("获取数据失败");
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
                break;
            default:
                if (StringUtils.isBlank(message))
                    message = "获取数据失败";
                mErrorText.setText(message);
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error, 0, 0);
                break;
        }
        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mRetryText.setTextColor(getResources().getColor(R.color.blue));
        mRetryText.setVisibility(View.VISIBLE);
        retryAction = retry;
    }

    /**
     * Hides the retry link and clears retryAction, so an empty result cannot be retried from this
     * view.
     */
    private void showEmptyState(String message) {
        showError();
        mRetryText.setVisibility(View.GONE);
        mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_empty, 0, 0);
        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mErrorText.setText(message);
        retryAction = null;
    }

    /**
     * Fetches page one without touching the loading views, replaces the list with it through
     * updateApprovals and moves paging back to page one. Errors are ignored, so a failed poll
     * leaves the list as it was.
     */
    public void refreshSilently() {
        if (userInfo != null) {
            GetOperatedApprovalListRequest request = new GetOperatedApprovalListRequest();
            request.uId = userInfo.uid;
            request.pageIndex = 1;
            request.pageSize = 10;
            BusinessApi.getOperatedApprovalList(request).b(new Action1<GetOperatedApprovalListResponse>() {
                @Override
                public void call(GetOperatedApprovalListResponse response) {
                    updatePollingTimer(response.list.tag.approvals);
                    // Moving paging back to page one keeps it in step with the replaced list, so
                    // the next loadNextPage asks for page 2.
                    listRequest.pageIndex = 1;
                    // Uses the same ten-item rule as loadFirstPage, e.g. 10 items keeps the footer
                    // and 4 hides it.
                    hasMore = response.list.tag.approvals.size() >= 10;
                    adapter.setShowLoadingFooter(hasMore);
                    adapter.updateApprovals(response.list.tag.approvals);
                    adapter.notifyDataSetChanged();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {

                }
            });
        }
    }

    /**
     * Keeps the timer running if any approval has status 0 or 3 and the adapter reports the
     * current user as its approver, and returns at the first such item. When no item matches, the
     * timer is cancelled and set to null so a later match can start a new one.
     */
    private void updatePollingTimer(ArrayList<ApprovalDTO> approvals) {
        for (ApprovalDTO approval : approvals) {
            if (approval.approvalStatus != 0 && approval.approvalStatus != 3) {
                continue;
            }
            if (adapter.isCurrentUserApprover(approval)) {
                // A new task is built for each match, but it is only scheduled together with a new
                // Timer; while a timer already runs, its original task keeps ticking.
                refreshTask = new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        // With pollCounter starting at 1 and the first tick at delay 0, what
                        // reaches 30 on the thirtieth tick, about 29 seconds after the timer
                        // starts, and every 30 ticks after that.
                        message.what = pollCounter++;
                        pollHandler.sendMessage(message);
                    }
                };
                if (pollTimer == null) {
                    // The daemon Timer ticks once per second on its own thread.
                    pollTimer = new Timer(true);
                    pollTimer.schedule(refreshTask, 0, 1000);
                }
                return;
            }
        }

        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }

    private void registerPushReceiver() {
        // Uses getActivity() from onCreate, so the fragment must already be attached; it listens
        // for local broadcasts whose action string is "ACTION".
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION");
        pushReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only broadcasts that carry a PushModel extra are handled, and that extra is cast
                // to YunBarPushModel.
                if (intent.getSerializableExtra("PushModel") != null) {
                    handlePushModel((YunBarPushModel) intent.getSerializableExtra("PushModel"));
                }
            }
        };
        broadcastManager.registerReceiver(pushReceiver, filter);
    }

    private void handlePushModel(YunBarPushModel model) {
        // Actions 6001 to 6004 reload one approval, identified by infoId parsed as an int; all
        // other actions are ignored.
        switch (model.action) {
            case 6001:
            case 6002:
            case 6003:
            case 6004:
                refreshApprovalInfo(Integer.parseInt(model.infoId));
                break;
            default:
                break;
        }
    }

    /**
     * Fetches a single approval and has the adapter replace the entry with that id, leaving the
     * rest of the list and paging alone; failures leave the entry unchanged.
     */
    public void refreshApprovalInfo(final int approvalId) {
        GetApprovalInfoRequest request = new GetApprovalInfoRequest();
        request.approvalId = approvalId;
        request.shortLinkType = 9;
        BusinessApi.getApprovalInfo(request).b(new Action1<GetApprovalInfoResponse>() {
            @Override
            public void call(GetApprovalInfoResponse getApprovalInfoResponse) {
                adapter.replaceApproval(approvalId, getApprovalInfoResponse.approvalInfo);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {


            }
        });
    }


}
