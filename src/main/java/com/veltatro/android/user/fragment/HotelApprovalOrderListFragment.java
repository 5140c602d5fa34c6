/*
 * Shows a paged list of approval orders in a RecyclerView with pull-to-refresh, a loading panel,
 * and an error or empty panel with a retry link. onCreateView wires the views and calls refresh,
 * which shows the loading panel while loadFirstPage requests page 1 of ten items for the cached
 * user. Scrolling down to the last item calls loadNextPage, which advances the shared request's
 * pageIndex and adds the result through appendPage. hasMore and loadingMore gate paging: a page
 * shorter than ten ends it, and loadingMore blocks overlapping page requests. An approval detail
 * opened with request code 200 that returns result 100 clears and reloads the list.
 */
package com.veltatro.android.user.fragment;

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

import com.veltatro.android.R;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.business.account.ApprovalDTO;
import com.veltatro.android.business.account.ApprovalListRequest;
import com.veltatro.android.business.account.ApprovalListResponse;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.business.flight.GetRejectReasonRequest2;
import com.veltatro.android.common.api.ApiRequests;
import com.veltatro.android.flight.api.FlightApi;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.activity.ApprovalDetailActivity;
import com.veltatro.android.user.activity.HotelApprovalDetailActivity;
import com.veltatro.android.user.adapter.ApprovalOrderAdapter2;
import com.veltatro.android.user.change.ApprovalLoader;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.Bus;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

public class HotelApprovalOrderListFragment extends android.app.Fragment {

    @Bind(R.id.list_view) RecyclerView mRecycleListView;
    MyLayoutManager layoutManager;
    /**
     * Shared by both loaders: loadFirstPage replaces it, loadNextPage increments and on failure
     * decrements its pageIndex, and the first-page handler reads that pageIndex.
     */
    ApprovalListRequest request;
    ApprovalOrderAdapter2 adapter;
    /**
     * Its status field is the code that showErrorWithRetry switches on when the first page fails.
     */
    ApprovalLoader errorModel;
    ApprovalDTO selectedApproval;
    String rejectionReason;
    /**
     * Filled by loadRejectionReasons; checkRejectionReason tests rejectionReason, not this list.
     */
    ArrayList<String> rejectionReasons;
    @Bind(R.id.swipeRefreshLayout) SwipeRefreshLayout mLayoutSwipeRefresh;
    @Bind(R.id.loading_layout) View mLoadingView;
    @Bind(R.id.error_layout) View mErrorLayout;
    @Bind(R.id.error_text) TextView mErrorText;
    @Bind(R.id.retry_text) TextView mRetryText;
    private Handler handler = new Handler();
    /**
     * Set by showErrorWithRetry and cleared by showEmpty; retry acts only while it is non-null.
     */
    private Runnable retryAction;
    /**
     * Only the first-page request is kept, so onDestroyView can cancel it; next-page subscriptions
     * are not stored.
     */
    private Subscription firstPageSubscription;

    boolean requesting = false;
    boolean initialized = false;
    boolean hasMore = true;
    /**
     * Starts true so scrolling cannot fetch page 2 before the first page's success or error
     * handler sets it false.
     */
    boolean loadingMore = true;
    boolean pendingRefresh = false;

    /**
     * Shows the loading panel at once and runs the stored action 600 ms later through the handler.
     */
    @OnClick(R.id.retry_text) public void retry() {
        if (retryAction != null) {
            showLoading();
            handler.postDelayed(retryAction, 600);
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.approval_order_list_layout, null);
        ButterKnife.bind(this, view);

        // setup list view
        showLoading();
        errorModel = new ApprovalLoader();
        layoutManager = new MyLayoutManager(getActivity());
        mRecycleListView.setLayoutManager(layoutManager);
        mRecycleListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Example: with itemCount 11, a downward scroll that brings position 10 into view
                // requests the next page. The dy > 0 check keeps upward scrolls and zero-distance
                // callbacks from triggering it.
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                int itemCount = layoutManager.getItemCount();
                if (!loadingMore && hasMore) {

                    if (lastVisibleItemPosition >= itemCount - 1) {
                        if (dy > 0) {
                            // Set before the request, so further scroll events during the fetch do
                            // nothing.
                            loadingMore = true;
                            loadNextPage();
                        }
                    }
                }
            }
        });
        adapter = new ApprovalOrderAdapter2(getActivity());
        adapter.setFragment(this);
        // Clears the list and reloads without showing the loading panel, relying on the swipe
        // spinner, which the success handler stops.
        mLayoutSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.clearApprovals();
                adapter.notifyDataSetChanged();
                loadFirstPage();
            }
        });
        mRecycleListView.setAdapter(adapter);
        refresh();

        // register to eventbus
        Bus.getDefault().register(this);
        return view;
    }

    /**
     * The home item is consumed here with no action, so it never reaches super.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 200 is the request code openApprovalDetail uses. Only result code 100 leads to a cleared
        // list and a full reload.
        if (requestCode == 200) {
            if (resultCode == 100) {
                this.adapter.clearApprovals();
                this.adapter.notifyDataSetChanged();
                this.refresh();
            }
        }
    }

    private void loadFirstPage() {

        // Without cached user info nothing is requested, and the current panel or spinner stays as
        // it is.
        UserInfoResponse userInfo = ResponseCache.getInstance().getUserInfo(getActivity().getApplicationContext());
        if (userInfo != null) {
            // load first page
            request = new ApprovalListRequest();
            request.uid = userInfo.uid;
            request.pageIndex = 1;
            request.pageSize = 10;
            // Each call builds a new request at page 1, size 10, which discards the page index
            // reached by earlier scrolling.
            firstPageSubscription = ApiRequests.fetchApprovalList(request).subscribe(new Action1() {
                @Override
                public void call(Object list) {
                    handleResponse((ApprovalListResponse) list);
                }

                public void handleResponse(ApprovalListResponse response) {
                    // A null tag on page 1 means there is nothing to show, so the empty panel
                    // replaces the list.
                    if (request.pageIndex == 1 && response.list.tag == null) {
                        HotelApprovalOrderListFragment.this.showEmpty(getString(R.string.can_not_find_approval_order));
                    } else {

                        // A page under 10 items is the last: 7 items sets hasMore false and hides
                        // the footer, while exactly 10 keeps paging on even if nothing more
                        // exists.
                        if (response.list.tag.approvals.size() < 10) {
                            HotelApprovalOrderListFragment.this.hasMore = false;
                            adapter.setShowLoadingFooter(false);
                        } else {
                            HotelApprovalOrderListFragment.this.hasMore = true;
                            adapter.setShowLoadingFooter(true);
                        }
                        adapter.addApprovals(response.list.tag.approvals);
                        adapter.notifyDataSetChanged();
                        mLayoutSwipeRefresh.setRefreshing(false);
                        hideLoading();
                        // Reopens the scroll gate so the next scroll to the bottom can load page
                        // 2.
                        HotelApprovalOrderListFragment.this.loadingMore = false;
                    }
                }
            }, new Action1() {
                @Override public void call(Object throwable) {
                    handleError((Throwable) throwable);
                }

                public void handleError(Throwable e) {
                    // A RequestErrorThrowable supplies its own message; other errors use the
                    // default text.
                    String message = e instanceof RequestErrorThrowable ? e.getMessage() : null;
                    HotelApprovalOrderListFragment.this.loadingMore = false;

                    if (StringUtils.isEmpty(message)) {
                        message = getString(R.string.user_violation_order_fail);
                    }

                    // errorModel.status picks a fixed text for known codes; for any other code the
                    // message is shown, and the retry link runs loadFirstPage again.
                    showErrorWithRetry(errorModel.status, message, new Runnable() {
                        @Override
                        public void run() {
                            loadFirstPage();
                        }
                    });
                }
            });

        }

    }

    /**
     * Requires request to have been set by loadFirstPage. The index is advanced before the call
     * and rolled back on failure, so after a failure it again names the last page that loaded.
     */
    public void loadNextPage() {

        request.pageIndex++;
        ApiRequests.fetchApprovalList(request).subscribe(new Action1() {
            @Override
            public void call(Object list) {
                handleNextPage((ApprovalListResponse) list);
            }

            public void handleNextPage(ApprovalListResponse response) {

                // A null tag removes the adapter's last item. hasMore is unchanged and loadingMore
                // stays true, so no later scroll requests another page until the first page is
                // loaded again.
                if (response.list.tag == null) {
                    adapter.notifyItemRemoved(adapter.getItemCount() - 1);
                    adapter.removeApproval(adapter.getItemCount() - 1);
                    adapter.notifyDataSetChanged();
                } else {

                    // Same rule as the first page: fewer than 10 items ends paging.
                    if (response.list.tag.approvals.size() < 10) {
                        HotelApprovalOrderListFragment.this.hasMore = false;
                        adapter.setShowLoadingFooter(false);
                    } else {
                        HotelApprovalOrderListFragment.this.hasMore = true;
                        adapter.setShowLoadingFooter(true);
                    }

                    appendPage(response);
                }
            }
        }, new Action1() {
            @Override public void call(Object throwable) {
                handleError((Throwable) throwable);
            }

            // loadingMore is reset here, so the next scroll retries the failed page.
            public void handleError(Throwable e) {
                // rollback
                request.pageIndex--;
                loadingMore = false;
                // The footer comes back and pageIndex is restored, so scrolling to the end
                // requests the same page again.
                adapter.setShowLoadingFooter(true);
            }
        });
    }

    /**
     * Requires a non-null tag. For later pages it removes the adapter's last item, adds the new
     * approvals and reopens the scroll gate. A page 1 with zero approvals shows the empty panel
     * instead.
     */
    public void appendPage(ApprovalListResponse response) {
        if (request.pageIndex == 1 && response.list.tag.approvals.size() == 0) {
            this.showEmpty(getString(R.string.can_not_find_approval_order));
        } else {
            adapter.notifyItemRemoved(adapter.getItemCount() - 1);
            adapter.removeApproval(adapter.getItemCount() - 1);

            adapter.addApprovals(response.list.tag.approvals);
            adapter.notifyDataSetChanged();
            loadingMore = false;
        }
    }

    /**
     * Returns true only for a non-null, non-empty reason; otherwise shows a snackbar on the
     * activity's content view and returns false.
     */
    private boolean checkRejectionReason() {
        if (rejectionReason != null && !rejectionReason.equals("")) {
            return true;
        } else {
            DialogHelper.showSnackbar(
                    getActivity().getWindow().getDecorView().findViewById(android.R.id.content),
                    getString(R.string.select_rejection_reason));
            return false;
        }

    }

    /**
     * Unlike the swipe path, it shows the loading panel before loading.
     */
    public void refresh() {
        showLoading();
        loadFirstPage();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // The first page's callbacks touch the views and need the activity, so a request still
        // in flight is dropped with the view; onCreateView loads the list again.
        if (firstPageSubscription != null) {
            firstPageSubscription.unsubscribe();
        }
    }

    /**
     * Undoes the bus registration made in onCreateView.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        Bus.getDefault().unregister(this);
    }

    /**
     * Stores the returned list in rejectionReasons. A failure is ignored and leaves the previous
     * list in place.
     */
    private void loadRejectionReasons() {

        FlightApi.requestRejectReasons(new GetRejectReasonRequest2()).subscribe(new Action1() {
            @Override
            public void call(Object list) {
                handleReasons((ArrayList<String>) list);
            }

            public void handleReasons(ArrayList<String> list) {
                HotelApprovalOrderListFragment.this.rejectionReasons = list;
            }
        }, new Action1() {
            @Override public void call(Object throwable) {
                handleError((Throwable) throwable);
            }

            public void handleError(Throwable e) {
            }
        });

    }

    /**
     * isAir picks the flight or the hotel detail screen. Both receive the approval as the model
     * extra with isUserApproval false, and request code 200 routes their result to
     * onActivityResult.
     */
    public void openApprovalDetail(ApprovalDTO approval, boolean isAir) {
        Intent intent = new Intent();
        if (isAir) {
            intent.setClass(getActivity(), ApprovalDetailActivity.class);
        } else {
            intent.setClass(getActivity(), HotelApprovalDetailActivity.class);
        }

        intent.putExtra("isUserApproval", false);
        intent.putExtra("model", approval);
        startActivityForResult(intent, 200);
    }

    /**
     * This helper and the two below toggle the loading and error panels so that at most one of
     * them is visible.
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
     * Codes 2449, 2450 and 2451 get fixed texts and icons and ignore message. Any other code shows
     * message, or a fixed text when message is empty.
     */
    private void showErrorWithRetry(int code, String message,
                                    Runnable onRetryClicked) {
        showError();
        switch (code) {
            case 2449: {
                mErrorText.setText("无网络链接,请检查网络设置");
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.ic_network_error, 0, 0);
                break;
            }
            case 2450: {
                mErrorText.setText("连接超时,请检查网络或重试");
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.ic_network_error, 0, 0);
                break;
            }
            case 2451:
                mErrorText.setText("获取数据失败");
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.ic_error, 0, 0);
                break;
            default: {
                if (StringUtils.isEmpty(message)) {
                    message = "获取数据失败";
                }
                mErrorText.setText(message);
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.ic_network_error, 0, 0);
            }
        }
        // Colors, the visible retry link and the stored action are set after the switch, so every
        // case shares them; retry later runs onRetryClicked.
        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));

        mRetryText.setTextColor(getResources().getColor(R.color.blue));
        mRetryText.setVisibility(View.VISIBLE);
        retryAction = onRetryClicked;
    }

    /**
     * Hides the retry link and clears retryAction, so retry does nothing until a later error
     * stores a new action.
     */
    private void showEmpty(String message) {
        showError();
        mRetryText.setVisibility(View.GONE);
        mErrorText.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.ic_empty, 0, 0);
        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mErrorText.setText(message);
        retryAction = null;
    }

}
