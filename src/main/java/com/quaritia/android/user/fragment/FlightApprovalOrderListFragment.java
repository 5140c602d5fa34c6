/*
 * Shows a paged list of approvals fetched through ServiceApi.getOperatedApprovalList for the
 * cached user, and lets the user approve or reject entries through dialogs. onCreateView wires up
 * the RecyclerView, swipe refresh and adapter callbacks. loadFirstPage then fills page 1, and
 * scrolling calls loadNextPage; both share the approvalListRequest field and the loading and
 * hasMore flags. Each successful approve or reject clears and reloads the list. scheduleTimer
 * starts a one-second Timer whose ticks go through pollHandler, so pollApprovals refreshes page 1
 * while a listed approval awaits the current user. Local broadcasts carrying a push model refresh
 * single entries, and onDestroy undoes the receiver, the Bus registration and the timer.
 */
package com.quaritia.android.user.fragment;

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
import com.quaritia.android.R;
import com.quaritia.android.adapter.TipSpinnerAdapter;
import com.quaritia.android.business.account.ApprovalDTO;
import com.quaritia.android.business.account.ApprovalInfoRequest;
import com.quaritia.android.business.account.ApprovalInfoResponse;
import com.quaritia.android.business.account.ApproveApprovalRequest;
import com.quaritia.android.business.account.OperatedApprovalListRequest;
import com.quaritia.android.business.account.OperatedApprovalListResponse;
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
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.activity.ApprovalDetailActivity;
import com.quaritia.android.user.activity.HotelApprovalDetailActivity;
import com.quaritia.android.user.adapter.ApprovalAdapter;
import com.quaritia.android.user.booking.ApprovalLoader;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.Bus;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

public class FlightApprovalOrderListFragment extends Fragment {

    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mLayoutSwipeRefresh;

    @Bind(R.id.error_text)
    TextView mErrorText;

    @Bind(R.id.retry_text)
    TextView mRetryText;

    @Bind(R.id.error_layout)
    View mErrorLayout;

    @Bind(R.id.loading_layout)
    View mLoadingView;

    @Bind(R.id.list_view)
    RecyclerView mRecycleListView;

    /**
     * Rebuilt by scheduleTimer each time it finds a pending approval, but only the instance
     * present when pollTimer is first created is actually scheduled.
     */
    TimerTask pollTask;

    UserInfoResponse userInfo;

    /**
     * Shared state: loadFirstPage creates it with page 1 and size 10, loadNextPage bumps pageIndex
     * on it, and pollApprovals resets that pageIndex to 1 after replacing the list.
     */
    OperatedApprovalListRequest approvalListRequest;

    /**
     * Filled asynchronously by loadReasons and null until that request succeeds; until then the
     * reject spinner offers only its prompt entry.
     */
    ArrayList<String> rejectReasons;

    /**
     * Set from the reject spinner and kept across dialogs. It is cleared to an empty string only
     * after a reject succeeds, so validateReason passes on a later dialog even if nothing new was
     * picked.
     */
    String selectedReason;

    /**
     * Text of the remark box, read when a dialog is confirmed; shared by the reject path, the pass
     * path and openApprovalGroup.
     */
    String remark;

    MyLayoutManager layoutManager;

    ApprovalAdapter approvalAdapter;

    ApprovalLoader stateHolder;

    private BroadcastReceiver pushReceiver;

    private LocalBroadcastManager broadcastManager;

    /**
     * Last entry the adapter reported an action for; openApprovalGroup reads its approvalID.
     */
    ApprovalDTO clickedApproval;

    /**
     * Entry opened by openDetail; onActivityResult overwrites its status when the detail screen
     * returns one.
     */
    ApprovalDTO pendingApproval;

    /**
     * Created at most once while the field is null; it is a daemon Timer, so its thread does not
     * keep the process alive.
     */
    private Timer pollTimer;

    /**
     * Runnable that the retry text runs; set by showErrorWithRetry and cleared by showEmpty.
     */
    private Runnable retryAction;

    private Handler handler = new Handler();

    boolean retrySubmit = false;

    boolean orderInvalid = false;

    /**
     * True while the last page fetched held 10 or more items; it gates further loading on scroll.
     */
    boolean hasMore = true;

    /**
     * Starts true so scrolling cannot request page 2 before page 1 arrives. It is set true before
     * each page request and false when a request finishes, which keeps repeated onScrolled calls
     * from starting duplicate loads.
     */
    boolean loading = true;

    boolean needsReason = false;

    /**
     * Tick counter sent as Message.what by the timer task and incremented on the timer thread. It
     * is never reset, so the 30-tick cadence carries on across reloads.
     */
    int pageNumber = 1;

    // Receives one message per timer tick; refreshes the list every 30 ticks
    public Handler pollHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // pageNumber starts at 1, so ticks carry 1, 2, 3 and so on. what reaches 30 on the
            // 30th tick, about 29 seconds after scheduling with a zero delay and a 1000 ms period,
            // then 60, 90 and so on.
            if (msg.what % 30 == 0) {
                pollApprovals();
            }
        }
    };



    @OnClick(R.id.retry_text)
    public void retry() {
        // retryAction is null after showEmpty, so tapping retry on the empty state does nothing.
        // Otherwise the request restarts 600 ms after the loading view appears.
        if (retryAction != null) {
            showLoading();
            handler.postDelayed(retryAction, 600);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate means pushes are handled for the fragment's whole life, matching
        // the unregister in onDestroy.
        registerPushReceiver();
        Bus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.approval_order_list_layout,null);
        ButterKnife.bind(this, v);

        // The loading view stays up until loadFirstPage's response or error handler switches to
        // content, empty or error.
        showLoading();

        // Its status is read only by loadFirstPage's error handler, to pick the error text.
        stateHolder = new ApprovalLoader();

        layoutManager = new MyLayoutManager(getActivity());
        mRecycleListView.setLayoutManager(layoutManager);

        // May be null, in which case pollApprovals does nothing; loadFirstPage looks the user up
        // again on its own.
        userInfo = ResponseCache.getInstance().loadUserInfo(getActivity().getApplicationContext());

        mRecycleListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                // Loads more only when no request is in flight, the last page was full, the last
                // visible position reaches the final item and the user is scrolling down. Example:
                // with 10 items the count is 10, and the load fires once position 9 is visible
                // while dy is positive.
                if (!loading && hasMore && lastVisibleItemPosition >= (totalItemCount -1) && dy > 0) {
                    // Set before the call so further onScrolled events during the request do not
                    // start a second one.
                    loading = true;
                    loadNextPage();
                }
            }
        });

        approvalAdapter = new ApprovalAdapter(getActivity(),userInfo);
        approvalAdapter.setFragment(this);
        approvalAdapter.setListener(new ApprovalAdapter.OnApprovalActionListener() {
            @Override
            public void onAction(ApprovalDTO model, boolean isReject) {

                // Remembered so openApprovalGroup can later send this approval's ID.
                clickedApproval = model;
                needsReason = isReject;
                if (needsReason) {
                    createRejectDialog(model).show();

                } else {
                    showPassDialog(model);
                }
            }
        });

        // Pull to refresh clears the rows and reloads page 1 without showing the loading view;
        // loadFirstPage's handlers stop the swipe spinner.
        mLayoutSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                approvalAdapter.clear();
                approvalAdapter.notifyDataSetChanged();
                loadFirstPage();
            }
        });
        mRecycleListView.setAdapter(approvalAdapter);
        // Reasons are fetched in parallel with the list, so a reject dialog opened before they
        // arrive lacks them.
        loadReasons();
        reload();

        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is consumed without any action here.
        if (item.getItemId() == android.R.id.home){
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 comes from openDetail. The status extra defaults to 10 when absent, so
        // any other value means the detail screen returned a status, which is copied into
        // pendingApproval. The row is redrawn either way.
        if (requestCode == 200 ) {

            if (data.getIntExtra("status",10) != 10){
                pendingApproval.approvalStatus = data.getIntExtra("status",0);
            }
            approvalAdapter.notifyDataSetChanged();

        }

        // A result code of 100 on the same request triggers a full clear and reload instead of
        // only a redraw.
        if (requestCode == 200 && resultCode == 100){
            approvalAdapter.clear();
            approvalAdapter.notifyDataSetChanged();
            reload();
        }
    }

    private void loadFirstPage() {

        // Uses a fresh cache lookup rather than the userInfo field. If no user is cached, nothing
        // is requested and the loading view stays.
        UserInfoResponse userInfo = ResponseCache.getInstance().loadUserInfo(getActivity().getApplicationContext());
        if (userInfo != null) {
            // A new request object replaces the one loadNextPage was incrementing, so paging
            // restarts at page 1.
            approvalListRequest = new OperatedApprovalListRequest();
            approvalListRequest.uid = userInfo.uid;
            approvalListRequest.pageIndex = 1;
            approvalListRequest.pageSize = 10;
            ServiceApi.getOperatedApprovalList(approvalListRequest).subscribe(new Action1() {
                @Override
                public void call(Object o) {
                    handleResponse((OperatedApprovalListResponse) o);
                }


                public void handleResponse(OperatedApprovalListResponse result) {
                    // A null page on the first request means there is nothing to show, so the
                    // empty state replaces the list.
                    if (approvalListRequest.pageIndex == 1 && result.list.page == null) {
                        showEmpty(getString(R.string.can_not_find_approval_order));
                    } else {

                        // A full page of 10 suggests more may follow, so the footer stays and
                        // scrolling may load page 2; 9 or fewer items end paging.
                        if ((result.list.page.items.size() >= 10) && result.list.page != null){

                            hasMore = true;
                            approvalAdapter.setFooterShown(true);

                        } else {
                            hasMore = false;
                            approvalAdapter.setFooterShown(false);
                        }
                        // Called before the rows are appended, so the poll timer reflects this
                        // page's pending approvals.
                        scheduleTimer(result.list.page.items);

                        approvalAdapter.appendApprovals(result.list.page.items);
                        approvalAdapter.notifyDataSetChanged();
                        // Stops the swipe spinner in case this load came from pull to refresh.
                        mLayoutSwipeRefresh.setRefreshing(false);
                        showContent();

                        loading = false;
                    }
                }


            }, new Action1() {
                @Override
                public void call(Object o) {
                    handleError((Throwable) o);
                }


                public void handleError(Throwable error) {
                    // RequestErrorThrowable failures supply the server message; any other failure
                    // shows the generic text. Both reach the error view and clear loading.
                    String msg = null;
                    if (error instanceof RequestErrorThrowable) {
                        msg = ((RequestErrorThrowable) error).getMessage();
                    }
                    loading = false;
                    mLayoutSwipeRefresh.setRefreshing(false);
                    if (StringHelper.isEmpty(msg)) {
                        msg = getString(R.string.user_violation_order_fail);
                    }
                    // The retry runs loadFirstPage directly; retry() has already shown the loading
                    // view.
                    showErrorWithRetry(stateHolder.status, msg, new Runnable() {
                        @Override
                        public void run() {
                            loadFirstPage();
                        }
                    });
                }
            });

        }

    }

    public void loadNextPage(){

        // Advanced before sending; the error handler steps it back so the same page is requested
        // again.
        approvalListRequest.pageIndex++;

        ServiceApi.getOperatedApprovalList(approvalListRequest).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                handleResponse((OperatedApprovalListResponse) o);
            }


            public void handleResponse(OperatedApprovalListResponse result) {
                // A null page ends the list: the adapter's last entry is removed and the list
                // redrawn. loading stays true here, so no further scroll load starts until
                // loadFirstPage finishes again.
                if (result.list.page == null){
                    approvalAdapter.notifyItemRemoved(approvalAdapter.getItemCount() - 1);
                    approvalAdapter.removeApproval(approvalAdapter.getItemCount() - 1);
                    approvalAdapter.notifyDataSetChanged();
                } else {
                    // Same full-page rule as loadFirstPage: fewer than 10 items means this was the
                    // last page.
                    if (result.list.page.items.size() < 10){
                        hasMore = false;
                        approvalAdapter.setFooterShown(false);
                    } else {
                        hasMore = true;
                        approvalAdapter.setFooterShown(true);
                    }

                    appendPage(result);
                }


            }


        }, new Action1() {
            @Override
            public void call(Object o) {
                handleError((Throwable) o);
            }


            public void handleError(Throwable error) {
                // Rolling back keeps pageIndex on the last page actually shown, and clearing
                // loading lets the next downward scroll retry it.
                approvalListRequest.pageIndex--;
                loading = false;
                approvalAdapter.setFooterShown(true);
            }
        });
    }

    public void appendPage(OperatedApprovalListResponse result){

        // An empty page while pageIndex is 1 shows the empty state. Otherwise the adapter's last
        // entry is removed before the new rows are appended, and loading is cleared.
        if (approvalListRequest.pageIndex == 1 && result.list.page.items.size() == 0) {
            showEmpty(getString(R.string.can_not_find_approval_order));
        } else {
            approvalAdapter.notifyItemRemoved(approvalAdapter.getItemCount() - 1);
            approvalAdapter.removeApproval(approvalAdapter.getItemCount() - 1);

            approvalAdapter.appendApprovals(result.list.page.items);
            approvalAdapter.notifyDataSetChanged();
            loading = false;
        }
    }

    public Dialog createRejectDialog(final ApprovalDTO model){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.approval_reject_dialog_layout,null,false);
                final TextView remarkEdit = (TextView)view.findViewById(R.id.remark_reason_edit);
                Spinner spinner = (Spinner)view.findViewById(R.id.spinner_reason);
                // The adapter takes the spinner's prompt text as its first entry, which is why
                // spinner positions run one ahead of rejectReasons indices.
                final TipSpinnerAdapter adapter = new TipSpinnerAdapter(getActivity().getApplicationContext(),spinner.getPrompt().toString());
                if (rejectReasons != null) {
                    adapter.addAll(rejectReasons);
                }
                spinner.setAdapter(adapter);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id)
                    {
                        // position 0 is the prompt entry
                        if (position != 0)
                        {

                            // Example: choosing position 2 stores rejectReasons.get(1), the second
                            // reason.
                            selectedReason = rejectReasons.get(position-1);

                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent)
                    {

                    }});


        return DialogHelper.showCustomViewDialog(getActivity(), R.string.rejection_reason, view, new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm(MaterialDialog dialog) {

                // The dialog is dismissed only when submitReject actually sends; without a reason
                // it stays open and a snackbar appears.
                remark = remarkEdit.getText().toString();
                if (submitReject(model)) {
                    dialog.dismiss();
                }

            }
        });

    }

    private boolean submitReject(final ApprovalDTO dto) {

        // Without a chosen reason nothing is sent, and false is returned so the reject dialog
        // stays open.
        if (validateReason()) {
            final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.send_submit));
            // Non-cancelable, so the user cannot act again until the result or error is shown.
            progressDialog.show(getFragmentManager(), "");
            UserInfoResponse userInfoResponse = ResponseCache.getInstance().loadUserInfo(getActivity().getApplicationContext());
            RejectApprovalRequest request = new RejectApprovalRequest();
            request.uid = userInfoResponse.uid;
            request.approvalId = dto.approvalID;
            request.shortLinkType = 9;
            // The reason and remark are joined with a comma: reason A with remark late gives
            // A,late. An empty remark sends the reason alone.
            if (remark != null && !remark.equals("")) {
                request.remark = selectedReason + "," + String.valueOf(remark);
            } else {
                request.remark = selectedReason;
            }

            ServiceApi.rejectApproval(request).subscribe(new Action1() {
                @Override
                public void call(Object o) {
                    handleResponse((ResultResponse2) o);
                }


                public void handleResponse(ResultResponse2 result) {
                    progressDialog.showResult(result.result);
                    // Clearing the reason forces a new choice on the next reject.
                    selectedReason = "";
                    approvalAdapter.clear();
                    approvalAdapter.notifyDataSetChanged();
                    reload();
                }


            }, new Action1() {
                @Override
                public void call(Object o) {
                    handleError((Throwable) o);
                }


                public void handleError(Throwable error) {
                    String msg = "";
                    int errorcode = 0;
                    // Only RequestErrorThrowable supplies a message and code; any other error
                    // leaves msg empty and errorcode 0 and falls to the last branch.
                    if (error instanceof RequestErrorThrowable) {
                        RequestErrorThrowable errorThrowable = (RequestErrorThrowable) error;
                        msg = errorThrowable.getMessage();
                        errorcode = errorThrowable.getErrorCode();

                        DialogHelper.showSnackbar(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), msg);
                    }

                    // Code 120006 offers a confirm dialog whose confirm sends the same rejection
                    // again, reusing the current selectedReason and remark.
                    if (errorcode == 120006){
                        DialogHelper.showConfirmDialog(getActivity(), msg, new DialogHelper.DialogCallback() {
                            @Override
                            public void onConfirm(MaterialDialog dialog) {


                                retrySubmit = true;
                                submitReject(dto);


                            }
                        }).show();
                        progressDialog.dismissAllowingStateLoss();
                    } else if (errorcode == 120007){
                        DialogHelper.showConfirmDialog(getActivity(), msg, new DialogHelper.DialogCallback() {
                            @Override
                            public void onConfirm(MaterialDialog dialog) {


                                orderInvalid = true;

                            }
                        }).show();
                        progressDialog.dismissAllowingStateLoss();
                    } else {
                        // Other codes leave the progress dialog up showing the message, which is
                        // empty for errors that are not request errors.
                        progressDialog.showError(msg);
                        progressDialog.showError(msg);
                    }
                }
            });

            // True means the request was sent, not that it succeeded; the outcome arrives
            // asynchronously.
            return true;
        }
        return false;

    }

    private boolean validateReason() {
        if (selectedReason == null || selectedReason.equals("")) {
            DialogHelper.showSnackbar(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.select_rejection_reason));
            return false;
        }
        return true;
    }

    private void showPassDialog(final ApprovalDTO dto){

        // The negative button only dismisses; the positive button reads the remark box and calls
        // submitPass.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.approval_through_dialog,null,false);
        final EditText remarkEdit = (EditText)view.findViewById(R.id.remark_reason_edit);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.pass_approval_sure);
        builder.positiveText(R.string.pass);
        builder.negativeText(R.string.cancel);
        builder.positiveColorRes(R.color.approval_normal);
        builder.negativeColorRes(R.color.approval_normal);
        builder.customView(view,false);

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
                // Read into the shared remark field, which submitPass sends.
                remark = remarkEdit.getText().toString();
                // submitPass always returns true, so this second dismiss always runs.
                if(submitPass(dto)){
                    dialog.dismiss();
                }
            }
        });
        builder.build().show();

    }

    public void openApprovalGroup(){

        // Relies on clickedApproval having been set by the adapter's action listener; it sends
        // that approval's ID and the current remark.
        Intent intent = new Intent(getActivity(),SelectApprovalGroupActivity.class);
        intent.putExtra("ApprovalID",clickedApproval.approvalID);
        intent.putExtra("Remark",remark);
        getActivity().startActivity(intent);
    }

    public boolean submitPass(ApprovalDTO dto){

        final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.send_submit));
        progressDialog.show(getFragmentManager(), "");

        // Refreshes the userInfo field from the cache; pollApprovals also reads that field.
        userInfo= ResponseCache.getInstance().loadUserInfo(getActivity().getApplicationContext());
        final ApproveApprovalRequest request = new ApproveApprovalRequest();
        request.userId = userInfo.uid;
        request.approvalId = dto.approvalID;
        request.shortLinkType = 9;
        // An empty remark leaves request.remark unset.
        if (remark != null && !remark.equals("")){
            request.remark = String.valueOf(remark);
        }

        ServiceApi.approveApproval(request).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                handleResponse((ResultStringResponse) o);
            }


            public void handleResponse(ResultStringResponse result) {
                progressDialog.showResult(result.result);
                approvalAdapter.clear();
                approvalAdapter.notifyDataSetChanged();
                reload();
            }


        }, new Action1() {
            @Override
            public void call(Object o) {
                handleError((Throwable) o);
            }


            // Unlike submitReject, no error code is acted on; the message goes to a snackbar and
            // to the progress dialog, and it is empty for errors that are not request errors.
            public void handleError(Throwable error) {
                String msg = "";
                if (error instanceof RequestErrorThrowable) {
                    RequestErrorThrowable errorThrowable = (RequestErrorThrowable) error;
                    msg = errorThrowable.getMessage();
                    errorThrowable.getErrorCode();

                    DialogHelper.showSnackbar(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), msg);
                }

                progressDialog.showError(msg);
            }
        });

        // Returns true once the request is sent, whatever its outcome.
        return true;

    }

    public void reload(){
        // Used after approve, reject and a detail result code of 100; unlike pull to refresh, it
        // shows the loading view first.
        showLoading();
        loadFirstPage();

    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        Bus.getDefault().unregister(this);
        // Cancelling stops the background ticks, so pollHandler no longer triggers polls after
        // destruction.
        if (pollTimer != null){
            pollTimer.cancel();
        }

        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(pushReceiver);
        }
    }

    private void loadReasons(){


        GetRejectReasonRequest2 request = new GetRejectReasonRequest2();
        FlightApi.fetchRejectReasons(request).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                handleReasons((ArrayList) o);
            }


            public void handleReasons(ArrayList reasons) {
                rejectReasons = reasons;
            }


        }, new Action1() {
            @Override
            public void call(Object o) {
                handleError((Throwable) o);
            }


            // Failures are ignored, leaving rejectReasons as it was.
            public void handleError(Throwable error) {
            }
        });

    }

    public void openDetail(ApprovalDTO dto,boolean isFlight){

        Intent intent = new Intent();
        // Flight approvals open ApprovalDetailActivity and all others HotelApprovalDetailActivity;
        // both receive the DTO under "model".
        if (isFlight) {
            intent.setClass(getActivity(), ApprovalDetailActivity.class);
        } else {
            intent.setClass(getActivity(),HotelApprovalDetailActivity.class);
        }
        intent.putExtra("isUserApproval",true);
        intent.putExtra("model",dto);
        // Stored so onActivityResult can update this entry's status when request 200 returns.
        pendingApproval = dto;
        startActivityForResult(intent,200);
    }


    private void showContent() {
        // Both overlays are hidden so the list beneath shows.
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

    private void showErrorWithRetry(int statusCode, String msg, Runnable retryAction) {
        showError();

        // statusCode comes from stateHolder.status. Three specific codes get fixed texts and icons
        // regardless of msg; any other code shows msg, or the fixed fallback text when msg is
        // empty.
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
                if (StringHelper.isEmpty(msg)) {
                    msg = "获取数据失败";
                }
                mErrorText.setText(msg);
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error, 0, 0);
        }
        // Colors and retry visibility are set again here because showEmpty hides the retry text.
        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mRetryText.setTextColor(getResources().getColor(R.color.blue));
        mRetryText.setVisibility(View.VISIBLE);

        this.retryAction = retryAction;
    }

    private void showEmpty(String msg) {
        showError();
        mRetryText.setVisibility(View.GONE);

        mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_empty, 0, 0);
        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mErrorText.setText(msg);
        // Clearing the retry action leaves retry() with nothing to run until the next error.
        this.retryAction = null;
    }

    public void pollApprovals(){
        if (userInfo != null) {
            // A local request is used so the paging request held in the field is not replaced.
            OperatedApprovalListRequest approvalListRequest = new OperatedApprovalListRequest();
            approvalListRequest.uid = userInfo.uid;
            approvalListRequest.pageIndex = 1;
            approvalListRequest.pageSize = 10;
            ServiceApi.getOperatedApprovalList(approvalListRequest).subscribe(new Action1() {
                @Override
                public void call(Object o) {
                    handleResponse((OperatedApprovalListResponse) o);
                }


                public void handleResponse(OperatedApprovalListResponse result) {
                    // A poll replaces the shown list with page 1 only. Any further pages loaded by
                    // scrolling drop out of the adapter on each poll, and
                    // approvalListRequest.pageIndex goes back to 1 to match.
                    FlightApprovalOrderListFragment.this.approvalListRequest.pageIndex = 1;
                    // Same full-page rule as the other loaders: 10 or more items keep paging
                    // enabled.
                    hasMore = result.list.page.items.size() >= 10;
                    approvalAdapter.setFooterShown(hasMore);
                    // Each poll rechecks whether any approval still awaits the user.
                    scheduleTimer(result.list.page.items);
                    approvalAdapter.setApprovals(result.list.page.items);
                    approvalAdapter.notifyDataSetChanged();

                }


            }, new Action1() {
                @Override
                public void call(Object o) {
                    handleError((Throwable) o);
                }


                // Poll failures are dropped silently; the next attempt comes 30 ticks later.
                public void handleError(Throwable error) {
                }
            });
        }
    }

    // Keeps a once-per-second tick running while an approval awaits the current user
    private void scheduleTimer(ArrayList<ApprovalDTO> approvals) {


        // Only the first match matters: an approval with status 0 or 3 whose approver is the
        // current user ends the scan early.
        for (ApprovalDTO dto: approvals){
            if (dto.approvalStatus == 0 || dto.approvalStatus == 3 ){
                if (approvalAdapter.isCurrentApprover(dto)){
                    pollTask = new TimerTask() {
                        @Override
                        public void run() {

                            // Timer tasks run on the timer's background thread, so the tick is
                            // handed to pollHandler, which runs pollApprovals on the thread that
                            // created it.
                            Message message = new Message();
                            message.what = pageNumber++;
                            pollHandler.sendMessage(message);
                        }
                    };
                    // If a timer already exists it keeps running and the new task is left
                    // unscheduled, so repeated loads do not stack timers.
                    if (pollTimer == null) {
                        pollTimer = new Timer(true);
                        pollTimer.schedule(pollTask, 0, 1000);
                    }

                    return;
                }
            }
        }
        // Reached only when no listed approval awaits the user, so ticking stops.
        if (pollTimer != null){
            pollTimer.cancel();
        }

    }

    private void registerPushReceiver() {
        // Called from onCreate, where the fragment is attached, so getActivity() is available.
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION");
        pushReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only broadcasts with the "ACTION" action and a PushModel extra reach handlePush.
                if (intent.getSerializableExtra("PushModel") != null) {
                    handlePush((YunBarPushModel) intent.getSerializableExtra("PushModel"));
                }
            }
        };
        broadcastManager.registerReceiver(pushReceiver, intentFilter);
    }

    private void handlePush(YunBarPushModel model) {
        // Four action codes refresh a single entry, and any other action is ignored. infoId must
        // be numeric, because Integer.parseInt throws NumberFormatException otherwise.
        switch (model.action) {

            case 6001:
            case 6002:
            case 6003:
            case 6004:
                refreshItem(Integer.parseInt(model.infoId));
                break;

        }
    }

    public void refreshItem(final int position){

        ApprovalInfoRequest request = new ApprovalInfoRequest();
        // The value is sent as the approval ID and then passed unchanged as the first argument of
        // updateApproval.
        request.approvalId = position;
        request.shortLinkType = 9;
        ServiceApi.getApprovalInfo(request).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                handleResponse((ApprovalInfoResponse) o);
            }


            public void handleResponse(ApprovalInfoResponse result) {
                approvalAdapter.updateApproval(position,result.approvalInfo);
            }


        }, new Action1() {
            @Override
            public void call(Object o) {
                handleError((Throwable) o);
            }


            // Failures leave the entry as it was.
            public void handleError(Throwable error) {

            }
        });


    }

}
