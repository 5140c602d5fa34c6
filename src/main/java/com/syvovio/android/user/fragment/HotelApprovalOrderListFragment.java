/*
 * Shows the user's hotel approval orders as a paged list with pull-to-refresh, a loading overlay
 * and an error or empty panel. onCreateView binds the views and sets up the list, adapter and
 * listeners, then reload shows the loading state and loadFirstPage requests page 1 with ten items
 * per page. Scrolling down to the last item calls loadNextPage, which shares the request object
 * and the hasMore and loadingMore flags with the first-page path. openApprovalDetail starts a
 * detail screen for a result, and a result code of 100 on request 200 clears and reloads the list.
 */
package com.syvovio.android.user.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvovio.android.R;
import com.syvovio.android.business.account.ApprovalDTO;
import com.syvovio.android.business.account.GetApprovalListRequest;
import com.syvovio.android.business.account.GetApprovalListResponse;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.business.flight.GetRejectReasonRequest;
import com.syvovio.android.common.api.BusinessApi;
import com.syvovio.android.flight.api.FlightApi;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.user.activity.ApprovalDetailActivity;
import com.syvovio.android.user.activity.HotelApprovalDetailActivity;
import com.syvovio.android.user.adapter.ApprovalAdapter;
import com.syvovio.android.user.change.ApprovalRepository;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.Bus;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

public class HotelApprovalOrderListFragment extends Fragment {
    @Bind(R.id.list_view)
    RecyclerView mRecycleListView;

    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mLayoutSwipeRefresh;

    @Bind(R.id.loading_layout)
    View mLoadingView;

    @Bind(R.id.error_layout)
    View mErrorLayout;

    @Bind(R.id.error_text)
    TextView mErrorText;

    @Bind(R.id.retry_text)
    TextView mRetryText;

    /**
     * Work to rerun when the retry text is tapped. showErrorWithRetry sets it and showEmptyMessage
     * clears it, so retry does nothing while the empty panel is shown.
     */
    private Runnable retryAction;
    /**
     * Kept so onDestroyView can cancel a first-page request that is still in flight.
     */
    private Subscription firstPageSubscription;
    @OnClick(R.id.retry_text) public void retry() {
        // Shows the loading overlay at once, then runs the saved action after a 600 ms delay on
        // the handler. With no saved action the tap has no effect.
        if(retryAction != null){
            showLoading();
            handler.postDelayed(retryAction,600);
        }
    }

    private Handler handler = new Handler();
    /**
     * Shared by both page loads. pageIndex holds the last page requested, so loadNextPage relies
     * on loadFirstPage having created this object.
     */
    GetApprovalListRequest request;
    boolean isRefreshing = false;
    boolean isSubmitting = false;
    /**
     * Goes false when a page returns fewer than ten approvals, which stops further
     * scroll-triggered loads.
     */
    boolean hasMore = true;
    /**
     * Starts true so scrolling cannot trigger loadNextPage before the first page has arrived. The
     * response and error handlers set it back to false when another load may start.
     */
    boolean loadingMore = true;
    boolean isInitialized = false;
    MyLayoutManager layoutManager;
    ApprovalAdapter adapter;
    ApprovalDTO selectedApproval;
    ArrayList<String> rejectReasons;
    ApprovalRepository errorInfo;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.approval_order_list_layout, null);
        ButterKnife.bind(this,rootView);

        showLoading();

        // Its approvalIndex is passed as the error code to showErrorWithRetry when the first page
        // fails.
        errorInfo = new ApprovalRepository();
        layoutManager = new MyLayoutManager(getActivity());
        mRecycleListView.setLayoutManager(layoutManager);
        mRecycleListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Example: with 10 rows lastPosition is 9, so the position check below passes as
                // soon as row 9 is on screen.
                int lastPosition = layoutManager.getItemCount() - 1;

                // load the next page once the last item is reached while scrolling down
                if(!loadingMore && hasMore) {
                    if (lastVisiblePosition >= lastPosition) {
                        if (dy > 0) {
                            // Set before the request so further scroll events during the load
                            // cannot start a second one.
                            loadingMore = true;
                            loadNextPage();
                        }
                    }
                }
            }
        });

        adapter = new ApprovalAdapter(getActivity());
        adapter.setFragment(this);

        mLayoutSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Pull-to-refresh empties the adapter first and then asks for page 1 again. The
                // spinner is stopped when that page loads successfully.
                adapter.clearApprovals();
                adapter.notifyDataSetChanged();
                loadFirstPage();
            }
        });

        mRecycleListView.setAdapter(adapter);

        reload();

        // Registered here and unregistered in onDestroy.
        Bus.getDefault().register(this);

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemIndex = item.getItemId();

        // The home item is consumed here without further action, so it never reaches the default
        // handling.
        if (itemIndex == android.R.id.home) {

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 200 is the request code used by openApprovalDetail. Only a result code of 100 from that
        // screen clears and reloads the list; any other result leaves it as is.
        if(requestCode == 200 && resultCode == 100){

            adapter.clearApprovals();
            adapter.notifyDataSetChanged();
            reload();
        }
    }

    private void loadFirstPage(){

        // Without cached user info no request is sent.
        UserInfoResponse response = ResponseCache.getInstance().loadUserInfo(getActivity().getApplicationContext());

        if(response != null){

            // A fresh request resets paging to page 1 with ten items per page.
            request = new GetApprovalListRequest();
            request.uid = response.uid;
            request.pageIndex = 1;
            request.pageSize = 10;

            firstPageSubscription = BusinessApi.getApprovalList(request)
                .b(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleResponse((GetApprovalListResponse) o);
                    }

                    public void handleResponse(GetApprovalListResponse response){

                        // A reply with no tag on page 1 means there are no approvals, so the empty
                        // panel replaces the list.
                        if(request.pageIndex == 1 && response.list.tag == null){

                            showEmptyMessage(getString(R.string.can_not_find_approval_order));
                        }
                        else {
                            // Fewer than ten items marks the last page. For example, 7 approvals
                            // turn off hasMore and the adapter's loading flag, while exactly 10
                            // keep them on and allow another request.
                            if (response.list.tag.approvals.size() < 10) {

                                hasMore = false;
                                adapter.setLoadingEnabled(false);
                            } else {
                                hasMore = true;
                                adapter.setLoadingEnabled(true);
                            }

                            adapter.addApprovals(response.list.tag.approvals);
                            adapter.notifyDataSetChanged();

                            // Stops the pull-to-refresh spinner, hides the loading overlay and
                            // lets scrolling request page 2.
                            mLayoutSwipeRefresh.setRefreshing(false);
                            hideLoading();
                            loadingMore = false;
                        }
                    }
                },new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable error){
                        // A request error supplies its own message; any other throwable shows
                        // the default text.
                        String msg = error instanceof RequestErrorThrowable ? error.getMessage() : null;
                        loadingMore = false;

                        if(StringUtils.isBlank(msg)){
                            msg = getString(R.string.user_violation_order_fail);
                        }
                        // The retry action calls loadFirstPage again, and retry shows the loading
                        // overlay before it runs.
                        showErrorWithRetry(errorInfo.approvalIndex, msg, new Runnable() {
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

        // Advanced before the call. The error handler steps it back so the same page is requested
        // again.
        request.pageIndex++;

        BusinessApi.getApprovalList(request)
            .b(new Action1() {
                @Override
                public void call(Object o) {
                    handleResponse((GetApprovalListResponse) o);
                }

                public void handleResponse(GetApprovalListResponse response) {

                    // A reply with no tag means there is no further page, so the adapter's last
                    // entry is removed and the list is redrawn.
                    if (response.list.tag == null) {

                        adapter.notifyItemRemoved(adapter.getItemCount() - 1);
                        adapter.removeApprovalAt(adapter.getItemCount() - 1);
                        adapter.notifyDataSetChanged();
                    } else {

                        // Same ten-item rule as the first page: a short page ends paging.
                        if (response.list.tag.approvals.size() < 10) {
                            hasMore = false;
                            adapter.setLoadingEnabled(false);
                        } else {
                            hasMore = true;
                            adapter.setLoadingEnabled(true);
                        }

                        appendPage(response);
                    }
                }
            },new Action1() {
                @Override
                public void call(Object o) {
                    handleError((Throwable) o);
                }

                public void handleError(Throwable throwable){
                    // Undoing the increment makes the next scroll ask for this same page.
                    // Resetting loadingMore lets the scroll listener trigger that request again.
                    request.pageIndex--;
                    adapter.setLoadingEnabled(true);
                    loadingMore = false;
                }
            });
    }

    /**
     * Drops the adapter's last entry, appends the page's approvals and redraws the whole list,
     * then allows the next scroll-triggered load.
     */
    public void appendPage(GetApprovalListResponse response){

        if(request.pageIndex == 1 && response.list.tag.approvals.size() == 0){

            showEmptyMessage(getString(R.string.can_not_find_approval_order));
        }
        else {
            adapter.notifyItemRemoved(adapter.getItemCount() - 1);

            adapter.removeApprovalAt(adapter.getItemCount() - 1);
            adapter.addApprovals(response.list.tag.approvals);
            adapter.notifyDataSetChanged();

            loadingMore = false;
        }
    }

    String rejectReason;
    private boolean hasRejectReason(){

        boolean hasReason = true;
        if(rejectReason == null || rejectReason.equals("")){

            DialogHelper.showSnackbar(getActivity().getWindow().getDecorView().findViewById(android.R.id.content),
                    getString(R.string.select_rejection_reason));
            hasReason = false;
        }

        return hasReason;
    }

    /**
     * Called from onCreateView and after a matching activity result. It shows the loading overlay
     * before asking for page 1.
     */
    public void reload(){

        showLoading();
        loadFirstPage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The first page's callbacks touch the views and need the activity, so a request still
        // in flight is dropped with the view; onCreateView loads the list again.
        if (firstPageSubscription != null) {
            firstPageSubscription.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in onCreateView.
        Bus.getDefault().unregister(this);
    }

    private void loadRejectReasons(){

        GetRejectReasonRequest request = new GetRejectReasonRequest();
        FlightApi.getRejectReasons(request)
                .b(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleReasons((ArrayList<String>) o);
                    }

                    public void handleReasons(ArrayList<String> reasons){
                        rejectReasons = reasons;
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable error) {
                        // do nothing
                    }
                });
    }

    /**
     * Picks ApprovalDetailActivity when isApprovalOrder is true and HotelApprovalDetailActivity
     * otherwise. Both receive the model, with isUserApproval set to false, and request code 200
     * ties their result to onActivityResult.
     */
    public void openApprovalDetail(ApprovalDTO model, boolean isApprovalOrder){

        Intent intent = new Intent();

        if(isApprovalOrder){

            intent.setClass(getActivity(), ApprovalDetailActivity.class);
        }
        else{

            intent.setClass(getActivity(), HotelApprovalDetailActivity.class);
        }

        intent.putExtra("isUserApproval", false);
        intent.putExtra("model", model);

        startActivityForResult(intent, 200);
    }

    /**
     * These state helpers toggle only the loading and error views. The list beneath them is left
     * unchanged.
     */
    private void hideLoading(){

        mLoadingView.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
    }

    private void showLoading(){

        mLoadingView.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
    }

    private void showError(){

        mLoadingView.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Codes 2449, 2450 and 2451 each show a fixed message with its own icon and ignore message.
     * Any other code shows message, or the fixed fallback text when message is blank.
     */
    private void showErrorWithRetry(int errorCode, String message, Runnable retry){

        showError();

        switch(errorCode) {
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
                if(StringUtils.isBlank(message)){
                    message = "获取数据失败";
                }
                mErrorText.setText(message);
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error, 0, 0);
                break;
        }

        // Common to every case: it colours both texts, shows the retry link and stores the action
        // that retry will run.
        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mRetryText.setTextColor(getResources().getColor(R.color.blue));
        mRetryText.setVisibility(View.VISIBLE);
        retryAction = retry;
    }

    /**
     * Used when there is nothing to list. It hides the retry link and clears retryAction so a tap
     * cannot trigger a reload.
     */
    private void showEmptyMessage(String message){

        this.showError();

        mRetryText.setVisibility(View.GONE);
        mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_empty, 0, 0);
        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mErrorText.setText(message);
        retryAction = null;
    }
}
